// Stands in for com.tencent.TIMManager of Tencent's IM SDK (not served by Maven Central). A small
// working replacement whose server is the shop server stand-in at the app's SERVER_URL (im/<op>, plain
// JSON, see stubs/shopserver/Im.java): it holds the sessions, inboxes, group members and blacklists of
// every app process. login makes an identifier the current one (earlier logins of this process stay
// online until logout) and forces offline another process that held it; conversations and message
// listeners belong to the account that was current when they were taken or added (listeners added
// while nobody is logged in go to the next login). Sending stores the message with the sender and
// hands it to the server, which queues it for each receiver; a thread of this process polls the
// server for its online accounts, stores each message with its receiver (unread + 1) and hands it to
// the receiver's listeners, and tells the status listener when the account was taken over.
// Callbacks and deliveries run on the main thread, as the SDK's do.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.lordenia.eshop.application.AppStatus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static Thread poller;

    static final class Account {
        final Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
        final List<TIMMessageListener> listeners = new ArrayList<TIMMessageListener>();
        boolean online;
    }

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final List<TIMMessageListener> unbound = new ArrayList<TIMMessageListener>();
    /** The accounts online here, which the poller fetches for. */
    private final Set<String> online = new CopyOnWriteArraySet<String>();
    /** This process at the IM server. */
    private final String session = UUID.randomUUID().toString();
    private String loginUser;
    private TIMConnListener connListener;
    private TIMUserStatusListener statusListener;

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

    /**
     * Posts the request to the IM server, at im/op of the app's server address, as this process's session
     * of the user; null when the server can't be reached.
     */
    JSONObject call(String op, String user, JSONObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppStatus.serverUrl + "im/" + op).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.put("user", user).put("session", session).toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            }
            return new JSONObject(new String(reply.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** A JSON object of these keys and values. */
    static JSONObject json(Object... keysAndValues) {
        JSONObject out = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    /** Any identifier with a signature is accepted; error 6012 when the IM server can't be reached. */
    public void login(String identifier, String userSig, final TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null) {
            fail(cb, 6017, "identifier and userSig are required");
            return;
        }
        if (call("login", identifier, new JSONObject()) == null) {
            fail(cb, 6012, "IM server unreachable");
            return;
        }
        Account a = account(identifier);
        a.online = true;
        online.add(identifier);
        fetch(Collections.singleton(identifier)); // the messages that came while it was offline
        startPoller();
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
            call("logout", loginUser, new JSONObject());
            online.remove(loginUser);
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

    /** Told when another process logs the current account in (onForceOffline); signatures don't expire here. */
    public void setUserStatusListener(TIMUserStatusListener listener) {
        statusListener = listener;
    }

    /** Conversations here are only the local ones, so there is no server contact list to switch off. */
    public void disableRecentContact() {
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(loginUser == null ? "" : loginUser, type, peer);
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
        int err = account(from.owner).online ? 0 : 6014;
        for (int i = 0; err == 0 && i < msg.getElementCount(); i++) if (!msg.getElement(i).upload()) err = 6015;
        if (err == 0) {
            JSONObject reply;
            try {
                reply = call("send", from.owner, new JSONObject().put("conv", from.getType().name())
                        .put("peer", from.getPeer()).put("message", msg.toJson()));
            } catch (JSONException e) {
                reply = null;
            }
            err = reply == null ? 6012 : reply.optInt("code");
        }
        if (err != 0) {
            msg.status = TIMMessageStatus.SendFail;
            fail(cb, err, err == 6014 ? "not logged in" : err == 20007 ? "blocked by the receiver"
                    : err == 10007 ? "not a group member" : err == 6015 ? "file of the message cannot be read"
                    : "IM server unreachable");
            return;
        }
        post(new Runnable() {
            public void run() {
                msg.status = TIMMessageStatus.SendSucc;
                cb.onSuccess(msg);
            }
        });
    }

    /** Starts the thread that fetches, every 100 ms, what the IM server holds for this process's online accounts. */
    private static synchronized void startPoller() {
        if (poller != null) return;
        poller = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    instance.poll();
                }
            }
        }, "TIM poller");
        poller.setDaemon(true);
        poller.start();
    }

    private void poll() {
        if (!online.isEmpty()) fetch(online);
    }

    /** Fetches what the IM server holds for these accounts and delivers it on the main thread. */
    private void fetch(Collection<String> users) {
        final JSONObject reply = call("poll", "", json("users", new JSONArray(users)));
        if (reply == null || reply.optJSONObject("users") == null) return;
        post(new Runnable() {
            public void run() {
                JSONObject users = reply.optJSONObject("users");
                for (java.util.Iterator<String> it = users.keys(); it.hasNext(); ) {
                    String user = it.next();
                    JSONObject got = users.optJSONObject(user);
                    JSONArray messages = got.optJSONArray("messages");
                    for (int i = 0; messages != null && i < messages.length(); i++) receive(user, messages.optJSONObject(i));
                    if (got.optBoolean("offline") && online.remove(user)) {
                        account(user).online = false;
                        if (user.equals(loginUser) && statusListener != null) statusListener.onForceOffline();
                    }
                }
            }
        });
    }

    /** Stores a message from the IM server with its receiver and hands it to the receiver's listeners. */
    private void receive(String owner, JSONObject m) {
        TIMConversation c = conversation(owner, TIMConversationType.valueOf(m.optString("conv")), m.optString("peer"));
        TIMMessage copy = TIMMessage.fromJson(m, c);
        c.messages.add(copy);
        c.unread++;
        for (TIMMessageListener l : new ArrayList<TIMMessageListener>(account(owner).listeners)) {
            if (l.onNewMessages(Collections.singletonList(copy))) break;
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
