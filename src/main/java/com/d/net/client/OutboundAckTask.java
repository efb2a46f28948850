/*
 * Wraps the connection's outboundAck call for one outgoing message in a Runnable, so it can be run
 * later on another thread or handler.
 */
package com.d.net.client;

final class OutboundAckTask implements Runnable {

    private SocketConnection connection;
    private OutgoingMessage packet;

    OutboundAckTask(SocketConnection connection, OutgoingMessage packet) {
        this.connection = connection;
        this.packet = packet;
    }

    @Override
    public final void run() {
        connection.outboundAck(packet);
    }
}
