/*
 * Each play method adds a new ImageView to the layout and builds an AnimatorSet for it. play then
 * records the set as running, starts it, and on its end removes the view and notifies the
 * listener. Sizes come from the layout, falling back to the screen size before the layout has been
 * measured. release clears the listener, cancels the running set and empties the layout. Play
 * calls made after release still add and animate views, but no listener is notified.
 */
package com.lordenia.eshop.manager.lvbgift_large;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.presenters.viewinface.GiftEndView;
import com.lordenia.liveabroad.R;

/**
 * Plays the two large gifts over a BSRGiftLayout: the small one (gift type 2) sails across the
 * lower part of the screen, the large one (gift type 5) flies in from the top right, stops in the
 * middle and leaves to the bottom left. When a gift has played, the listener gets
 * onEndGiftListener(1), so the caller goes on with its gift queue.
 */
public final class LargeGiftManager {

	private BSRGiftLayout layout;
	private Context context;
	private GiftEndView listener;
	/**
	 * Holds only the latest started set. Starting a second gift before the first ends replaces it
	 * here, so release cancels only the newer one.
	 */
	private AnimatorSet running;

	public LargeGiftManager(BSRGiftLayout layout, Context context, GiftEndView listener) {
		this.layout = layout;
		this.context = context;
		this.listener = listener;
	}

	/** 小礼物：从右向左驶过屏幕下方 */
	public final void playSmallAnimation() {
		// Width and height are 0 before layout, and the display size is used then.
		int width = layout.getWidth() > 0 ? layout.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
		int height = layout.getHeight() > 0 ? layout.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
		ImageView view = addGiftView(R.drawable.vehicle_4, height * 3 / 5);
		// Starts one screen width to the right, off screen, and ends half a width past the left
		// edge; a width of 1080 runs from 1080 to -540.
		ObjectAnimator across = ObjectAnimator.ofFloat(view, "translationX", width, -width / 2f);
		across.setDuration(4000);
		ObjectAnimator bob = ObjectAnimator.ofFloat(view, "translationY", 0, 20, 0);
		bob.setDuration(1000);
		// A repeat count of 3 gives four 1000 ms bobs, filling the 4000 ms crossing.
		bob.setRepeatCount(3);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(across, bob);
		play(set, view);
	}

	/** 大礼物：从右上方飞入，停在中间，再向左下方飞出 */
	public final void playLargeAnimation() {
		int width = layout.getWidth() > 0 ? layout.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
		int height = layout.getHeight() > 0 ? layout.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
		// The top margin is a third of the height, e.g. 600 for a 1800 px layout.
		ImageView view = addGiftView(R.drawable.vehicle_5, height / 3);
		// Enters from one width to the right and a third of the height above its place, growing
		// from 0.5 to 1.5 scale, and stops at translationX width/4, e.g. 270 for a width of 1080.
		ObjectAnimator flyIn = ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat("translationX", width, width / 4f),
				PropertyValuesHolder.ofFloat("translationY", -height / 3f, 0),
				PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.5f),
				PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.5f));
		flyIn.setDuration(2000);
		// Alpha going from 1 to 1 changes nothing; it only holds the gift still for 1500 ms
		// between the two flights.
		ObjectAnimator stay = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
		stay.setDuration(1500);
		ObjectAnimator flyOut = ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat("translationX", width / 4f, -width),
				PropertyValuesHolder.ofFloat("translationY", 0, height / 3f),
				PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
		flyOut.setDuration(1500);
		AnimatorSet set = new AnimatorSet();
		// The whole run takes 2000 + 1500 + 1500 = 5000 ms.
		set.playSequentially(flyIn, stay, flyOut);
		play(set, view);
	}

	/** 停止动画并释放，之后不再通知 */
	public final void release() {
		listener = null;
		if (running != null) {
			// Cancelling also ends the set, so its end handler removes the view. The listener was
			// cleared first, so no end notice is sent.
			running.cancel();
			running = null;
		}
		// Also removes the views of sets still playing that running no longer tracks.
		layout.removeAllViews();
	}

	private ImageView addGiftView(int drawable, int top) {
		ImageView view = new ImageView(context);
		view.setImageResource(drawable);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = top;
		layout.addView(view, params);
		return view;
	}

	private void play(AnimatorSet set, final ImageView view) {
		running = set;
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				layout.removeView(view);
				// A newer set may already be running, so the field is cleared only while it still
				// points to this one.
				if (running == animation) {
					running = null;
				}
				if (listener != null) {
					listener.onEndGiftListener(1);
				}
			}
		});
		set.start();
	}
}
