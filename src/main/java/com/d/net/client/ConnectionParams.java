/*
 * Mutable holder for the connect target. The port is kept as text, and the timeout stays 0 until
 * setConnectTimeout is called.
 */
package com.d.net.client;

/**
 * 连接地址：主机、端口（字符串）、连接超时（毫秒）
 */
final class ConnectionParams {

    private String host;
    private String port;
    private int timeout;

    String getHost() {
        return host;
    }

    void setHost(String host) {
        this.host = host;
    }

    String getPort() {
        return port;
    }

    void setPort(String port) {
        this.port = port;
    }

    int getTimeout() {
        return timeout;
    }

    void setConnectTimeout(int timeout) {
        this.timeout = timeout;
    }
}
