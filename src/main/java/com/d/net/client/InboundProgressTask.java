/*
 * Carries a received message with its byte offset and total so the connection's inboundProgress
 * can be invoked later as a Runnable; the values are fixed when the task is built.
 */
package com.d.net.client;

final class InboundProgressTask implements Runnable {

    private SocketConnection connection;
    private ReceivedMessage packet;
    private int offset;
    private int total;

    InboundProgressTask(SocketConnection connection, ReceivedMessage packet, int offset, int total) {
        this.connection = connection;
        this.packet = packet;
        this.offset = offset;
        this.total = total;
    }

    @Override
    public final void run() {
        connection.inboundProgress(packet, offset, total);
    }
}
