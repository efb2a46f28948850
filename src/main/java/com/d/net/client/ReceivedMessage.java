/*
 * Plain mutable holder with no validation. SocketConnection.inboundComplete passes it unchanged to
 * ClientCallback.onResponse, so its fields stay null or 0 until whoever fills it sets them.
 */
package com.d.net.client;

/**
 * 收到的报文：data 为解密前的整包，command / body 为解出的命令号和消息体
 */
final class ReceivedMessage {

    private byte[] data;
    private short command;
    private byte[] body;

    byte[] getData() {
        return data;
    }

    void setData(byte[] data) {
        this.data = data;
    }

    short getCommand() {
        return command;
    }

    void setCommand(short command) {
        this.command = command;
    }

    byte[] getBody() {
        return body;
    }

    void setBody(byte[] body) {
        this.body = body;
    }
}
