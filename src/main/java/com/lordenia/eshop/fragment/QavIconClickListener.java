/*
 * Forwards an icon tap in QavFollowFragment's list, storing the id list and tapped position for
 * changeLast and changeNext before requesting that account's details.
 */
package com.lordenia.eshop.fragment;

import com.lordenia.eshop.adapter.recycler.QavFollowAdapter;

import java.util.ArrayList;

class QavIconClickListener implements QavFollowAdapter.OnIconItemClickLister
{
    private QavFollowFragment owner;
    QavIconClickListener(QavFollowFragment fragment){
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
