/*
 * Holds one chat conversation's summary for a list. The peer and the type are fixed at
 * construction, and the rest is filled by fillFrom from the latest message. Element 0 of that
 * message gives the preview text, and an optional custom element at index 1 carries JSON with
 * nicknames, avatar URLs and a host id. Items sort newest first and are equal when they share peer
 * and conversation type. The display getters return empty or zero values until fillFrom has run.
 */
package com.lordenia.eshop.imtencent;

import android.text.TextUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversationItem implements Comparable {
    private TIMConversation conversation;
    private String peer;
    private long timestamp;
    private long unreadCount;
    private String lastMessage;
    private String nick;
    private String headUrl;
    private int hostId;
    /**
     * Defaults to true until setEnabled changes it.
     */
    private boolean enabled = true;
    private String sender;
    private TIMConversationType type;

    /**
     * Only peer, type and the SDK conversation are set here; timestamp, texts, unread count and
     * host id keep their defaults until fillFrom.
     */
    public ConversationItem(TIMConversation timConversation) {
        this.peer = timConversation.getPeer();
        this.type = timConversation.getType();
        this.conversation = timConversation;
    }

    /**
     * Reads the avatar URL from the JSON custom element at index 1. For a received message outside
     * a group it takes the sender's headurl_from; for own messages and for every group message it
     * takes headurl_to. Returns an empty string when that element is missing, the key is absent or
     * the JSON does not parse.
     */
    private static String extractHeadUrl(TIMMessage last) {
        String headUrl = "";
        if (last.getElementCount() > 1
                && last.getElement(1).getType() == TIMElemType.Custom) {
            TIMCustomElem elem = (TIMCustomElem) last.getElement(1);
            String msg = new String(elem.getData());
            try {
                JSONObject json = new JSONObject(msg);
                if (!last.isSelf()
                        && last.getConversation().getType() != TIMConversationType.Group) {
                    headUrl = json.optString("headurl_from", "");
                } else {
                    headUrl = json.optString("headurl_to", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return headUrl;
    }

    /**
     * Chooses between nick_from and nick_to the same way extractHeadUrl chooses avatars. It falls
     * back to the anonymous placeholder when the custom element, the key or valid JSON is missing.
     */
    private static String extractNick(TIMMessage last) {
        String nick = "匿名";
        if (last.getElementCount() > 1
                && last.getElement(1).getType() == TIMElemType.Custom) {
            TIMCustomElem elem = (TIMCustomElem) last.getElement(1);
            String msg = new String(elem.getData());
            try {
                JSONObject json = new JSONObject(msg);
                if (!last.isSelf()
                        && last.getConversation().getType() != TIMConversationType.Group) {
                    nick = json.optString("nick_from", "匿名");
                } else {
                    nick = json.optString("nick_to", "匿名");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return nick;
    }

    /**
     * Builds the preview from the first element. Text prefers an en_text value from the custom
     * element at index 1, the known media and group-tip types map to bracketed placeholder labels,
     * and unknown types or a missing first element give an empty string.
     */
    private static String extractLastMessage(TIMMessage last) {
        String showString;
        TIMElem elem = last.getElement(0);
        if (elem == null) {
            return "";
        }
        if (elem.getType() == TIMElemType.Text) {
            TIMCustomElem customElem;
            showString = null;
            // Any failure while reading element 1 as a custom element or parsing its JSON is
            // caught, which leaves showString null so the plain text below is used.
            try {
                customElem = (TIMCustomElem) last.getElement(1);
                String ext = new String(customElem.getData());
                JSONObject json = new JSONObject(ext);
                showString = json.optString("en_text", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also covers an en_text that is present but empty: {"en_text":""} falls back to the
            // message's own text.
            if (TextUtils.isEmpty(showString)) {
                TIMTextElem textElem = (TIMTextElem) elem;
                showString = textElem.getText();
            }
        } else if (elem.getType() == TIMElemType.Image) {
            showString = "[图片]";
        } else if (elem.getType() == TIMElemType.File) {
            showString = "[文件]";
        } else if (elem.getType() == TIMElemType.Sound) {
            showString = "[语音]";
        } else if (elem.getType() == TIMElemType.Video) {
            showString = "[视频]";
        } else if (elem.getType() == TIMElemType.GroupTips) {
            showString = "[群事件通知]";
        } else {
            showString = "";
        }
        return showString;
    }

    /**
     * Takes host_id from the custom JSON. The result is 0 when the key is absent, the JSON does
     * not parse, or there is no custom element at index 1.
     */
    private static int extractHostId(TIMMessage last) {
        int hostId = 0;
        if (last.getElementCount() > 1
                && last.getElement(1).getType() == TIMElemType.Custom) {
            TIMCustomElem elem = (TIMCustomElem) last.getElement(1);
            String msg = new String(elem.getData());
            try {
                JSONObject json = new JSONObject(msg);
                hostId = json.optInt("host_id", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hostId;
    }

    public final String getPeer() {
        return peer;
    }

    /**
     * 获取消息
     *
     * @param last 最后一条消息
     */
    public final void fillFrom(TIMMessage last) {
        // Overwrites every derived field from this one message. The unread count is read from the
        // message's conversation at call time and is not kept current afterwards.
        this.timestamp = last.timestamp();
        this.unreadCount = last.getConversation().getUnreadMessageNum();
        this.lastMessage = extractLastMessage(last);
        this.nick = extractNick(last);
        this.headUrl = extractHeadUrl(last);
        this.hostId = extractHostId(last);
        this.sender = last.getSender();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getNick() {
        return nick;
    }

    public final String getHeadUrl() {
        return headUrl;
    }

    @Override
    public final int compareTo(Object another) {
        // Comparing against anything other than a ConversationItem throws ClassCastException.
        if (!(another instanceof ConversationItem)) {
            throw new ClassCastException();
        }

        // The reversed subtraction puts newer items first. With this=100 and other=200, diff is
        // 100 and the result is 1, so this item sorts after the newer one.
        long diff = ((ConversationItem) another).timestamp - timestamp;
        return diff > 0 ? 1 : (diff < 0) ? -1 : 0;
    }

    public final String getSender() {
        return sender;
    }

    public final TIMConversationType getType() {
        return type;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConversationItem item = (ConversationItem) o;

        // Identity is the peer plus the conversation type, so the same peer id in a C2C
        // conversation and in a Group conversation gives two distinct items.
        return peer.equals(item.peer) && type == item.type;

    }

    public final long getUnreadCount() {
        return unreadCount;
    }

    public final String getLastMessage() {
        return lastMessage;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getHostId() {
        return hostId;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final TIMConversation getConversation() {
        return conversation;
    }
}
