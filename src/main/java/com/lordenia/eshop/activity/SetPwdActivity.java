/*
 * A privacy-password screen with four one-character inputs. The "flag" extra picks the mode and
 * title (1 open, 2 close, 1 when missing). Each input has a SetPwdTextWatcher that knows its own
 * view id. clearInputs resets all four fields and refocuses the first. onResume posts a task to
 * hide the keyboard.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.liveabroad.R;

public class SetPwdActivity extends BaseActivity {
    private String title = "隐私保护";
    TextView tipText, errorText;

    EditText pwdInput1;
    EditText pwdInput2;
    EditText pwdInput3;
    EditText pwdInput4;
    
    /**
     * Holds 1 or 2 from the intent once onCreate has run. Only the 0 case keeps the plain title.
     */
    int pwdFlag = 0; // 0 1 2    
    String pwdText = "";

	// 清空四个输入框并聚焦到第一个
	static void clearInputs(SetPwdActivity activity)
	{
		activity.pwdInput1.setText("");
		activity.pwdInput2.setText("");
		activity.pwdInput3.setText("");
		activity.pwdInput4.setText("");
		activity.pwdInput1.requestFocus();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_setpwd);
		
		pwdFlag = getIntent().getIntExtra("flag", 1); //1：开启 2：关闭
		
		title = pwdFlag == 0?"隐私保护":(pwdFlag == 1?"开启隐私保护":"关闭隐私保护");
		
		TitleBar _Tbar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), 
											title, 
											getResources().getColor(R.color.default_head_bg), true,false);
		_Tbar.getLeftView().setOnClickListener(new SetPwdCloseClickListener(this));
		
		tipText = (TextView)findViewById(R.id.setpwd_tip_txt);
		errorText = (TextView)findViewById(R.id.setpwd_tip_error);
		pwdInput1 = (EditText)findViewById(R.id.pwd_1);
		pwdInput2 = (EditText)findViewById(R.id.pwd_2);
		pwdInput3 = (EditText)findViewById(R.id.pwd_3);
		pwdInput4 = (EditText)findViewById(R.id.pwd_4);
		
		pwdInput1.requestFocus();
		pwdInput1.addTextChangedListener(new SetPwdTextWatcher(this, R.id.pwd_1));
		pwdInput2.addTextChangedListener(new SetPwdTextWatcher(this, R.id.pwd_2));
		pwdInput3.addTextChangedListener(new SetPwdTextWatcher(this, R.id.pwd_3));
		pwdInput4.addTextChangedListener(new SetPwdTextWatcher(this, R.id.pwd_4));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		Handler _handler = new Handler();
		// The hide task runs 200 ms after resume, once the window has been shown, rather than at
		// once.
		_handler.postDelayed(new SetPwdHideKeyboardTask(this), 200); // 延迟200毫秒执行
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	
}
