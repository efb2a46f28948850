/*
 * Asks the server to send an SMS code to one phone number, then turns the button into a 60-second
 * countdown. send encrypts {phone} with request type 0x3e and posts it through OkHttpPresenter,
 * which answers through okGoSuccess or okGoError. Success starts the timer; an error re-enables
 * the button and shows a toast. The button's own text is saved at construction and put back by
 * onFinish.
 */
package com.lordenia.eshop.util.wxpay;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.lordenia.eshop.common.ConstantHttp;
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
 * 短信验证码：向服务器申请给手机号发送验证码（I 0x3E {phone}），发送成功后按钮倒计时60秒，
 * 期间不能再次获取。验证码随注册、验证码登录、绑定手机、交易密码请求一起提交由服务器校验。
 */
public final class AuthCodeSender extends CountDownTimer implements OKhttpView {
    private final Context context;
    private final String phone;
    private final Button button;
    private final CharSequence buttonText;

    public AuthCodeSender(Context context, String phone, Button button) {
        // The countdown lasts 60 s, with one tick per second.
        super(60 * 1000, 1000);
        this.context = context;
        this.phone = phone;
        this.button = button;
        this.buttonText = button.getText();
    }

    public void send() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Having no network goes through the error path, so the button stays enabled and the
            // user sees the network error toast.
            okGoError(0, context.getString(R.string.net_error), ConstantHttp.ID_QAVCREATE_OLDDATA);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 0x3e, json);
            // The button is disabled before posting, so further taps cannot send a second request
            // while this one is pending.
            button.setEnabled(false);
            new OkHttpPresenter(context, this).postBytes(data, true, this, ConstantHttp.ID_QAVCREATE_OLDDATA, null);
        } catch (Exception e) {
            okGoError(0, context.getString(R.string.data_error_tip), ConstantHttp.ID_QAVCREATE_OLDDATA);
        }
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int what, Object extraData) {
        CommonUtils.showToast("验证码已发送", Toast.LENGTH_SHORT);
        // Starts the countdown. The button stays disabled until onFinish.
        start();
    }

    @Override
    public void okGoError(int error, String tips, int what) {
        button.setEnabled(true);
        // An empty tip falls back to the generic service error text.
        CommonUtils.showToast(TextUtils.isEmpty(tips) ? context.getString(R.string.service_error_tip) : tips, Toast.LENGTH_SHORT);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down: with 59,600 ms left the button shows "59s".
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(buttonText);
        button.setEnabled(true);
    }
}
