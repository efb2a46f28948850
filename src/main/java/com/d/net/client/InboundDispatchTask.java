/*
 * Wraps the connection's inboundDispatch call for one received message in a Runnable, so it can be
 * run later on another thread or handler.
 */
package com.d.net.client;

final class InboundDispatchTask implements Runnable {

    private SocketConnection connection;
    private ReceivedMessage packet;

    InboundDispatchTask(SocketConnection connection, ReceivedMessage packet) {
        this.connection = connection;
        this.packet = packet;
    }

    @Override
    public final void run() {
        connection.inboundDispatch(packet);
    }
}
