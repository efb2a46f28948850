/*
 * A vertical LinearLayout whose first child is a header that collapses by scrolling the whole
 * layout between 0 and the header height before the inner scrollable view moves. onMeasure sizes
 * the layout taller by the header height so the remaining children fill the screen once the header
 * is hidden. dispatchTouchEvent locks the gesture's direction, drags the layout and, on release,
 * starts a Scroller fling. computeScroll then advances it and hands the rest of an upward fling to
 * the inner view through ScrollableHelper. scrollBy and scrollTo clamp every move, record the
 * position and notify the listener.
 */
package com.lordenia.eshop.common.scrollablelayout;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollableLayout extends LinearLayout {

    /**
     * Header height, set in onMeasure; 0 until the first measure, so nothing can scroll before
     * then.
     */
    private int maxScrollY = 0;
    private int initialScrollY = 0;
    private ScrollableHelper helper = new ScrollableHelper();
    private Scroller scroller;
    /**
     * Clamped scroll offset written only by scrollTo; isScrolledToMax compares it with maxScrollY.
     */
    private int scrollPosition;
	private float downRawX;
	private float downRawY;
	private float lastY;
	private float moveRawX, moveRawY;
	private int minDeltaY = 10; 
	private float deltaRawY, deltaRawX;
	private float downX, downY;
	private int touchSlop;
	/**
	 * Header height in content coordinates, used to tell whether a touch began on the header.
	 */
	private int headerThreshold;
	private ViewPager viewPager;
	private ScrollableLayout.OnScrollListener scrollListener;

	@SuppressWarnings("FieldCanBeLocal")
	private int sdkVersion;

	private int minFlingVelocity;
	private int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	/**
	 * True until the gesture has moved past touch slop along one axis; verticalScroll then keeps
	 * that axis for the rest of the gesture.
	 */
	private boolean directionPending;
	private boolean verticalScroll;
	private boolean touchInHeader;
	private View headerView;
	private int direction;
	private int lastScrollY;
	private boolean pendingReset;

	public ScrollableLayout(Context context) {
		this(context, null);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		sdkVersion = Build.VERSION.SDK_INT;
		setOrientation(VERTICAL);
	}

	private boolean isScrolledToMax() {
		return scrollPosition == maxScrollY;
	}

	public final ScrollableHelper getScrollHelper() {
		return helper;
	}

	public final void setOnScrollListener(ScrollableLayout.OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void computeScroll() {
		// Runs on each draw frame while the fling from ACTION_UP is still active.
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			if (direction == ScrollDirection.UP) {
				if (isScrolledToMax()) {
					// header fully hidden: hand the remaining fling over to the inner scrollable view
					int distance = scroller.getFinalY() - currY;
					int duration = scroller.getDuration() - scroller.timePassed();
					Scroller scroller = this.scroller;
					// Uses the scroller's live velocity on API 14 and later, otherwise the
					// remaining distance divided by the remaining duration.
					int velocityY = scroller != null ? (sdkVersion >= 14) ? (int) scroller.getCurrVelocity() : distance / duration : 0;
					helper.fling(velocityY, distance, duration);
					scroller.forceFinished(true);
					return;
				} else {
					scrollTo(0, currY);
				}
			} else {
				if (helper.isAtTop()) {
					// Moves the layout by this frame's fling step, and only while the inner view
					// is at its top: with lastScrollY 300, currY 260 and scrollY 300, it scrolls
					// to 260.
					scrollTo(0, (currY - lastScrollY) + getScrollY());
					// Ends the fling once the header is fully shown, since the layout cannot
					// scroll below 0.
					if (scrollPosition <= 0) {
						scroller.forceFinished(true);
						return;
					}
				}
				invalidate();
			}
			// Stored so the next frame's downward step is measured from this frame.
			lastScrollY = currY;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		float downX, downY;
		downX = ev.getX();
		downY = ev.getY();
		// Distance of this event from the ACTION_DOWN point; the local downX and downY hold the
		// current event's position, not the down position.
		int deltaDownX = (int) Math.abs(downX - this.downX);
		int deltaDownY = (int) Math.abs(downY - this.downY);
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				pendingReset = false;
				downRawX = ev.getRawX();// 左右滑动判断
				downRawY = ev.getRawY();
				directionPending = true;
				verticalScroll = true;
				this.downX = downX;
				this.downY = downY;
				this.lastY = downY;
				int currentY = getScrollY();
				// Compares the touch in content coordinates with the header height: with header
				// 400, scrollY 150 and touch y 200, 350 is at most 400, so the touch is on the
				// header.
				touchInHeader = (int) downY + currentY <= headerThreshold;
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				} else {
					velocityTracker.clear();
				}
				velocityTracker.addMovement(ev);
				// A new touch stops any fling still running.
				scroller.forceFinished(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(ev);
				// Positive when the finger moves up: lastY 500 and current y 480 give 20, which
				// scrolls the layout up by 20 and hides more header.
				float deltaY = lastY - downY;
				if (directionPending) {
					if (deltaDownX > touchSlop && deltaDownX > deltaDownY) {
						directionPending = false;
						verticalScroll = false;
					} else if (deltaDownY > touchSlop && deltaDownY > deltaDownX) {
						directionPending = false;
						verticalScroll = true;
					}
				}
				if (verticalScroll && deltaDownY > touchSlop && deltaDownY > deltaDownX) {
					// With the header fully hidden and the inner view scrolled down, the layout
					// stays still and the inner view gets the drag.
					if (isScrolledToMax() && !helper.isAtTop()) {
						// ignore
					} else {
						if (viewPager != null) {
							// The flag is set on the ViewPager itself, so it does not take this
							// vertical drag over as a page swipe.
							viewPager.requestDisallowInterceptTouchEvent(true);
						}
						// Adding 0.5 before the int cast rounds the step to the nearest pixel.
						scrollBy(0, (int) (deltaY + 0.5));
					}
				}
				lastY = downY;

				// 左右滑动判断
				moveRawX = ev.getRawX();
				moveRawY = ev.getRawY();
				deltaRawX = (int) (moveRawX - downRawX);
				deltaRawY = (int) (moveRawY - downRawY);
				if (Math.abs(deltaRawY) > minDeltaY && !(Math.abs(deltaRawY) * 0.1 > Math.abs(deltaRawX))) {
				}
				break;
			case MotionEvent.ACTION_UP:
				if (verticalScroll && deltaDownY > touchSlop && deltaDownY > deltaDownX) {
					// Pixels per second, capped at the system maximum; negated so a positive value
					// means the finger moved up.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					float velocityY = -velocityTracker.getYVelocity();
					if (Math.abs(velocityY) > minFlingVelocity) {
						direction = velocityY > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
						// An upward fling with the header already hidden starts no layout fling;
						// the inner view received the same events and flings itself.
						if (direction == ScrollDirection.UP && isScrolledToMax()) {
						} else {
							// The fling is given no bounds; scrollTo clamps each step it produces.
							scroller.fling(0, getScrollY(), 0, (int) (velocityY), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
							scroller.computeScrollOffset();
							// Starts the step tracking for computeScroll from the current offset.
							lastScrollY = getScrollY();
							invalidate();
						}
					}
					// If the gesture began on the header or the header is not fully hidden,
					// children get CANCEL instead of UP, so no click fires on release.
					if (touchInHeader || !isScrolledToMax()) {
						int oldAction = ev.getAction();
						ev.setAction(MotionEvent.ACTION_CANCEL);
						result = super.dispatchTouchEvent(ev);
						ev.setAction(oldAction);
						return result;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (verticalScroll && touchInHeader && (deltaDownX > touchSlop || deltaDownY > touchSlop)) {
					int oldAction = ev.getAction();
					ev.setAction(MotionEvent.ACTION_CANCEL);
					result = super.dispatchTouchEvent(ev);
					ev.setAction(oldAction);
					return result;
				}
				break;
			default:
				break;
		}
		// All other events also reach the children; returning true keeps the rest of the gesture
		// coming to this layout.
		super.dispatchTouchEvent(ev);
		return result;
	}

	@Override
	protected void onFinishInflate() {
		headerView = getChildAt(0);
		if (headerView != null && !headerView.isClickable()) {
			headerView.setClickable(true);
		}
		int count = getChildCount();
		// If several direct children are ViewPagers, the last one is kept.
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view != null && view instanceof ViewPager) {
				viewPager = (ViewPager) view;
			}
		}
		super.onFinishInflate();
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    headerView = getChildAt(0);
	    if (null != headerView) {
		    // A height spec of 0 is UNSPECIFIED, so the header is measured at the height it wants.
		    measureChildWithMargins(headerView, widthMeasureSpec, 0, 0, 0);
		    maxScrollY = headerView.getMeasuredHeight();
	        headerThreshold = headerView.getMeasuredHeight();
		}
	    // Adds the header height to the given height: 1920 plus a 400 header gives an exact 2320,
	    // so at scroll 400 the other children still fill 1920.
	    int spec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, spec);
    }

	@Override
	public void scrollBy(int x, int y) {
		// Clamps the target to the range 0 to maxScrollY: scrollY 380 plus 50 becomes 400.
		int newScrollY = getScrollY() + y;
		if (newScrollY >= maxScrollY) {
			newScrollY = maxScrollY;
		} else if (newScrollY <= initialScrollY) {
			newScrollY = initialScrollY;
		}
		// View.scrollBy goes through scrollTo, so scrollPosition and the listener are updated here
		// as well.
		super.scrollBy(x, newScrollY - getScrollY());
	}

	@Override
	public void scrollTo(int x, int y) {
		if (y >= maxScrollY) {
			y = maxScrollY;
		} else if (y <= initialScrollY) {
			y = initialScrollY;
		}
		// Stored after clamping, so isScrolledToMax can match maxScrollY exactly.
		scrollPosition = y;
		if (scrollListener != null) {
            // Called on every scrollTo, even when the offset does not change.
            scrollListener.onScroll(y, maxScrollY);
		}
		super.scrollTo(x, y);
	}

	public interface OnScrollListener {
		public void onScroll(int currentY, int maxY);
	}
}
