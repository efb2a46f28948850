/*
 * Hides the slot when the exit animation ends; FlyInStartListener makes it visible again on its
 * next run.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOnEndListener extends AnimatorListenerAdapter {
	private GiftItemView view;
	
	HideOnEndListener(GiftItemView view) {
		this.view = view;
	}	    	
	
	@Override
    public final void onAnimationEnd(Animator animator) {
    	this.view.setVisibility(View.INVISIBLE);
    }
}
