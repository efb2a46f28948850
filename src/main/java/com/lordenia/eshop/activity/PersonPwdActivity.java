/*
 * Sets or changes the transaction password, with the mode read from the "tag" extra. Mode 1, the
 * default, asks for the password twice plus a phone number and verification code. Mode 2 hides the
 * code row and reuses the three text fields as old password, new password and new password again.
 * getAuth checks the phone number and hands it, with the code button, to AuthCodeSender. The
 * confirm button runs all checks in order and only then starts confirmTask, whose result goes to
 * ChangePwdCallback.
 */
package com.lordenia.eshop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.wxpay.AuthCodeSender;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * 交易密码
 * 
 */
public class PersonPwdActivity extends BaseActivity implements OnClickListener {

	EditText pwdEdit; // 密码
	EditText pwdConfirmEdit; // 密码确认
	EditText phoneEdit; // 手机号
	EditText codeEdit; // 验证码

	private ImageView cancelPwdIcon; // 取消输入密码
	private ImageView cancelPwdConfirmIcon; // 取消密码确认
	private ImageView cancelCodeIcon; // 取消输入验证码

	private RelativeLayout codeLayout;
	private View codeDivider;

	private Button confirmButton; // 确认按钮
	private Button codeButton; // 获取验证码

	MessageDialog userEntity;

	int pwdType = 1; // 默认交易密码 2 是修改密码
	private AsyncCallBackTask confirmTask; // 确认交易密码
	String errorMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_pwd);
		// Any tag other than 1 or 2 gets the change-password title but none of the mode-specific
		// layout changes or checks.
		pwdType = getIntent().getIntExtra("tag", 1);
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout),
				pwdType == 1 ? "交易密码" : "修改密码", getResources().getColor(
						R.color.default_head_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(this);

		pwdEdit = (EditText) findViewById(R.id.pwd);
		pwdConfirmEdit = (EditText) findViewById(R.id.pwd_confirm);
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		codeEdit = (EditText) findViewById(R.id.code);

		cancelPwdIcon = (ImageView) findViewById(R.id.cancel_pwd);
		cancelPwdConfirmIcon = (ImageView) findViewById(R.id.cancel_pwd_confirm);
		cancelCodeIcon = (ImageView) findViewById(R.id.cancel_code);
		codeLayout = (RelativeLayout) findViewById(R.id.layCodeGet);
		codeDivider = findViewById(R.id.viewCodeGet);

		confirmButton = (Button) findViewById(R.id.btnConfirm);
		codeButton = (Button) findViewById(R.id.codeBtn);

		// Only the hints change; the fields keep their ids, so in this mode codeEdit holds the
		// repeated new password.
		if (pwdType == 2) {// 修改交易密码界面
			codeLayout.setVisibility(View.GONE);
			codeDivider.setVisibility(View.GONE);
			pwdEdit.setHint("请输入原6位交易密码");
			pwdConfirmEdit.setHint("输入新交易密码");
			codeEdit.setHint("两次输入新交易密码");
		}

		cancelPwdIcon.setOnClickListener(this);
		cancelPwdConfirmIcon.setOnClickListener(this);
		cancelCodeIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);

	}

	
	public void getAuth() {
		String phoneNo = phoneEdit.getText().toString().trim();
		// Input is trimmed first, so a phone number of only spaces counts as empty.
		if (phoneNo.length() == 0) {
			showToast("请填写手机号.");
			return;
		} else if (!CryptoUtil.isMobileNO(phoneNo)) {
			showToast("手机号格式有误.");
			return;
		}

		new AuthCodeSender(PersonPwdActivity.this, phoneNo, codeButton).send();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_lay:// 标题栏上的返回
			finish();
			break;
		case R.id.btnConfirm:
			// Common check for every mode: all three fields must be non-empty after trimming.
			if (pwdEdit.getText().toString().trim().length() == 0
					|| pwdConfirmEdit.getText().toString().trim().length() == 0
					|| codeEdit.getText().toString().trim().length() == 0) {
				showToast("输入项不能为空.");
				return;
			}

			// Mode 1 also needs a phone number and two matching password entries.
			if ((pwdType == 1) && (phoneEdit.getText().toString().trim().length()==0)) {
				showToast("请输入手机号.");
				return;
			}

			if ((pwdType == 1) && !(pwdEdit.getText().toString().trim().equals(pwdConfirmEdit.getText().toString().trim()))) {
				showToast("二次密码输入不相同.");
				return;
			}

			// Mode 2: the new password in the second field must equal its repeat in the third
			// field.
			if ((pwdType == 2) && !(pwdConfirmEdit.getText().toString().trim().equals(codeEdit.getText().toString().trim()))) {
				showToast("二次密码输入不相同.");
				return;
			}

			// The old password is checked locally by comparing the MD5 of the typed text with the
			// logged-in user's stored value, so AppStatus.user must be set here.
			if ((pwdType == 2) && !(CommonUtils.md5(pwdEdit.getText().toString().trim())
				.equals(AppStatus.user.getTask_pwd()))) {
				showToast("原交易密码错误.");
				return;
			}

			// Rejects a new password equal to the old one; both sides are hashed the same way, so
			// equal trimmed texts give equal digests and are refused.
			if ((pwdType == 2) && (CommonUtils.md5(pwdEdit.getText().toString().trim())
				.equals(CommonUtils.md5(pwdConfirmEdit.getText().toString().trim())))) {
				showToast("新旧密码不能相同.");
				return;
			}

			// A request still running from an earlier tap is cancelled before the new one starts.
			if (confirmTask != null
					&& confirmTask.getStatus() == AsyncTask.Status.RUNNING) {
				confirmTask.cancel(true);
			}

			confirmTask = new AsyncCallBackTask(this, confirmCallback);
			confirmTask.execute();
			break;
		case R.id.cancel_pwd:
			pwdEdit.setText("");
			break;
		case R.id.cancel_pwd_confirm:
			pwdConfirmEdit.setText("");
			break;
		case R.id.cancel_code:
			codeEdit.setText("");
			break;
		case R.id.codeBtn:
			getAuth();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 修改交易密码
	 */
	private AsyncCallBackTask.Callback confirmCallback = new ChangePwdCallback(this);

}
