package com.lordenia.eshop.qav;

import android.content.DialogInterface;
import android.view.View;

/**
 * Closes the game web view, then opens the chat input the user asked for.
 */
final class ImCloseGameConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  ImCloseGameConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    QavMainFragment.access$10600(fragment);
    fragment.chatInputLayout.setVisibility(View.VISIBLE);
    fragment.headerNickInput.requestFocus();
    fragment.showChatInput();
  }
}
