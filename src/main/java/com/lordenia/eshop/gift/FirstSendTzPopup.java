/*
 * Builds and at once shows a bottom-docked popup whose three text buttons all report to one
 * caller-supplied click listener, while a separate mask view is faded in behind it. show() makes
 * the mask visible and fades it in over 400 ms before placing the window. The dismiss listener
 * registered afterwards fades the same mask back out, so the mask view is state shared with
 * FirstSendTzDismissListener.
 */
package com.lordenia.eshop.gift;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * 第一次发倒推的弹窗
 */
public final class FirstSendTzPopup extends PopupWindow {
	private View anchorView;
	/**
	 * Package-private so FirstSendTzDismissListener can animate it on dismiss.
	 */
	View maskView;

	public FirstSendTzPopup(Activity activity, View.OnClickListener listener, View anchor, View maskViw) {
		super(activity);
		// Both fields must be set before show() runs below, since it reads them.
		this.anchorView = anchor;
		this.maskView = maskViw;
		View view = LayoutInflater.from(activity).inflate(R.layout.main_first_send_tz_layout, null);
		TextView send_normal_tz = (TextView) view.findViewById(R.id.send_normal_tz);
		TextView send_experience_tz = (TextView) view.findViewById(R.id.send_experience_tz);
		TextView cancel_send_tz = (TextView) view.findViewById(R.id.cancel_send_tz);

		// With a null listener the three buttons get no handlers and do nothing on tap.
		if (listener != null) {
			send_normal_tz.setOnClickListener(listener);
			send_experience_tz.setOnClickListener(listener);
			cancel_send_tz.setOnClickListener(listener);
		}

		// 设置弹窗的View
		this.setContentView(view);
		// 设置弹窗的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹窗的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹窗可点击
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);// 设置动画
		this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.show();
		setOnDismissListener(new FirstSendTzDismissListener(this));
	}

	public final void show() {
		maskView.setVisibility(View.VISIBLE);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(400);
		maskView.startAnimation(alpha);

		// With showAtLocation the anchor only supplies the window token; Gravity.BOTTOM with zero
		// offsets docks the popup to the bottom edge of that window.
		showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}
}
