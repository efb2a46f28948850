/*
 * Forwards an icon tap in the follow list to FollowFragment, storing the id list and tapped
 * position for changeLast and changeNext before requesting that account's details.
 */
package com.lordenia.eshop.fragment;

import com.lordenia.eshop.adapter.FragmentFollowAdapter;

import java.util.ArrayList;

class FollowIconClickListener implements FragmentFollowAdapter.OnIconItemClickLister
{
    private FollowFragment owner;
    FollowIconClickListener(FollowFragment fragment){
        owner = fragment;
    }
    @Override
    public void onIconclick(int accountId,ArrayList<String> ids,int currentIndex)
    {
        owner.accountIds = ids;
        owner.currentIndex = currentIndex;
        owner.sendFollowRequest(accountId);
    }
}
