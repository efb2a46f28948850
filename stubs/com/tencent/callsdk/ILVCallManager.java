// Stands in for com.tencent.callsdk.ILVCallManager of Tencent's call SDK (not served by Maven Central).
// A plain stand-in without media: a call between accounts of this process is placed, reaches the
// callee's incoming listeners, and is accepted, refused or ended, each side's listeners being told.
// Listeners belong to the account logged in (com.tencent.TIMManager) when they are added; those
// added while nobody is logged in follow the current account. Events run on the main thread.
package com.tencent.callsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMManager;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ILVCallManager {
    private static final ILVCallManager instance = new ILVCallManager();

    private static final class Call {
        final int id;
        final int type;
        final List<String> members = new ArrayList<String>();
        final Map<String, ILVBCallMemberListener> memberListeners = new HashMap<String, ILVBCallMemberListener>();
        boolean established;

        Call(int id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    private final Map<Integer, Call> calls = new HashMap<Integer, Call>();
    private final Map<ILVCallListener, String> callListeners = new LinkedHashMap<ILVCallListener, String>();
    private final Map<ILVIncomingListener, String> incomingListeners = new LinkedHashMap<ILVIncomingListener, String>();
    private ILVCallConfig config = new ILVCallConfig();
    private AVRootView rootView;
    private int lastId;

    public static ILVCallManager getInstance() {
        return instance;
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static <T> List<T> of(Map<T, String> listeners, String user) {
        List<T> l = new ArrayList<T>();
        for (Map.Entry<T, String> e : listeners.entrySet())
            if (user.equals(e.getValue() != null ? e.getValue() : me())) l.add(e.getKey());
        return l;
    }

    public void init(ILVCallConfig config) {
        this.config = config;
    }

    public void addCallListener(ILVCallListener l) {
        callListeners.put(l, me());
    }

    public void removeCallListener(ILVCallListener l) {
        callListeners.remove(l);
    }

    public void addIncomingListener(ILVIncomingListener l) {
        incomingListeners.put(l, me());
    }

    public void removeIncomingListener(ILVIncomingListener l) {
        incomingListeners.remove(l);
    }

    public int makeCall(String callee, ILVCallOption option) {
        return makeMutiCall(Collections.singletonList(callee), option);
    }

    /** Returns the call id, or -1 when nobody is logged in. */
    public int makeMutiCall(List<String> callees, ILVCallOption option) {
        if (me() == null) return -1;
        final Call call = new Call(++lastId, option.callType);
        calls.put(call.id, call);
        call.members.add(me());
        call.memberListeners.put(me(), option.memberListener);
        final ILVIncomingNotification in = new ILVIncomingNotification(me(), option.customParam);
        for (String callee : callees) {
            if (config.autoBusy && inCall(callee)) {
                end(call, 5, callee);
                break;
            }
            call.members.add(callee);
            for (final ILVIncomingListener l : of(incomingListeners, callee))
                post(new Runnable() {
                    public void run() {
                        l.onNewIncomingCall(call.id, call.type, in);
                    }
                });
        }
        return call.id;
    }

    private boolean inCall(String user) {
        for (Call c : calls.values()) if (c.established && c.members.contains(user)) return true;
        return false;
    }

    /** Returns 0, or -1 for a call that is not (any more) placed. */
    public int acceptCall(final int callId, ILVCallOption option) {
        final Call call = calls.get(callId);
        if (call == null) return -1;
        call.established = true;
        call.memberListeners.put(me(), option.memberListener);
        if (rootView != null) {
            List<String> users = new ArrayList<String>(call.members);
            users.remove(me());
            users.add(0, me());
            rootView.showUsers(users.toArray(new String[0]));
        }
        for (String m : call.members)
            for (final ILVCallListener l : of(callListeners, m))
                post(new Runnable() {
                    public void run() {
                        l.onCallEstablish(callId);
                    }
                });
        for (String m : call.memberListeners.keySet()) {
            memberEvent(call, m, false, true);
            if (call.type == 2) memberEvent(call, m, true, true);
        }
        return 0;
    }

    public int rejectCall(int callId) {
        return end(calls.get(callId), 3, me());
    }

    public int responseLineBusy(int callId) {
        return end(calls.get(callId), 5, me());
    }

    /** Before it is accepted, the caller cancels (1); afterwards either side hangs up (4). */
    public int endCall(int callId) {
        Call call = calls.get(callId);
        return end(call, call != null && call.established ? 4 : 1, me());
    }

    private int end(final Call call, final int type, String by) {
        if (call == null) return -1;
        calls.remove(call.id);
        for (String m : call.members) {
            String r = (m.equals(by) ? "Local " : "Remote ") + (type == 4 ? "hang up" : "cancel");
            final String reason = type == 1 ? r.toLowerCase() : r;
            for (final ILVCallListener l : of(callListeners, m))
                post(new Runnable() {
                    public void run() {
                        l.onCallEnd(call.id, type, reason);
                    }
                });
        }
        return 0;
    }

    /** Tells every side of the current account's calls that its camera or mic went on or off. */
    public int enableCamera(int cameraId, boolean on) {
        for (Call c : calls.values()) if (c.established && c.members.contains(me())) memberEvent(c, me(), true, on);
        return 0;
    }

    public int enableMic(boolean on) {
        for (Call c : calls.values()) if (c.established && c.members.contains(me())) memberEvent(c, me(), false, on);
        return 0;
    }

    private void memberEvent(Call call, final String user, final boolean camera, final boolean on) {
        for (final ILVBCallMemberListener l : call.memberListeners.values())
            if (l != null)
                post(new Runnable() {
                    public void run() {
                        if (camera) l.onCameraEvent(user, on);
                        else l.onMicEvent(user, on);
                    }
                });
    }

    /** There is one camera position only. */
    public int switchCamera(int cameraId) {
        return 0;
    }

    public void initAvView(AVRootView view) {
        rootView = view;
    }

    public void onDestory() {
        rootView = null;
    }

    /** Nothing is captured or rendered, so nothing pauses or resumes. */
    public void onPause() {
    }

    public void onResume() {
    }
}
