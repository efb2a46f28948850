/*
 * Plays a fly-to-cart animation in which fromView moves from its own position toward toView's
 * window position over 800 ms, and the caller's InterfaceAddCarAnim is then told it has finished.
 * Horizontal motion is linear and vertical motion accelerates, so the path curves. The callback is
 * kept in a field so that AddCarAnimListener and AddCarAnimCompleteTask can reach it after the
 * animation ends.
 */
package com.lordenia.eshop.interfaces;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public final class AddCarAnimator {
	InterfaceAddCarAnim callback;
	private View fromView;
	private View toView;

	/**
	 * Each call replaces the stored callback and views, so if a second call comes before the first
	 * animation ends, both completions go to the newer callback.
	 */
	public final void startCarAnimation(InterfaceAddCarAnim callback, View fromView, View toView) {
		this.callback = callback;
		this.fromView = fromView;
		this.toView = toView;
		int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		this.fromView.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
		int[] end_location = new int[2];
		this.toView.getLocationInWindow(end_location);// 这是获取车车图标的在屏幕的X、Y坐标（这也是动画结束的坐标）

		// Offsets are measured from fromView's start, so a start of (100, 800) and an end of (600,
		// 50) give endX 500 and endY -750.
		int endX = end_location[0] - start_location[0];// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标


		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数

		// false lets each child keep its own interpolator instead of taking one from the set.
		AnimationSet animationSet = new AnimationSet(false);
		// With fillAfter false, the view returns to its original place when the animation ends.
		animationSet.setFillAfter(false);
		animationSet.addAnimation(translateAnimationY);
		animationSet.addAnimation(translateAnimationX);
		animationSet.setDuration(800);// 动画的执行时间
		this.fromView.startAnimation(animationSet);// 开跳
		animationSet.setAnimationListener(new AddCarAnimListener(this));
	}
}
