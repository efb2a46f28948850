/*
 * Handles a tap on a member's icon in FansGroupFragment: tapping your own account shows a toast,
 * while any other account opens its user info through the fragment.
 */
package com.lordenia.eshop.fragment;

import com.lordenia.eshop.adapter.recycler.FragmentMemberAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;

class MemberIconClickListener implements FragmentMemberAdapter.OnIconItemClickLister
{
    private FansGroupFragment owner;
    MemberIconClickListener(FansGroupFragment fragment){
        owner =fragment ;
    }
    @Override
    public void onIconclick(int accountId)
    {
        // Requires AppStatus.user to be set, since it is dereferenced directly.
        if (accountId == AppStatus.user.getUser_id()){
            FansGroupFragment.showToast(owner.getString(R.string.cant_set_yourself));
        }else{
            owner.showUserInfo(accountId);
        }
    }
}
