/*
 * Opens the socket of a SocketConnection on a separate thread using the host, port and timeout
 * from the connection options. On success it marks the connection connected, initialises the send
 * and receive timestamps and in-flight messages, clears its own slot and reports the connection;
 * an interruption or an I/O failure is reported as an error instead.
 */
package com.d.net.client;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * 连接线程
 */
final class ConnectThread extends Thread {

    private SocketConnection connection;

    private ConnectThread(SocketConnection connection) {
        this.connection = connection;
    }

    ConnectThread(SocketConnection connection, byte unused) {
        this(connection);
    }

    @Override
    public final void run() {
        super.run();

        do {

            try {
                final ConnectionParams params = connection.getOptions().getParams();
                // interrupted() clears the flag, so the second check only sees an interrupt that
                // arrives during the connect.
                if (interrupted()) {
                    connection.errorNotify(2001, "初始化失败");
                    break;
                }

                // A null port becomes 0; the timeout from params bounds the blocking connect.
                connection.getSocket().connect(new InetSocketAddress(params.getHost(), params.getPort() == null ? 0 : Integer.valueOf(params.getPort())), params.getTimeout());

                if (interrupted()) {
                    connection.errorNotify(2002, "连接中断");
                    break;
                }

                //总状态 = 已连接
                connection.setState(ConnectionState.STATE_CONNECTED);

                //发送状态 和 接收状态 = 初始化
                connection.setConnectedTime(System.currentTimeMillis());
                connection.setLastReceiveTime(System.currentTimeMillis());
                connection.setLastSendTime(-1);      //无操作
                connection.setCurrentOutgoing((OutgoingMessage)null);
                connection.setCurrentIncoming((ReceivedMessage)null);

                //重置自己线程
                connection.setConnectThread((ConnectThread) null);
                connection.connectedNotify();

            } catch (IOException e) {
                // An I/O failure is reported as error 2010 before the connection is closed.
                connection.errorNotify(2010, "连接失败");
                connection.close();
            }

        } while (false);

    }
}
