/*
 * Drives a four-box code entry. Each watcher is bound to one of the pwd_1 to pwd_4 fields and
 * moves focus to the next box once its field has text. The watcher on the fourth box joins all
 * four boxes and acts on SetPwdActivity.pwdFlag. The accepted code lives in AppStatus.secretPwd
 * and is stored with CryptoUtil.putString under key_secretpwd, while pwdText holds the first entry
 * until a new code is confirmed. Every attempt that does not finish or leave the activity ends by
 * clearing the inputs.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

final class SetPwdTextWatcher implements TextWatcher {
	final SetPwdActivity activity;
	/**
	 * R.id of the field this watcher is attached to; it selects the branch that afterTextChanged
	 * takes.
	 */
	private int fieldId;
	
	SetPwdTextWatcher(SetPwdActivity setPwdActivity, int fieldId) {
		super();
		this.activity = setPwdActivity;
		this.fieldId = fieldId;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Emptying a box also fires this callback; empty text is skipped, so resetting the boxes
		// moves no focus.
		if (!s.toString().equals("")) {
			if (fieldId == R.id.pwd_1) {
				activity.pwdInput2.requestFocus();
				activity.errorText.setVisibility(View.INVISIBLE);
			} else if (fieldId == R.id.pwd_2) {
				activity.pwdInput3.requestFocus();
			} else if (fieldId == R.id.pwd_3) {
				activity.pwdInput4.requestFocus();
			} else if (fieldId == R.id.pwd_4) {
				// The code is the four boxes joined in order, so boxes 1, 2, 3 and 4 give "1234".
				String pwd = "";
				pwd += activity.pwdInput1.getText().toString();
				pwd += activity.pwdInput2.getText().toString();
				pwd += activity.pwdInput3.getText().toString();
				pwd += activity.pwdInput4.getText().toString();
				
				// With pwdFlag 0, a code matching AppStatus.secretPwd unlocks. With 2, a match
				// removes the stored code. Any other value sets a new code.
				if (activity.pwdFlag == 0) {
					if (pwd.equals(AppStatus.secretPwd)) {
						CommonUtils.hideSoftKeyboard(activity);
						// 跳到首页
						activity.startActivity(new Intent(activity, MainActivity.class));
						// MainActivity starts at once, and finishing is delayed 1000 ms through
						// SetPwdFinishTask; the return skips clearInputs.
						Handler handler = new Handler();
						handler.postDelayed(new SetPwdFinishTask(this), 1000);
						return;
					} else {
						activity.errorText.setText(R.string.setpwd_error);
						activity.errorText.setVisibility(View.VISIBLE);
					}
				} else if (activity.pwdFlag == 2) {
					if (pwd.equals(AppStatus.secretPwd)) {
						Toast.makeText(activity, "已取消", Toast.LENGTH_SHORT).show();

						AppStatus.secretPwd = "";

						CryptoUtil.putString(activity, "key_secretpwd", "");
						
						activity.finish();
						return;
					} else {
						activity.errorText.setText(R.string.setpwd_error);
						activity.errorText.setVisibility(View.VISIBLE);
					}
				} else {
					// The first entry is stored in pwdText and asked for again. The second entry
					// must equal it; otherwise pwdText is emptied and entry starts over with the
					// check-error message.
					if (!activity.pwdText.equals("")) {
						if (activity.pwdText.equals(pwd)) {
							Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT)
									.show();

							AppStatus.secretPwd = pwd;

							CryptoUtil.putString(activity, "key_secretpwd", pwd);

							activity.finish();
							return;
						} else {
							activity.pwdText = "";
							activity.tipText.setText(R.string.setpwd_tip);
							activity.errorText
									.setText(R.string.setpwd_check_error);
							activity.errorText.setVisibility(View.VISIBLE);
						}
					} else {
						activity.pwdText = pwd;
						activity.tipText.setText(R.string.setpwd_tip_again);
					}
				}

				SetPwdActivity.clearInputs(activity);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
