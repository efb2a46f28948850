/*
 * When the flash layout's slide-in starts, this listener makes the slot visible and opaque, marks
 * it as animating so GiftQueue treats it as busy, and resets the count text to x1.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;

final class FlyInStartListener extends AnimatorListenerAdapter {
	private GiftItemView view;
	
	FlyInStartListener(GiftItemView view) {
		this.view = view;
	}	    	
				
	@Override
	// 第一步，开始的时候修改状态：显示--Alpha--1--Number文字--x1
    public final void onAnimationStart(Animator animator) {
		super.onAnimationStart(animator);
		view.setVisibility(View.VISIBLE);
		view.setAlpha(1f);			
		view.animating = true;	
		view.numberText.setText("x1");
		Log.i("TAG", "flyFromLtoR A start");
	}
}
