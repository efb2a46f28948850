/*
 * Robolectric test that runs a local BillingServer and points an AnchorClient at it, using a
 * ConfigCustom built from anchor_link_url. The client logs in as account 7 and, once login
 * succeeds, begins a 1v1 call to account 9. Every response is collected in arrival order, and the
 * test checks the begin response and the first cost response for the gold balance.
 */
package com.d.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.d.net.protocol.MessageType;
import com.d.net.protocol.OneVOneUserBeginResponse;
import com.d.net.protocol.OneVOneUserCostResponse;
import com.d.net.protocol.UserBeginRequest;
import com.lordenia.eshop.entity.ConfigCustom;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billingserver.BillingServer;

@RunWith(RobolectricTestRunner.class)
public class AnchorClientBillingTest {

    /** As the call screen does: connect to anchor_link_url, log in, begin a 1v1 call; the server bills per tick. */
    @Test
    public void userBeginIsBilledEachTick() throws Exception {
        BillingServer server = new BillingServer(0, 300);
        server.account(7, "tok7", 100, 0);
        server.account(9, "tok9", 0, 30);
        // Responses are stored in the order onResponse delivers them. Index 1 is taken as the
        // begin response and index 2 as the first cost response.
        final List<TBase> got = new ArrayList<>();
        AnchorClient client = new AnchorClient(RuntimeEnvironment.getApplication());
        try {
            ConfigCustom config = new ConfigCustom(new JSONObject().put("anchor_link_url", "127.0.0.1:" + server.port()));
            assertTrue(client.setServer(config.getAnchorLinkurl()));
            client.setCredentials(7, "tok7", 1);
            client.setLoggedIn(true);
            client.setListener(new ClientStateListener() {
                public void onDisconnect() { }
                public void onConnectFailure(int code, String msg) { }
                public void onResponse(short cmd, TBase info) { got.add(info); }
                public boolean onPrepareRetryConnect(int retryCount) { return false; }
                public void onLoginFailure(int code, String msg) { }
                public void onLoginSuccess() {
                    // Sent from inside onLoginSuccess, so the begin request always follows a
                    // completed login.
                    client.send(MessageType.OneVOneUserBeginRequest, new UserBeginRequest().setReceiverId(9));
                }
            });
            assertTrue(client.connect());
            // Runs up to 300 rounds of idling the main looper and sleeping 10 ms, about 3 s in
            // all, and stops early once three responses have arrived. With fewer, got.get throws
            // and the test fails.
            for (int i = 0; i < 300 && got.size() < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            OneVOneUserBeginResponse begin = (OneVOneUserBeginResponse) got.get(1);
            // The account starts at 100 gold: the begin response shows 70, and a tick costing 30
            // leaves 40.
            assertEquals(70, begin.userAccountGold);
            OneVOneUserCostResponse cost = (OneVOneUserCostResponse) got.get(2);
            assertEquals(7, cost.userAccountId);
            assertEquals(30, cost.userCostGold);
            assertEquals(40, cost.userAccountGold);
        } finally {
            client.close();
            server.stop();
        }
    }
}
