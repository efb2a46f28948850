/*
 * Shows a bottom popup for giving gifts: categories appear as tabs, each tab's gifts are paged in
 * grids of 8 with a dot indicator, and a bottom button either sends the selected gift in the
 * chosen count or opens recharging. The constructor parses the gift JSON into titles and one gift
 * list per tab, builds the tabs and coin label, then selects tab 0 and shows itself. Selection
 * state (selectedTab, currentGifts, selectedGiftPos, selectedGift, currentPage) lives in
 * package-private fields that the listener classes read and write directly. Requests go through
 * OkHttpPresenter, whose replies come back to okGoSuccess and okGoError by tag.
 */
package com.lordenia.eshop.gift;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity.RechargeActivity;
import com.lordenia.eshop.adapter.GiftGridAdapter;
import com.lordenia.eshop.adapter.ViewListPagerAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.dialog.RedPacketRainDialog;
import com.lordenia.eshop.common.view.SendGIftTitleView;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.GiftItem;
import com.lordenia.eshop.entity.GiftTitleBean;
import com.lordenia.eshop.presenters.ImHelper;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.GiftNumView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.SendGiftSuccessView;
import com.lordenia.eshop.presenters.viewinface.SendRainback;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠送礼物的窗口
 */

public final class SendGiftPopup extends PopupWindow implements View.OnClickListener, GiftNumView, OKhttpView, SendRainback {
	private FragmentManager fragmentManager;
	/**
	 * One dot child per pager page; GiftPageChangeListener switches their drawables.
	 */
	LinearLayout dotContainer;
	private View contentView;
	private View anchorView;
	private TextView tipsText;
	private TextView coinText;
	/**
	 * Its label doubles as state: the recharge_peng text means a tap opens RechargeActivity, any
	 * other text means a tap sends; onClick and GiftItemClickListener both compare against it.
	 */
	TextView rechargeButton;
	private LinearLayout tabContainer;
	private ViewPager giftPager;
	private SendGiftSuccessView giftSuccessView;
	/**
	 * Its text is the gift count as a decimal string, parsed by refreshDesc, refreshSendButton,
	 * sendGift and okGoSuccess, so it must stay numeric.
	 */
	Button numButton;
	ChatListItem chatItem;
	Activity activity;
	private JSONObject giftJson;
	private LinearLayout.LayoutParams titleLayoutParams;
	OkHttpPresenter httpPresenter;
	/**
	 * sendType picks the checks, request body and URL in sendGift and gates the fans-group prompt
	 * in okGoSuccess; rewardSource is sent only for types 2 and 3.
	 */
	private int sendType, rewardSource;
	private String targetAccountId;
	private ImHelper messagePresenter;

	private ArrayList<GiftTitleBean.GiftTitleItem> titles = new ArrayList<GiftTitleBean.GiftTitleItem>();
	private ArrayList<SendGIftTitleView> titleViews = new ArrayList<SendGIftTitleView>();
	/**
	 * Index into the whole currentGifts list, not into one page.
	 */
	int selectedGiftPos = 0;
	/**
	 * Keyed by tab index from 0 to titles.size() - 1, not by gift type.
	 */
	private Map<Integer, ArrayList<GiftItem>> giftsByType = new HashMap<Integer, ArrayList<GiftItem>>();
	/**
	 * The same list object as giftsByType.get(selectedTab), so selection flags and free counts set
	 * through either are shared.
	 */
	ArrayList<GiftItem> currentGifts = new ArrayList<GiftItem>();
	int selectedTab = 0;
	/**
	 * Null when the selected tab has no gifts; refreshDesc and refreshSendButton check for that.
	 */
	GiftItem selectedGift = new GiftItem();
	private ArrayList<GiftItem> allGifts = new ArrayList<GiftItem>();
	/**
	 * Adapters of the grid pages; all of them are notified after a selection or free-count change.
	 */
	ArrayList<GiftGridAdapter> gridAdapters = new ArrayList<GiftGridAdapter>();
	/**
	 * Pager page last reported by GiftPageChangeListener, reset to 0 on each tab switch.
	 */
	int currentPage = 0;
	private int pendingCoin = 0; // 余额校验时额外计入的金币

	private GiftNumDialog giftNumDialog;
	private RedPacketRainDialog freeGiftDialog;

	/**
	 * @param cachedGiftJson
	 *            礼物列表，为 null 时使用空数据
	 * @param item
	 *            当前聊天室 的信息
	 * @param sendType
	 *            赠送类型：1 直播间送礼, 2、3 向指定账号送礼
	 * @param source
	 *            送礼来源
	 * @param targetAccountId
	 *            类型 2、3 时的接收者 id
	 * @param coin3
	 *            余额校验时额外计入的金币
	 */
	public SendGiftPopup(Activity activity, View anchorView, JSONObject cachedGiftJson, ChatListItem item, FragmentManager fragmentManager, ImHelper chatListener, int sendType, int source,
			String targetAccountId, SendGiftSuccessView giftSuccess, int coin3) {
		super(activity);
		this.activity = activity;
		this.pendingCoin = coin3;
		this.anchorView = anchorView;
		chatItem = item;
		this.fragmentManager = fragmentManager;
		messagePresenter = chatListener;
		giftSuccessView = giftSuccess;

		this.sendType = sendType;
		this.rewardSource = source;
		this.targetAccountId = targetAccountId;

		// A null cache falls back to an empty JSON object; with no gift_list array, ja is null and
		// the loop below adds nothing.
		if (cachedGiftJson != null)
			giftJson = cachedGiftJson;
		else
			giftJson = new JSONObject();

		try {
			titles = new GiftTitleBean(giftJson, this.sendType).mTitleList;
			JSONArray ja = giftJson.optJSONArray("gift_list");
			for (int i = 0; ja != null && i < ja.length(); i++)
				allGifts.add(new GiftItem(ja.getJSONObject(i), 0));

			// Groups gifts per tab by type. Example: tab types [1, 4] and gift types [1, 4, 1]
			// give {0: [g0, g2], 1: [g1]}; a gift matching no tab is left out, and one whose type
			// two tabs share lands in both.
			for (int j = 0; j < titles.size(); j++) {
				ArrayList<GiftItem> list = new ArrayList<GiftItem>();
				for (int k = 0; k < allGifts.size(); k++)
					if (allGifts.get(k).getGift_type() == titles.get(j).getType())
						list.add(allGifts.get(k));
				giftsByType.put(j, list);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors show the data_error_tip toast, since code 0 reaches the default branch,
			// and construction goes on with whatever was built.
			this.okGoError(0, this.activity.getString(R.string.data_error_tip), ConstantHttp.ID_SEND_GIFT);
		}

		contentView = LayoutInflater.from(activity).inflate(R.layout.popup_send_gift, null);
		this.httpPresenter = new OkHttpPresenter(this.activity, this);
		tabContainer = (LinearLayout) contentView.findViewById(R.id.gift_tab);
		dotContainer = (LinearLayout) contentView.findViewById(R.id.giftPagerInit);
		tipsText = (TextView) contentView.findViewById(R.id.gift_tips);
		coinText = (TextView) contentView.findViewById(R.id.myCoinTxt);
		rechargeButton = (TextView) contentView.findViewById(R.id.rechargeBtn);
		giftPager = (ViewPager) contentView.findViewById(R.id.giftViewpager);
		numButton = (Button) contentView.findViewById(R.id.giftNum);

		numButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		// Order matters: initTitles fills titleViews before selectTab's refreshTitles binds them,
		// and selectTab(0) needs at least one title, else titles.get(0) throws.
		initTitles();// 分类
		refreshCoin();
		selectTab(0);// 选中第1个子分类，并显示
		// 设置弹窗的View
		this.setContentView(contentView);
		// 设置弹窗的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹窗的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹窗可点击
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);// 设置动画
		this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.show();
		setOnDismissListener(new GiftPopupDismissListener(this));
	}

	/**
	 * Switches to tab tagValue: selects the tab's first gift, refreshes titles, tip text and
	 * button, then rebuilds the grid pages and dots.
	 */
	final void selectTab(final int tagValue) {
		// For a type 4 tab, the red-dot flag stored under its title is cleared on first use, the
		// reused RedPacketRainDialog is shown with this tab's gifts and this popup as its
		// SendRainback, and the popup dismisses itself without changing selectedTab.
		if (titles.get(tagValue).getType() == 4) {// 红包雨分类
			if (CryptoUtil.getBoolean(activity, titles.get(tagValue).getTitle(), true)) { // 首次点击时清除小红点
				CryptoUtil.putBoolean(activity, titles.get(tagValue).getTitle(), false);
				titles.get(tagValue).setVisible(false);
				refreshTitles();
			}
			if (freeGiftDialog == null) {
				freeGiftDialog = new RedPacketRainDialog();
			}
			freeGiftDialog.showRain(fragmentManager, giftsByType.get(tagValue), chatItem, this);
			dismiss();
			return;
		}

		// 每个子分类下面，默认第一个礼物被选中
		this.selectedGiftPos = 0;

		// 切换分类
		this.selectedTab = tagValue;

		// 切换礼物列表
		this.currentGifts = this.giftsByType.get(this.selectedTab);
		this.currentPage = 0;

		// 默认选中第一个礼物
		if (this.currentGifts.size() > 0) {
			this.selectedGift = this.currentGifts.get(this.selectedGiftPos);
			for (int i = 0; i < this.currentGifts.size(); i++) {
				if (i == this.selectedGiftPos)
					this.currentGifts.get(i).setGift_iscur(true);
				else
					this.currentGifts.get(i).setGift_iscur(false);
			}
		} else {
			this.selectedGift = null;
		}

		// 刷新分类标题
		refreshTitles();

		// 文本提示，与标题选中状态有关
		refreshDesc();

		// 底部按钮，与是否选择了礼物有关
		refreshSendButton();

		// 刷新礼物列表，每页 8 个礼物
		final int pageCount = (int) Math.ceil(this.currentGifts.size() / 8.0);
		if (pageCount == 0) {
			giftPager.setBackgroundColor(activity.getResources().getColor(R.color.transparent_70));
		} else {
			giftPager.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		}
		List<View> viewList = new ArrayList<View>();
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = (GridView) LayoutInflater.from(activity).inflate(R.layout.lvb_gift_gridview, giftPager, false);
			// Each adapter gets the full list plus its page index i.
			final GiftGridAdapter gridViewAdapter = new GiftGridAdapter(activity, this.currentGifts, i);
			gridView.setAdapter(gridViewAdapter);
			viewList.add(gridView);
			this.gridAdapters.add(gridViewAdapter);

			gridView.setOnItemClickListener(new GiftItemClickListener(this));
		}
		ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);
		giftPager.setAdapter(adapter);
		// An empty tab still gets one dot, since initDots and GiftPageChangeListener read child 0.
		if (pageCount > 0)
			initDots(pageCount);
		else
			initDots(1);
	}

	/**
	 * 初始化页指示器
	 */
	private void initDots(int pageCount) {
		// Old dots are removed first so the count matches the new tab; setOnPageChangeListener
		// replaces any earlier listener rather than adding one.
		dotContainer.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			View view = LayoutInflater.from(activity).inflate(R.layout.lvb_gift_dot, null);
			dotContainer.addView(view);
		}

		dotContainer.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.lvb_gift_dot_selected);

		giftPager.setOnPageChangeListener(new GiftPageChangeListener(this));
	}

	/**
	 * 初始化所有标题
	 */
	private void initTitles() {
		// 首次显示礼物窗口时，默认选中第一个分类，则礼物的小红点应该被处理掉
		if (titles.size() > 0) {
			// Stored as false before the loop below reads the flags back, so the first tab's dot
			// stays hidden.
			CryptoUtil.putBoolean(activity, titles.get(0).getTitle(), false);
			titles.get(0).setVisible(false);
			titles.get(0).setSelect(true);
		}

		for (int j = 0; j < titles.size(); j++) {
			titles.get(j).setVisible(CryptoUtil.getBoolean(activity, titles.get(j).getTitle(), true));
		}

		// Zero width with weight 1, so the tabs share the row equally; one params object serves
		// all the views.
		titleLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		for (int i = 0; i < titles.size(); i++) {
			SendGIftTitleView view = new SendGIftTitleView(activity);
			view.bind(titles.get(i).getTitle(), titles.get(i).isVisible(), i, titles.get(i).isSelect());// 设置每条标题的文字内容
			view.setLayoutParams(titleLayoutParams);
			titleViews.add(view);
			// Views are added in title order, so titleViews.get(i) matches titles.get(i) when
			// refreshTitles rebinds them.
			view.setOnItemSelectListener(new GiftTitleSelectListener(this));
			tabContainer.addView(view);
		}
	}

	/**
	 * 刷新所有标题
	 */
	private void refreshTitles() {
		// The red-dot flag is read and saved through CryptoUtil keyed by the title text, with true
		// (show the dot) when nothing is stored yet.
		if (CryptoUtil.getBoolean(activity, titles.get(selectedTab).getTitle(), true)) {
			CryptoUtil.putBoolean(activity, titles.get(selectedTab).getTitle(), false);
			titles.get(selectedTab).setVisible(false);
		}

		for (int i = 0; i < titles.size(); i++)
			if (i == selectedTab) {
				titles.get(i).setSelect(true);
			} else {
				titles.get(i).setSelect(false);
			}

		for (int j = 0; j < titleViews.size(); j++)
			titleViews.get(j).bind(titles.get(j).getTitle(), titles.get(j).isVisible(), j, titles.get(j).isSelect());

	}

	/**
	 * 刷新描述，包括文本提示
	 */
	final void refreshDesc() {
		String desc = titles.get(this.selectedTab).getDesc();

		if (this.selectedGift != null) {
			// The tab's desc is a template: {giftIncome} becomes the gift's income times the
			// count, e.g. income 5 and count 10 give 50.
			int giftIncome = this.selectedGift.getGift_income() * Integer.parseInt(numButton.getText().toString());
			desc = desc.replace("{giftIncome}", giftIncome + "");
			tipsText.setText(desc);
		} else {
			tipsText.setText("");
		}
	}

	/**
	 * 刷新底部按钮
	 */
	final void refreshSendButton() {
		// 未选择礼物时为“充值”；选择了礼物后分为两种：“送礼”和“充值”
		if (this.selectedGift != null) {
			// Free gifts count as coins: with 100 coins, 2 free gifts priced 30 and count 5, 100 +
			// 60 >= 150 shows send, while count 6 needs 180 and shows recharge.
			if ((AppStatus.user.getUser_coin() + this.selectedGift.getFree_count() * this.selectedGift.getGift_coin()) >= Integer.parseInt(numButton.getText().toString())
					* this.selectedGift.getGift_coin())
				rechargeButton.setText(R.string.send_gift);
			else
				rechargeButton.setText(R.string.recharge_peng);
		} else {
			rechargeButton.setText(R.string.recharge_peng);
		}
	}

	/**
	 * 送礼的业务逻辑
	 */
	final void sendGift() {
		// Only sendType 2 is checked here, and pendingCoin is added to the cost while free gifts
		// are not: price 30, count 3 and pendingCoin 20 need more than the balance only if it is
		// below 110.
		if ((this.selectedGift.getGift_coin() * Integer.parseInt(numButton.getText().toString()) + this.pendingCoin) > AppStatus.user.getUser_coin() && sendType == 2) {
			Toast.makeText(activity, R.string.send_short_coin, Toast.LENGTH_SHORT).show();
		} else {
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				this.okGoError(0, this.activity.getString(R.string.net_error), ConstantHttp.ID_SEND_GIFT);
				return;
			}

			try {
				JSONObject json = new JSONObject();
				json.put("account_id_from", AppStatus.user.getUser_id());
				// number carries the unit price; the count goes in gift_count.
				json.put("number", this.selectedGift.getGift_coin());
				json.put("giftname", this.selectedGift.getGift_name());
				json.put("gift_id", this.selectedGift.getGift_id());
				json.put("gift_count", Integer.parseInt(numButton.getText().toString()));

				// A room gift needs chatItem; with sendType 1 and no chatItem, or any other type,
				// no request is sent and nothing is shown.
				if (sendType == 1 && chatItem != null) {
					json.put("account_id_to", chatItem.getAccount_id());
					json.put("group_id", chatItem.getGroup_chat_room_id());
					json.put("lvbroom_id", chatItem.getChat_id());
				} else if (sendType == 2 || sendType == 3) {
					json.put("account_id_to", targetAccountId);
					json.put("reward_source", rewardSource);
				}

				if (sendType == 1 && chatItem != null) {
					final byte[] src = CryptoUtil.getDES3Encrypt((byte) -20, json);
					// The tag records tab and gift index as "tab-pos", e.g. "0-5", so okGoSuccess
					// updates the gift that was sent even if the selection changed meanwhile.
					this.httpPresenter.postRequestWithTag(null, src, true, this, ConstantHttp.ID_SEND_GIFT, "response_result", this.selectedTab + "-" + this.selectedGiftPos);
				} else if (sendType == 2 || sendType == 3) {
					final byte[] src = CryptoUtil.getDES3Encrypt((byte) 5, json);
					this.httpPresenter.postRequestWithTag("service/secret.do", src, true, this, ConstantHttp.ID_SEND_GIFT, "", this.selectedTab + "-" + this.selectedGiftPos);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.okGoError(0, this.activity.getString(R.string.data_error_tip), ConstantHttp.ID_SEND_GIFT);
			}
		}
	}

	/**
	 * 刷新金币显示及底部按钮
	 */
	public final void refreshCoin() {
		// Reads the balance from AppStatus.user, then re-evaluates the button, which depends on
		// it.
		coinText.setText(AppStatus.user.getUser_coin() + "");
		refreshSendButton();
	}

	/**
	 * 显示
	 */
	public final void show() {
		// The anchor only supplies the window token; the popup docks to that window's bottom edge.
		showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public final void okGoError(int code, String message, int tag) {
		switch (tag) {
		case ConstantHttp.ID_SEND_GIFT:
			switch (code) {
			// A -5072 code on a send shows coin_shortage and re-evaluates the button; other codes
			// show the server message, or data_error_tip when it is empty.
			case -5072:
				Toast.makeText(activity, activity.getString(R.string.coin_shortage), Toast.LENGTH_SHORT).show();
				refreshSendButton();
				break;

			default:
				Toast.makeText(activity, !TextUtils.isEmpty(message) ? message : activity.getString(R.string.data_error_tip), Toast.LENGTH_SHORT).show();
				break;
			}
			break;

		default:
			// Other tags fall back to service_error_tip when the message is empty.
			if (!TextUtils.isEmpty(message)) {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, activity.getString(R.string.service_error_tip), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public final void okGoSuccess(final JSONObject json, final Call call, final Response response, final int tag, final Object object) {
		switch (tag) {
		case ConstantHttp.ID_SEND_GIFT:
			// optInt gives 0 when account_gold is missing, so the stored balance then becomes 0.
			AppStatus.user.setUser_coin(json.optInt("account_gold"));
			refreshSendButton();

			// The level is only replaced by a positive value.
			if (json.optInt("account_level") > 0) {
				AppStatus.user.setUser_level(json.optInt("account_level"));
			}

			// Only room gifts can prompt joining the fans group; that path continues in
			// JoinFansGroupListener.
			if (json.optInt("reach_fans_standard", 0) == 1 && sendType == 1) {
				new NotifyDialog().showWithButtons("", activity.getString(R.string.tips_can_join__fansgroup), activity.getString(R.string.cancel), activity.getString(R.string.join_it),
						fragmentManager, new IgnoreDialogListener(this), new JoinFansGroupListener(this));// 是否加入粉丝团
			}

			coinText.setText(AppStatus.user.getUser_coin() + "");

			// 请求附带的 "分类-礼物位置"
			String[] giftPos = ((String) object).split("-");
			// Example: tag "1-3" means gift 3 of tab 1; its free_count becomes the reply's
			// free_count, or 0 when absent.
			int[] giftPosition = { Integer.parseInt(giftPos[0]), Integer.parseInt(giftPos[1]) };
			int freeCount = json.optInt("free_count", 0);
			this.giftsByType.get(giftPosition[0]).get(giftPosition[1]).setFree_count(freeCount);

			// When that tab is still showing, selectedGift is re-read and every page redrawn to
			// show the new free count.
			if (giftPosition[0] == this.selectedTab) {
				this.currentGifts = this.giftsByType.get(this.selectedTab);
				this.selectedGift = this.currentGifts.get(this.selectedGiftPos);
				for (int i = 0; i < this.gridAdapters.size(); i++)
					this.gridAdapters.get(i).notifyDataSetChanged();
			}

			// The count passed on is read from numButton when the reply arrives.
			this.giftSuccessView.onsendGiftSuccess(this.giftsByType.get(giftPosition[0]).get(giftPosition[1]), Integer.parseInt(numButton.getText().toString()));
			break;

		case ConstantHttp.ID_ADDFANSGROUP:
			String join_fans_success = activity.getString(R.string.join_fansgroup_success);
			// With a null messagePresenter, only the dialog is shown.
			if (messagePresenter != null)
				messagePresenter.sendTextMessage(join_fans_success, 20, null);
			new NotifyDialog().showWithButtons(activity.getString(R.string.tips), activity.getString(R.string.skip_to_fansgroup), activity.getString(R.string.cancel), activity.getString(R.string.get),
					fragmentManager, new IgnoreFansDialogListener(this), new SkipToFansGroupListener(this));
			break;
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.giftNum:
			// The count dialog is created once and reused; it reports back through selectNum.
			if (giftNumDialog == null) {
				giftNumDialog = new GiftNumDialog();
			}
			giftNumDialog.showDialog(activity, fragmentManager, this);
			break;

		case R.id.rechargeBtn:
			if (rechargeButton.getText().toString().equals(activity.getString(R.string.recharge_peng))) {
				// Same request code 2 that GiftItemClickListener uses.
				activity.startActivityForResult(new Intent(activity, RechargeActivity.class), 2);
			} else {
				this.sendGift();
			}
			break;
		}
	}

	@Override
	public final void onSendRainSuccess(int coin, int gift_num) {
		// Keys run from 0 to size - 1, so get(j) reaches every tab. In each tab that has an
		// element at gift_num (gift_num 2 needs 3 gifts) whose type is 4, that gift's free_count
		// is set to coin.
		for (int j = 0; j < this.giftsByType.size(); j++) {
			if (this.giftsByType.get(j).size() >= gift_num + 1)
				if (this.giftsByType.get(j).get(gift_num).getGift_type() == 4) {
					this.giftsByType.get(j).get(gift_num).setFree_count(coin);
				}
		}
	}

	@Override
	public final void selectNum(final int num) {
		// The text is set first because both refresh calls parse it.
		numButton.setText(num + "");
		refreshSendButton();
		refreshDesc();
	}

}
