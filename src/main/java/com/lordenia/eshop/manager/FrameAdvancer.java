/*
 * Runs when a frame's display time ends and, together with NextFrameLoader, advances playback.
 * Whichever of the two finishes second shows the next frame, and the last frame triggers the end
 * callback.
 */
package com.lordenia.eshop.manager;

import android.widget.ImageView;

import java.util.List;

final class FrameAdvancer implements java.lang.Runnable {
	private ImageView imageView;
	private AnimationFrame frame;
	private int count;
	private List frames;
	private Runnable onEnd;
	
	FrameAdvancer(ImageView imageView, AnimationFrame frame, int count, List frames, Runnable onEnd) {
		this.imageView = imageView;
		this.frame = frame;
		this.count = count;
		this.frames = frames;
		this.onEnd = onEnd;
	}	    	
	
	@Override
	public final void run() {
		// If the view now shows a different drawable, the chain stops here without calling onEnd.
		if (imageView.getDrawable() == this.frame.drawable)
		{
			if (count + 1 < this.frames.size())
			{
				AnimationFrame nextFrame = (AnimationFrame)frames.get(count + 1);
				if (nextFrame.loaded)
				{	
					MyAnimationDrawable.showFrame(this.frames, this.imageView, this.onEnd, count + 1);
				} 
				else {
					// The next frame is still decoding, so the flag tells NextFrameLoader to show
					// it as soon as it is ready.
					nextFrame.loaded = true;
				}
			} else if (this.onEnd != null)
			{
				this.onEnd.run();
			}			
		}
	}
 }
