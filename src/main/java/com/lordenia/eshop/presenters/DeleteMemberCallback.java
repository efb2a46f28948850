/*
 * Handles the TIM SDK reply to removing members from a group. An error is formatted as code and
 * description text. A success is treated as a list of member results, and each result code is
 * paired with its user identifier in a text line.
 */
package com.lordenia.eshop.presenters;

import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;

import java.util.List;

final class DeleteMemberCallback implements TIMValueCallBack {
  @Override
  public final void onError(int i, String s) {
    StringBuilder builder = new StringBuilder();
    builder.append("code = ").append(i).append(", desc = ").append(s);
  }

  @Override
  public final void onSuccess(Object o) {
    // The cast assumes the SDK passes a list of TIMGroupMemberResult; an empty list builds
    // nothing.
    List<TIMGroupMemberResult> result = (List<TIMGroupMemberResult>) o;
    for (TIMGroupMemberResult res : result) {
      StringBuilder builder = new StringBuilder();
      builder.append("deleteGroupMember result: ").append(res.getResult()).append(" user: ").append(res.getUser());
    }
  }
}
