/*
 * Runnable that calls the connection's disconnectNotify, so the notification can be run later or
 * elsewhere.
 */
package com.d.net.client;

final class DisconnectNotifyTask implements Runnable {

    private SocketConnection connection;

    DisconnectNotifyTask(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        connection.disconnectNotify();
    }
}
