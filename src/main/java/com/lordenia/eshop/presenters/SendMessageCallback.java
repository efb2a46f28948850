/*
 * Completes a send started by ImHelper.sendTextMessage. On success it rebuilds the sent message as
 * an ImLvbItem from the original text, type and extra object and from the current user's profile,
 * then passes it to the view as kind 1. On error it maps known SDK codes to localized strings and
 * shows a toast. Nothing is shown on error once the helper's context has been released.
 */
package com.lordenia.eshop.presenters;

import android.util.Log;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.tencent.TIMValueCallBack;

import org.json.JSONObject;

final class SendMessageCallback implements TIMValueCallBack {

  /**
   * Holds the arguments of sendTextMessage, which are kept to rebuild the local item after the
   * send.
   */
  private ImHelper presenter;
  private int systemInfoType;
  private String content;
  private JSONObject extra;

  SendMessageCallback(ImHelper presenter, String message, int type, JSONObject extra) {
    this.presenter = presenter;
    this.content = message;
    this.systemInfoType = type;
    this.extra = extra;
  }

  @Override
  public final void onError(int i, String s) {
    // After release the context is null, and the error is dropped without a toast.
    if (presenter.context != null) {
      // Codes 85, 10017, 80001 and 6004 get localized text; any other code shows the SDK's own
      // description.
      if (i == 85) {
        s = presenter.context.getString(R.string.im_message_toolong);
      } else if (i == 10017) {
        s = presenter.context.getString(R.string.im_forbid);
      } else if (i == 80001) {
        s = presenter.context.getString(R.string.im_sensitive_words);
      } else if (i == 6004) {
        s = presenter.context.getString(R.string.im_erro_passage);
      }
      Log.e(presenter.tag, "send message failed. code: " + i + " errmsg: " + s);
      CommonUtils.showToast(s, Toast.LENGTH_SHORT);
    }
  }

  @Override
  public final void onSuccess(Object o) {
    ImLvbItem item = new ImLvbItem();
    item.setGroupId(presenter.groupId);
    item.setMsgContent(content);
    item.setSystemInfoType(systemInfoType);
    // The sender fields are read from AppStatus.user when this callback runs, not when the message
    // was sent.
    item.setUseridFrom(AppStatus.user.getUser_id());
    item.setHeadurl_from(AppStatus.user.getUser_icon());
    item.setNickFrom(
        AppStatus.user.getUser_nick().length() > 0 ? AppStatus.user.getUser_nick()
            : AppStatus.user.getUser_account());
    item.setUserLevel(AppStatus.user.getUser_level());
    // Mirrors the extra handling in sendTextMessage, so the local copy carries the same fields the
    // receivers parse. Type 6 keeps the whole extra object as vehicle JSON.
    if (extra != null) {
      item.setIsSuperManger(extra.optInt("is_manger_super"));
      item.setIsManger(extra.optInt("is_manger"));
      item.setIsInFansGroup(extra.optInt("is_in_fans"));
      item.setEquip_guarder_id(extra.optInt("guarder_id"));
      item.setIsrefresh(extra.optInt("is_refresh"));
      item.setEquip_guarder_use_time(extra.optString("use_time"));
      item.setGuarder_content(extra.optString("guarder_content"));
      item.setGuarder_level(extra.optInt("is_guard_data"));
      if (!extra.isNull("vehicle_id")) {
        if (systemInfoType == 6) {
          item.setVehicleJson(extra.toString());
        } else {
          item.setVehicleId(extra.optInt("vehicle_id"));
        }
      }
      if (!extra.isNull("lvbroom_fans_count")) {
        item.setUserCount(extra.optInt("lvbroom_fans_count"));
      }
      // Unlike lvbroom_fans_count, anchor_charm is set whether or not it is present, as 0 when it
      // is absent.
      item.setAnchorCharm(extra.optInt("anchor_charm"));
    }
    if (presenter.view != null) {
      presenter.view.msgBack(item, 1);
    }
  }
}
