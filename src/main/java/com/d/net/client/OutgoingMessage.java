/*
 * Immutable record of one queued send: SocketConnection.send fills it with the command's numeric
 * value, the next per-connection sequence number and the Thrift body.
 */
package com.d.net.client;

import org.apache.thrift.TBase;

/**
 * 待发送报文：命令号、序号、消息体
 */
final class OutgoingMessage {

    private final short command;
    private final short sequence;
    private final TBase body;

    OutgoingMessage(short command, short sequence, TBase body) {
        this.command = command;
        this.sequence = sequence;
        this.body = body;
    }

    short getCommand() {
        return command;
    }

    short getSequence() {
        return sequence;
    }

    TBase getBody() {
        return body;
    }
}
