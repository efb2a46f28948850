/*
 * Shows one message in a dialog that uses the CustomTheme_Dialog style and the dialog_avld layout.
 * A constructor stores the text and the cancel flags, and onCreate applies them once the view
 * exists.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * 消息弹出窗口
 */
public final class MessageDialog extends Dialog {
	
	private boolean cancelableOnTouchOutside = false;//点击空隙是否关闭弹窗
	private boolean cancelable = true;//是否允许按返回键关闭弹窗
	private boolean fullScreen = false;//设置dialog为全屏窗体
	
	private TextView messageView;
	
	private String message = null;
	
	public MessageDialog(Context context) {
		super(context, R.style.CustomTheme_Dialog);
	}
	
	public MessageDialog(Context context,String message) {
		super(context, R.style.CustomTheme_Dialog);
		this.message = message;
	}
	
	public MessageDialog(Context context,String message,boolean cancelableOnTouchOutside,boolean cancelable) {
		super(context, R.style.CustomTheme_Dialog);
		this.cancelableOnTouchOutside = false;
		this.cancelable = false;
		this.message = message;
	}
	
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_avld);
		messageView = (TextView)findViewById(R.id.msg);
		// The flags can only turn cancelling off; when a flag is true, the default behaviour of
		// Dialog is left in place.
		if(!cancelableOnTouchOutside) this.setCanceledOnTouchOutside(false);//点击空隙是否关闭弹窗
		if(!cancelable) this.setCancelable(false);//是否允许按返回键关闭弹窗
		// A null or empty message leaves whatever text the layout gives the msg view.
		if(message!=null&&message.length()>0){
			messageView.setText(message);
		}
	}
}
