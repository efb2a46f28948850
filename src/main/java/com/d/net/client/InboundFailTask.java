/*
 * Wraps the connection's inboundFail call for one received message in a Runnable, so it can be run
 * later on another thread or handler.
 */
package com.d.net.client;

final class InboundFailTask implements Runnable {

    private SocketConnection connection;
    private ReceivedMessage packet;

    InboundFailTask(SocketConnection connection, ReceivedMessage packet) {
        this.connection = connection;
        this.packet = packet;
    }

    @Override
    public final void run() {
        connection.inboundFail(packet);
    }
}
