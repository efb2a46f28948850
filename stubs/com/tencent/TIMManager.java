// Stands in for com.tencent.TIMManager of Tencent's IM SDK (not served by Maven Central). A small
// working replacement without network: every account of this process shares one in-memory exchange.
// login makes an identifier the current one (earlier logins stay online until logout); conversations
// and message listeners belong to the account that was current when they were taken or added
// (listeners added while nobody is logged in go to the next login). Sending stores the message with
// the sender, stores a copy with each receiver (unread + 1) and hands it to the receiver's listeners.
// Callbacks and deliveries run on the main thread, as the SDK's do.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    static final class Account {
        final Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
        final List<TIMMessageListener> listeners = new ArrayList<TIMMessageListener>();
        final Set<String> blackList = new HashSet<String>();
        boolean online;
    }

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final List<TIMMessageListener> unbound = new ArrayList<TIMMessageListener>();
    private String loginUser;
    private TIMConnListener connListener;

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    Account account(String id) {
        Account a = accounts.get(id);
        if (a == null) accounts.put(id, a = new Account());
        return a;
    }

    /** The current account; before any login, an empty one that nobody sends to. */
    Account me() {
        return account(loginUser == null ? "" : loginUser);
    }

    /** Any identifier with a signature is accepted: there is no account server in this process. */
    public void login(String identifier, String userSig, final TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null) {
            fail(cb, 6017, "identifier and userSig are required");
            return;
        }
        Account a = account(identifier);
        a.online = true;
        a.listeners.addAll(unbound);
        unbound.clear();
        loginUser = identifier;
        post(new Runnable() {
            public void run() {
                cb.onSuccess();
                if (connListener != null) connListener.onConnected();
            }
        });
    }

    /** Logs the current account out; its listeners wait for the next login. */
    public void logout(final TIMCallBack cb) {
        if (loginUser != null) {
            Account a = me();
            a.online = false;
            unbound.addAll(a.listeners);
            a.listeners.clear();
            loginUser = null;
        }
        post(new Runnable() {
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        (loginUser == null ? unbound : me().listeners).add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        unbound.remove(listener);
        for (Account a : accounts.values()) a.listeners.remove(listener);
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    /** One process is one device here, so no other device can take the account over or expire it. */
    public void setUserStatusListener(TIMUserStatusListener listener) {
    }

    /** Conversations here are only the local ones, so there is no server contact list to switch off. */
    public void disableRecentContact() {
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String owner = loginUser == null ? "" : loginUser;
        if (type == TIMConversationType.Group && loginUser != null) TIMGroupManager.getInstance().members(peer).add(owner);
        return conversation(owner, type, peer);
    }

    TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> all = account(owner).conversations;
        TIMConversation c = all.get(type + "/" + peer);
        if (c == null) all.put(type + "/" + peer, c = new TIMConversation(owner, type, peer));
        return c;
    }

    public List<TIMConversation> getConversionList() {
        return new ArrayList<TIMConversation>(me().conversations.values());
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return me().conversations.remove(type + "/" + peer) != null;
    }

    void send(TIMConversation from, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        msg.conversation = from;
        msg.sender = from.owner;
        msg.status = TIMMessageStatus.Sending;
        if (!from.messages.contains(msg)) from.messages.add(msg);
        Set<String> receivers = new HashSet<String>();
        int err = 0;
        if (from.getType() == TIMConversationType.C2C) receivers.add(from.getPeer());
        else receivers.addAll(TIMGroupManager.getInstance().members(from.getPeer()));
        if (!account(from.owner).online) err = 6014;
        else if (from.getType() == TIMConversationType.C2C
                && account(from.getPeer()).blackList.contains(from.owner)) err = 20007;
        else if (from.getType() == TIMConversationType.Group && !receivers.remove(from.owner)) err = 10007;
        for (int i = 0; err == 0 && i < msg.getElementCount(); i++) if (!msg.getElement(i).upload()) err = 6015;
        if (err != 0) {
            msg.status = TIMMessageStatus.SendFail;
            fail(cb, err, err == 6014 ? "not logged in" : err == 20007 ? "blocked by the receiver"
                    : err == 10007 ? "not a group member" : "file of the message cannot be read");
            return;
        }
        post(new Runnable() {
            public void run() {
                msg.status = TIMMessageStatus.SendSucc;
                cb.onSuccess(msg);
            }
        });
        for (String r : receivers) {
            TIMConversation c = conversation(r, from.getType(),
                    from.getType() == TIMConversationType.C2C ? from.owner : from.getPeer());
            final TIMMessage copy = msg.copyFor(c);
            c.messages.add(copy);
            c.unread++;
            final List<TIMMessageListener> listeners = new ArrayList<TIMMessageListener>(account(r).listeners);
            post(new Runnable() {
                public void run() {
                    for (TIMMessageListener l : listeners)
                        if (l.onNewMessages(Collections.singletonList(copy))) break;
                }
            });
        }
    }

    static void fail(final TIMCallBack cb, final int code, final String desc) {
        post(new Runnable() {
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    static void fail(final TIMValueCallBack<?> cb, final int code, final String desc) {
        post(new Runnable() {
            public void run() {
                cb.onError(code, desc);
            }
        });
    }
}
