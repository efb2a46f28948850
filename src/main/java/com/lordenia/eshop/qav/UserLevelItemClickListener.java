/*
 * Recycler item click handler: with no signed-in user it starts LoginActivity for result with
 * request code 5 from the fragment's activity; otherwise it opens the user card for the clicked
 * item's user id.
 */
package com.lordenia.eshop.qav;

import android.content.Intent;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.adapter.recycler.BaseRecyclerAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.UserComparable;

/**
 * Opens the card of a user tapped in the top-users strip.
 */
final class UserLevelItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

  private QavMainFragment fragment;

  UserLevelItemClickListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(int position, Object item) {
    if (AppStatus.user == null) {
      fragment.getActivity().startActivityForResult(new Intent(fragment.context, LoginActivity.class), 5);
      return;
    }
    // The item must be a UserComparable, or this cast throws ClassCastException.
    fragment.openUserCard(((UserComparable) item).getUserId());
  }
}
