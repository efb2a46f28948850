/*
 * Captures an error code and message at construction and passes them to the connection's
 * errorNotify when run as a Runnable.
 */
package com.d.net.client;

final class ErrorNotifyTask implements Runnable {

    private SocketConnection connection;
    private int code;
    private String message;

    ErrorNotifyTask(SocketConnection connection, int errorCode, String errorMessage) {
        this.connection = connection;
        this.code = errorCode;
        this.message = errorMessage;
    }

    @Override
    public final void run() {
        connection.errorNotify(code, message);
    }
}
