/*
 * Listens to the gift icon's slide-in. The icon is shown as the slide starts. When the slide ends,
 * the light image's frame animation starts if the image has one, and the count text appears before
 * the count pulses begin.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

final class GiftIconListener extends AnimatorListenerAdapter {
	private GiftItemView view;
		
	GiftIconListener(GiftItemView view) {
		this.view = view;
	}	    	
	
	@Override
    public final void onAnimationStart(Animator animation) {
		this.view.giftImage.setVisibility(View.VISIBLE);
	}
	
	@Override
    public final void onAnimationEnd(Animator animator) {
    	ImageView imageView = this.view.lightImage;
    	AnimationDrawable animationDrawable = (AnimationDrawable) imageView .getDrawable();
    	if(animationDrawable != null){
    		imageView.setVisibility(View.VISIBLE);
    		animationDrawable.start();
    	}		
    	this.view.numberText.setVisibility(View.VISIBLE);		
    }

}
