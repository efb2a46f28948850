/*
 * Implementers write only the five abstract methods, and the defaults forward the client's calls
 * to them. onDisconnect has no forwarding default, so the client's calls never reach it through
 * this interface.
 */
package com.d.net.client;

import org.apache.thrift.TBase;

/**
 * 主播端客户端状态监听（主线程调用）。
 * 客户端回调里调用的是 shouldRetry / onError / onLoginSuccess / onLoginFailed / onMessage，
 * 实现方写的是 onPrepareRetryConnect / onConnectFailure / onLoginFailure / onResponse，两者在这里对上。
 */
public interface ClientStateListener {

    void onDisconnect();

    void onConnectFailure(int code, String msg);

    void onResponse(short cmd, TBase info);

    /** 第 retryCount 次重连前调用，返回 false 不再重连 */
    boolean onPrepareRetryConnect(int retryCount);

    void onLoginFailure(int code, String msg);

    /**
     * Returning false stops reconnecting, so the whole retry decision belongs to the implementer.
     */
    default boolean shouldRetry(int retryCount) {
        return onPrepareRetryConnect(retryCount);
    }

    default void onError(int code, String message) {
        onConnectFailure(code, message);
    }

    /**
     * Empty by default, so a successful login produces no notification unless it is overridden.
     */
    default void onLoginSuccess() {
    }

    default void onLoginFailed(int code, String message) {
        onLoginFailure(code, message);
    }

    default void onMessage(short cmd, TBase response) {
        onResponse(cmd, response);
    }
}
