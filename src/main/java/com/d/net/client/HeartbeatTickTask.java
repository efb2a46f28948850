/*
 * Runnable that calls checkHeartbeat on the given timer's connection; HeartbeatTimer starts one on
 * a new thread per tick.
 */
package com.d.net.client;

final class HeartbeatTickTask implements Runnable {

    private HeartbeatTimer timer;

    HeartbeatTickTask(HeartbeatTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.connection.checkHeartbeat();
    }
}
