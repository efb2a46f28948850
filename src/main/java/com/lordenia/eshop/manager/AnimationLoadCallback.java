/*
 * Receives the parsed frame list on the main thread, runs the optional start callback, then shows
 * frame 0 and hands the end callback down the playback chain.
 */
package com.lordenia.eshop.manager;

import android.widget.ImageView;

import java.util.List;

final class AnimationLoadCallback implements MyAnimationDrawable.OnDrawableLoadedListener {
	
	 private Runnable onStart;
	 private ImageView imageView;
	 private Runnable onEnd;
	 
	 AnimationLoadCallback(Runnable onStart, ImageView imageView, Runnable onEnd) {
	        this.onStart = onStart;
	        this.imageView = imageView;
	        this.onEnd = onEnd;
     }	
	 	
	 @Override
	 public final void onDrawableLoaded(List<AnimationFrame> frames) {
		 if (this.onStart != null) {
			 this.onStart.run();
		 }
		 
		 MyAnimationDrawable.showFrame(frames, this.imageView, this.onEnd, 0);
	}
 }
