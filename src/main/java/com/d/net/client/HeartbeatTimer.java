/*
 * A CountDownTimer that starts a new thread running the connection's heartbeat check on every
 * tick, keeping that check off the timer's callback thread. When it finishes while the connection
 * is still connected it starts itself again, so the ticks repeat while the link is up.
 */
package com.d.net.client;

import android.os.CountDownTimer;

final class HeartbeatTimer extends CountDownTimer {

    final SocketConnection connection;

    HeartbeatTimer(SocketConnection connection, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.connection = connection;
    }

    @Override
    public final void onFinish() {
        if (connection.isConnected()) {
            start();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        new Thread(new HeartbeatTickTask(this)).start();
    }
}
