/*
 * Holds the anchor-side session settings and builds the socket connection from them. setServer and
 * setCredentials must run before connect: connect copies host and port into the new connection's
 * address, and ClientCallbackImpl sends the stored ids and token once the socket connects. Each
 * connect discards any previous connection, applies timeout, key and heartbeat options, registers
 * the response classes and installs the callbacks. ClientCallbackImpl and RetryTask read and write
 * this class's package-private fields (loggedIn, retry delays and counter, listener, message
 * classes) to log in, decode responses and reconnect.
 */
package com.d.net.client;

import android.content.Context;

import com.d.net.protocol.AnotherLoginResponse;
import com.d.net.protocol.ErrorResponse;
import com.d.net.protocol.LoginResponse;
import com.d.net.protocol.MessageType;
import com.d.net.protocol.OneVOneAnchorBeginResponse;
import com.d.net.protocol.OneVOneAnchorEndResponse;
import com.d.net.protocol.OneVOneUserBeginResponse;
import com.d.net.protocol.OneVOneUserCostResponse;
import com.d.net.protocol.OneVOneUserEndResponse;
import com.d.net.protocol.PingResponse;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.thrift.TBase;

/**
 * 主播端客户端
 */

public final class AnchorClient {

    /**
     * Replaced on every connect; close shuts it down but leaves this reference set.
     */
    SocketConnection connection;
    /**
     * Set only by setServer and copied into the connection's address during connect; the port is
     * kept as a string.
     */
    private String host;
    private String port;

    final AnchorClient self = this;     //回调类中使用，等同于 AnchorClient.this

    int userId;
    int anchorId;
    /**
     * Gates reconnects: onRetryNeeded and RetryTask do nothing while it is false. It is set by
     * setLoggedIn and cleared by close and by an AnotherLoginResponse.
     */
    boolean loggedIn;
    String token;
    ClientStateListener listener;
    /**
     * Maps a MessageType's int value to the class that ClientCallbackImpl instantiates and fills
     * from a response body; a command with no entry is logged and dropped.
     */
    ConcurrentMap<Integer, Class> messageClasses = new ConcurrentHashMap<>();
    /**
     * Retry delays in seconds: checkInterval multiplies them by 1000 before RetryTask sleeps, and
     * retrying is off if either one is zero or negative.
     */
    int minRetryDelay;
    int maxRetryDelay;
    /**
     * Attempt counter for the current outage; raised before each scheduled retry and reset to 0 by
     * onConnected.
     */
    int retryCount = 0;

    public AnchorClient(Context context) {
    }

    private void registerMessageType(MessageType type, Class responseClass) {
        messageClasses.put(type.getValue(), responseClass);
    }

    public final void setRetryDelays(int minDelay, int maxDelay) {
        minRetryDelay = minDelay;
        maxRetryDelay = maxDelay;
    }

    public final void setListener(ClientStateListener listener) {
        this.listener = listener;
    }

    /**
     * Before the first connect the message is dropped silently and nothing reaches the listener.
     */
    public final void send(MessageType cmd, TBase msg) {
        if (connection != null) {
            connection.send(cmd, msg);
        }
    }

    public final void setLoggedIn(boolean enabled) {
        this.loggedIn = enabled;
    }

    /**
     * Returns true once setup and connection.connect() ran without throwing, which does not mean
     * the socket is connected; the outcome arrives later through ClientCallbackImpl.
     */
    public final boolean connect() {

        try {

            // The old connection is released and closed before its replacement is created, so its
            // callbacks stop before the new ones are installed.
            if (connection != null) {
                connection.release();
                connection.close();
                connection = null;
            }

            connection = new SocketConnection();

            connection.getAddress().setConnectTimeout(15000);
            // 通信密钥（占位值，使用时替换）
            connection.getOptions().setKey(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            connection.getSessionOptions().setTimeout(10000L);
            // The session stays inactive until a LoginResponse with result 1, when
            // ClientCallbackImpl activates it and starts the heartbeat.
            connection.getSessionOptions().setActive(false);
            connection.getHeartbeatOptions().setInterval(30000L);
            connection.getHeartbeatOptions().setEnabled(true);
            connection.getHeartbeatOptions().setTimeout(120000L);
            connection.getHeartbeatOptions().setTimeoutEnabled(true);

            // Registered again on every connect; put overwrites the same keys, so repeated
            // connects keep one entry per type.
            registerMessageType(MessageType.LoginResponse, LoginResponse.class);
            registerMessageType(MessageType.PingResponse, PingResponse.class);
            registerMessageType(MessageType.ErrorResponse, ErrorResponse.class);
            registerMessageType(MessageType.AnotherLoginResponse, AnotherLoginResponse.class);
            registerMessageType(MessageType.OneVOneUserBeginResponse, OneVOneUserBeginResponse.class);
            registerMessageType(MessageType.OneVOneAnchorBeginResponse, OneVOneAnchorBeginResponse.class);
            registerMessageType(MessageType.OneVOneUserCostResponse, OneVOneUserCostResponse.class);
            registerMessageType(MessageType.OneVOneUserEndResponse, OneVOneUserEndResponse.class);
            registerMessageType(MessageType.OneVOneAnchorEndResponse, OneVOneAnchorEndResponse.class);

            connection.setClientCallback(new ClientCallbackImpl(this));
            connection.setReadyCallback(new NoOpReadyCallback(this));
            connection.setRetryCallback(new NoOpRetryCallback(this));

            // Host and port come from setServer; if it was never called both are null here.
            connection.getAddress().setHost(host);
            connection.getAddress().setPort(port);

            connection.connect();

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Rejects a non-positive user or anchor id and a null or empty token, returning false and
     * leaving the stored values unchanged; the do/while(false) is only a breakable block. Call it
     * before connect, since onConnected sends these values in the LoginRequest.
     */
    public final boolean setCredentials(int userId, String token, int anchorId) {
        boolean succeed = false;
        do {

            if (userId <= 0 || token == null || token.length() == 0 || anchorId <= 0) {
                break;
            }

            this.userId = userId;
            this.token = token;
            this.anchorId = anchorId;
            succeed = true;

        } while (false);
        return succeed;
    }

    /**
     * Splits on ':' and takes the first two parts, e.g. "h:9000" gives host "h" and port "9000";
     * anything after a second colon is ignored, and a null, empty or colon-free string returns
     * false without touching host or port.
     */
    public final boolean setServer(String endpoint) {
        boolean succeed = false;
        do {
            if (endpoint == null || endpoint.length() == 0) {
                break;
            }

            final String[] split = endpoint.split(":");
            if (split.length < 2) {
                break;
            }

            host = split[0];
            port = split[1];
            succeed = true;
        } while (false);
        return succeed;
    }

    /**
     * Clearing loggedIn first stops onRetryNeeded and any pending RetryTask from reconnecting; the
     * listener is cleared last so the callback finds it null from then on.
     */
    public final void close() {
        self.loggedIn = false;
        if (connection != null) {
            connection.close();
        }
        self.listener = null;
    }
}
