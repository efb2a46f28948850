/*
 * Carries an outgoing message with its byte offset and total so the connection's outboundProgress
 * can be invoked later as a Runnable; the values are fixed when the task is built.
 */
package com.d.net.client;

final class OutboundProgressTask implements Runnable {

    private SocketConnection connection;
    private OutgoingMessage packet;
    private int offset;
    private int total;

    OutboundProgressTask(SocketConnection connection, OutgoingMessage packet, int offset, int total) {
        this.connection = connection;
        this.packet = packet;
        this.offset = offset;
        this.total = total;
    }

    @Override
    public final void run() {
        connection.outboundProgress(packet, offset, total);
    }
}
