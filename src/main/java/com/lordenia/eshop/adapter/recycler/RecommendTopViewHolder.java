package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lordenia.eshop.common.view.WrapContentHeightViewPager;
import com.lordenia.liveabroad.R;

/**
 * Grid pager row of FragmentRecommendAdapter (item_frgment_chat_top). It hands its pager and dot
 * row to the adapter, which fills them when the row binds.
 */
final class RecommendTopViewHolder extends RecyclerView.ViewHolder {

    RecommendTopViewHolder(FragmentRecommendAdapter adapter, View itemView) {
        super(itemView);
        adapter.pager = (WrapContentHeightViewPager) itemView.findViewById(R.id.viewpager);
        adapter.dotsLayout = (LinearLayout) itemView.findViewById(R.id.giftPagerInit);
    }
}
