package com.lordenia.eshop.fragment;

import com.lordenia.eshop.adapter.recycler.FollowRecommendAdapter.OnIconItemClickLister;

import java.util.ArrayList;

/**
 * Passes an icon click from a follow recommendation list to QavFollowFragment, storing the account
 * ids and current index on it first so those fields are set when sendFollowRequest runs with the
 * clicked id.
 */
final class PersonHomeIconClickListener implements OnIconItemClickLister
{
    private QavFollowFragment owner;
    
    PersonHomeIconClickListener(final QavFollowFragment follow) {
        super();
        this.owner = follow;
    }
    
    @Override
    public final void onIconclick(final int clickId, final ArrayList<String> accountIds, final int currentIndex) {
        this.owner.accountIds = accountIds;
        this.owner.currentIndex = currentIndex;
        this.owner.sendFollowRequest(clickId);
    }
}
