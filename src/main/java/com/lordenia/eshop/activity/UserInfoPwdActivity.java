/*
 * Collects a new password twice, plus the old password when mode is not 1, checks the fields
 * locally, and then starts an AsyncCallBackTask with UserInfoPwdCallback. mode, oldPasswordInput,
 * passwordInput, confirmButton, loadingDialog and responseBody are package-visible, so that
 * callback, which is given this activity, can reach them. confirmInput is private and is read only
 * by the local check.
 */
package com.lordenia.eshop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

/**
 * 登录密码：extra "tag" 为1时首次设置密码（I 0x7C），否则输入原密码后修改（I 0xF0），
 * 提交和结果处理见 UserInfoPwdCallback
 */
public class UserInfoPwdActivity extends BaseActivity implements View.OnClickListener {
	int mode;
	EditText oldPasswordInput, passwordInput;
	private EditText confirmInput;
	Button confirmButton;
	MessageDialog loadingDialog;
	String responseBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mode defaults to 1, first-time setting, when no tag extra is passed. Any other value
		// behaves as a change.
		mode = getIntent().getIntExtra("tag", 1);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		RelativeLayout titleLayout = new RelativeLayout(this);
		root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				CryptoUtil.dip2px(this, 48)));
		TitleBar titleBar = new TitleBar(titleLayout, mode == 1 ? "设置密码" : "修改密码",
				getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(this);
		oldPasswordInput = addInput(root, "请输入原密码");
		// In mode 1 the old-password field is hidden and skipped by validation. It is still
		// created, so oldPasswordInput is never null.
		oldPasswordInput.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
		passwordInput = addInput(root, getString(R.string.pwd_empty_newpwd));
		confirmInput = addInput(root, getString(R.string.setpwd_tip_again));
		confirmButton = new Button(this);
		confirmButton.setText(R.string.ok);
		confirmButton.setOnClickListener(this);
		root.addView(confirmButton);
		setContentView(root);
	}

	private EditText addInput(LinearLayout root, String hint) {
		EditText input = new EditText(this);
		input.setHint(hint);
		input.setSingleLine(true);
		// The password variation masks the typed characters.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		root.addView(input);
		return input;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_lay) {
			finish();
			return;
		}
		// Inputs are trimmed, so spaces alone count as empty, and leading or trailing spaces play
		// no part in the match.
		String password = passwordInput.getText().toString().trim();
		// Checks run in order: old password, then new password, then the match. The first failure
		// shows its toast and nothing is sent.
		if (mode != 1 && oldPasswordInput.getText().toString().trim().length() == 0) {
			showToast(getString(R.string.pwd_old_pwd_not_empty));
		} else if (password.length() == 0) {
			showToast(getString(R.string.pwd_empty_newpwd));
		} else if (!password.equals(confirmInput.getText().toString().trim())) {
			showToast(getString(R.string.pwd_erro_pwdtemp));
		} else {
			// Each tap that passes the checks starts its own task.
			new AsyncCallBackTask(this, new UserInfoPwdCallback(this)).execute();
		}
	}
}
