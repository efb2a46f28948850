/*
 * Callback that ignores both outcomes, for SDK calls whose result needs no handling.
 */
package com.lordenia.eshop.presenters;

import com.tencent.TIMCallBack;

final class EmptyCallBack implements TIMCallBack {
  @Override
  public final void onError(int i, String s) {

  }

  @Override
  public final void onSuccess() {

  }
}
