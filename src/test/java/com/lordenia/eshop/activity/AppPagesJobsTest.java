/*
 * Drives three app jobs under Robolectric against a local shop server: the settings screen's about
 * row, its update row (download plus installer), and the WeChat-pay result screen reporting a
 * cancelled payment. setUp starts a new server for each test and tearDown stops it. setUp also
 * resets the static logged-in user and app type, so no test depends on what an earlier one left
 * behind. Waiting and toast checks come from AppStartRunner; logging in and opening screens come
 * from WalletJobsTest.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.nextScreen;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.toast;
import static com.lordenia.eshop.activity.WalletJobsTest.logIn;
import static com.lordenia.eshop.activity.WalletJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.wxapi.WXPayEntryActivity;
import com.lordenia.liveabroad.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import shopserver.ShopServer;
import shopserver.Wallet;

/** The about page, the update download and the WeChat-pay failure report, from the screens that start them. */
@RunWith(RobolectricTestRunner.class)
public class AppPagesJobsTest {
    /**
     * Replaced in every setUp, so each test talks to its own server on its own port.
     */
    private ShopServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // serve points AppStatus.serverUrl and shareUrl at the new port, so it must run before any
        // screen is opened or any request is made.
        server = serve();
        // AppStatus.user is static and outlives a test in the same JVM, so a login from an earlier
        // test would otherwise carry over.
        AppStatus.user = null;
        AppConfig.getInstance().setAppType(1); // as the start screen leaves it
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aboutOpensThePageTheServerServes() throws Exception {
        Activity set = start(SetActivity.class, "", 0);
        set.findViewById(R.id.lay_about).performClick();
        // Robolectric only records the intent a click starts; the test checks the recorded target
        // and its surl extra instead of opening the web screen.
        Intent about = shadowOf(set).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // Fetching surl directly with OkHttp, not through a WebView, proves that the URL the
        // screen built is served with status 200 and the welcome text.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(about.getStringExtra("surl")).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("欢迎光临"));
        }
    }

    @Test
    public void updateNowDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // an install older than the stand-in's latest release
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        Activity set = start(SetActivity.class, "", 0);
        set.findViewById(R.id.lay_update).performClick();
        // The offer screen only opens after the update check gets its reply, so nextScreen waits
        // up to 3 s while running the looper.
        Intent offer = nextScreen(set);
        // Instead of opening the offer screen, the set screen is handed an OK result carrying the
        // offer's own obj extra, as if the user chose to update now.
        shadowOf(set).receiveResult(offer, Activity.RESULT_OK, new Intent().putExtra("obj", offer.getStringExtra("obj")));
        Intent[] install = new Intent[1];
        // The download runs in the background, so await keeps advancing the looper. The installer
        // intent is read from the application's shadow, because the set screen did not record it.
        assertTrue(await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file is read back as text and must contain the new package's path; on
        // failure the whole content is printed.
        String apk = new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(apk, apk.contains("app/shop-1.1.apk"));
    }

    @Test
    public void cancelledWeChatPaymentIsReportedToTheServer() throws Exception {
        logIn("13800000001");
        PayResp resp = new PayResp();
        // The test expects -2 to be reported as a user cancel, with the error text checked at the
        // end.
        resp.errCode = -2;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp", sender = "com.tencent.mm"; // as WeChat hands a result back
        int version = 0x28000000;
        // The extras mimic a result handed back by WeChat. The checksum is computed by the SDK's
        // own helper over the same content, version and sender, so it matches when the message is
        // checked.
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version).putExtra("_mmessage_appPackage", sender)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, sender));
        // open builds the activity named by the intent's component and runs it through setup, as a
        // launch would.
        AppStartRunner.open(intent);
        assertTrue(toast("支付取消"));
        // The report is posted asynchronously. Reading the table can throw before anything is
        // there, and that counts as not yet done so the wait goes on.
        assertTrue(await(() -> {
            try {
                return Wallet.table(server, "pay_errors").length() == 1;
            } catch (Exception e) {
                return false;
            }
        }));
        JSONObject report = Wallet.table(server, "pay_errors").getJSONObject(0);
        assertEquals(-2, report.getInt("error_code"));
        assertEquals("用户取消支付", report.getString("error_info"));
        // This is the server's id for the account logged in at the start of the test.
        assertEquals(10001, report.getInt("user_id"));
    }
}
