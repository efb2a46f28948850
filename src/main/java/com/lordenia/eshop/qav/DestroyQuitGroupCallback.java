package com.lordenia.eshop.qav;

import android.util.Log;

import com.tencent.TIMCallBack;

/**
 * Result of quitting the room's chat group when closing the screen; only logged.
 */
final class DestroyQuitGroupCallback implements TIMCallBack {

  private QavMainFragment fragment;

  DestroyQuitGroupCallback(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onError(int code, String desc) {
    Log.d("QavMainFragment", "quit group failed: " + code + " " + desc);
  }

  @Override
  public final void onSuccess() {
    Log.d("QavMainFragment", "quit group " + (fragment.roomInfo != null ? fragment.roomInfo.getGroup_chat_room_id() : ""));
  }
}
