/*
 * Signs a user in through Facebook, Twitter, Google+ or Instagram via ShareSDK, and links to the
 * phone login screen and a protocol web page. authorize either reuses a platform's stored
 * authorization and calls submitSnsLogin at once, or starts showUser, whose callbacks post
 * messages to the LoginHandler. submitSnsLogin sends an encrypted JSON profile through
 * OkHttpPresenter. okGoSuccess turns the reply's account object into AppStatus.user and starts the
 * chat login, whose onSuccess or onError callback then saves or clears that user. The platform
 * field must be set before submitSnsLogin runs, and nickIllegality is written in okGoSuccess for
 * onSuccess to read.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.twitter.Twitter;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.imtencent.CallEventListener;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.lzy.okgo.OkGo;
import com.tencent.ilivesdk.ILiveCallBack;

import java.util.HashMap;

import com.lordenia.eshop.util.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts as the listener for its own buttons, for ShareSDK authorization, for presenter replies
 * (okGoSuccess, okGoError) and for the chat login result (onSuccess, onError(String, int,
 * String)).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, OKhttpView, ILiveCallBack {
    private ImageView quitButton;

    private TextView registerView;

    private ImageView facebookLoginButton;

    private ImageView googleLoginButton;

    private ImageView twitterLoginButton;

    private ImageView instagramLoginButton;

    private TextView agreeTipView;

    /**
     * Shown from okGoSuccess until the chat login answers; onSuccess, onError(String, int, String)
     * or the parse failure path dismisses it.
     */
    private com.lordenia.eshop.dialog.MessageDialog loginDialog;

    /**
     * Created on the first authorize and shown while authorization runs; each ShareSDK callback
     * and onResume dismiss it, so it closes when the user comes back from an outside sign-in
     * screen.
     */
    com.lordenia.eshop.dialog.MessageDialog loadingDialog;

    private com.lordenia.eshop.presenters.OkHttpPresenter presenter;

    /**
     * Copied from the reply's nick_illegality in okGoSuccess, 0 when absent; onSuccess opens the
     * nickname screen when it is 1, unless the gender screen is chosen first.
     */
    private int nickIllegality = 0;

    private Handler handler = new LoginHandler(this);

    Context context;

    /**
     * Platform whose stored profile submitSnsLogin and requestUnionId read; authorize sets it only
     * on the already-authorized path.
     */
    Platform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_login);
        context = this;
        presenter = new com.lordenia.eshop.presenters.OkHttpPresenter(this, this);
        quitButton = (ImageView)findViewById(R.id.iv_quit);
        registerView = (TextView)findViewById(R.id.tv_register);
        facebookLoginButton = (ImageView)findViewById(R.id.bt_login_facebook);
        googleLoginButton = (ImageView)findViewById(R.id.bt_login_google);
        twitterLoginButton = (ImageView)findViewById(R.id.bt_login_twitter);
        instagramLoginButton = (ImageView)findViewById(R.id.bt_login_instagram);
        agreeTipView = (TextView)findViewById(R.id.tv_agree_tip);

        // The tip is the start text followed by the end text underlined over its full length; the
        // click listener covers the whole TextView, not just the underlined part.
        agreeTipView.append(getString(R.string.login_author_start));
        String href = getString(R.string.login_author_end);
        SpannableString spannableString = new SpannableString(href);
        spannableString.setSpan(new UnderlineSpan(), 0, href.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeTipView.append(spannableString);

        quitButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);
        twitterLoginButton.setOnClickListener(this);
        instagramLoginButton.setOnClickListener(this);
        agreeTipView.setOnClickListener(this);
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
            case R.id.iv_quit:
                finish();
                break;
            case R.id.tv_register:
                intent = new Intent(context, LoginByPhoneActivity.class);
                // Request code 1; a RESULT_OK reply is handled in onActivityResult, which then
                // closes this screen too.
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_login_facebook:
                authorize(ShareSDK.getPlatform(Facebook.NAME));
                break;
            case R.id.bt_login_twitter:
                authorize(ShareSDK.getPlatform(Twitter.NAME));
                break;
            case R.id.bt_login_google:
                authorize(ShareSDK.getPlatform(GooglePlus.NAME));
                break;
            case R.id.bt_login_instagram:
                authorize(ShareSDK.getPlatform(Instagram.NAME));
                break;
            case R.id.tv_agree_tip:
                boolean isCheck = false;
                // is_check is 1 only when getAndroidVerify() returns 1; for example 1 gives
                // "&is_check=1", while 0 or 2 give "&is_check=0".
                if(AppStatus.customConfig.getAndroidVerify() == 1) {
                    isCheck = true;
                }
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("surl", AppStatus.shareUrl + "app/protocol.do?app_tag=" + AppStatus.buildType + "&is_check=" + (isCheck ? 1 : 0));
                intent.putExtra("stitle", getString(R.string.anchor_convention));
                startActivity(intent);
                break;
        }
    }

    private void authorize(Platform plat) {
        if(loadingDialog == null) {
            loadingDialog = new com.lordenia.eshop.dialog.MessageDialog(context, getString(R.string.login_licensing));
        }
        loadingDialog.show();
        // 判断指定平台是否已经完成授权
        if (plat.isAuthValid() && plat.getDb().getUserId()!=null) {
            // A valid token with a known user id skips the outside flow: the dialog closes and the
            // login request goes out at once with this platform.
            loadingDialog.dismiss();
            this.platform = plat;
            submitSnsLogin();
            return;
        }
        plat.setPlatformActionListener(this);
        // Only Google+ passes true here; the other three platforms pass false.
        boolean silent = plat.getName().equals(GooglePlus.NAME);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(silent);
        //获取用户资料
        plat.showUser(null);
    }

    // 获取QQ授权对应的unionid
    static void requestUnionId(LoginActivity activity) {
        // Static and reads activity.platform, so that field must be set first; the request is
        // tagged with the activity and its reply goes to QqUnionIdCallback.
        OkGo.get("https://graph.qq.com/oauth2.0/me").tag(activity)
                .params("access_token", activity.platform.getDb().getToken())
                .params("unionid", 1)
                .execute(new QqUnionIdCallback(activity));
    }

    /**
     * Builds the third-party login body from device data and the platform's stored profile,
     * encrypts it and posts it as ID_LOGIN_THIRD; no network or any exception reports through
     * okGoError with a message text.
     */
    final void submitSnsLogin() {
        if(NetworkUtil.isNetworkAvailable(this)) {
            try {
                JSONObject json = new JSONObject();
                json.put("version", CommonUtils.getVersionName(this));
                json.put("imei", CryptoUtil.getImei(context));
                json.put("imsi", CryptoUtil.getImsi(context));
                json.put("other_info", CryptoUtil.getPhoneOtherInfo());
                json.put("channel", CryptoUtil.getMetaData(context, "UMENG_CHANNEL"));
                json.put("nickname", platform.getDb().getUserName());
                // Facebook sends sns_tag 4, Twitter 5, Google+ 6 and Instagram 7; any other
                // platform leaves sns_tag out.
                if(platform.getName().equals(Facebook.NAME)) {
                    json.put("sns_tag", 4);
                } else if(platform.getName().equals(Twitter.NAME)) {
                    json.put("sns_tag", 5);
                } else if(platform.getName().equals(GooglePlus.NAME)) {
                    json.put("sns_tag", 6);
                } else if(platform.getName().equals(Instagram.NAME)) {
                    json.put("sns_tag", 7);
                }
                json.put("open_id", platform.getDb().getUserId());
                // org.json's put removes the key when the value is null, so a profile with no
                // stored unionid sends no union_id field; the same holds for nickname and icon.
                json.put("union_id", platform.getDb().get("unionid"));
                // "m" gives 1, "f" gives 0, and null or any other value, such as "M", gives -1.
                if(platform.getDb().getUserGender() != null && platform.getDb().getUserGender().equals("m")) {
                    json.put("gender", 1);
                } else if(platform.getDb().getUserGender() != null && platform.getDb().getUserGender().equals("f")) {
                    json.put("gender", 0);
                } else {
                    json.put("gender", -1);
                }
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
        // Only action 8 is forwarded; the platform and result map travel together in an Object[]
        // as message 3.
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
        // For action 8, the three named Wechat exceptions become message 4 and any other failure
        // becomes message 2.
        if (action == 8) {
            String expName = t.getClass().getSimpleName();
            if ("WechatClientNotExistException".equals(expName)
                    || "WechatTimelineNotSupportedException".equals(expName)
                    || "WechatFavoriteNotSupportedException".equals(expName)) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(2);
                t.printStackTrace();
            }
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform plat, int action) {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (action == 8) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void okGoError(int code, String error, int requestCode) {
        // A non-empty error text wins; the code is consulted only when the text is null or empty,
        // and unknown codes fall to the generic service error.
        if(!TextUtils.isEmpty(error)) {
            showToast(error);
        } else {
            switch (code) {
                case -5053:
                    showToast(getString(R.string.login_no_user));
                    break;
                case -6016:
                    showToast(getString(R.string.login_wrong_pwd));
                    break;
                case -5051:
                    (new com.lordenia.eshop.dialog.NotifyDialog()).showWithCancelable(getString(R.string.tips), getString(R.string.login_quipment_limit), getString(R.string.get), true, getSupportFragmentManager(), new LoginNoopClickListener(this));
                    break;
                default:
                    showToast(getResources().getString(R.string.service_error_tip));
                    break;
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int requestCode, Object action) {
        // Normal and third-party logins share one path; other request codes are ignored.
        switch (requestCode) {
            case ConstantHttp.ID_LOGIN_NORMAL:
            case ConstantHttp.ID_LOGIN_THIRD:
                try {
                    if(loginDialog == null) {
                        loginDialog = new com.lordenia.eshop.dialog.MessageDialog(this);
                    }
                    loginDialog.show();
                    // getJSONObject throws when account is missing or not an object, which leads
                    // to the catch below.
                    AppStatus.user = new User(json.getJSONObject("account"), "");
                    // 登录聊天服务器
                    CallEventListener.login(AppStatus.user.getUser_id() + "", AppStatus.user.getUserSign(), this);
                    nickIllegality = json.optInt("nick_illegality", 0);
                } catch (Exception e) {
                    if(loginDialog != null) {
                        loginDialog.dismiss();
                    }
                    // Reported as ID_LOGIN_NORMAL whichever login was sent; okGoError does not
                    // read the request code.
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
        // The database is closed on both paths, and a failed save is only logged; the login still
        // completes.
        try {
            dbControl.openWritableDatabase();
            dbControl.saveUser(AppStatus.user);
            dbControl.closeDatabase();
        } catch (Exception e) {
            dbControl.closeDatabase();
            e.printStackTrace();
        }
        setResult(RESULT_OK);
        // A user_sex of -1 opens the gender screen and takes precedence: the nickname screen opens
        // only when gender is known and nickIllegality is 1. This activity finishes either way.
        if(AppStatus.user != null && AppStatus.user.getUser_sex() == -1) {
            Intent intent = new Intent(this, UpdateSexActivity.class);
            intent.putExtra("flag", "sex");
            startActivity(intent);
        } else if(nickIllegality == 1) {
            Intent intent = new Intent(this, UpdateDataSimpleActivity.class);
            intent.putExtra("flag", "nick");
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
        Log.e("LoginActivity", "login error : code " + errCode + " " + errMsg);
        if(loginDialog != null) {
            loginDialog.dismiss();
        }
        // Undoes the AppStatus.user set in okGoSuccess; nothing is written to the database on this
        // path.
        AppStatus.user = null;
        showToast(getString(R.string.login_im_loginfail));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. A RESULT_OK child result is passed up, and MainActivity, looked
        // up by name, is sent message 11 on its tab handler, so it must be registered in AppStatus
        // at this point.
        if(resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            ((MainActivity)AppStatus.findActivity("MainActivity")).getTabHandler().sendEmptyMessage(11);
            if(AppStatus.user != null && AppStatus.user.getUser_sex() == -1) {
                Intent intent = new Intent(LoginActivity.this, com.lordenia.eshop.activity.UpdateSexActivity.class);
                intent.putExtra("flag", "sex");
                startActivity(intent);
            }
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
