/*
 * Collects phone, verification code, password, nickname, sex and an optional invite code,
 * validates them and posts a registration request through OkHttpPresenter. The presenter answers
 * through okGoSuccess or okGoError. On success the returned account becomes AppStatus.user, and
 * CallEventListener.login is started with this activity as its ILiveCallBack. That login's
 * onSuccess saves the user to AppDatabase and finishes with RESULT_OK, while onError clears
 * AppStatus.user and shows a dialog. The agreed and sex fields follow the checkbox and the radio
 * group through the two onCheckedChanged listeners, and doSubmit reads both before sending.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.dialog.RegisterErrorDialog;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.imtencent.CallEventListener;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.wxpay.AuthCodeSender;
import com.lordenia.liveabroad.R;
import com.tencent.ilivesdk.ILiveCallBack;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, OKhttpView,
        ILiveCallBack {
    /**
     * Set to this in onCreate; used for the device-info calls in doSubmit and for the intent that
     * opens LoginActivity.
     */
    Context context;
    private Button registerButton;
    private Button authButton;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText inviteCodeEdit;
    private EditText nicknameEdit;
    private RadioGroup sexGroup;
    private CheckBox pactCheckBox;
    private TextView loginText;
    private ImageView cancelCodeView;
    private ImageView cancelPasswordView;


    /**
     * Holds the last values read from the inputs; doSubmit and getAuth overwrite them on every
     * call.
     */
    private String phone, code, password, inviteCode, nickname;
    /**
     * -1 means no sex chosen, and doSubmit refuses to send while it stays -1; the radio group
     * listener sets it to 1 or 0.
     */
    private int sex= -1;


    private OkHttpPresenter presenter;
    private MessageDialog loadingDialog;
    /**
     * Starts true, and onCreate pushes this value into the checkbox, so the terms count as
     * accepted until the user unchecks the box.
     */
    private boolean agreed=true;

    /**
     * Reads and trims every input, then runs the checks in a fixed order and stops at the first
     * failure with a toast. The request is built and posted only when every check passes and the
     * network is available. Example: the password "abc" passes the empty check but fails the 6 to
     * 16 length check.
     */
    public void doSubmit() {
        //hide keyboard.
        CommonUtils.hideSoftKeyboard(this);

        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        nickname=nicknameEdit.getText().toString().trim();

        inviteCode = "".equals(inviteCodeEdit.getText().toString().trim()) ? "" : inviteCodeEdit.getText().toString().trim();
        if (phone.length() == 0) {
            showToast("请填写手机号.");
        } else if (!CryptoUtil.isMobileNO(phone)) {
            showToast("手机号格式有误.");
        } else if (code.length() == 0) {
            showToast("请填写验证码.");
        } else if (CryptoUtil.isEmpty(password)) {
            showToast("密码不能为空.");
        } else if (password.length() < 6 || password.length() > 16) {
            showToast("密码是6到16个字符.");
        } else if (CryptoUtil.isEmpty(nickname)) {
            showToast("请填写昵称");
        }else if(!agreed){
            showToast("您还没有同意用户条款");
        } else if (-1==sex) {
            showToast("请先选择性别");
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_REG);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("version", CommonUtils.getVersionName(this));
                jsonObject.put("phone", phone);
                jsonObject.put("code", code);
                jsonObject.put("imei", CryptoUtil.getImei(context));
                jsonObject.put("imsi", CryptoUtil.getImsi(context));
                jsonObject.put("mac", CryptoUtil.getMAC(context));
                jsonObject.put("other_info", CryptoUtil.getPhoneOtherInfo());
                jsonObject.put("channel", CryptoUtil.getMetaData(context, "UMENG_CHANNEL"));
                // Only the md5 of the password goes into the body, not the typed text.
                jsonObject.put("password", CommonUtils.md5(password));
                jsonObject.put("invite_code", inviteCode);
                jsonObject.put("action", 1);
                jsonObject.put("nickname",nickname);
                jsonObject.put("sex",sex);
                // CryptoUtil turns the JSON and the flag byte into a byte array; those bytes are
                // what gets posted, tagged with ID_REG so okGoSuccess can tell which request
                // answered.
                byte[] content = CryptoUtil.getDES3Encrypt((byte) 0x3f, jsonObject);
                presenter.postBytes(content, true, this, ConstantHttp.ID_REG, null);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building or sending the body ends in the generic data-error
                // toast.
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_REG);
            }
        }
    }



    /**
     * Runs the same phone checks as doSubmit, then hands the number and authButton to
     * AuthCodeSender, which sends the code.
     */
    public void getAuth(View view) {
        phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0) {
            showToast("请填写手机号.");
        } else if (!CryptoUtil.isMobileNO(phone)) {
            showToast("手机号格式有误.");
        } else {
            new AuthCodeSender(RegisterActivity.this, phone, authButton).send();
        }
    }

    @Override
    public void okGoError(int requestType, String errMsg, int apiType) {
        if (requestType == -6017) {
            new RegisterErrorDialog().
                    showDialog(getSupportFragmentManager(), new LoginNormalRedirectClickListener(this), new AccountExistNoListener(this));

        } else {
            if(!TextUtils.isEmpty(errMsg)){
                showToast(errMsg);
            }else{
                switch (requestType) {
                    case -6017:
                        errMsg = "账号已存在，请去登录";
                        break;
                    case -6012:
                        errMsg = "邀请码不存在";
                        break;
                    case -6008:
                        errMsg = "验证码不存在";
                        break;
                    case -5052:
                        errMsg = "验证码错误";
                        break;
                    case -5051:
                        errMsg = "该设备注册帐号数量已超出限制，请更换设备后注册";
                        break;
                    case 458:
                        errMsg = "手机号在黑名单中";
                        break;
                    case 461:
                        errMsg = "不支持该地区发送短信";
                        break;
                    case 462:
                        errMsg = "每分钟发送次数超限";
                        break;
                    case 463:
                        errMsg = "手机号码每天发送次数超限";
                        break;
                    case 464:
                        errMsg = "每台手机每天发送次数超限 ";
                        break;
                    case 465:
                        errMsg = "号码在App中每天发送短信的次数超限 ";
                        break;
                    case 467:
                        errMsg = "检验验证码请求频繁";
                        break;
                    case 470:
                        errMsg = "短信服务器余额不足";
                        break;
                    case 471:
                        errMsg = "请求IP错误";
                        break;
                    default:
                        errMsg = getResources().getString(R.string.service_error_tip);
                }
                showToast(errMsg);
            }


        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response httpResponse, int apiType, Object tag) {
        switch (apiType) {
            case ConstantHttp.ID_REG:
                //show progress dialog.
                try {
                    if (loadingDialog == null) {
                        loadingDialog = new MessageDialog(this);
                    }
                    loadingDialog.show();
                    JSONObject accountObject = response.getJSONObject("account");
                    // Stored before login starts because both login callbacks use it: onSuccess
                    // saves it and onError clears it.
                    AppStatus.user = new User(accountObject, "");
                    //log in to the Tencent IM server.
                    CallEventListener.login(AppStatus.user.getUser_id() + "", AppStatus.user.getUserSign() , this);

                } catch (Exception je) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_REG);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onClick uses to open LoginActivity; when that login returns
        // OK, this screen also returns OK and closes.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreed=isChecked;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button's label, not its id, to sex: "男" gives 1, "女" gives 0, and any
        // other label gives -1.
        RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        switch (rb.getText().toString().trim()) {
            case "男":
                sex = 1;
                break;
            case "女":
                sex = 0;
                break;
            default:
                sex = -1;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_login:
                startActivityForResult(new Intent(context, LoginActivity.class), 1);
                break;
            case R.id.cancel_code:
                codeEdit.setText("");
                codeEdit.setHint(R.string.login_auth);
                break;
            case R.id.cancel_password:
                passwordEdit.setText("");
                passwordEdit.setHint(R.string.login_pwd_tip);
                break;
            case R.id.regbtn:
                doSubmit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        context = this;
        // This activity serves as both the context and the view; onDestroy detaches the view
        // again.
        presenter = new OkHttpPresenter(this, this);
        //设置标题栏左边点击事件
        TitleBar mTitleBar = new TitleBar((RelativeLayout) this.findViewById(R.id.title_layout), "注册", Integer.valueOf(getResources().getColor(R.color.default_head_bg)), true, false);
        View mBack = mTitleBar.getLeftLayout();
        mBack.setOnClickListener(new TitleBackListener(this));
        phoneEdit = (EditText) findViewById(R.id.account_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        inviteCodeEdit = (EditText) findViewById(R.id.invite_code);
        registerButton = (Button) findViewById(R.id.regbtn);
        nicknameEdit = (EditText) findViewById(R.id.nick_edit);
        sexGroup = (RadioGroup) findViewById(R.id.sex_check_group);
        pactCheckBox=(CheckBox)findViewById(R.id.cb_pact);
        cancelCodeView = (ImageView) findViewById(R.id.cancel_code);
        cancelPasswordView = (ImageView) findViewById(R.id.cancel_password);
        authButton = (Button) findViewById(R.id.account_auth);
        loginText = (TextView) findViewById(R.id.go_login);
        // The listener is attached before setChecked, so agreed and the checkbox start out in
        // step.
        pactCheckBox.setOnCheckedChangeListener(this);
        pactCheckBox.setChecked(agreed);
        sexGroup.setOnCheckedChangeListener(this);
        loginText.setOnClickListener(this);
        cancelCodeView.setOnClickListener(this);
        cancelPasswordView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onError(String tag, int code, String desc) {
        Log.e("register", "login error : code " + code + " " + desc);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        AppStatus.user = null;
        new NotifyDialog().showWithCancelable("登录失败", "已注册成功，聊天服务器登录失败，请去登录页面重新登录", getString(R.string.get), true, getSupportFragmentManager(),new RegisterDialogListener(this));
    }

    @Override
    public void onSuccess(Object data) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        AppDatabase db=AppDatabase.getInstance(getApplicationContext());
        try {
            db.openWritableDatabase();
            db.saveUser(AppStatus.user);
            db.closeDatabase();
        }catch(Exception e){
            db.closeDatabase();
            e.printStackTrace();
        }
        setResult(RESULT_OK);
        finish();
    }
}
