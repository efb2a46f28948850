/*
 * Handles the outcome of ImHelper.joinGroupWithWelcome. On success, and on error 10013 (already
 * joined, per the comment), it opens the group conversation, reports 1 to the view and shows a
 * local success line. Unless skipWelcome is set, it may then post a type 6 welcome text. Code
 * 10014 shows a group-full line and other errors a generic failure line. All handling is skipped
 * once the helper's context has been released.
 */
package com.lordenia.eshop.presenters;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

final class WelcomeJoinCallback implements TIMCallBack {

  private ImHelper presenter;
  private boolean skipWelcome;

  WelcomeJoinCallback(ImHelper presenter, boolean skipWelcome) {
    this.presenter = presenter;
    this.skipWelcome = skipWelcome;
  }

  @Override
  public final void onError(int i, String s) {
    if (presenter.context != null) {
      StringBuilder builder = new StringBuilder();
      builder.append("disconnected code = ").append(i).append(", groupId = ").append(presenter.groupId);
      if (i == 10013) {
        //群组已经加入，直接进行下一步操作
        presenter.conversation =
            TIMManager.getInstance().getConversation(TIMConversationType.Group, presenter.groupId);
        // The conversation is assigned first because sendTextMessage below sends nothing without
        // it.
        if (presenter.view != null) {
          presenter.view.loginCallback(1);
        }
        presenter.showLocalMessage(presenter.context.getString(R.string.live_im_initsuccess), 2);
        // Returns after the local success line, so no welcome message is sent.
        if (skipWelcome) return;
        // The welcome is sent when the user's level reaches the configured room-entry limit or
        // when extraJson is set. For example, level 5 against a limit of 10 with no extraJson
        // sends nothing.
        if (AppStatus.user.getUser_level() >= AppStatus.customConfig.getLvbInLevelLimit()
            || AppStatus.extraJson != null) {
          // Uses the raw nickname, with no fallback to the account name. Type 6 makes
          // sendTextMessage embed the whole extraJson as vehicle_item when it has a vehicle_id.
          presenter.sendTextMessage(presenter.context.getString(R.string.live_im_welcome_1)
              + "【"
              + AppStatus.user.getUser_nick()
              + "】"
              + presenter.context.getString(R.string.live_im_welcome_2), 6, AppStatus.extraJson);
        }
      } else if (i == 10014) {//群满员，越界操作
        // The failure paths only show a local line; loginCallback is not called and the
        // conversation is not assigned.
        presenter.showLocalMessage(presenter.context.getString(R.string.live_im_initfail_full), 2);
      } else {
        presenter.showLocalMessage(presenter.context.getString(R.string.live_im_initfail_fail), 2);
      }
    }
  }

  @Override
  public final void onSuccess() {
    if (presenter.context != null) {
      StringBuilder builder = new StringBuilder();
      builder.append("join group = ").append(presenter.groupId);
      if (presenter.view != null) {
        presenter.view.loginCallback(1);
      }
      presenter.conversation =
          TIMManager.getInstance().getConversation(TIMConversationType.Group, presenter.groupId);
      presenter.showLocalMessage(presenter.context.getString(R.string.live_im_initsuccess), 2);
      // Same welcome rule as the 10013 path: skipWelcome stops here, and otherwise the level or
      // extraJson check decides.
      if (skipWelcome) return;
      if (AppStatus.user.getUser_level() >= AppStatus.customConfig.getLvbInLevelLimit()
          || AppStatus.extraJson != null) {
        presenter.sendTextMessage(presenter.context.getString(R.string.live_im_welcome_1)
            + "【"
            + AppStatus.user.getUser_nick()
            + "】"
            + presenter.context.getString(R.string.live_im_welcome_2), 6, AppStatus.extraJson);
      }
    }
  }
}
