/*
 * Before each test, starts a ShopServer on a free port, points both AppStatus URLs at it and
 * builds an OkHttpPresenter on a Robolectric activity. The presenter's callbacks store either the
 * parsed JSON reply or an error string of the form what:code:tips. Each request is encoded by
 * CryptoUtil.getDES3Encrypt and posted, and the test then polls until one of the two fields is
 * set. The boot test reads configuration fields from the reply, and the login test tries one known
 * and one unknown account.
 */
package com.lordenia.eshop.presenters;

import static com.lordenia.eshop.activity.AppStartRunner.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ConfigCustom;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** Boot and auto-login requests, built as StartActivity builds them, through OkHttpPresenter to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopServerTest {
    private ShopServer server;
    private OkHttpPresenter presenter;
    /**
     * Set by okGoSuccess; null means no reply yet, which awaitReply relies on.
     */
    private JSONObject success;
    /**
     * Set by okGoError as what:code:tips, for example "24:1001:账号不存在" for request code 24.
     */
    private String error;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start(0);
        // Both URLs are set, so requests reach the local server whichever of the two a request
        // uses.
        AppStatus.serverUrl = AppStatus.shareUrl = "http://127.0.0.1:" + server.port() + "/";
        // setup() takes the activity through create, start and resume before it is handed to the
        // presenter.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new OkHttpPresenter(activity, new OKhttpView() {
            @Override
            public void okGoSuccess(JSONObject jobj, Call call, Response response, int what, Object extraData) {
                success = jobj;
            }

            @Override
            public void okGoError(int code, String tips, int what) {
                error = what + ":" + code + ":" + tips;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void awaitReply() throws Exception {
        // Waits up to 1000 for either field. The caller has to clear success between requests, as
        // the login test does, or the wait ends at once on the old reply.
        until(1000, () -> success != null || error != null);
    }

    @Test
    public void bootRequestReachesOkGoSuccess() throws Exception {
        JSONObject json = new JSONObject().put("platform_tag", 0).put("channel", "a001");
        // Request code 0 with an empty string where the login call passes "response_result", and a
        // 12000 timeout.
        presenter.postBytesWithTimeout(CryptoUtil.getDES3Encrypt((byte) 0x9d, json), false, this, 0, "", 12000);
        awaitReply();
        assertEquals(5, success.getJSONObject("app_boot").getInt("duration"));
        assertEquals(5000, success.getJSONObject("fans").getInt("max_gold"));
        // visit_param[0] is the server's base URL without the trailing slash, hence the appended
        // "/".
        assertEquals(AppStatus.shareUrl, success.getJSONArray("visit_param").getString(0) + "/");
        assertEquals("400-000-0000", new ConfigCustom(success).getServicePhone());
    }

    private void login(String account) throws Exception {
        JSONObject json = new JSONObject().put("account_name", account).put("imei", "000000").put("mac", "02:00:00:00:00:00");
        // Request code 24 comes back as the what of okGoError, as the expected error string shows.
        presenter.postBytes(CryptoUtil.getDES3Encrypt((byte) 0x41, json), false, this, 24, "response_result");
        awaitReply();
    }

    @Test
    public void autoLoginOfStoredAccountSucceedsAndOfUnknownOneFails() throws Exception {
        login("13800000001");
        // 13800000001 is expected to map to the stored account with user id 10001.
        assertEquals(10001, new User(success.getJSONObject("account"), "").getUser_id());
        // Cleared so awaitReply waits for the second reply instead of returning on the first.
        success = null;
        login("nobody");
        // An unknown account reaches okGoError with what 24, code 1001 and the server's message.
        assertEquals("24:1001:账号不存在", error);
    }
}
