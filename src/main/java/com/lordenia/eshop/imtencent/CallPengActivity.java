/*
 * Builds its prompt and two buttons in code, with no layout file. Refuse closes the screen. Accept
 * checks the network, then posts an encrypted request tagged ID_SECRET_PENG_INIT through
 * OkHttpPresenter, and the answer comes back to okGoSuccess or okGoError. A successful answer
 * always closes the screen after acting on video_status. An error only shows a toast and leaves
 * the screen open, so accept can be pressed again. The presenter is created in onCreate and
 * detached in onDestroy.
 */
package com.lordenia.eshop.imtencent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.activity_av.PengActivityNew;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.PengInfoItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 随机唤醒主播（系统消息28）：提示有用户邀请视频聊天，接听后查询碰一碰信息（secret.do 13），
 * 视频已审核通过时进入碰一碰界面，否则提示视频状态。
 */
public class CallPengActivity extends BaseActivity implements View.OnClickListener, OKhttpView {
    private Button acceptButton;
    private OkHttpPresenter httpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpPresenter = new OkHttpPresenter(this, this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        TextView tipText = new TextView(this);
        tipText.setTextColor(Color.WHITE);
        tipText.setText(getString(R.string.peng_found_avchat));
        root.addView(tipText);
        LinearLayout buttons = new LinearLayout(this);
        Button refuseButton = new Button(this);
        refuseButton.setText(R.string.call_refuse);
        refuseButton.setOnClickListener(this);
        buttons.addView(refuseButton);
        acceptButton = new Button(this);
        acceptButton.setText(R.string.call_accept);
        acceptButton.setOnClickListener(this);
        buttons.addView(acceptButton);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Only two buttons listen here, so any view that is not accept is refuse, which just
        // closes the screen.
        if (v != acceptButton) {
            finish();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // Being offline is reported through okGoError with the same request id, so it shows a
            // toast the same way and keeps the screen open.
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_SECRET_PENG_INIT);
            return;
        }
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("app_version", CommonUtils.getVersionName(this));
            jsObj.put("platform_tag", 0);
            jsObj.put("account_id", AppStatus.user.getUser_id());
            jsObj.put("action", 1);
            // The JSON is DES3-encrypted with request code 13 before posting; a failure while
            // building or encrypting ends in the catch below.
            byte[] jsonbytes = CryptoUtil.getDES3Encrypt((byte) 13, jsObj);
            httpPresenter.postRequest("service/secret.do", jsonbytes, true, this, ConstantHttp.ID_SECRET_PENG_INIT, "");
        } catch (Exception e) {
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_SECRET_PENG_INIT);
        }
    }

    @Override
    public void okGoSuccess(JSONObject respJSON, Call call, Response response, int what, Object extraData) {
        // A response without video_status reads as -1 and so falls to the last branch, like any
        // status other than 2 or 3.
        int videoStatus = respJSON.optInt("video_status", -1);
        if (videoStatus == 2) {
            Bundle b = new Bundle();
            // The item is built from the whole response together with the current user's sex.
            b.putSerializable("PengInfoItem", new PengInfoItem(respJSON, AppStatus.user.getUser_sex()));
            startActivity(new Intent(this, PengActivityNew.class).putExtras(b));
        } else if (videoStatus == 3) {
            // The server's video_msg is preferred; av_no_pass is shown only when that field is
            // missing.
            showToast(respJSON.optString("video_msg", getString(R.string.av_no_pass)));
        } else {
            showToast(getString(R.string.av_update_ing));
        }
        finish();
    }

    @Override
    public void okGoError(int error, String tips, int what) {
        // An empty or null tips text falls back to the generic service error string.
        showToast(TextUtils.isEmpty(tips) ? getString(R.string.service_error_tip) : tips);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        httpPresenter.detachView();
    }
}
