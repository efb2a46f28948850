/*
 * Forwards a tap on a recommended author's icon to FollowFragment, storing the given id list and
 * position for changeLast and changeNext before requesting that account's details.
 */
package com.lordenia.eshop.fragment;

import com.lordenia.eshop.adapter.recycler.FollowRecommendAdapter;

import java.util.ArrayList;

class RecommendIconClickListener implements FollowRecommendAdapter.OnIconItemClickLister
{
    private FollowFragment owner;
    RecommendIconClickListener(FollowFragment fragment){
        owner = fragment;
    }
    @Override
    public void onIconclick(int accountId,ArrayList<String> ids, int currentIndex)
    {
        owner.accountIds = ids;
        owner.currentIndex = currentIndex;
        owner.sendFollowRequest(accountId);
    }
}
