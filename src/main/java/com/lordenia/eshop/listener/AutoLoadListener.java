/*
 * List scroll listener that acts only when scrolling goes idle. It then reports through showUp
 * whether the last visible row is past an optional threshold, and it calls execute when the list's
 * last item is fully on screen.
 */
package com.lordenia.eshop.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public final class AutoLoadListener implements OnScrollListener {
	private AutoLoadListener.AutoLoadCallBack callback;
	/**
	 * The one-argument constructor leaves this at 0, which turns off showUp reports; a last
	 * visible position exactly equal to the threshold also reports nothing.
	 */
	private int threshold = 0;

	public AutoLoadListener(AutoLoadCallBack callback) {
		this.callback = callback;
	}
	public AutoLoadListener(AutoLoadCallBack callback, int threshold) {
		this.callback = callback;
		this.threshold = threshold;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE){
			if(threshold > 0 && view.getLastVisiblePosition() > threshold){
				callback.showUp(1);
			} else if(threshold > 0 && view.getLastVisiblePosition() < threshold) {
				callback.showUp(0);
			}
			// For example, with 20 items, last visible 19 and first visible 12, child index 7 is
			// picked, capped at getChildCount() minus 1.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				//(view.getCount() - 1),是获取视图最后一行编号
				View v = view.getChildAt(Math.min(view.getLastVisiblePosition() - view.getFirstVisiblePosition(), view.getChildCount() - 1));
				//getFirstVisiblePosition：可视范围内的第一个view个数的编号，下标从0开始；getChildCount：可视范围内所有view的个数
				if(v != null) {
					if (v.getBottom() <= view.getBottom()) {
						// The same fixed message is sent every time, so the callback gets no
						// position information.
						callback.execute("拖至底部");
					}
				}
			}
		}
	}

	public interface AutoLoadCallBack{
		void execute(String msg);
		void showUp(int issup);
	}
}
