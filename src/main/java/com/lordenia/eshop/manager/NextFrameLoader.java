package com.lordenia.eshop.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import java.util.List;

/**
 * Decodes frame count+1 ahead of time while frame count is on screen. showFrame creates this
 * loader only when that frame exists.
 */
final class NextFrameLoader implements java.lang.Runnable {
	private List frames;
	private int count;
	private ImageView imageView;
	private Runnable onEnd;
	private boolean decoded;

	NextFrameLoader(List frames, int count, ImageView imageView, Runnable onEnd)
	{
		this.frames = frames;
		this.count = count;
		this.imageView = imageView;
		this.onEnd = onEnd;
	}

	@Override
	public final void run() {
		AnimationFrame nextFrame = (AnimationFrame)frames.get(count + 1);
		if (!decoded)
		{
			Bitmap bitmap = BitmapFactory.decodeByteArray(nextFrame.data, 0, nextFrame.data.length);
			nextFrame.drawable = new BitmapDrawable(this.imageView.getContext().getResources(), bitmap);
			// The decode runs on the loader's own thread; the rest runs again on the main looper,
			// which owns the view and the loaded flag.
			decoded = true;
			new Handler(this.imageView.getContext().getMainLooper()).post(this);
			return;
		}
		// Pairs with FrameAdvancer: the later of the two calls showFrame, and the earlier only
		// sets loaded.
		if (nextFrame.loaded)
		{
			MyAnimationDrawable.showFrame(frames, imageView, this.onEnd, count + 1); 
		}
		else
		{
			nextFrame.loaded = true;
		}
	}
}
