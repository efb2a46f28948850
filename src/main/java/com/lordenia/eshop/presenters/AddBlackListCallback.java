/*
 * Handles the TIM SDK reply to a request that adds accounts to the blacklist. An error is
 * formatted as code and description text. A success is cast to a list of friend results and one
 * line is built for each identifier.
 */
package com.lordenia.eshop.presenters;

import com.tencent.TIMFriendResult;
import com.tencent.TIMValueCallBack;

import java.util.List;

final class AddBlackListCallback implements TIMValueCallBack {
  @Override
  public final void onError(int i, String s) {
    StringBuilder builder = new StringBuilder();
    builder.append("code = ").append(i).append(", desc = ").append(s);
  }

  @Override
  public final void onSuccess(Object o) {
    // The SDK delivers the result as a plain Object, and the cast assumes it is a list of
    // TIMFriendResult; an empty list skips the loop.
    List<TIMFriendResult> result = (List<TIMFriendResult>) o;
    for (TIMFriendResult res : result) {
      StringBuilder builder = new StringBuilder();
      builder.append("addBlackList result: ").append(res.getIdentifer());
    }
  }
}
