/*
 * Owns one socket session and the state its worker threads share: the socket, the Reader, the send
 * queue, timing stamps and the callbacks. connect starts a ConnectThread once per active period.
 * connectedNotify, called off the main thread, builds the Reader and starts ReadThread and
 * WriteThread, then arms the session timer and reports onConnected on the main thread. send puts
 * messages on sendQueue, checkHeartbeat pings or drops a silent link, and close hands teardown to
 * a CloseThread. Each notify method reposts itself through the handler when called off the main
 * thread, so callbacks run on the main looper.
 */
package com.d.net.client;

import android.os.Looper;
import android.util.Log;

import com.d.net.protocol.MessageType;
import com.d.net.protocol.PingRequest;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocolFactory;

/**
 * 套接字连接：连接、读、写、关闭各一个线程（报文格式见 WriteThread / ReadThread），
 * 连接、断开、出错和收到报文的通知切回主线程交给 ClientCallback
 */
final class SocketConnection {

    private static final String TAG = "SocketConnection";

    /**
     * Package-visible, so other classes in the package can encode and decode with the same binary
     * protocol factory.
     */
    static final TProtocolFactory protocolFactory = new TBinaryProtocol.Factory();

    private final MainThreadHandler handler = new MainThreadHandler(this);
    private final ConnectionParams params = new ConnectionParams();
    private final Options options = new Options();
    private final SessionOptions sessionOptions = new SessionOptions();
    private final HeartbeatOptions heartbeatOptions = new HeartbeatOptions();
    /**
     * Unbounded, so offer in send always succeeds and never blocks the caller.
     */
    private final LinkedBlockingQueue<OutgoingMessage> sendQueue = new LinkedBlockingQueue<>();

    volatile ConnectThread connectThread;
    volatile WriteThread writeThread;
    volatile ReadThread readThread;
    volatile HeartbeatTimer heartbeatTimer;
    private CloseThread closeThread;
    private volatile Socket socket;
    private volatile Reader reader;
    /**
     * Starts idle; isConnected also needs an open socket, so this field alone is not enough to
     * tell.
     */
    private volatile int state = ConnectionState.STATE_IDLE;
    /**
     * Guards connect against a second start; only setActive clears it.
     */
    private volatile boolean active;
    private volatile ClientCallback clientCallback;
    private ReadyCallback readyCallback;
    private RetryCallback retryCallback;
    private productCallback productCallback;
    private TypingStopTask typingStopTask;
    private volatile OutgoingMessage currentOutgoing;
    private volatile ReceivedMessage currentIncoming;
    private volatile long connectedTime;
    private volatile long lastReceiveTime;
    /**
     * -1 marks that nothing has been sent yet.
     */
    private volatile long lastSendTime = -1;
    private volatile long lastPingTime;
    /**
     * Incremented inside the synchronized send, so the first message gets 1; the short wraps to
     * -32768 after 32767.
     */
    private short sequence;

    /** 开始连接（连接线程里完成） */
    synchronized void connect() {
        // Repeat calls while active are ignored, so a second connect before setActive(false) does
        // nothing.
        if (active) {
            return;
        }
        active = true;
        state = ConnectionState.STATE_CONNECTING;
        // A fresh, unconnected Socket for each attempt; isSocketOpen stays false until it is
        // actually connected.
        socket = new Socket();
        connectThread = new ConnectThread(this, (byte) 0);
        connectThread.start();
    }

    /** 关闭连接（关闭线程里完成，最后通知断开） */
    synchronized void close() {
        // Allows one CloseThread at a time, and nothing is closed before connect has created a
        // socket. A later close needs setCloseThread(null) first.
        if (closeThread != null || socket == null) {
            return;
        }
        closeThread = new CloseThread(this, (byte) 0);
        closeThread.start();
    }

    /** 去掉回调，此后本连接的事件不再通知 */
    void release() {
        // Clears the callbacks without closing. The notify methods read clientCallback when they
        // run on the main thread, so events arriving after this are dropped.
        clientCallback = null;
        readyCallback = null;
        retryCallback = null;
    }

    synchronized void send(MessageType cmd, TBase msg) {
        // The sequence is taken under the object lock, so concurrent senders get distinct numbers.
        final OutgoingMessage outgoing = new OutgoingMessage((short) cmd.getValue(), ++sequence, msg);
        sendQueue.offer(outgoing);
        outboundStart(outgoing);
    }

    void startHeartbeat() {
        // With heartbeat disabled no timer exists, so neither pings nor the receive timeout run.
        if (!heartbeatOptions.enabled) {
            return;
        }
        if (heartbeatTimer != null) {
            // Cancelling the old timer first keeps a restart from leaving two timers running.
            heartbeatTimer.cancel();
        }
        // Resetting the ping stamp delays the first ping by a full interval.
        lastPingTime = System.currentTimeMillis();
        heartbeatTimer = new HeartbeatTimer(this, Long.MAX_VALUE, 1000);
        heartbeatTimer.start();
    }

    /** 每秒一次：收包超时则断开，到间隔则发心跳 */
    void checkHeartbeat() {
        if (!isConnected()) {
            return;
        }
        final long now = System.currentTimeMillis();
        // lastReceiveTime starts at 0, so it must be set once the link is connected, or the first
        // check fires at once. With a timeout of 30000 and the last packet at t=0, the check at
        // t=30001 reports 2003 and closes.
        if (heartbeatOptions.timeoutEnabled && now - lastReceiveTime > heartbeatOptions.timeout) {
            errorNotify(2003, "心跳超时");
            close();
        } else if (now - lastPingTime >= heartbeatOptions.interval) {
            lastPingTime = now;
            // Goes through send, so a ping uses up a sequence number like any other message.
            send(MessageType.PingRequest, new PingRequest());
        }
    }

    /** 会话超时时仍未激活（未登录成功）则断开 */
    void checkSession() {
        // The login path must set sessionOptions.active to true before the session timeout
        // expires, or the link is dropped with 2004.
        if (isConnected() && !sessionOptions.active) {
            errorNotify(2004, "会话超时");
            close();
        }
    }

    private static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** 连接线程里：起读写线程，再到主线程通知已连接并开始计会话超时 */
    void connectedNotify() {
        // Off the main thread this prepares I/O and posts a task; on the main thread it arms the
        // session timer and reports the connection.
        if (!onMainThread()) {
            try {
                // The Reader is created before the threads start, so getReader already returns it
                // when they run.
                reader = new Reader(socket.getInputStream());
            } catch (IOException e) {
                // On failure it reports 2011 and closes without starting any I/O thread.
                errorNotify(2011, "连接失败");
                close();
                return;
            }
            readThread = new ReadThread(this, (byte) 0);
            readThread.start();
            writeThread = new WriteThread(this);
            writeThread.start();
            // Posted last, so the connected callback comes after both I/O threads have started.
            handler.post(new ConnectedNotifyTask(this));
            return;
        }
        // setTypingStopTask removes any pending previous task, so repeated connects leave only one
        // session check.
        setTypingStopTask(new TypingStopTask(this));
        handler.postDelayed(typingStopTask, sessionOptions.timeout);
        // Copied to a local so a concurrent release cannot null it between the check and the call.
        final ClientCallback callback = clientCallback;
        if (callback != null) {
            callback.onConnected();
        }
    }

    void disconnectNotify() {
        if (!onMainThread()) {
            handler.post(new DisconnectNotifyTask(this));
            return;
        }
        final ClientCallback callback = clientCallback;
        if (callback != null) {
            // onRetryNeeded is the only disconnect signal delivered; there is no separate
            // disconnected callback.
            callback.onRetryNeeded();
        }
    }

    void errorNotify(int code, String message) {
        if (!onMainThread()) {
            handler.post(new ErrorNotifyTask(this, code, message));
            return;
        }
        final ClientCallback callback = clientCallback;
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    void inboundComplete(ReceivedMessage msg) {
        if (!onMainThread()) {
            handler.post(new InboundCompleteTask(this, msg));
            return;
        }
        final ClientCallback callback = clientCallback;
        if (callback != null) {
            callback.onResponse(msg);
        }
    }

    void inboundFail(ReceivedMessage msg) {
        // Only logs; the dropped packet is not reported to the callback.
        Log.w(TAG, "inbound packet dropped");
    }

    void outboundFail(OutgoingMessage msg) {
        Log.w(TAG, "outbound packet failed, cmd = " + msg.getCommand());
    }

    // 以下收发进度本客户端不展示
    void inboundDispatch(ReceivedMessage msg) {
    }

    void inboundProgress(ReceivedMessage msg, int offset, int total) {
    }

    void inboundHandled(ReceivedMessage msg) {
    }

    void outboundStart(OutgoingMessage msg) {
    }

    void outboundSent(OutgoingMessage msg) {
    }

    void outboundProgress(OutgoingMessage msg, int offset, int total) {
    }

    void outboundAck(OutgoingMessage msg) {
    }

    boolean isConnected() {
        // Both conditions are needed, because state can still read connected after the socket has
        // been closed.
        return state == ConnectionState.STATE_CONNECTED && isSocketOpen();
    }

    boolean isSocketOpen() {
        final Socket s = socket;
        // Socket.isConnected stays true after close, so isClosed is checked as well.
        return s != null && s.isConnected() && !s.isClosed();
    }

    ConnectionParams getAddress() {
        return params;
    }

    Options getOptions() {
        return options;
    }

    SessionOptions getSessionOptions() {
        return sessionOptions;
    }

    HeartbeatOptions getHeartbeatOptions() {
        return heartbeatOptions;
    }

    LinkedBlockingQueue<OutgoingMessage> getSendQueue() {
        return sendQueue;
    }

    Reader getReader() {
        return reader;
    }

    Socket getSocket() {
        return socket;
    }

    void setSocket(Socket socket) {
        this.socket = socket;
    }

    void setState(int state) {
        this.state = state;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    void setClientCallback(ClientCallback clientCallback) {
        this.clientCallback = clientCallback;
    }

    void setReadyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    void setRetryCallback(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    void setProductCallback(productCallback productCallback) {
        this.productCallback = productCallback;
    }

    void setTypingStopTask(TypingStopTask task) {
        if (typingStopTask != null) {
            // Removes the pending run of the old task so it cannot fire after being replaced.
            handler.removeCallbacks(typingStopTask);
        }
        typingStopTask = task;
    }

    ConnectThread getConnectThread() {
        return connectThread;
    }

    void setConnectThread(ConnectThread connectThread) {
        this.connectThread = connectThread;
    }

    WriteThread getWriteThread() {
        return writeThread;
    }

    void setWriteThread(WriteThread writeThread) {
        this.writeThread = writeThread;
    }

    ReadThread getReadThread() {
        return readThread;
    }

    void setReadThread(ReadThread readThread) {
        this.readThread = readThread;
    }

    /**
     * Synchronized so it pairs with the check in close.
     */
    synchronized void setCloseThread(CloseThread closeThread) {
        this.closeThread = closeThread;
    }

    OutgoingMessage getCurrentOutgoing() {
        return currentOutgoing;
    }

    void setCurrentOutgoing(OutgoingMessage currentOutgoing) {
        this.currentOutgoing = currentOutgoing;
    }

    ReceivedMessage getCurrentIncoming() {
        return currentIncoming;
    }

    void setCurrentIncoming(ReceivedMessage currentIncoming) {
        this.currentIncoming = currentIncoming;
    }

    void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    void setLastReceiveTime(long lastReceiveTime) {
        this.lastReceiveTime = lastReceiveTime;
    }

    void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    /** 地址、通信密钥、收发缓冲 */
    final class Options {

        private final BufferOptions bufferOptions = new BufferOptions();
        /**
         * No default key; it stays null until setKey is called.
         */
        private byte[] key;

        /**
         * As an inner class it returns the enclosing connection's params, the same object
         * getAddress returns.
         */
        ConnectionParams getParams() {
            return params;
        }

        byte[] getKey() {
            return key;
        }

        void setKey(byte[] key) {
            this.key = key;
        }

        BufferOptions getBufferOptions() {
            return bufferOptions;
        }
    }

    /** 单次读写块的上限 */
    static final class BufferOptions {

        /**
         * Both limits are fixed at 65536 bytes, so the isReceiveLimited and isSendLimited checks
         * always return true.
         */
        private final int receiveLimit = 64 * 1024;
        private final int sendLimit = 64 * 1024;

        boolean isReceiveLimited() {
            return receiveLimit > 0;
        }

        int getReceiveLimit() {
            return receiveLimit;
        }

        boolean isSendLimited() {
            return sendLimit > 0;
        }

        int getSendLimit() {
            return sendLimit;
        }
    }

    /** 会话：active 为登录成功，timeout 为连上后等待登录的时间（毫秒） */
    static final class SessionOptions {

        /**
         * false until login success sets it; checkSession closes the link while it is still false.
         */
        private volatile boolean active;
        /**
         * Stays 0 until set, in which case the session check is posted with no delay.
         */
        private long timeout;

        void setActive(boolean active) {
            this.active = active;
        }

        void setTimeout(long timeout) {
            this.timeout = timeout;
        }
    }

    /** 心跳：间隔、收包超时（毫秒） */
    static final class HeartbeatOptions {

        /**
         * All of these default to 0 or false: the heartbeat is off until setEnabled(true), and
         * with an interval of 0 every one-second check would send a ping.
         */
        private long interval;
        private boolean enabled;
        private long timeout;
        private boolean timeoutEnabled;

        void setInterval(long interval) {
            this.interval = interval;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        void setTimeoutEnabled(boolean timeoutEnabled) {
            this.timeoutEnabled = timeoutEnabled;
        }
    }

    /** 从套接字读满指定字节数；对端关闭时返回 null */
    static final class Reader {

        private final DataInputStream in;

        Reader(InputStream in) {
            this.in = new DataInputStream(in);
        }

        /**
         * Blocks until all length bytes arrive. An end of stream at any point, even partway
         * through, returns null and drops the partial bytes; other IOExceptions propagate.
         */
        byte[] read(int length) throws IOException {
            final byte[] bytes = new byte[length];
            try {
                in.readFully(bytes);
            } catch (EOFException e) {
                return null;
            }
            return bytes;
        }
    }
}
