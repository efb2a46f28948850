package com.lordenia.eshop.adapter.recycler;

import android.view.View;

import com.lordenia.eshop.entity.SlideAdItem;

/**
 * Receives the clicked page view and the slide item shown there.
 */
public interface LoopViewPagerQavAdapter$OnViewPagerItemClickListener {
	public void onItemClick(View iconView, SlideAdItem info);
}
