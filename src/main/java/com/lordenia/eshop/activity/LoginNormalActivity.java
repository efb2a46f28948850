/*
 * Logs a user in with a phone number and an SMS verification code, in two stages. getAuth asks
 * AuthCodeSender to send a code. doSubmit checks both fields, packs them with device details into
 * a JSON object, encrypts it and posts it through OkHttpPresenter, which answers through
 * okGoSuccess or okGoError. A good reply becomes the shared AppStatus.user, and a second login to
 * the chat service then starts. That login's onSuccess saves the user and moves on, while onError
 * drops the user again. loadingDialog stays open across both stages.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.imtencent.CallEventListener;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.wxpay.AuthCodeSender;
import com.lordenia.liveabroad.R;
import com.tencent.ilivesdk.ILiveCallBack;

import com.lordenia.eshop.util.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginNormalActivity extends BaseActivity implements OKhttpView, ILiveCallBack {

    private EditText phoneEdit;
    EditText authEdit;
    /** 获取验证码按钮 */
    private Button authButton;
    /** 手机号码 */
    private String phone;
    /** 验证码 */
    private String authCode;

    private Context activityContext;
    private OkHttpPresenter presenter;
    /**
     * 可能会传递过来的手机号码
     */
    private String presetPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_fast);
        activityContext = this;
        // The presenter keeps this activity as its view and is detached in onDestroy, so it must
        // exist before any request is posted.
        presenter = new OkHttpPresenter(this, this);
        // Optional preset number from the starting intent; the phone field is filled only when it
        // is non-null and non-empty.
        presetPhone = getIntent().getStringExtra("phone");

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout),
                "验证码登录", (Integer) getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftButton().setOnClickListener(new LoginNormalCloseListener(this));
        phoneEdit = (EditText) findViewById(R.id.account_edit);
        authEdit = (EditText) findViewById(R.id.auth_edit);
        authButton = (Button) findViewById(R.id.account_auth);
        if (null != presetPhone && presetPhone.length() > 0) {
            phoneEdit.setText(presetPhone);
        }
        findViewById(R.id.cancel_code).setOnClickListener(new LoginNormalClearListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * 确认
     */
    public void doSubmit(View view) {
        // Checks run in order, and each failure stops with its own toast: an empty phone, then a
        // malformed phone, then an empty code, then no network.
        phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0) {
            showToast("请填写手机号");
            return;
        } else {
            if (!CryptoUtil.isMobileNO(phone)) {
                showToast("手机号格式有误");
                return;
            }
        }
        authCode = authEdit.getText().toString().trim();
        if (authCode.length() == 0) {
            showToast("请填写验证码");
            return;
        }
        // Offline is reported through okGoError with a non-empty message, so its code switch is
        // skipped and the net_error text is shown.
        if (!NetworkUtil.isNetworkAvailable(LoginNormalActivity.this)) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_LOGIN_AUTH);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            params.put("code", authCode);
            params.put("imei", CryptoUtil.getImei(activityContext));
            params.put("imsi", CryptoUtil.getImsi(activityContext));
            params.put("mac", CryptoUtil.getMAC(activityContext));
            params.put("other_info", CryptoUtil.getPhoneOtherInfo());
            params.put("channel", CryptoUtil.getMetaData(activityContext, "UMENG_CHANNEL"));
            params.put("action", 2);
            // The whole parameter object is encrypted by CryptoUtil with a one-byte argument,
            // which differs between the requests in these activities.
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 0x3f, params);
            // The reply comes back in okGoSuccess or okGoError tagged ID_LOGIN_AUTH; unlike the
            // album requests, the last argument here is null.
            presenter.postBytes(data, true, this, ConstantHttp.ID_LOGIN_AUTH, null);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LOGIN_AUTH);
        }
    }

    /**
     * 获取验证码
     */
    public void getAuth(View view) {
        phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0) {
            showToast("请填写手机号");
            return;
        } else {
            if (!CryptoUtil.isMobileNO(phone)) {
                showToast("手机号格式有误");
                return;
            }
        }
        // Only the phone is checked here; sending the code and any change to the button are left
        // to AuthCodeSender, which receives authButton.
        new AuthCodeSender(this, phone, authButton).send();
    }

    @Override
    public void okGoError(int model, String errorString, int flag) {
        // A non-empty errorString always wins, and the switch runs only when it is empty, mapping
        // a status code in model to a message. For example, model -5052 with an empty string shows
        // the wrong-code text, while an unlisted code such as 500 falls to service_error_tip.
        String error = "";
        if (!TextUtils.isEmpty(errorString)) {
            showToast(errorString);
        } else {
            switch (model) {
                case -5053:
                    error = "用户不存在";
                    break;
                case -5052:
                    error = "验证码错误";
                    break;
                case -6008:
                    error = "验证码不存在";
                    break;
                case 458:
                    error = "手机号在黑名单中";
                    break;
                case 461:
                    error = "不支持该地区发送短信";
                    break;
                case 462:
                    error = "每分钟发送次数超限";
                    break;
                case 463:
                    error = "手机号码每天发送次数超限";
                    break;
                case 464:
                    error = "每台手机每天发送次数超限 ";
                    break;
                case 465:
                    error = "号码在App中每天发送短信的次数超限 ";
                    break;
                case 467:
                    error = "检验验证码请求频繁";
                    break;
                case 470:
                    error = "短信服务器余额不足";
                    break;
                case 471:
                    error = "请求IP错误";
                    break;
                case -207:
                    error = "注册数超过上限，请联系客服处理";
                    break;
                case -5051:
                    error = "该设备注册帐号数量已超出限制，请更换设备后注册";
                    break;
                default:
                    error = getResources().getString(R.string.service_error_tip);
                    break;
            }
            showToast(error);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int flag, Object cookies) {

        // Only ID_LOGIN_AUTH replies are handled; any other flag does nothing.
        switch (flag) {
            // 登录
            case ConstantHttp.ID_LOGIN_AUTH:
                try {
                    // The dialog is created on first use and then reused; it stays open until the
                    // chat login reports back through onSuccess or onError.
                    if (null == loadingDialog) {
                        loadingDialog = new MessageDialog(this);
                    }
                    loadingDialog.show();
                    // The user is published to AppStatus before the chat login starts, because
                    // that login reads its id and signature from there.
                    AppStatus.user = new User(response.getJSONObject("account"), "");
                    // This activity is passed as the callback, so the result arrives in onSuccess
                    // or onError below.
                    CallEventListener.login(AppStatus.user.getUser_id() + "", AppStatus.user.getUserSign(),
                            this);
                } catch (Exception e) {
                    // A missing account object, or an exception from the login call, closes the
                    // dialog and shows the data error tip instead.
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LOGIN_AUTH);
                }
                break;
        }
    }

    /**
     * Shared by okGoSuccess, onError and onSuccess; it stays null until the first login reply is
     * handled.
     */
    private MessageDialog loadingDialog;

    @Override
    public void onError(String module, int errCode, String errMsg) {
        Log.e("LoginNormalActivity", "login error : code " + errCode + " " + errMsg);
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // The chat login failed, so the parsed user is discarded and the screen stays open for
        // another try.
        AppStatus.user = null;
        showToast("聊天服务器登录失败，请重试");
    }

    @Override
    public void onSuccess(Object data) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // The database is opened, written and closed around one save. A failure still closes it
        // and carries on, so the next screen opens whether or not the save worked.
        AppDatabase database = AppDatabase.getInstance(getApplicationContext());
        try {
            database.openWritableDatabase();
            database.saveUser(AppStatus.user);
            database.closeDatabase();
        } catch (Exception e) {
            database.closeDatabase();
            e.printStackTrace();
        }
        // Opens UserInfoPwdActivity with tag 1, then hands RESULT_OK back to the caller and closes
        // this screen.
        startActivity(new Intent(this, UserInfoPwdActivity.class).putExtra("tag", 1));
        setResult(RESULT_OK);
        finish();
    }
}
