/*
 * Stacks its first two children vertically and lets a vertical drag slide them together, so the
 * bottom child can be pulled up over the container's full height and pushed back down.
 * dispatchTouchEvent moves offsetY between 0 and -viewHeight while a drag is allowed and requests
 * a layout, and onLayout places both children by that offset. On release it picks a target state
 * from finger speed and position and hands off to scrollAnimator, which shares scrollHandler with
 * this class. onMeasure must run once before touches or layout, since it captures the size and the
 * two children and installs the touch listeners.
 */
package com.lordenia.eshop.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

/**
 * 实现拖动效果的ViewGroup
 */
public class ScrollViewContainer extends RelativeLayout {

	/**
	 * Width and height are captured on the first measure only, so later size changes do not update
	 * them.
	 */
	private int viewWidth;
	private boolean initialized = false;
	/**
	 * Vertical shift of both children, kept within -viewHeight..0 by ACTION_MOVE; 0 shows the top
	 * child in place, -viewHeight shows the bottom child.
	 */
	float offsetY;
	private float lastTouchY;

	private View topView;
	private View bottomView;
	private VelocityTracker velocityTracker;
	int viewHeight;
	/**
	 * Starts at 2, a value the release logic never assigns; a release sets 0 when the bottom child
	 * should end up shown and 1 when the top should.
	 */
	int scrollState = 2;
	/**
	 * 0 while the top child is in place, 1 once a drag reaches -viewHeight; selects which
	 * ACTION_MOVE branch may drag.
	 */
	int stateFlag = 0;

	private int viewId;
	/**
	 * Counts moves rejected in the current gesture; any nonzero value blocks dragging until the
	 * next ACTION_DOWN resets it to 0.
	 */
	private int ignoreCount;

	ScrollAnimator scrollAnimator;
	private Handler scrollHandler = new ScrollHandler(this);
	boolean topScrollable;
	boolean bottomScrollable;
	private View.OnTouchListener topTouchListener = new TopTouchListener(this);
	private View.OnTouchListener childTouchListener = new ChildTouchListener(this);

	public ScrollViewContainer(Context context) {
		super(context);
		init();
	}

	public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Estimates the grid's scroll offset as the hidden part of the first child plus the first
	 * visible position times that child's height; an empty grid gives 0.
	 */
	public static int getGridScrollY(GridView gridView) {
		View c = gridView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = gridView.getFirstVisiblePosition();
		int top = -c.getTop();
		return top + firstVisiblePosition * c.getHeight();
	}

	/**
	 * Same estimate for a list, assuming equal row heights: first visible position 3, child top
	 * -20 and height 100 give 20 + 300 = 320.
	 */
	public static int getListScrollY(ListView listView) {
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = -c.getTop();
		return top + firstVisiblePosition * c.getHeight();
	}

	private void init() {

		scrollAnimator = new ScrollAnimator(this, scrollHandler);
	}
	/**
	 * Walks the tree depth-first and hands every ScrollView, every GridViewMy and every leaf view
	 * to the listener; a ScrollView, being a ViewGroup, is reported and then descended into as
	 * well.
	 */
	private void visitViews(View v, ListenView listener) {
		if (v != null && listener != null) {
			if (v instanceof ScrollView && listener != null) {
				listener.getView(v);
			}
			if (v instanceof GridViewMy && listener != null) {
				listener.getView(v);
			}

			if (v instanceof ViewGroup) {
				ViewGroup gp = (ViewGroup) v;
				int cc = gp.getChildCount();
				for (int i = 0; i < cc; i++)
					visitViews(gp.getChildAt(i), listener);
			} else {
				if (listener != null) {
					listener.getView(v);
				}
			}
		}
	}

	public final void setViewId(int viewId) {
		this.viewId = viewId;
	}

	/**
	 * Frees the velocity tracker when the view leaves the window; the next ACTION_DOWN obtains a
	 * new one.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Tracks each gesture before the children see it, then always forwards it to super and returns
	 * true, so the container keeps receiving the whole gesture even when no child consumes it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				} else {
					velocityTracker.clear();
				}
				lastTouchY = event.getY();
				velocityTracker.addMovement(event);
				ignoreCount = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				lastTouchY = event.getY();
				velocityTracker.addMovement(event);
				// Velocity is in pixels per 700 ms and is compared against 500 below.
				velocityTracker.computeCurrentVelocity(700);
				float vy = velocityTracker.getYVelocity();
				// Only a release between the two resting positions needs settling. With viewHeight
				// 1000, a slow release at offsetY -600 gives scrollState 0 (since -600 <= -500),
				// and one at -300 gives 1. A fast upward fling (vy < 0) gives 0 whatever the
				// offset.
				if (offsetY != 0 && offsetY != -viewHeight) {
					// 当Y轴的滑动速度小于一个值时，scrollState的值取决于offsetY
					if (Math.abs(vy) < 500) {
						if (offsetY <= -viewHeight / 2) {
							scrollState = 0;
						} else if (offsetY > -viewHeight / 2) {
							scrollState = 1;
						}
					}
					// 当Y轴的滑动速度大于一个值时，scrollState的值取决于vy，
					// 即手指滑动的方向
					else {
						if (vy < 0) {
							scrollState = 0;
						} else {
							scrollState = 1;
						}
					}
					scrollAnimator.schedule(2);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				velocityTracker.addMovement(event);
				// A drag is allowed only if the flag for the child in place is set and nothing has
				// blocked this gesture; otherwise ignoreCount grows and stays nonzero until the
				// next ACTION_DOWN.
				if (topScrollable && (stateFlag == 0) && ignoreCount == 0) {
					// 在topScrollable为true且可见的情况下，将事件交给ScrollViewContainer处理
					offsetY = offsetY + event.getY() - lastTouchY;
					if (offsetY > 0) {
						offsetY = 0;
						stateFlag = 0;
					} else if (offsetY < -viewHeight) {
						offsetY = -viewHeight;
						stateFlag = 1;
					}
					// 当offsetY值小于一个阀值时，向两边的View发送ACTION_CANCEL事件
					if (offsetY < -8) {
						// The rewritten action reaches the children through
						// super.dispatchTouchEvent below, so they stop handling the gesture.
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
				} else if (bottomScrollable && (stateFlag == 1) && ignoreCount == 0) {
					offsetY = offsetY + event.getY() - lastTouchY;
					if (offsetY < -viewHeight) {
						offsetY = -viewHeight;
						stateFlag = 1;
					} else if (offsetY > 0) {
						offsetY = 0;
						stateFlag = 0;
					}
					// Mirror of the top threshold: once the panels move more than 8 pixels down
					// from -viewHeight, the children receive a cancel.
					if (offsetY > 8 - viewHeight) {
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
				} else {
					++ignoreCount;
				}
				// lastTouchY is updated even for ignored moves so that a later drag does not jump;
				// requestLayout makes onLayout apply the new offsetY.
				lastTouchY = event.getY();
				requestLayout();
				break;
			// 当有多个手指按在屏幕上是会触发
			case MotionEvent.ACTION_POINTER_DOWN:
			// 当多个手指按在屏幕上，其中一个手指抬起时触发
			case MotionEvent.ACTION_POINTER_UP:
				// 多指操作时停止拖动，直到下次按下
				ignoreCount = 1;
				break;
			default:
				break;
		}
		super.dispatchTouchEvent(event);
		return true;
	}

	/**
	 * Ignores the RelativeLayout rules: the top child goes at offsetY and the bottom child
	 * directly under it, both at the captured width; both children must exist.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		topView.layout(0, (int) offsetY, viewWidth, topView.getMeasuredHeight() + (int) offsetY);
		bottomView.layout(0, topView.getMeasuredHeight() + (int) offsetY, viewWidth,
				topView.getMeasuredHeight() + (int) offsetY + bottomView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the first pass does this setup; with fewer than two children it returns before any
		// listener is installed.
		if (!initialized) {
			initialized = true;
			viewHeight = getMeasuredHeight();
			viewWidth = getMeasuredWidth();

			topView = getChildAt(0);
			bottomView = getChildAt(1);
			if ((topView == null) || (bottomView == null)) {
				return;
			}
			// A nonzero viewId picks a descendant of the bottom child to get childTouchListener. A
			// ListView or GridView gets it directly, while a ViewFlipper's descendants go through
			// visitViews with a ViewFlipperListener. With viewId 0 the whole bottom child gets the
			// listener.
			if (viewId != 0) {
				View childView = bottomView.findViewById(viewId);
				if (childView != null) {
					if (childView instanceof ListView) {
						ListView listView = (ListView) childView;
						listView.setOnTouchListener(childTouchListener);
					} else if (childView instanceof GridView) {
						GridView gridView = (GridView) childView;
						gridView.setOnTouchListener(childTouchListener);
					}else if (childView instanceof ViewFlipper) {
						this.visitViews((ViewFlipper) childView, new ViewFlipperListener(this));
					}
				}

			} else {
				bottomView.setOnTouchListener(childTouchListener);
			}
			topView.setOnTouchListener(topTouchListener);
		}
	}

	/**
	 * Callback that visitViews invokes for each matching view.
	 */
	public interface ListenView {
		public void getView(View v);

	}
}
