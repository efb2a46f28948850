/*
 * Turns incoming TIM messages into ImLvbItem entries for the owning ImHelper's view. A group
 * message whose peer equals the helper's groupId is kept only when its layout is a lone custom
 * element, or a text element followed by a custom one, which matches what ImHelper sends. The JSON
 * in the custom element fills the item, and a gift special-effect block adds gift details and
 * replaces the text. One-to-one messages only notify the view with kind 2 and a null item. The
 * return value tells the SDK whether the batch was handled.
 */
package com.lordenia.eshop.presenters;

import android.text.TextUtils;

import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.ImLvbItem;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageListener implements TIMMessageListener {

  private ImHelper presenter;

  MessageListener(ImHelper presenter) {
    this.presenter = presenter;
  }

  @Override
  public final boolean onNewMessages(List<TIMMessage> list) {
    boolean groupHandled = false;
    for (TIMMessage msg : list) {
      // A group conversation's peer is its group id. Messages from other groups go on to the C2C
      // check and are otherwise ignored.
      if (presenter.groupId.equals(msg.getConversation().getPeer())) {
        //消息的内容解析
        if (msg.status() == TIMMessageStatus.HasDeleted
            || msg.getElement(0) == null
            || (msg.getElementCount() > 1 && msg.getElement(1) == null)
            || (msg.getElementCount() == 1
            && msg.getElement(0).getType() != TIMElemType.Custom)
            || (msg.getElementCount() > 1 && msg.getElement(1).getType() != TIMElemType.Custom)) {
          // Skipped cases are deleted messages, a missing first or second element, a single
          // element that is not custom, and a second element that is not custom. For example, text
          // followed by custom passes, while a lone text element is skipped.
          continue;
        }
        // With two or more elements, the first is treated as text and the second as the JSON data;
        // any further elements are not read.
        TIMTextElem textElem = null;
        TIMCustomElem customElem = null;
        if (msg.getElementCount() == 1) {
          customElem = (TIMCustomElem) msg.getElement(0);
        } else if (msg.getElementCount() > 1) {
          textElem = (TIMTextElem) msg.getElement(0);
          customElem = (TIMCustomElem) msg.getElement(1);
        }
        ImLvbItem item = new ImLvbItem();
        item.setGroupId(presenter.groupId);
        if (textElem != null) item.setMsgContent(textElem.getText());
        // Decoded with the platform default charset, which matches how ImHelper encodes the data.
        String extInfo = new String(customElem.getData());
        try {
          JSONObject obj = new JSONObject(extInfo);
          obj.toString();
          // Types 1, 3 and 15 take their display text from en_text and replace any text element.
          // For example, type 3 shows en_text even when the message also carried text.
          int systemType = obj.optInt("system_info_type", 0);
          if (systemType == 1 | systemType == 3 | systemType == 15) {
            item.setMsgContent(obj.optString("en_text", ""));
          }
          // Missing keys fall back to the given defaults, or to 0 or an empty string where none is
          // given, so a sparse payload still produces a full item.
          item.setSystemInfoType(obj.optInt("system_info_type", 0));
          item.setUseridFrom(obj.optInt("userid_from", 0));
          item.setUseridto(obj.optInt("userid_to", 0));
          item.setNickFrom(obj.optString("nick_from", ""));
          item.setNickto(obj.optString("nick_to", ""));
          item.setBarrage(obj.optString("barrage", ""));
          item.setUserLevel(obj.optInt("account_level_from", 0));
          item.setHeadurl_from(obj.optString("headurl_from"));
          item.setUserCount(obj.optInt("lvbroom_fans_count", 0));
          item.setAnchorCharm(obj.optInt("anchor_charm"));
          // An empty charm string becomes "0"; for example, "" gives "0" and "12" stays "12".
          item.setGiftCharm(TextUtils.isEmpty(obj.optString("charm", "0")) ? "0"
              : obj.optString("charm", "0"));
          item.setPengOnlineNumber(obj.optInt("online_number"));
          item.setPengUserCount(obj.optInt("user_count"));
          item.setPengAnchorNum(obj.optInt("OnLineMatchAnchorNum"));
          item.setIsSuperManger(obj.optInt("is_manger_super"));
          item.setIsManger(obj.optInt("is_manger"));
          item.setIsInFansGroup(obj.optInt("is_in_fans"));
          item.setVehicleJson(obj.optString("vehicle_item"));
          item.setVehicleId(obj.optInt("vehicle_id"));
          item.setEquip_guarder_id(obj.optInt("guarder_id"));
          item.setGuarder_content(obj.optString("guarder_content"));
          item.setEquip_guarder_use_time(obj.optString("use_time"));
          item.setIsrefresh(obj.optInt("is_refresh"));
          item.setGuarder_level(obj.optInt("is_guard_data"));
          // The warning text is copied from en_text for every type, not only 1, 3 and 15.
          item.setWarningMessage(obj.optString("en_text", ""));
          item.setManagerUserId(obj.optInt("user_id", 0));
          item.setManagerType(obj.optInt("type", 0));
          item.setForbidUserid(obj.optInt("forbid_account_id", 0));
          item.setPacketId(obj.optString("lvb_packet_id", ""));
          item.setPacketRandValue(obj.optString("rand_value", ""));
          item.setLvbroomId(obj.optInt("lvbroom_id", 0));
          // A present special_effect_data object marks a gift. When its fields are absent, it
          // defaults to gift type 1, count 1, display 1 and the name "gift".
          if (!obj.isNull("special_effect_data")) {
            JSONObject effect = obj.getJSONObject("special_effect_data");
            item.setSpecialEffectType(effect.optInt("gift_type", 1));
            item.setLvbHeadlineTimeout(effect.optInt("lvb_headline_timeout", 0));
            item.setLvbHeadlineRanking(effect.optInt("lvb_headline_ranking", 0));
            item.setLvbGiftWinningMultiple(effect.optInt("winning_multiple", 0));
            item.setGiftId(effect.optInt("gift_id", 0));
            item.setGiftName(effect.optString("gift_en_name", "gift"));
            // Nicknames longer than five characters are cut to five plus "..". For example,
            // "Alexander" becomes "Alexa..", giving 【Alexa..】sends followed by the gift name.
            item.setMsgContent("【" + (item.getNickFrom().length() > 5 ? item.getNickFrom()
                .substring(0, 5) + ".." : item.getNickFrom()) + "】sends " + item.getGiftName());
            item.setGiftImage(effect.optString("gift_image", ""));
            item.setGiftCount(effect.optInt("gift_count", 1));
            item.setGiftAnimateId(effect.optInt("gift_animate_id", 0));
            item.setAuthorNick(effect.optString("author_nick", "anonymous"));
            item.setGiftDisplay(effect.optInt("gift_display", 1));
            // A nested lvb_room object becomes a ChatListItem tagged "im".
            if (!effect.isNull("lvb_room")) {
              item.setRoomItem(new ChatListItem(effect.getJSONObject("lvb_room"), "im"));
            }
          }
        } catch (JSONException e) {

        }
        // After a JSON error the remaining fields stay unset, but the partly filled item is still
        // delivered and counted as handled.
        if (presenter.view != null) {
          presenter.view.msgBack(item, 1);
        }
        groupHandled = true;
      } else if (msg.getConversation().getType() == TIMConversationType.C2C) {
        //处理与个人聊天的消息
        if (presenter.view != null) {
          // Private-chat content is not parsed. The view gets kind 2 and a null item only as a
          // signal.
          presenter.view.msgBack(null, 2);
        }
      }
    }
    // True only when at least one group message passed the filter and consumeMessages is false;
    // for example, a batch of only C2C messages returns false.
    return groupHandled && !presenter.consumeMessages;
  }
}
