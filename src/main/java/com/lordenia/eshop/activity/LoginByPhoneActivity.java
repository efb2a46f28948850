/*
 * Signs a user in with a phone number or email and a password, or through WeChat or QQ via
 * ShareSDK, and links to the register and verification-login screens. The login button checks the
 * fields in turn, then posts an encrypted request through OkHttpPresenter; the third-party buttons
 * go through authorize and the handler to submitSnsLogin. Both replies arrive in okGoSuccess,
 * which sets AppStatus.user and starts the chat login. Its onSuccess saves the user and returns
 * RESULT_OK, while onError clears the user. LoginActivity starts this screen for a result, so a
 * RESULT_OK here closes that screen as well.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.imtencent.CallEventListener;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.tencent.ilivesdk.ILiveCallBack;

import java.util.HashMap;
import java.util.regex.Pattern;

import com.lordenia.eshop.util.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginByPhoneActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, OKhttpView, ILiveCallBack {

    private TextView registerLink;

    private TextView verifyLoginLink;

    private EditText accountEdit;

    private EditText passwordEdit;

    private Button loginButton;

    private ImageView cancelAccountButton;

    private ImageView cancelPasswordButton;

    /**
     * Shown in okGoSuccess and dismissed by whichever chat login callback answers, or by the parse
     * failure path.
     */
    private com.lordenia.eshop.dialog.MessageDialog loginDialog;

    /**
     * Created on the first authorize; each ShareSDK callback and onResume dismiss it.
     */
    private com.lordenia.eshop.dialog.MessageDialog loadingDialog;

    private Context context;

    private com.lordenia.eshop.presenters.OkHttpPresenter presenter;

    private Handler handler = new LoginByPhoneHandler(this);

    /**
     * Read by submitSnsLogin; authorize sets it only when it reuses a stored authorization.
     */
    Platform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        presenter = new com.lordenia.eshop.presenters.OkHttpPresenter(this, this);
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "登录",
                Integer.valueOf(getResources().getColor(R.color.default_head_bg)), true, false);
        titleBar.getLeftView().setOnClickListener(new LoginByPhoneCloseListener(this));

        accountEdit = (EditText) findViewById(R.id.account_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        loginButton = (Button) findViewById(R.id.loginbtn);
        registerLink = (TextView) findViewById(R.id.go_login);
        verifyLoginLink = (TextView) findViewById(R.id.go_verify_login);
        cancelAccountButton = (ImageView) findViewById(R.id.cancel_account);
        cancelPasswordButton = (ImageView) findViewById(R.id.cancel_pass);

        findViewById(R.id.loginWeixin).setOnClickListener(this);
        findViewById(R.id.loginQQ).setOnClickListener(this);
        cancelAccountButton.setOnClickListener(this);
        cancelPasswordButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        verifyLoginLink.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cancel_account:
                // Clearing a field also restores its hint text.
                accountEdit.setText("");
                accountEdit.setHint(R.string.login_phone);
                break;
            case R.id.cancel_pass:
                passwordEdit.setText("");
                passwordEdit.setHint(R.string.login_pwd_tip);
                break;
            case R.id.go_login:
                intent = new Intent(context, RegisterActivity.class);
                // Both links use request code 1; onActivityResult treats a RESULT_OK from either
                // screen as a finished login.
                startActivityForResult(intent, 1);
                break;
            case R.id.go_verify_login:
                intent = new Intent(context, LoginNormalActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.loginbtn:
                CommonUtils.hideSoftKeyboard(this);
                // Checks run in order and stop at the first failure: empty account, empty
                // password, account that is neither an email nor a mobile number, then password
                // length.
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (CryptoUtil.isEmpty(account)) {
                    showToast("用户名不能为空");
                    return;
                }
                if (CryptoUtil.isEmpty(password)) {
                    showToast("密码不能为空");
                    return;
                }
                String emailPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
                Pattern p = Pattern.compile(emailPattern);
                if (!p.matcher(account).matches() && !CryptoUtil.isMobileNO(account)) {
                    showToast("帐号格式有误");
                    return;
                }
                // Length is checked after trimming, and both bounds are inclusive: "abc12" (5) is
                // rejected, while a 16-character password passes.
                if (password.length() < 6 || password.length() > 16) {
                    showToast("密码是6到16个字符");
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(this)) {
                    try {
                        JSONObject json = new JSONObject();
                        // The fields are read and trimmed again, giving the same values the checks
                        // used; the password goes out only as CommonUtils.md5 of the trimmed text.
                        json.put("account_name", accountEdit.getText().toString().trim());
                        json.put("password", CommonUtils.md5(passwordEdit.getText().toString().trim()));
                        json.put("version", CommonUtils.getVersionName(this));
                        json.put("imei", CryptoUtil.getImei(this));
                        json.put("mac", CryptoUtil.getMAC(this));
                        // This request passes -12 as the first argument, while the third-party
                        // request passes -51; the reply returns to okGoSuccess under
                        // ID_LOGIN_NORMAL.
                        byte[] requestBytes = CryptoUtil.getDES3Encrypt((byte) -12, json);
                        presenter.postBytes(requestBytes, true, this, ConstantHttp.ID_LOGIN_NORMAL, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LOGIN_NORMAL);
                    }
                } else {
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_LOGIN_NORMAL);
                }
                break;
            case R.id.loginWeixin:
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.loginQQ:
                authorize(ShareSDK.getPlatform(QQ.NAME));
                break;
        }
    }

    private void authorize(Platform plat) {
        if(loadingDialog == null) {
            loadingDialog = new com.lordenia.eshop.dialog.MessageDialog(context, "正在进行授权");
        }
        loadingDialog.show();
        // 判断指定平台是否已经完成授权
        if (plat.isAuthValid() && plat.getDb().getUserId() != null) {
            loadingDialog.dismiss();
            this.platform = plat;
            submitSnsLogin();
            return;
        }
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Builds the third-party body from device data and the platform's stored profile, encrypts it
     * and posts it as ID_LOGIN_THIRD; no network or any exception reports through okGoError with a
     * message text.
     */
    final void submitSnsLogin() {
        if(NetworkUtil.isNetworkAvailable(this)) {
            try {
                JSONObject json = new JSONObject();
                json.put("version", CommonUtils.getVersionName(this));
                json.put("imei", CryptoUtil.getImei(context));
                json.put("imsi", CryptoUtil.getImsi(context));
                json.put("mac", CryptoUtil.getMAC(context));
                json.put("other_info", CryptoUtil.getPhoneOtherInfo());
                json.put("channel", CryptoUtil.getMetaData(context, "UMENG_CHANNEL"));
                // QQ sends sns_tag 1, and every other platform, which here means WeChat, sends 2.
                if(platform.getName().equals(QQ.NAME)) {
                    json.put("sns_tag", 1);
                } else {
                    json.put("sns_tag", 2);
                }
                json.put("open_id", platform.getDb().getUserId());
                // "m" gives 1, "f" gives 0, and null or anything else gives -1.
                if(platform.getDb().getUserGender() != null && platform.getDb().getUserGender().equals("m")) {
                    json.put("gender", 1);
                } else if(platform.getDb().getUserGender() != null && platform.getDb().getUserGender().equals("f")) {
                    json.put("gender", 0);
                } else {
                    json.put("gender", -1);
                }
                // org.json drops a key put with a null value, so a profile with no icon sends no
                // icon field.
                json.put("icon", platform.getDb().getUserIcon());

                byte[] requestBytes = CryptoUtil.getDES3Encrypt((byte) -51, json);
                presenter.postBytes(requestBytes, true, this, ConstantHttp.ID_LOGIN_THIRD, null);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LOGIN_THIRD);
            }
        } else {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_LOGIN_THIRD);
        }
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Only action 8 is forwarded, as message 3 carrying the platform and result map in an
        // Object[].
        if (action == 8) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = new Object[]{plat, res};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // For action 8, the three named Wechat exceptions send message 4 and other failures send
        // message 2.
        if (action == 8) {
            String expName = t.getClass().getSimpleName();
            if ("WechatClientNotExistException".equals(expName)
                    || "WechatTimelineNotSupportedException".equals(expName)
                    || "WechatFavoriteNotSupportedException".equals(expName)) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform plat, int action) {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A cancel with action 8 sends message 1.
        if (action == 8) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void okGoError(int code, String error,int requestCode) {
        // A non-empty error text is shown as it is. Otherwise the code picks the toast, -5051
        // opens a cancelable notice dialog, and unknown codes get the generic service error.
        if(!TextUtils.isEmpty(error)) {
            showToast(error);
        } else {
            switch (code) {
                case -5053:
                    showToast("用户名不存在");
                    break;
                case -6016:
                    showToast("密码不正确");
                    break;
                case -5051:
                    (new com.lordenia.eshop.dialog.NotifyDialog()).showWithCancelable(getString(R.string.tips), "该设备注册帐号数量已超出限制，请更换设备后注册", getString(R.string.get), true, getSupportFragmentManager(), new LoginByPhoneNoopClickListener(this));
                    break;
                default:
                    showToast(getResources().getString(R.string.service_error_tip));
                    break;
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int requestCode, Object action) {
        // Normal and third-party logins share this path; other request codes are ignored.
        switch (requestCode) {
            case ConstantHttp.ID_LOGIN_NORMAL:
            case ConstantHttp.ID_LOGIN_THIRD:
                try {
                    if(loginDialog == null) {
                        loginDialog = new com.lordenia.eshop.dialog.MessageDialog(this);
                    }
                    loginDialog.show();
                    // getJSONObject throws if account is missing, which leads to the catch; on
                    // success the dialog stays shown until the chat login answers.
                    AppStatus.user = new User(json.getJSONObject("account"), "");

                    // 登录聊天服务器
                    CallEventListener.login(AppStatus.user.getUser_id() + "", AppStatus.user.getUserSign(), this);
                } catch (Exception e) {
                    if(loginDialog != null) {
                        loginDialog.dismiss();
                    }
                    // Reported as ID_LOGIN_NORMAL for both logins; okGoError ignores the request
                    // code.
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LOGIN_NORMAL);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        if(loginDialog != null) {
            loginDialog.dismiss();
        }
        // 成功情况
        AppDatabase dbControl = AppDatabase.getInstance(getApplicationContext());
        // The database is closed on both paths, and a failed save is only logged; the screen still
        // returns RESULT_OK.
        try {
            dbControl.openWritableDatabase();
            dbControl.saveUser(AppStatus.user);
            dbControl.closeDatabase();
        } catch (Exception e) {
            dbControl.closeDatabase();
            e.printStackTrace();
        }
        // No gender or nickname follow-up screen is opened here, unlike in LoginActivity.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
        Log.e("LoginByPhoneActivity", "login error : code " + errCode + " " + errMsg);
        if(loginDialog != null) {
            loginDialog.dismiss();
        }
        // Undoes the AppStatus.user set in okGoSuccess; nothing is saved on this path.
        AppStatus.user = null;
        showToast("聊天服务器登录失败，请重试");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK passes the result up and finishes, so a login completed
        // in the register or verification screen closes this screen too.
        if(resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
