/*
 * Base screen class whose onCreateView swaps FrameLayout, LinearLayout and RelativeLayout tags for
 * their Auto counterparts, so their children get scaling layout params. Other tags use the
 * default, and so does every tag when isAutoLayoutEnabled returns false.
 */
package com.lordenia.eshop.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lordenia.eshop.activity.BaseActivity;

/**
 * 自动 更具比例调整线性布局,相对布局,层叠布局的布局宽高边距等
 */
public class AutoLayoutInflater extends BaseActivity {

	/** Screens that lay out their own sizes turn the scaling containers off. */
	protected boolean isAutoLayoutEnabled() {
		return true;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {

		View bg = null;
		if (!isAutoLayoutEnabled()) {
			return super.onCreateView(name, context, attrs);
		}
		// Tag names must match exactly, so fully qualified names fall through.
		if (name.equals("FrameLayout")) {
			bg = new AutoFrameLayout(context, attrs);
		}
		if (name.equals("LinearLayout")) {
			bg = new AutoLinearLayout(context, attrs);

		}
		if (name.equals("RelativeLayout")) {
			bg = new AutoRelativeLayout(context, attrs);
		}

		return bg == null ? super.onCreateView(name, context, attrs) : bg;
	}

}
