/*
 * Maps the outcome of ImHelper.joinGroup onto the helper's view. Success and error code 10013
 * (already joined, per the comment) report 1, code 10014 (group full) reports 2, and any other
 * error reports 3. Each report is skipped when the view is null, as it is after release. The
 * conversation is not set here.
 */
package com.lordenia.eshop.presenters;

import com.tencent.TIMCallBack;

final class GroupJoinCallback implements TIMCallBack {

  private ImHelper presenter;

  GroupJoinCallback(ImHelper presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onError(int i, String s) {
    StringBuilder builder = new StringBuilder();
    builder.append("disconnected code = ").append(i).append(", groupId = ").append(presenter.groupId);
    if (i == 10013) {
      //群组已经加入，直接进行下一步操作
      if (presenter.view != null) {
        presenter.view.loginCallback(1);
      }
    } else if (i == 10014) {//群满员，越界操作
      if (presenter.view != null) {
        presenter.view.loginCallback(2);
      }
    } else {
      if (presenter.view != null) {
        presenter.view.loginCallback(3);
      }
    }
  }

  @Override
  public final void onSuccess() {
    StringBuilder builder = new StringBuilder();
    builder.append("join group = ").append(presenter.groupId);
    if (presenter.view != null) {
      presenter.view.loginCallback(1);
    }
  }
}
