/*
 * Passes a tapped slider ad, with the fragment's activity as the context, to AdClickHandler, which
 * decides what the tap opens; the fragment itself is never modified here.
 */
package com.lordenia.eshop.fragment;

import android.view.View;

import com.lordenia.eshop.adapter.recycler.LoopViewPagerQavAdapter.OnViewPagerItemClickListener;
import com.lordenia.eshop.entity.SlideAdItem;
import com.lordenia.eshop.util.wxpay.AdClickHandler;

final class SlideAdClickListener implements OnViewPagerItemClickListener {
    private QavListFragment fragment;

    SlideAdClickListener(QavListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, SlideAdItem aditem) {
        AdClickHandler.getInstance();
        AdClickHandler.handleClick(fragment.getActivity(), aditem);
    }
}
