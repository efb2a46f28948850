/*
 * Tests the launcher screen. Before each test, a new server is started and both the logged-in user
 * and the stored account are cleared. Each test then starts the screen with launch() and checks
 * the intent it moves on to with nextScreen.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.launch;
import static com.lordenia.eshop.activity.AppStartRunner.nextScreen;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.liveabroad.R;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** The launcher screen against the server stand-in: boot request, auto-login of a stored account, retry. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        // The user and the stored account are both cleared, so nothing left from another test is
        // logged in at launch.
        AppStatus.user = null;
        AppStartRunner.storeAccount(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guestGoesOnToMainActivity() throws Exception {
        // With no stored account, the start screen goes on to MainActivity without logging anyone
        // in.
        assertEquals(MainActivity.class.getName(), nextScreen(launch()).getComponent().getClassName());
        assertNull(AppStatus.user);
    }

    @Test
    public void storedAccountIsLoggedInOnTheWayAndGetsItsPushToken() throws Exception {
        // With a stored account, the launch logs in on its way: the user is loaded, and the IM
        // login user becomes its id 10001.
        AppStartRunner.storeAccount("13800000001");
        Intent main = nextScreen(launch());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("小明", AppStatus.user.getUser_nick());
        assertEquals("10001", TIMManager.getInstance().getLoginUser());
        AppStartRunner.open(main); // sends the push device token with the person request
        // The token is sent in the background, so the server account is polled through until,
        // bounded by 300, before its token is compared with the app's.
        AppStartRunner.until(300, () -> server.account("13800000001").has("device_token"));
        assertNotNull(AppStatus.deviceToken);
        assertEquals(AppStatus.deviceToken, server.account("13800000001").optString("device_token", null));
    }

    @Test
    public void nextStartShowsTheSplashOfTheBootReply() throws Exception {
        // The first launch stores the splash image url from the boot reply. The second launch then
        // shows the splash with its skip text before moving on.
        nextScreen(launch());
        assertTrue(await(() -> !CryptoUtil.getString(RuntimeEnvironment.getApplication(), "imageUrl", "").isEmpty()));
        Activity start = launch();
        assertTrue(await(() -> AppStartRunner.shown(start).contains(start.getString(R.string.skip))));
        assertEquals(MainActivity.class.getName(), nextScreen(start).getComponent().getClassName());
    }

    @Test
    public void serverDownShowsRetryWhichTriesAgain() throws Exception {
        // The port is kept so that the restarted server listens where the app's retry request
        // goes.
        int port = server.port();
        server.stop();
        Activity start = launch();
        assertTrue(await(() -> AppStartRunner.shown(start).contains(start.getString(R.string.net_error_toretry))));
        server = new ShopServer().start(port);
        start.findViewById(R.id.retrybtn).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(start).getComponent().getClassName());
    }
}
