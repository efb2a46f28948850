/*
 * Handles taps on the user list. Anyone not logged in is sent to LoginActivity. Otherwise the
 * tapped position and the adapter's ID list are stored in NewUserListFragment, where changeLast
 * and changeNext step from them, and the tapped user's profile is requested.
 */
package com.lordenia.eshop.fragment;

import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.adapter.recycler.FragmentNewAdapter.OnItemClickListener;
import com.lordenia.eshop.application.AppStatus;

import java.util.ArrayList;

final class UserItemClickListener implements OnItemClickListener {

    private NewUserListFragment fragment;

    UserItemClickListener(NewUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view, int userId, ArrayList<String> userIds, int postion) {
        if(AppStatus.user ==null){
            Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
            fragment.startActivity(intent);
            return;
        }
        fragment.userIds = userIds;
        fragment.position = postion;
        fragment.requestProfile(userId);
    }
}
