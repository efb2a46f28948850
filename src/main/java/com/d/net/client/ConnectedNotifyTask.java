/*
 * Runnable that calls the connection's connectedNotify, so the notification can be run later or
 * elsewhere.
 */
package com.d.net.client;

final class ConnectedNotifyTask implements Runnable {

    private SocketConnection connection;

    ConnectedNotifyTask(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        connection.connectedNotify();
    }
}
