/*
 * On each repeat of the count pulse, this listener raises the shown number; with a count of 3 the
 * pulse repeats twice and the text goes x1, x2, x3.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RepeatCountListener extends AnimatorListenerAdapter {
	private GiftItemView view;
	
	RepeatCountListener(GiftItemView view) {
		this.view = view;
	}	    	
	
	@Override
    public final void onAnimationRepeat(Animator animation) {
		this.view.displayCount = this.view.displayCount + 1;
		this.view.numberText.setText("x" + this.view.displayCount);
	}

}
