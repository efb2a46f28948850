/*
 * Vertical layout that wraps a list or scroll view between a header and a footer and lets the user
 * drag past either end to request a refresh. Both ends are driven by one value, the header's top
 * margin. The header rests hidden at minus its height; pulling down raises the margin toward zero,
 * and pulling up lowers it further so the content and footer slide up. onInterceptTouchEvent
 * decides when a drag belongs to this view and sets the direction, then onTouchEvent moves the
 * margin, updates labels and states, and on release calls the matching listener.
 */
package com.lordenia.eshop.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

public class PullToRefreshView extends LinearLayout {
	
	/**
	 * Values for headerState and footerState. While either end is REFRESHING, no drag is
	 * intercepted.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Values for pullDirection, which onInterceptTouchEvent sets and onTouchEvent reads for the
	 * rest of the drag.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/**
	 * Screen-space Y of the previous touch, set on ACTION_DOWN and after each move handled in
	 * onTouchEvent.
	 */
	private int lastTouchY;

	private View headerView;
	private View footerView;
	private AdapterView<?> adapterView;
	private ScrollView scrollView;
	
	private boolean footerEnabled = true;
	
	// 实际的headerview的高度，用来计算
	private int headerHeight;
	/**
	 * Measured footer height; together with headerHeight it sets the pull-up threshold, so 60 + 50
	 * means the margin must reach -110.
	 */
	private int footerHeight;
	
	private int pullDirection;
	private int footerState;

	
	private LayoutInflater inflater;

	private ImageView headerImage;
	private TextView headerText;
	private AnimationDrawable headerAnimation;
	private ImageView footerImage;
	private TextView footerText;
	private AnimationDrawable footerAnimation;
	// 刷新标志，对应上面的状态
	private int headerState;
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener;
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		initViews();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attr = context.obtainStyledAttributes(attrs,
				com.lordenia.eshop.R.styleable.MyRefreshView);
		// Styleable index 0 is read as whether footer refresh is on and stays true when the
		// attribute is absent. When it is false, a static footer is used and upward drags never
		// move the margin.
		this.footerEnabled  = attr.getBoolean(0, true);
		attr.recycle();
		initViews();
	}

	/**
	 * Shifts the margin by 30% of the finger travel, so a 100 px drag moves it 30 px, and returns
	 * the resulting margin. In pull-up mode it will not move down while the margin is within
	 * headerHeight of zero. In pull-down mode it will not move up once the magnitude reaches
	 * headerHeight.
	 */
	private int moveHeader(int distance) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		float top = params.topMargin + distance * 0.3f;
		if (distance > 0 && pullDirection == PULL_UP_STATE
				&& Math.abs(params.topMargin) <= headerHeight) {
			top = params.topMargin;
		} else if (distance < 0 && pullDirection == PULL_DOWN_STATE
				&& Math.abs(params.topMargin) >= headerHeight) {
			top = params.topMargin;
		} else {
			params.topMargin = (int) top;
			headerView.setLayoutParams(params);
			invalidate();
		}
		return params.topMargin;
	}

	/**
	 * @param child
	 * the view to measure; its height is left unspecified unless the layout params fix it
	 */
	private static void measureView(View child) {
		// Measures a view that has not been laid out yet, so its natural height is known before it
		// is added. Missing LayoutParams are treated as full width and wrap-content height.
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly. Match or wrap leaves the height
		// unspecified, so the view reports its content height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * @param newTopMargin
	 * reset the layout params' top margin property to handle offset
	 */
	private void setHeaderTopMargin(int newTopMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = newTopMargin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	/**
	 * init the use be displayed view,currently is header view
	 */
	private void initViews() {
		inflater = LayoutInflater.from(getContext());
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.refresh_image);
		headerText = (TextView) headerView.findViewById(R.id.refresh_text);
		headerAnimation = (AnimationDrawable) headerImage.getDrawable();
		headerAnimation.start();
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				headerHeight);
		// A negative margin equal to the header's height hides it above the top edge. The header
		// is added during construction, before the inflated XML children, so it becomes child 0.
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}
	
	private void findScrollableChild() {
		int count = this.getChildCount();
		// Expects a header, the content and a footer. The last child is the footer, so the loop
		// skips it; if several candidates exist, the last one found wins.
		if (count < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		for (int i = 0; i < count - 1; i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	
	/**
	 * Hides the header and returns headerState to PULL_TO_REFRESH. Until this runs, headerState
	 * stays REFRESHING and onInterceptTouchEvent ignores drags.
	 */
	public final void resetHeader() {
		setHeaderTopMargin(-headerHeight);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerState = PULL_TO_REFRESH;
	}
	
	public final void setOnFooterRefreshListener(PullToRefreshView.OnFooterRefreshListener footerRefreshListener) {
		this.footerRefreshListener = footerRefreshListener;
	}
	
	public final void setOnHeaderRefreshListener(PullToRefreshView.OnHeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}
	
	/**
	 * Restores the margin to the header's resting value, which slides the footer back out of view,
	 * and returns footerState to PULL_TO_REFRESH.
	 */
	public final void resetFooter() {
		setHeaderTopMargin(-headerHeight);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerState = PULL_TO_REFRESH;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This runs after the XML children are added, so the footer is appended last and
		// findScrollableChild sees all three children.
		if(this.footerEnabled) {
			footerView = inflater.inflate(R.layout.refresh_footer, this, false);
			footerImage = (ImageView) footerView.findViewById(R.id.refresh_image);
			footerText = (TextView) footerView.findViewById(R.id.refresh_text);
			footerAnimation = (AnimationDrawable) footerImage.getDrawable();
			footerAnimation.start();
		} else {
			footerView = inflater.inflate(R.layout.refresh_footer_nodata, this, false);
		}
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		addView(footerView, params);
		findScrollableChild();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = y - lastTouchY;
			// Moves within 5 px are left to the child. lastTouchY is only set on ACTION_DOWN here,
			// so the distance is measured from the initial touch.
			if (distance < -5 || distance > 5) {
				if (headerState != REFRESHING && footerState != REFRESHING) {
					if(adapterView != null) {
						if(distance > 0) {
							View viewchild = adapterView.getChildAt(0);
							if(viewchild == null) {
								return false;
							} else {
								// Pull-down is claimed only when the list shows its first item at
								// its top edge, either exactly at 0 or within 8 px of the list's
								// top padding. An empty list returns false at once.
								if(adapterView.getFirstVisiblePosition() == 0
										&& viewchild.getTop() == 0) {
									intercept = true;
									pullDirection = PULL_DOWN_STATE;
								} else {
									int top = viewchild.getTop();
									int padding = adapterView.getPaddingTop();
									if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
										intercept = true;
										pullDirection = PULL_DOWN_STATE;
									}
								}
							}
						} else {
							if(distance < 0 && footerEnabled) {
								View viewchild = adapterView.getChildAt(adapterView.getChildCount() - 1);
								if(viewchild == null) {
									return false;
								} else {
									// Pull-up is claimed only when the last child fits within this
									// view's height and is the adapter's final item.
									if (viewchild.getBottom() <= getHeight()
											&& adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {// 等于号必须有,否则在边界情况下判定不了
										intercept = true;
										pullDirection = PULL_UP_STATE;
									}
								}
							}
						}
					}
					// The scroll view is checked only if the list did not claim the drag: the top
					// when scrollY is 0, and the bottom when the content height is within the
					// height plus scrollY.
					if(scrollView != null && !intercept) {
						View viewchild = scrollView.getChildAt(0);
						if(distance > 0 && scrollView.getScrollY() == 0) {
							intercept = true;
							pullDirection = PULL_DOWN_STATE;
						} else {
							if(distance < 0 && viewchild.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
								intercept = true;
								pullDirection = PULL_UP_STATE;
							}
						}
					}
				}
			}
			
			break;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rawY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LayoutParams params = (LayoutParams) headerView.getLayoutParams();
			int top = params.topMargin;
			// On release, a pull-down with the margin at 0 or above pins the header fully visible
			// and fires the header listener. Otherwise the header springs back to hidden.
			if(pullDirection == PULL_DOWN_STATE) {
				if (top >= 0) {
					headerState = REFRESHING;
					setHeaderTopMargin(0);
					headerText.setText(R.string.pull_to_refresh_refreshing_label);
					if(headerRefreshListener != null) {
						headerRefreshListener.onHeaderRefresh(this);
					}
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullDirection == PULL_UP_STATE && footerEnabled) {
				// Pull-up refreshes once the margin reaches -(headerHeight + footerHeight), for
				// example -110 with 60 and 50, and holds it there so the footer stays shown.
				if (Math.abs(top) >= headerHeight + footerHeight) {
					footerState = REFRESHING;
					setHeaderTopMargin(-(headerHeight + footerHeight));
					footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
					if(footerRefreshListener != null) {
						footerRefreshListener.onFooterRefresh(this);
					}
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = rawY - lastTouchY;
			if (pullDirection == PULL_DOWN_STATE) {
				int newTop = moveHeader(distance);
				// Labels change only on crossing a boundary: a margin at 0 or above shows the
				// release text, and a margin between -headerHeight and 0 shows the pull text.
				if (newTop >= 0
						&& headerState != RELEASE_TO_REFRESH) {
					headerText.setText(R.string.pull_to_refresh_release_label);
					headerState = RELEASE_TO_REFRESH;
				} else if (newTop < 0 && newTop > -headerHeight) {
					headerText.setText(R.string.pull_to_refresh_pull_label);
					headerState = PULL_TO_REFRESH;
				}
			} else if(pullDirection == PULL_UP_STATE && footerEnabled) {
				int newTop = moveHeader(distance);
				if(Math.abs(newTop) >= headerHeight + footerHeight
						&& footerState != RELEASE_TO_REFRESH) {
					footerText.setText(R.string.pull_to_refresh_footer_release_label);
					footerState = RELEASE_TO_REFRESH;
				} else if(Math.abs(newTop) < headerHeight + footerHeight) {
					footerText.setText(R.string.pull_to_refresh_footer_pull_label);
					footerState = PULL_TO_REFRESH;
				}
			}
			// Updating lastTouchY makes each move incremental, so moveHeader receives only the
			// travel since the previous event.
			lastTouchY = rawY;
		}
		return super.onTouchEvent(event);
	}

	public interface OnFooterRefreshListener {

		public void onFooterRefresh(PullToRefreshView view);

	}

	public interface OnHeaderRefreshListener {

		public void onHeaderRefresh(PullToRefreshView view);

	}
}
