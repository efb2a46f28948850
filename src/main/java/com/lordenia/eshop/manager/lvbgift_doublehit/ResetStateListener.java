/*
 * At the end of the whole set, this listener marks the slot idle so GiftQueue can pick it again,
 * and restarts the shown number at 1.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ResetStateListener extends AnimatorListenerAdapter {
	private GiftItemView view;
	
	ResetStateListener(GiftItemView view) {
		this.view = view;
	}	    	
	
	@Override
    public final void onAnimationEnd(Animator animator) {
		// 还原这两个数据，本次动画结束
		this.view.displayCount = 1;
		this.view.animating = false;
	}
}
