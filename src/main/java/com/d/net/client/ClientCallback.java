/*
 * Main-thread sink for SocketConnection's connected, retry-needed, error and complete-packet
 * events.
 */
package com.d.net.client;

/**
 * 连接事件回调（在主线程调用）
 */
interface ClientCallback {

    /** 连接断开，需要时重连 */
    void onRetryNeeded();

    void onConnected();

    void onError(int code, String message);

    /** 收到一个完整报文 */
    void onResponse(ReceivedMessage msg);
}
