/*
 * Handles taps in the guard strip: a logged-out user is sent to LoginActivity with request code 5
 * instead, otherwise the account id at the tapped position of guardRankList opens the user card,
 * so position must index that list.
 */
package com.lordenia.eshop.qav;

import android.content.Intent;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.adapter.GauradRankAdapter;
import com.lordenia.eshop.application.AppStatus;

/**
 * Opens the card of a guard tapped in the guard strip.
 */
final class GuardRankClickListener implements GauradRankAdapter.OnItemClickListener {

  private QavMainFragment fragment;

  GuardRankClickListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(int position) {
    if (AppStatus.user == null) {
      fragment.getActivity().startActivityForResult(new Intent(fragment.context, LoginActivity.class), 5);
      return;
    }
    fragment.openUserCard(fragment.guardRankList.get(position).getAccount_id());
  }
}
