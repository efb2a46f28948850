/*
 * Tears a SocketConnection down on its own thread in a fixed order: stop the connect thread, close
 * the socket, stop the writer and reader, reset flags and state to idle, clear the task and
 * callback, cancel the heartbeat timer, then fail the message being sent, every queued message and
 * the message being received. Only after all of that does it clear its own slot and report the
 * disconnect.
 */
package com.d.net.client;

import java.io.IOException;
import java.net.Socket;

/**
 * 关闭线程
 */

final class CloseThread extends Thread{

    private SocketConnection connection;

    private CloseThread(SocketConnection connection) {
        this.connection = connection;
    }

    CloseThread(SocketConnection connection, byte unused) {
        this(connection);
    }

    @Override
    public final void run() {
        super.run();

        do {

            //先中断连接线程，置空
            if (connection.connectThread != null) {
                // Interrupting makes ConnectThread's interrupted() checks stop it; a connect
                // already blocked in the socket is ended by the socket close below.
                connection.getConnectThread().interrupt();
                connection.setConnectThread((ConnectThread) null);
            }

            //关闭套接字
            if (!connection.getSocket().isClosed() || connection.isSocketOpen()) {
                try {
                    //关闭流可能会抛异常，所以单独开个try块
                    connection.getSocket().getOutputStream().close();
                    connection.getSocket().getInputStream().close();
                } catch (IOException e) {
                } finally {
                    // The socket is closed and dropped in finally, so this happens even when
                    // closing a stream throws.
                    try {
                        connection.getSocket().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    connection.setSocket((Socket) null);
                }
            }

            //中断写线程，置空
            if (connection.writeThread != null) {
                // The socket is already closed by now: interrupt wakes a writer blocked in the
                // send queue's take(), while a reader blocked in socket I/O is woken by the close
                // rather than by the interrupt.
                connection.getWriteThread().interrupt();
                connection.setWriteThread((WriteThread) null);
            }

            //中断读线程，置空
            if (connection.readThread != null) {
                connection.getReadThread().interrupt();
                connection.setReadThread((ReadThread) null);
            }

            //以下清理状态重置标志位
            connection.setActive(false);

            //重置总状态 = 闲置
            connection.setState(ConnectionState.STATE_IDLE);

            connection.setTypingStopTask((TypingStopTask) null);

            connection.setProductCallback((productCallback) null);

            //重置心跳计时器
            if (connection.heartbeatTimer != null) {
                connection.heartbeatTimer.cancel();
            }

            //若仍保持当前发送报文，将其置为错误，然后置为无有效报文
            if (connection.getCurrentOutgoing() != null) {
                // The message being sent and every queued one get outboundFail, so each has a
                // result before the disconnect is reported.
                connection.outboundFail(connection.getCurrentOutgoing());
                connection.setCurrentOutgoing((OutgoingMessage)null);
            }

            //报文队列 = 逐个取出并置为发送错误，直到队列为空
            while (true) {
                final OutgoingMessage outgoing = connection.getSendQueue().poll();
                if (outgoing == null) {
                    break;
                }
                connection.outboundFail(outgoing);
            }

            //若仍保持当前接收报文，将其置为错误，然后置为无有效报文
            if (connection.getCurrentIncoming() != null) {
                connection.inboundFail(connection.getCurrentIncoming());
                connection.setCurrentIncoming((ReceivedMessage)null);
            }

            //重置自己线程
            connection.setCloseThread((CloseThread) null);
            // The disconnect is reported only after all state is reset and pending messages have
            // failed.
            connection.disconnectNotify();

        } while (false);


    }
}
