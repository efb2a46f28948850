/*
 * Click handler for the recommend adapter. It advances paging when the adapter asks for more, and
 * turns avatar clicks into a user-info request or, for the forbid icon, a confirm dialog. It
 * writes the fragment's paging and navigation fields directly, so those fields are shared between
 * the two classes.
 */
package com.lordenia.eshop.fragment;

import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.adapter.recycler.FragmentRecommendAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

final class RecommendItemListener implements FragmentRecommendAdapter.OnItemClickListener {

    final RecommendFragment fragment;

    RecommendItemListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChange() {
        // When the last page was short, this wraps back to page 1 and resets isFirstLoad so the
        // reply replaces both lists through setData.
        if (fragment.hasMoreData) {
            fragment.page++;
        } else {
            fragment.page = 1;
            fragment.hasMoreData = true;
            fragment.isFirstLoad = true;
        }
        fragment.loadPage(fragment.page, true);
    }

    @Override
    public void onClick(View v, int i, ArrayList<String> userId, int curentPage) {
        // A null view is handled like an avatar click; both paths send a guest to login first.
        if( v == null) {
            if (AppStatus.user == null) {
                fragment.startActivity(new Intent(fragment.getContext(), LoginActivity.class));
            } else {
                // Stores the id list and index that changeLast and changeNext walk through; i is
                // the user id to request.
                fragment.userIds = userId;
                fragment.currentIndex = curentPage;
                fragment.followUser(i);
            }
        } else if (v.getId() == R.id.iv_forbid) {
            new NotifyDialog().showWithButtons(fragment.getString(R.string.tips),
                    fragment.getString(R.string.forbid_img), fragment.getString(R.string.cancel), fragment.getString(R.string.ok),
                    fragment.getFragmentManager(), new EmptyDialogListener(this), new ForbidDialogListener(this, v));

        } else if (v.getId() == R.id.icon) {
            if (AppStatus.user == null) {
                fragment.startActivity(new Intent(fragment.getContext(), LoginActivity.class));
            } else {
                fragment.userIds = userId;
                fragment.currentIndex = curentPage;
                fragment.followUser(i);
            }
        }
    }

}
