/*
 * Handles a member's kick-out button in FansGroupFragment by storing the selected account and the
 * given login account id on the fragment, then opening the AlertDialog activity with a confirm
 * message and OK button. It uses request code 2, so the answer returns to the fragment's
 * onActivityResult with that code while the stored ids remain on the fragment.
 */
package com.lordenia.eshop.fragment;

import android.content.Intent;

import com.lordenia.eshop.activity.AlertDialog;
import com.lordenia.eshop.adapter.recycler.FragmentMemberAdapter;
import com.lordenia.liveabroad.R;

class KickOutClickListener implements FragmentMemberAdapter.OnBtnClickLister
{
    private FansGroupFragment owner;
    KickOutClickListener(FansGroupFragment fragment){
        owner =fragment ;
    }


    @Override
    public void OnBtnclick(int accountId, int longinAccountId)
    {
        owner.selectedUserId = accountId;
        owner.authorId = longinAccountId;

        Intent intent = new Intent(owner.getContext(), AlertDialog.class);
        intent.putExtra("msg", owner.getString(R.string.confirm_kickout));
        intent.putExtra("titleIsCancel",true);
        intent.putExtra("buttonRight", owner.getString(R.string.ok));
        owner.startActivityForResult(intent, 2);
    }

}
