/*
 * Integer constants for a connection's overall state; ConnectThread sets CONNECTED after the
 * socket connects and CloseThread sets IDLE after teardown.
 */
package com.d.net.client;

public final class ConnectionState {

    /**
     * 闲置
     */
    public static final int STATE_IDLE = 1;

    /**
     * 连接中
     */
    public static final int STATE_CONNECTING = 2;

    /**
     * 已连接
     */
    public static final int STATE_CONNECTED = 3;

    private static final int[] VALUES = {STATE_IDLE, STATE_CONNECTING, STATE_CONNECTED};

    protected ConnectionState() {
    }

}
