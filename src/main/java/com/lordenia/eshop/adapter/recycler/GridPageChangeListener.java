/*
 * Keeps a row of indicator dots in step with the grid pager. On each page change it resets the dot
 * of the adapter's currentPage and marks the new one. The adapter's currentPage and pageIndex are
 * shared state and are both set to the shown page.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.lordenia.liveabroad.R;

/**
 * Moves the selected dot to the page shown and remembers it as the current page.
 */
final class GridPageChangeListener implements ViewPager.OnPageChangeListener {
    private FragmentRecommendAdapter adapter;
    private LinearLayout dotsLayout;

    GridPageChangeListener(FragmentRecommendAdapter adapter, LinearLayout dotsLayout) {
        this.adapter = adapter;
        this.dotsLayout = dotsLayout;
    }

    @Override
    public final void onPageSelected(int page) {
        // The old index may point past the dots when the dot row holds fewer children than before,
        // so the reset is skipped then.
        if (adapter.currentPage < dotsLayout.getChildCount()) {
            dotsLayout.getChildAt(adapter.currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.lvb_gift_dot_normal);
        }
        // This assumes the dot row has a child for every page; a page with no dot would have
        // nothing to mark.
        dotsLayout.getChildAt(page).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.lvb_gift_dot_selected);
        // Both fields get the same page, so the next change resets the right dot and the adapter
        // knows where the pager is.
        adapter.currentPage = page;
        adapter.pageIndex = page;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
