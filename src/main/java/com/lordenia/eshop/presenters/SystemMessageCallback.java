/*
 * Receives the outcome of sendEnterNotice. The error handler only formats code and description
 * text, and success does nothing. The helper passed in is not stored.
 */
package com.lordenia.eshop.presenters;

import com.tencent.TIMValueCallBack;

final class SystemMessageCallback implements TIMValueCallBack {

  SystemMessageCallback(ImHelper presenter) {

  }

  @Override
  public final void onError(int i, String s) {
    StringBuilder builder = new StringBuilder();
    builder.append("code = ").append(i).append(", desc = ").append(s);
  }

  @Override
  public final void onSuccess(Object o) {
  }
}
