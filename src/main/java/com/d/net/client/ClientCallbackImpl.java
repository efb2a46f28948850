/*
 * Turns connection events into client behaviour. On connect it resets the retry counter and sends
 * a LoginRequest. Each non-ping response is decoded with the shared Thrift protocol factory into
 * the class registered for its command; login and duplicate-login replies update the session, and
 * the result is then passed to the listener. When a retry is needed it schedules a RetryTask whose
 * delay grows with the attempt count.
 */
package com.d.net.client;

import android.support.annotation.NonNull;
import android.util.Log;

import com.d.net.protocol.LoginRequest;
import com.d.net.protocol.LoginResponse;
import com.d.net.protocol.MessageType;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TMemoryInputTransport;

final class ClientCallbackImpl implements ClientCallback {

    final AnchorClient client;

    ClientCallbackImpl(AnchorClient client) {
        this.client = client;
    }

    /**
     * Ramps linearly from min to max over attempts 1 to 3, then stays at max, converting seconds
     * to milliseconds. With min 2 and max 8: attempt 1 gives 2000, attempt 2 gives 2 + 6*1/3 = 4
     * so 4000, attempt 3 gives 6000, and attempt 4 or later gives 8000.
     */
    private int checkInterval(int retryCount) {

        double lastInterval;

        if (retryCount <= 3) {
            lastInterval = client.minRetryDelay + (client.maxRetryDelay - client.minRetryDelay) * (retryCount - 1) / 3.0;
        } else {
            lastInterval = client.maxRetryDelay;
        }

        return (int)(lastInterval * 1000);

    }

    @Override
    public final void onRetryNeeded() {
        // No retry unless the client is logged in and both delays are positive.
        if (!client.loggedIn || client.minRetryDelay <= 0 || client.maxRetryDelay <= 0) {
            return;
        }

        // shouldRetry receives the number of the attempt about to run (1 for the first retry); a
        // null listener means always retry.
        if (client.listener == null || client.listener.shouldRetry(client.retryCount + 1)) {
            client.retryCount++;
            int retryTime = checkInterval(client.retryCount);
            Log.e("AnchorClient", "retryTime = " + retryTime);
            new RetryTask(this, retryTime).execute();
        }
    }

    @Override
    public final void onConnected() {
        // A successful connect resets the counter, so the next outage starts again from
        // minRetryDelay.
        client.retryCount = 0;
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserId(client.userId);
        loginRequest.token = client.token;
        loginRequest.setAnchorId(client.anchorId);
        // Login is sent straight on the connection, not through AnchorClient.send, with whatever
        // setCredentials stored.
        client.connection.send(MessageType.LoginRequest, loginRequest);
    }

    @Override
    public final void onError(int code, String message) {
        // Listener exceptions are caught and printed so they do not propagate to the caller.
        try {
            if (client.listener != null) {
                client.listener.onError(code, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(@NonNull ReceivedMessage msg) {
        // Pings are dropped before decoding and never reach the listener.
        if (msg.getCommand() == MessageType.PingResponse.getValue()) {
            return;
        }

        try {
            short cmd = msg.getCommand();
            TMemoryInputTransport inBuffer = new TMemoryInputTransport(msg.getBody(), 0, msg.getBody().length);
            final TProtocol inProtocol = SocketConnection.protocolFactory.getProtocol(inBuffer);
            // The command is boxed to match the Integer keys registered from MessageType values.
            Class type = client.messageClasses.get(Integer.valueOf(cmd));

            if (type == null) {
                Log.e("AnchorClient", "onResponse: 命令未实现1 cmd = " + cmd);
            }  else {


                // newInstance needs a no-argument constructor on the registered class; a failure
                // here lands in the outer catch and the message is dropped.
                TBase response = (TBase) type.newInstance();
                response.read(inProtocol);

                // This inner try keeps a failing login step or listener from stopping the
                // onMessage forwarding below.
                try {
                    if (msg.getCommand() == MessageType.LoginResponse.getValue()) {
                        int resultCode = ((LoginResponse) response).result;
                        // Result 1 counts as success: only then is the session marked active and
                        // the heartbeat started.
                        if (resultCode == 1 && client.self.connection != null) {
                            client.self.connection.getSessionOptions().setActive(true);
                            client.self.connection.startHeartbeat();
                        }

                        if (client.self.listener != null) {
                            if (((LoginResponse) response).result == 1) {
                                client.self.listener.onLoginSuccess();
                            } else {
                                client.self.listener.onLoginFailed(((LoginResponse) response).result, ((LoginResponse) response).message);
                            }
                        }
                    } else if (msg.getCommand() == MessageType.AnotherLoginResponse.getValue()) {
                        // Clearing loggedIn here stops later disconnects from scheduling
                        // reconnects.
                        client.self.loggedIn = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every decoded response, including the login and duplicate-login replies, is
                // forwarded after the handling above.
                if (client.listener != null) {
                    client.listener.onMessage(msg.getCommand(), response);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AnchorClient", "onResponse: " + e.getMessage());
        }
    }
}
