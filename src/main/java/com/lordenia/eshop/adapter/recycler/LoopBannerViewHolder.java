/*
 * Holds the slide ad pager and its dot container for the header row of RecyclerQavAdapter. It
 * finds them once, so the adapter can fill the pager and build one dot per page when binding.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lordenia.liveabroad.R;

/**
 * Slide ad header of RecyclerQavAdapter (layout_viewpager): the pager and its indicator dots.
 */
final class LoopBannerViewHolder extends RecyclerView.ViewHolder {

    ViewPager viewPager;
    LinearLayout indicatorContainer;

    LoopBannerViewHolder(View itemView) {
        super(itemView);
        viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
        indicatorContainer = (LinearLayout) itemView.findViewById(R.id.indicators);
    }
}
