/*
 * Wraps the TIM instant-messaging SDK for one live-room group. It joins the group, sends text
 * messages carrying a JSON metadata element, sends an entry notice, and relays incoming messages
 * to an ImView. Joining goes through GroupJoinCallback or WelcomeJoinCallback; only the welcome
 * path sets the conversation, and the send methods do nothing while it is null. The callbacks and
 * MessageListener read the package-private fields directly. addMessageListener starts delivery,
 * and release removes the listener and nulls view and context, so callbacks that check them skip
 * their work.
 */
package com.lordenia.eshop.presenters;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.presenters.viewinface.ImView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImHelper extends ShareBase {

  ImView view;
  Context context;

  /**
   * Serves both as the join target and as the peer id that MessageListener matches incoming
   * messages against.
   */
  String groupId;

  String tag = "ImHelper";

  /**
   * Group conversation used for sending. WelcomeJoinCallback sets it after a join, and every send
   * checks it for null.
   */
  TIMConversation conversation;
  /**
   * When true, MessageListener.onNewMessages returns false even after it has handled group
   * messages.
   */
  boolean consumeMessages = false;

  public ImHelper(Context context, ImView view, String groupId) {
    this.groupId = groupId;
    this.context = context;
    this.view = view;
  }

  public ImHelper(Context context, ImView view, String groupId, boolean consumeMessages) {
    this.groupId = groupId;
    this.context = context;
    this.view = view;
    this.consumeMessages = consumeMessages;
  }

  /**
   * EmptyCallBack discards the result, so a failed quit goes unnoticed.
   */
  public static void quitGroup(String groupId) {
    TIMGroupManager.getInstance().quitGroup(groupId, new EmptyCallBack());
  }

  /**
   * The SDK takes member identifiers as strings, so the numeric id is converted; for example, 42
   * becomes "42".
   */
  public static void removeGroupMember(String groupId, int userId) {
    ArrayList<String> members = new ArrayList<>();
    members.add("" + userId);
    DeleteMemberCallback callback = new DeleteMemberCallback();
    TIMGroupManager.getInstance().deleteGroupMember(groupId, members, callback);
  }

  public static void addToBlacklist(String account) {
    ArrayList<String> list = new ArrayList<>();
    list.add(account);
    AddBlackListCallback callback = new AddBlackListCallback();
    TIMFriendshipManager.getInstance().addBlackList(list, callback);
  }

  public static void removeFromBlacklist(String account) {
    ArrayList<String> list = new ArrayList<>();
    list.add(account);
    DelBlackListCallback callback = new DelBlackListCallback();
    TIMFriendshipManager.getInstance().delBlackList(list, callback);
  }

  /**
   * Uses a fixed request text. GroupJoinCallback only reports to the view, so sends stay disabled
   * after this join because the conversation is never set.
   */
  public final void joinGroup() {
    String requestMsg = "some reason";
    TIMGroupManager.getInstance().applyJoinGroup(groupId, requestMsg, new GroupJoinCallback(this));
  }

  /**
   * Builds a two-element message, text first and then a custom JSON element carrying the sender's
   * profile, the type and optional extra fields, and sends it on the group conversation.
   * SendMessageCallback passes a local copy to the view on success. Text over 1024 UTF-8 bytes is
   * refused with a toast before anything is built; for example, 400 three-byte characters make
   * 1200 bytes.
   */
  public final void sendTextMessage(String message, int type, JSONObject extra) {
    try {
      byte[] messageTemp = message.getBytes("utf-8");
      if (messageTemp.length > 1024) {
        CommonUtils.showToast(context.getString(R.string.im_message_toolong), Toast.LENGTH_SHORT);
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    //创建消息对象
    TIMMessage msg = new TIMMessage();

    TIMTextElem elem = new TIMTextElem();
    elem.setText(message);
    // A nonzero return from addElement means the element was not added, and the send is abandoned.
    if (msg.addElement(elem) != 0) {
      Log.d(tag, "add TIMTextElem error");
      return;
    }

    JSONObject ext = new JSONObject();
    try {
      // Falls back to the account name when the nickname is empty.
      ext.put("nick_from",
          AppStatus.user.getUser_nick().length() > 0 ? AppStatus.user.getUser_nick()
              : AppStatus.user.getUser_account());
      ext.put("userid_from", AppStatus.user.getUser_id());
      ext.put("headurl_from", AppStatus.user.getUser_icon());
      ext.put("account_level_from", AppStatus.user.getUser_level());
      ext.put("system_info_type", type);
      // Without extra, only the sender fields and the type are sent. optInt and optString yield 0
      // or an empty string for missing keys, so these seven keys are always written when extra
      // exists.
      if (extra != null) {
        ext.put("is_manger_super", extra.optInt("is_manger_super"));
        ext.put("is_manger", extra.optInt("is_manger"));
        ext.put("guarder_id", extra.optInt("guarder_id"));
        ext.put("is_refresh", extra.optInt("is_refresh"));
        ext.put("is_guard_data", extra.optInt("is_guard_data"));
        ext.put("use_time", extra.optString("use_time"));
        ext.put("guarder_content", extra.optString("guarder_content"));
        // For type 6 the whole extra object is embedded as a JSON string under vehicle_item. Other
        // types copy only the numeric vehicle_id.
        if (!extra.isNull("vehicle_id")) {
          if (type == 6) {
            ext.put("vehicle_item", extra.toString());
          } else {
            ext.put("vehicle_id", extra.optInt("vehicle_id"));
          }
        }
        // The remaining keys are copied only when they are present and non-null in extra.
        if (!extra.isNull("lvbroom_fans_count")) {
          ext.put("lvbroom_fans_count", extra.optInt("lvbroom_fans_count"));
        }
        if (!extra.isNull("anchor_charm")) {
          ext.put("anchor_charm", extra.optInt("anchor_charm"));
        }
        if (!extra.isNull("is_in_fans")) {
          ext.put("is_in_fans", extra.optInt("is_in_fans"));
        }
        if (!extra.isNull("forbid_account_id")) {
          ext.put("forbid_account_id", extra.optInt("forbid_account_id"));
        }
        if (!extra.isNull("OnLineMatchAnchorNum")) {
          ext.put("OnLineMatchAnchorNum", extra.optInt("OnLineMatchAnchorNum"));
        }
      }
    } catch (JSONException e) {
      // A JSON error leaves ext partly filled, and the message is still sent with whatever had
      // been put.
      e.printStackTrace();
    }
    TIMCustomElem cu = new TIMCustomElem();
    // Encoded with the platform default charset. MessageListener decodes it with new String, which
    // uses the same default.
    cu.setData(ext.toString().getBytes());

    if (msg.addElement(cu) != 0) {
      Log.d(tag, "add TIMCustomElem error");
      return;
    }

    // With no conversation the message is dropped silently and no callback runs.
    if (conversation != null) {
      conversation.sendMessage(msg, new SendMessageCallback(this, message, type, extra));
    }
  }

  /**
   * Works like joinGroup, but WelcomeJoinCallback also opens the group conversation, shows a local
   * status line and may post a welcome text.
   */
  public final void joinGroupWithWelcome(boolean skipWelcome) {
    String requestMsg = "some reason";
    TIMGroupManager.getInstance()
        .applyJoinGroup(groupId, requestMsg, new WelcomeJoinCallback(this, skipWelcome));
  }

  /**
   * Sends a message made only of a custom element, with type 5 and the sender's nick and id.
   * SystemMessageCallback does not update the view, so the sender gets no local copy.
   */
  public final void sendEnterNotice() {
    TIMMessage msg = new TIMMessage();        //创建消息对象

    JSONObject ext = new JSONObject();
    try {
      ext.put("nick_from",
          AppStatus.user.getUser_nick().length() > 0 ? AppStatus.user.getUser_nick()
              : AppStatus.user.getUser_account());
      ext.put("userid_from", AppStatus.user.getUser_id());
      ext.put("system_info_type", 5);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    TIMCustomElem cu = new TIMCustomElem();   //创建个性化消息
    cu.setData(ext.toString().getBytes());

    if (msg.addElement(cu) != 0) {
      return;
    }

    if (conversation != null) {
      conversation.sendMessage(msg, new SystemMessageCallback(this));
    }
  }

  /**
   * Shows a line in the view without sending anything. The item is tagged with system info type 2
   * and delivered as kind 1.
   */
  public final void showLocalMessage(String message, int type) {
    ImLvbItem item = new ImLvbItem();
    item.setGroupId(this.groupId);
    item.setMsgContent(message);
    item.setSystemInfoType(2);
    if (view != null) {
      view.msgBack(item, 1);
    }
  }

  /**
   * Created once per helper, so addMessageListener and release add and remove the same instance.
   */
  private TIMMessageListener messageListener = new MessageListener(this);

  public final void addMessageListener() {
    TIMManager.getInstance().addMessageListener(messageListener);
  }

  /**
   * Call this when done. The SDK otherwise keeps the listener, and through it this helper.
   */
  public final void release() {
    TIMManager.getInstance().removeMessageListener(messageListener);
    view = null;
    context = null;
  }
}
