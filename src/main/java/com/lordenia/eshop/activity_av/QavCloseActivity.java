/*
 * Shows a summary of a live room session after it closes. onCreate reads the host id from the
 * intent, builds a JSON request from it and posts the bytes returned by CryptoUtil through
 * OkHttpPresenter, with this activity as the callback view. okGoSuccess fills the avatar, room
 * name, current time, duration, fan count and income into views found in onCreate, and okGoError
 * turns every failure into a toast. The share buttons hand off to SharePresenter, and both
 * presenters are released in onDestroy.
 */
package com.lordenia.eshop.activity_av;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class QavCloseActivity extends BaseActivity implements View.OnClickListener, OKhttpView {

    private RoundImageView avatarImage;
    private TextView curTimeText;
    private TextView liveNameText;
    private TextView liveTimeText;
    private TextView userCountText;
    private TextView meiliText;

    /**
     * Sent as lvb_author_id in the close request; it is 0 when the hostId extra is missing.
     */
    private int hostId;

    private OkHttpPresenter presenter;
    private SharePresenter sharePresenter;

    @Override
    public void okGoError(int code, String msg, int requestCode) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        } else {
            showToast(getResources().getString(R.string.service_error_tip));
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int requestCode, Object param) {
        // Only the ID_LVB_CLOSE response is handled; any other request code is ignored.
        switch (requestCode) {
            case ConstantHttp.ID_LVB_CLOSE:
                JSONObject json = data;
                // The avatar is loaded only for a non-empty URL; otherwise the view keeps the
                // image it already has.
                if (!TextUtils.isEmpty(json.optString("account_image"))) {
                    ImageLoader2.display(QavCloseActivity.this, avatarImage, json.optString("account_image"));
                }
                curTimeText.setText(json.optString("lvbroom_cur_time", ""));
                liveNameText.setText(json.optString("lvbroom_name", ""));
                liveTimeText.setText(json.optString("lvbroom_duration", ""));
                // The int is concatenated with "" because TextView.setText(int) would treat a bare
                // int as a string resource id. A missing count shows as 0.
                userCountText.setText(json.optInt("lvbroom_fans_count", 0) + "");
                meiliText.setText(json.optInt("lvbroom_income", 0) + "");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All four share buttons pass the same title, logo and link to share and differ only
            // in the first numeric argument, from 1 to 4.
            case R.id.shareWeixin:
                sharePresenter.share(3, "下载" + getString(R.string.app_name_this) + "送好礼", ConstantS.SHARE_LOGO, "http://a.app.qq.com/o/simple.jsp?pkgname=com.lordenia.eshop");
                break;
            case R.id.shareWeixinQuan:
                sharePresenter.share(4, "下载" + getString(R.string.app_name_this) + "送好礼", ConstantS.SHARE_LOGO, "http://a.app.qq.com/o/simple.jsp?pkgname=com.lordenia.eshop");
                break;
            case R.id.shareQqzone:
                sharePresenter.share(2, "下载" + getString(R.string.app_name_this) + "送好礼", ConstantS.SHARE_LOGO, "http://a.app.qq.com/o/simple.jsp?pkgname=com.lordenia.eshop");
                break;
            case R.id.shareQQ:
                sharePresenter.share(1, "下载" + getString(R.string.app_name_this) + "送好礼", ConstantS.SHARE_LOGO, "http://a.app.qq.com/o/simple.jsp?pkgname=com.lordenia.eshop");
                break;
            case R.id.closeBtn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qav_close_activity);

        hostId = getIntent().getIntExtra("hostId",0);

        presenter = new OkHttpPresenter(this, this);
        sharePresenter = new SharePresenter(this, null);

        avatarImage = (RoundImageView) findViewById(R.id.userIcon);
        curTimeText = (TextView) findViewById(R.id.curTimeTxt);
        liveNameText = (TextView) findViewById(R.id.liveNmae);
        liveTimeText = (TextView) findViewById(R.id.liveTime);
        userCountText = (TextView) findViewById(R.id.liveUserCount);
        meiliText = (TextView) findViewById(R.id.liveMeili);

        findViewById(R.id.shareWeixin).setOnClickListener(this);
        findViewById(R.id.shareWeixinQuan).setOnClickListener(this);
        findViewById(R.id.shareQqzone).setOnClickListener(this);
        findViewById(R.id.shareQQ).setOnClickListener(this);
        findViewById(R.id.closeBtn).setOnClickListener(this);

        // Without a network no request is sent, and the summary views keep their layout defaults.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_LVB_CLOSE);
            return;
        }
        try {
            //-----结束直播-----
            JSONObject json = new JSONObject();
            // The body holds the app version, platform tag 0 and the host id. It is passed with a
            // byte tag to CryptoUtil.getDES3Encrypt, and the resulting bytes are posted so the
            // answer arrives in okGoSuccess as ID_LVB_CLOSE.
            json.put("app_version", CommonUtils.getVersionName(this));
            json.put("platform_tag", 0);
            json.put("lvb_author_id", hostId);
            byte[] bytes = CryptoUtil.getDES3Encrypt((byte) -69, json);
            presenter.postBytes(bytes, true, QavCloseActivity.this, ConstantHttp.ID_LVB_CLOSE, "lvbroom_name");
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LVB_CLOSE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters were created in onCreate. Here the HTTP presenter is detached from this
        // view and the share presenter is released.
        presenter.detachView();
        sharePresenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
