/*
 * Checks that the Application object Robolectric starts is the AppStatus instance, with its
 * default server URL. It then sends one login request, encoded by CryptoUtil, to a ShopServer on a
 * free port and reads the reply's error code.
 */
package com.lordenia.eshop.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AppStatusTest {

    /** The manifest's Application runs; a request encoded by the app is read by the server and its encoded reply decoded. */
    @Test
    public void applicationAndRequestCodec() throws Exception {
        // Robolectric creates the manifest's Application before the test runs, so getInstance must
        // already return that object.
        assertSame(RuntimeEnvironment.getApplication(), AppStatus.getInstance());
        assertEquals("http://127.0.0.1:18080/", AppStatus.serverUrl);
        ShopServer server = new ShopServer().start(0);
        try {
            // Pointing shareUrl at the local server is what routes the login call there; serverUrl
            // keeps the default checked above.
            AppStatus.shareUrl = "http://127.0.0.1:" + server.port() + "/";
            byte[] request = CryptoUtil.getDES3Encrypt((byte) 0x41, new JSONObject().put("account_name", "无此账号"));
            JSONObject reply = new JSONObject(WebServiceClient.send(new RequestPayload(request), "login"));
            // An account name the server does not know is expected to come back as error code
            // 1001.
            assertEquals(1001, reply.getInt("response_error_code"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
