/*
 * Runnable that connectedNotify posts with the sessionOptions.timeout delay; when it runs it only
 * calls checkSession.
 */
package com.d.net.client;

/**
 * 会话超时任务：连上后在会话超时时间内未登录成功（会话未激活）则关闭连接
 */
final class TypingStopTask implements Runnable {

    private SocketConnection connection;

    TypingStopTask(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        connection.checkSession();
    }
}
