package com.lordenia.eshop.qav;

import android.util.Log;

import com.tencent.TIMCallBack;

/**
 * Result of quitting the room's chat group when leaving the room; only logged.
 */
final class QuitGroupCallback implements TIMCallBack {

  private QavMainFragment fragment;

  QuitGroupCallback(QavMainFragment fragment) {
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
