// Stands in for com.tencent.TIMMessage of Tencent's IM SDK (not served by Maven Central): a list of
// elements. Sending binds it to its conversation and sender; the receiving account gets a copy made
// from the JSON that went through the IM server.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long lastId;

    private final List<TIMElem> elems;
    private final long id;
    TIMConversation conversation;
    String sender;
    boolean self = true;
    long time = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public TIMMessage() {
        this(new ArrayList<TIMElem>(), ++lastId);
    }

    private TIMMessage(List<TIMElem> elems, long id) {
        this.elems = elems;
        this.id = id;
    }

    /** Returns 0 when added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    /** Null until the message is sent or received. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return id;
    }

    /** Deletes the message from its conversation's history. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation == null || conversation.messages.remove(this);
    }

    /** The message as the IM server carries it: id, time and elements. */
    org.json.JSONObject toJson() throws org.json.JSONException {
        org.json.JSONArray list = new org.json.JSONArray();
        for (TIMElem e : elems) list.put(e.toJson());
        return new org.json.JSONObject().put("id", id).put("time", time).put("elems", list);
    }

    /** The copy an account receives from the IM server: same elements, id, sender and time, in its own conversation. */
    static TIMMessage fromJson(org.json.JSONObject in, TIMConversation receiver) {
        List<TIMElem> elems = new ArrayList<TIMElem>();
        org.json.JSONArray list = in.optJSONArray("elems");
        for (int i = 0; list != null && i < list.length(); i++) elems.add(TIMElem.fromJson(list.optJSONObject(i)));
        TIMMessage m = new TIMMessage(elems, in.optLong("id"));
        m.conversation = receiver;
        m.sender = in.optString("sender");
        m.self = false;
        m.time = in.optLong("time");
        m.status = TIMMessageStatus.SendSucc;
        return m;
    }
}
