/*
 * A Handler bound to the main looper, so anything posted to it runs on the UI thread. Its
 * handleMessage only defers to the base Handler, which adds no handling of its own.
 */
package com.d.net.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 主线程处理
 */
final class MainThreadHandler extends Handler {

    public MainThreadHandler(@NonNull SocketConnection connection) {
        super(Looper.getMainLooper());
        new WeakReference<SocketConnection>(connection);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
