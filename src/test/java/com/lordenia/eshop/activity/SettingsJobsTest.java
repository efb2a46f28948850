/*
 * Drives the settings screens against a local shop server: server-side and on-device switches,
 * live push for each followed host, the app-lock passcode, feedback, clearing the cache, the
 * update check, and the main screen's location upload. setUp clears AppStatus.user, so each test
 * logs in itself with WalletJobsTest.logIn or runs logged out. tearDown stops the server and
 * clears the location system property that the last test sets. The assertions read both the
 * server's tables and the values stored on the device through CryptoUtil.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.nextScreen;
import static com.lordenia.eshop.activity.AppStartRunner.open;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static com.lordenia.eshop.activity.AppStartRunner.toast;
import static com.lordenia.eshop.activity.WalletJobsTest.logIn;
import static com.lordenia.eshop.activity.WalletJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;
import shopserver.Wallet;

/** The settings jobs, each driven through its real screen against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private ShopServer server;
    /**
     * The application context, used for resource strings, stored values, the cache directory and
     * the package manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = serve();
        AppStatus.user = null;
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("baidu.location");
    }

    /** A finger tap on a switch (every tap flips it). */
    private static void tap(View view) {
        // A down event and then an up event 10 ms later at the same point are dispatched straight
        // to the view, so the switch's own touch handling runs instead of performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private JSONObject follow(int from, int to) throws Exception {
        // A linear scan of the server's follows table for the first row with these from and to
        // ids; when none matches it returns null, and a caller's getInt would then throw.
        JSONArray follows = Wallet.table(server, "follows");
        for (int i = 0; i < follows.length(); i++) {
            JSONObject f = follows.getJSONObject(i);
            if (f.getInt("account_id_from") == from && f.getInt("account_id_to") == to) return f;
        }
        return null;
    }

    @Test
    public void switchesArePutOnTheServerOrKeptOnTheDevice() throws Exception {
        logIn("13800000001");
        Activity set = start(SetActivity.class, "", 0);
        tap(set.findViewById(R.id.togglePeng));
        assertTrue(toast(app.getString(R.string.set_success)));
        // This switch is stored on the server: both the server's account row and the in-memory
        // user must read 0 after the tap.
        assertEquals(0, server.account("13800000001").getInt("account_pair"));
        assertEquals(0, AppStatus.user.getAccount_pair());
        tap(set.findViewById(R.id.toggleChatTip));
        // This switch is stored only on the device, under key_set_chattip, and the tap sets it to
        // 1.
        assertEquals(1, CryptoUtil.getInt(app, "key_set_chattip", 0));
    }

    @Test
    public void livePushIsSwitchedPerFollowedHost() throws Exception {
        logIn("13800000001");
        Activity push = start(PushSetActivity.class, "", 0);
        // The list of followed hosts loads asynchronously, so the test waits for both seeded
        // hosts.
        assertTrue(await(() -> shown(push).contains("小红") && shown(push).contains("莉莉")));
        // findViewById returns the first togglePush in the list; the assertion below ties that
        // switch to the follow row from 10001 to 10002.
        tap(push.findViewById(R.id.swipe_target).findViewById(R.id.togglePush));
        assertTrue(toast(app.getString(R.string.operate_success)));
        assertEquals(0, follow(10001, 10002).getInt("push"));
    }

    private void typeCode(Activity a, String code) {
        int[] ids = {R.id.pwd_1, R.id.pwd_2, R.id.pwd_3, R.id.pwd_4};
        // Each of the four fields gets one digit; the code must have at least four characters, or
        // substring throws.
        for (int i = 0; i < 4; i++) ((EditText) a.findViewById(ids[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void appLockPasscodeIsSetTwiceAndRemovedOnlyWithItself() throws Exception {
        // With no stored passcode, the screen in mode 1 sets a new one.
        AppStatus.secretPwd = "";
        Activity set = start(SetPwdActivity.class, "flag", 1);
        typeCode(set, "1357");
        // The same code typed a second time confirms it, and only then does the screen finish and
        // store 1357.
        typeCode(set, "1357");
        assertTrue(set.isFinishing());
        assertEquals("1357", CryptoUtil.getString(app, "key_secretpwd", ""));
        // Mode 2 removes the passcode, but only when the stored code is typed.
        Activity off = start(SetPwdActivity.class, "flag", 2);
        typeCode(off, "2468");
        // A wrong code shows the error tip and leaves the screen open.
        assertEquals(View.VISIBLE, off.findViewById(R.id.setpwd_tip_error).getVisibility());
        typeCode(off, "1357");
        assertTrue(off.isFinishing());
        // The default here is "x", not "", so the assertion cannot pass just because the default
        // was returned for a missing key.
        assertEquals("", CryptoUtil.getString(app, "key_secretpwd", "x"));
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        logIn("13800000001");
        Activity a = start(FeedBackActivity.class, "", 0);
        // Sending with an empty box is refused with the feedback_content toast, and nothing is
        // sent.
        a.findViewById(R.id.title_right_btn).performClick();
        assertTrue(toast(app.getString(R.string.feedback_content)));
        ((EditText) a.findViewById(R.id.feedback_edit)).setText("希望增加夜间模式");
        a.findViewById(R.id.title_right_btn).performClick();
        assertTrue(toast(app.getString(R.string.feedback_sendsuccess)));
        assertTrue(a.isFinishing());
        // The sent text is the first row of the server's feedbacks table.
        assertEquals("希望增加夜间模式", Wallet.table(server, "feedbacks").getJSONObject(0).getString("content"));
    }

    @Test
    public void clearCacheAfterConfirmingAndCheckUpdateOffersTheNewVersion() throws Exception {
        AppConfig.getInstance().setAppType(1); // as the start screen leaves it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.cache"))) {
            // 2048 bytes is 2048 / 1024 = 2.00KB, the size the confirmation message must quote.
            out.write(new byte[2048]);
        }
        Activity set = start(SetActivity.class, "", 0);
        assertEquals("v1.1", ((TextView) set.findViewById(R.id.update_curdata)).getText().toString());
        // an install older than the stand-in's latest release (1.1, code 2)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        set.findViewById(R.id.lay_cache).performClick();
        // The confirmation is an activity started by the settings screen; passing RESULT_OK back
        // to the screen is what runs the clear.
        Intent confirm = shadowOf(set).getNextStartedActivity();
        assertEquals(app.getString(R.string.set_delcache, "2.00KB"), confirm.getStringExtra("msg"));
        shadowOf(set).receiveResult(confirm, Activity.RESULT_OK, null);
        // Only the file written above was in the cache directory, and it is gone after the clear.
        assertEquals(0, app.getCacheDir().listFiles().length);
        set.findViewById(R.id.lay_update).performClick();
        Intent update = nextScreen(set);
        // Because the install's version code is 1, the update check offers release 1.1, and the
        // update screen's title ends with that version.
        assertEquals(app.getString(R.string.set_version_upd) + "1.1", update.getStringExtra("title"));
        // The download link points at the local server's port and the 1.1 package path.
        assertTrue(update.getStringExtra("obj").endsWith(":" + server.port() + "/app/shop-1.1.apk"));
    }

    @Test
    public void mainScreenUploadsTheLocationAndKeepsTheShareTexts() throws Exception {
        // The property holds latitude, longitude and area name; the area name and 121.47 are what
        // the server must end up holding.
        System.setProperty("baidu.location", "31.23,121.47,上海");
        open(AppStartRunner.startApp("13800000001"));
        assertTrue(await(() -> {
            try {
                // account throws checked exceptions inside the lambda, so any failure counts as
                // not yet uploaded and await keeps polling.
                return "上海".equals(server.account("13800000001").getString("account_area_name"));
            } catch (Exception e) {
                return false;
            }
        }));
        // The second number in the property is stored as account_axis_y.
        assertEquals(121.47, server.account("13800000001").getDouble("account_axis_y"), 1e-6);
        // The share texts are saved on the device under key_share_info_version once the main
        // screen has fetched them.
        assertTrue(await(() -> CryptoUtil.getString(app, "key_share_info_version", "").contains("快来看直播")));
    }
}
