/*
 * Loads the allowed prices for one chat type when the screen is created, shows them as tappable
 * rows with the current price preselected, and saves the chosen price when OK is tapped. Both
 * requests go through send to the same service path and differ in command byte and request code: 4
 * to load, 6 to save. okGoSuccess treats a request id equal to
 * ConstantHttp.ID_LVB_USERCOUNT_STATUS as the price list and any other id as a completed save.
 * showPrices relies on VideoChatPriceClickListener to set selectedView.
 */
package com.lordenia.eshop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主播设置聊天价格：extra "price_type" 1 语音、2 视频、3 私信。
 * 可选价格和当前价格由 S 0x04 {account_id, price_type} 取得（price_list、price），
 * 选中后由 S 0x06 {account_id, price_type, price} 保存。
 */
public class VideoChatPriceActivity extends BaseActivity implements View.OnClickListener, OKhttpView {
	View selectedView;
	/**
	 * selectedTag stays -1 until a price is chosen, and onClick sends nothing while it is
	 * negative.
	 */
	int selectedTag = -1;
	ScrollView scrollView;
	private LinearLayout priceLayout;
	private int priceType;
	private OkHttpPresenter presenter;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to 2. The title and the unit depend on priceType, and any
		// value other than 1 or 3 is treated as video.
		priceType = getIntent().getIntExtra("price_type", 2);
		presenter = new OkHttpPresenter(this, this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		RelativeLayout titleLayout = new RelativeLayout(this);
		root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				CryptoUtil.dip2px(this, 48)));
		String title = priceType == 1 ? "语音聊天价格" : priceType == 3 ? "私信价格" : "视频聊天价格";
		TitleBar titleBar = new TitleBar(titleLayout, title, getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(this);
		scrollView = new ScrollView(this);
		priceLayout = new LinearLayout(this);
		priceLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(priceLayout);
		// A height of 0 with weight 1 lets the scroll area take all the space left above the OK
		// button.
		root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		okButton = new Button(this);
		okButton.setText(R.string.ok);
		okButton.setOnClickListener(this);
		root.addView(okButton);
		setContentView(root);
		send((byte) 0x04, null, 4);
	}

	/**
	 * price is null for the load request, so the price key is added only when saving. Both an
	 * unavailable network and a failure while building the request are reported through okGoError
	 * with the same request code, so the user sees a toast either way.
	 */
	private void send(byte command, Integer price, int requestCode) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			okGoError(0, getString(R.string.net_error), requestCode);
			return;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("account_id", AppStatus.user.getUser_id());
			obj.put("price_type", priceType);
			if (price != null) {
				obj.put("price", price);
			}
			presenter.postRequest("service/secret.do", CryptoUtil.getDES3Encrypt(command, obj), true, this,
					requestCode, "");
		} catch (Exception e) {
			e.printStackTrace();
			okGoError(0, getString(R.string.data_error_tip), requestCode);
		}
	}

	private void showPrices(JSONArray prices, int current) {
		// The rows are rebuilt from scratch and selectedView is cleared, so a repeated load shows
		// no stale rows and no stale highlighted view.
		priceLayout.removeAllViews();
		selectedView = null;
		int margin = CryptoUtil.dip2px(this, 40);
		VideoChatPriceClickListener listener = new VideoChatPriceClickListener(this, (byte) 0);
		String unit = priceType == 3 ? "金币/条" : "金币/分钟";
		for (int i = 0; i < prices.length(); i++) {
			// optInt gives 0 for an entry that is not a number.
			int price = prices.optInt(i);
			LinearLayout item = new LinearLayout(this);
			item.setGravity(Gravity.CENTER);
			item.setBackgroundResource(R.drawable.circle_bg_white_red);
			item.setTag(price);
			TextView priceText = new TextView(this);
			priceText.setId(R.id.data_video_price);
			priceText.setText(price + unit);
			priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			priceText.setTextColor(getResources().getColor(R.color.red));
			// The 40dp margin gives each row 10dp of vertical padding, 10dp of spacing above and
			// below, and 40dp side margins.
			priceText.setPadding(0, margin / 4, 0, margin / 4);
			item.addView(priceText);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, margin / 4, margin, margin / 4);
			priceLayout.addView(item, params);
			item.setOnClickListener(listener);
			// Calling the shared listener directly marks the server's current price as if it had
			// been tapped. A missing price field arrives as -1 and selects none of the listed
			// prices.
			if (price == current) {
				listener.onClick(item);
			}
		}
		if (selectedView != null) {
			// The scroll is posted to the view's queue instead of run at once, while the newly
			// added rows are not yet laid out. Without a selection there is nothing to scroll to.
			scrollView.post(new VideoChatPriceScrollRunnable(this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_lay) {
			finish();
		} else if (v == okButton && selectedTag >= 0) {
			send((byte) 0x06, selectedTag, 6);
		}
	}

	@Override
	public void okGoSuccess(JSONObject jobj, Call call, Response response, int what, Object extraData) {
		if (what == ConstantHttp.ID_LVB_USERCOUNT_STATUS) {
			JSONArray prices = jobj.optJSONArray("price_list");
			// A null price_list is shown as an empty list.
			showPrices(prices == null ? new JSONArray() : prices, jobj.optInt("price", -1));
		} else {
			// A successful save ends the screen.
			showToast(getString(R.string.set_success));
			finish();
		}
	}

	@Override
	public void okGoError(int error, String tips, int what) {
		showToast(TextUtils.isEmpty(tips) ? getString(R.string.service_error_tip) : tips);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}
}
