package com.lordenia.eshop.qav;

import android.view.View;

/**
 * A tap on the free screen closes the chat input or the game list.
 */
final class RootClickListener implements View.OnClickListener {

  private QavMainFragment fragment;

  RootClickListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    if (fragment.chatInputLayout.getVisibility() == View.VISIBLE) {
      fragment.chatInputLayout.setVisibility(View.GONE);
      fragment.hideChatInput();
    } else if (fragment.gameListLayout.getVisibility() == View.VISIBLE) {
      fragment.hideGameList();
    }
  }
}
