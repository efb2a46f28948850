/*
 * Wraps the connection's inboundHandled call for one received message in a Runnable, so it can be
 * run later on another thread or handler.
 */
package com.d.net.client;

final class InboundHandledTask implements Runnable {

    private SocketConnection connection;
    private ReceivedMessage packet;

    InboundHandledTask(SocketConnection connection, ReceivedMessage packet) {
        this.connection = connection;
        this.packet = packet;
    }

    @Override
    public final void run() {
        connection.inboundHandled(packet);
    }
}
