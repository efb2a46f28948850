/*
 * Lets the user swipe an activity's content to the right to close the activity. attachToActivity
 * moves the window's content into this layout. onInterceptTouchEvent takes over a mostly
 * horizontal rightward drag unless it starts over a ViewPager past its first page or over a
 * HorizontalScrollView. onTouchEvent then scrolls the content with the finger, and on release
 * starts scroller either off-screen or back to 0. computeScroll drives that animation and finishes
 * the activity once an off-screen scroll ends. attachToActivity must be called before any touch,
 * because the touch and scroll code use activity and targetView.
 */
package com.lordenia.eshop.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

import com.lordenia.liveabroad.R;

import java.util.LinkedList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

	private int viewWidth;
	private int downX;
	private int downY;
	private int touchSlop;
	/**
	 * Filled by a tree search whenever layout reports a change; a touch that starts inside one of
	 * these views can veto the swipe.
	 */
	private List<ViewPager> viewPagers = new LinkedList<ViewPager>();
	private List<HorizontalScrollView> scrollViews = new LinkedList<HorizontalScrollView>();
	private Drawable shadowDrawable;
	private Activity activity;
	private View targetView;
	private Scroller scroller;
	private int lastRawX;
	private boolean dragging;
	private boolean finishing;

	static {
		SwipeBackLayout.class.getSimpleName();
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.scroller = new Scroller(context);
		this.shadowDrawable = getResources().getDrawable(R.drawable.shadow_left);
	}

	private void findViewPagers(List<ViewPager> vpList, ViewGroup root) {
		int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = root.getChildAt(i);
			if (child instanceof ViewPager) {
				vpList.add((ViewPager) child);
			} else if (child instanceof ViewGroup) {
				findViewPagers(vpList, (ViewGroup) child);
			}
		}
	}

	private void findHorizontalScrollViews(List<HorizontalScrollView> vpList, ViewGroup root) {
		int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = root.getChildAt(i);
			if (child instanceof HorizontalScrollView) {
				vpList.add((HorizontalScrollView) child);
			} else if (child instanceof ViewGroup) {
				findHorizontalScrollViews(vpList, (ViewGroup) child);
			}
		}
	}

	/**
	 * Gives the decor's first child the theme's window background, moves it from the decor into
	 * this layout, then adds this layout to the decor, so everything the activity shows scrolls
	 * with this layout. After addView the child's parent is this layout, so targetView is this
	 * layout itself.
	 */
	public final void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		decorChild.setBackgroundResource(background);
		decor.removeView(decorChild);
		addView(decorChild);
		this.targetView = (View) decorChild.getParent();
		decor.addView(this);
	}

	/**
	 * Each frame applies the scroller position to targetView and requests another frame; when an
	 * off-screen animation is finished, the activity is finished.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			targetView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished() && finishing) {
				activity.finish();
			}
		}
	}

	/**
	 * Draws the shadow after the children, just left of targetView's left edge and over its full
	 * height, so it sits beside the content as it slides right.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && targetView != null) {
			int left = targetView.getLeft() - shadowDrawable.getIntrinsicWidth();
			int right = left + shadowDrawable.getIntrinsicWidth();
			int top = targetView.getTop();
			int bottom = targetView.getBottom();
			shadowDrawable.setBounds(left, top, right, bottom);
			shadowDrawable.draw(canvas);
		}
	}

	/**
	 * Finds the first ViewPager, then the first HorizontalScrollView, whose window rectangle
	 * contains the touch point.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ViewPager pagerUnderFinger = null;
		if (viewPagers != null && viewPagers.size() != 0) {
			Rect rect;
			for (ViewPager viewPager : viewPagers) {
				int[] location = new int[2];
				viewPager.getLocationInWindow(location);
				rect = new Rect();
				rect.left = location[0];
				rect.top = location[1];
				rect.right = rect.left + viewPager.getWidth();
				rect.bottom = rect.top + viewPager.getHeight();
				if (rect.left <= (int) ev.getX() && (int) ev.getX() <= rect.right &&
						 rect.top <= (int) ev.getY() && (int) ev.getY() <= rect.bottom) {
					pagerUnderFinger = viewPager;
					break;
				}
			}
		}

		HorizontalScrollView horizontalScrollViewUnderFinger = null;
		if (scrollViews != null && scrollViews.size() != 0) {
			Rect rect;
			for (HorizontalScrollView viewPager : scrollViews) {
				int[] location = new int[2];
				viewPager.getLocationInWindow(location);
				rect = new Rect();
				rect.left = location[0];
				rect.top = location[1];
				rect.right = rect.left + viewPager.getWidth();
				rect.bottom = rect.top + viewPager.getHeight();
				if (rect.left <= (int) ev.getX() && (int) ev.getX() <= rect.right &&
						 rect.top <= (int) ev.getY() && (int) ev.getY() <= rect.bottom) {
					horizontalScrollViewUnderFinger = viewPager;
					break;
				}
			}
		}

		// A pager on page 0 does not block the swipe, so swiping right from its first page closes
		// the screen; a pager on any other page, or any horizontal scroll view, keeps the default
		// handling.
		if (pagerUnderFinger != null && pagerUnderFinger.getCurrentItem() != 0) {
			return super.onInterceptTouchEvent(ev);
		} else if (horizontalScrollViewUnderFinger != null) {
			return super.onInterceptTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = this.lastRawX = (int) ev.getRawX();
			this.downY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) ev.getRawX() - this.downX;
			int dy = (int) ev.getRawY() - this.downY;
			// Intercepts only when the finger has moved right by more than touchSlop and
			// vertically by less. With a slop of 16, dx 20 and dy 5 intercepts, while dx 20 and dy
			// 18 does not.
			if (dx > this.touchSlop && Math.abs(dy) < this.touchSlop) return true;
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The width and both lists are refreshed only when the bounds changed.
		if (changed) {
			this.viewWidth = getWidth();
			findViewPagers(viewPagers, this);
			findHorizontalScrollViews(scrollViews, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// dx is the previous raw X minus the current one, so a rightward move gives a negative dx
		// and scrollBy shifts the content right.
		case MotionEvent.ACTION_MOVE: {
			int rawX = (int) event.getRawX();
			int dx = this.lastRawX - rawX;
			this.lastRawX = rawX;
			int rawY = (int) event.getRawY();
			if (rawX - this.downX > this.touchSlop && Math.abs(rawY - this.downY) < this.touchSlop) {
				// Begin dragging, only trigger on horizontal direction
				this.dragging = true;
			}
			//move right
			if (rawX - this.downX >= 0 && this.dragging) {
				this.targetView.scrollBy(dx, 0);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			this.dragging = false;
			// A release past half the width closes the screen. With viewWidth 1080 and scrollX
			// -600, dx is 480 and the scroller runs from -600 by -479 to -1079 over 480 ms, then
			// computeScroll finishes the activity.
			if ((this.targetView.getScrollX() <= -this.viewWidth / 2)) {
				this.finishing = true;
				int dx = this.viewWidth + this.targetView.getScrollX();
				this.scroller.startScroll(this.targetView.getScrollX(), 0, -dx + 1, 0, Math.abs(dx));
				postInvalidate();
			}else {
				this.finishing = false;
				//move leftScrollBack
				int dx = this.targetView.getScrollX();
				// Otherwise the content scrolls back to 0 at one millisecond per pixel; from -300
				// that takes 300 ms.
				this.scroller.startScroll(this.targetView.getScrollX(), 0, -dx, 0, Math.abs(dx));
				postInvalidate();
			}

			break;
		}
		}
		// Always consumes, so this layout keeps receiving the gesture once it has intercepted it.
		return true;
	}
}
