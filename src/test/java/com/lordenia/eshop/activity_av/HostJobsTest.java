/*
 * Drives the host side of the app through its real screens under Robolectric: setting her
 * video-call price, publishing a peng video, and taking a waiting user on camera. Each test starts
 * its own ShopServer in setUp and stops it in tearDown, and switches accounts with
 * LiveJobsTest.login, which stores the account and opens the main screen. pengButton resolves the
 * main screen's centre button to the intent it starts, going through the publish panel when one
 * appears. publishPengVideo needs the Videos provider registered before the publish screen queries
 * it, so it writes the temp video and sets Videos.path first. The last test reads the server's
 * peng_matching table through Wallet to see the queue fill and drain.
 */
package com.lordenia.eshop.activity_av;

import static com.lordenia.eshop.activity.AppStartRunner.click;
import static com.lordenia.eshop.activity.AppStartRunner.findShown;
import static com.lordenia.eshop.activity.AppStartRunner.open;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shownIn;
import static com.lordenia.eshop.activity.AppStartRunner.until;
import static com.lordenia.eshop.activity_av.LiveJobsTest.dialogText;
import static com.lordenia.eshop.activity_av.LiveJobsTest.login;
import static com.lordenia.eshop.activity_av.LiveJobsTest.videoCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.activity.PublishAvActivity;
import com.lordenia.eshop.activity.SetActivity;
import com.lordenia.eshop.activity.VideoChatPriceActivity;
import com.lordenia.eshop.entity.PengInfoItem;
import com.lordenia.eshop.imtencent.CallActivity;
import com.lordenia.liveabroad.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Wallet;

/** A host's jobs: her chat prices, publishing a peng video, and taking a peng user on camera. */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {
    /**
     * A fresh server for each test, so prices, published videos and matching rows never carry over
     * from one test to the next.
     */
    private ShopServer server;

    /** The device's video library as the media store hands it out: one video (path, duration in ms). */
    public static class Videos extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself; publishPengVideo sets it
         * before registering the provider, and every query row reports it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, and each row holds two
            // values, so the query must ask for exactly two columns, path then duration;
            // MatrixCursor.addRow throws IllegalArgumentException when the counts differ.
            MatrixCursor cursor = new MatrixCursor(projection);
            // 15000 ms is a 15-second clip, and every query returns this same single row whatever
            // the selection or order.
            cursor.addRow(new Object[]{path, 15000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only reads are needed, so writes do nothing: insert gives no Uri, and delete and
            // update report zero rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = serve();
        // Granted up front so the camera, microphone and media-library screens find their
        // permissions already held and raise no runtime request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen the main screen's centre (peng) button opens, or its publish panel's, for a host. */
    private static Intent pengButton(MainActivity main) throws Exception {
        // For a host without a peng video the press may show a popup panel rather than start a
        // screen, so the wait accepts either outcome.
        main.findViewById(R.id.btn_container_peng).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null || panel() != null);
        // Only when nothing was started is the panel's icon pressed, which then starts the screen.
        if (shadowOf(main).peekNextStartedActivity() == null) {
            panel().getContentView().findViewById(R.id.iv).performClick();
        }
        // getNextStartedActivity removes the intent from the queue, unlike the peek calls above,
        // so a later peek sees only what happens next.
        return shadowOf(main).getNextStartedActivity();
    }

    private static android.widget.PopupWindow panel() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup counts only while it is showing, so one that was dismissed earlier cannot
        // satisfy the wait in pengButton.
        return p != null && p.isShowing() ? p : null;
    }

    @Test
    public void hostSetsHerVideoPriceSeesItAgainAndACallCostsIt() throws Exception {
        login("13800000002");
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.lay_video_price).performClick();
        Activity prices = open(shadowOf(set).getNextStartedActivity());
        // Waiting for the last option shows the price list has loaded from the server before its
        // full text is checked.
        until(() -> shownIn(prices).contains("120金币/分钟"));
        assertTrue(shownIn(prices), shownIn(prices).contains("0金币/分钟|30金币/分钟|60金币/分钟|90金币/分钟|120金币/分钟|"));
        click(findShown(prices.getWindow().getDecorView(), "90金币/分钟"));
        // The OK button is found by its shown text, so this must match the app's R.string.ok.
        findShown(prices.getWindow().getDecorView(), prices.getString(R.string.ok)).performClick();
        until(prices::isFinishing);
        assertEquals(prices.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // A fresh price screen opened directly with price_type 2 has to load the saved choice from
        // the server, not from the screen that was just closed.
        VideoChatPriceActivity again = Robolectric.buildActivity(VideoChatPriceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoChatPriceActivity.class).putExtra("price_type", 2)).setup().get();
        until(() -> shownIn(again).contains("120金币/分钟"));
        View picked = findShown(again.getWindow().getDecorView(), "90金币/分钟");
        // An opaque white text colour marks the option shown as chosen; any other colour means the
        // saved 90 was not reloaded.
        assertEquals(0xFFFFFFFF, ((android.widget.TextView) picked).getCurrentTextColor()); // shown chosen

        // The same account 10002 that just picked 90 is now called by the user account, so the
        // call intent must carry her new price.
        login("13800000001"); // a user calls her
        PersonHomePageActivityNew home = Robolectric.buildActivity(PersonHomePageActivityNew.class, new Intent(
                RuntimeEnvironment.getApplication(), PersonHomePageActivityNew.class).putExtra("hostid", 10002)).setup().get();
        until(() -> shownIn(home).contains("小红"));
        videoCall(home);
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // 90 here, where LiveJobsTest's call to the same host on an untouched server gets 60,
        // shows the price set above is the one charged.
        assertEquals(90, call.getIntExtra("userCostThis", 0));
    }

    /** 莉莉 (13800000003), a host without a peng video, publishes one from the peng button; returns her main screen. */
    private static MainActivity publishPengVideo() throws Exception {
        // Half a megabyte of zeros is enough for the file to exist with a nonzero size; its
        // content is never read as video.
        File video = File.createTempFile("peng", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[50 * 1024]);
        }
        Videos.path = video.getPath();
        // "media" is the MediaStore authority, so the app's video-library queries reach Videos
        // instead of a real media store.
        Robolectric.buildContentProvider(Videos.class).create("media");
        MainActivity main = login("13800000003");
        // She has no peng video yet, so the first press must lead to the publish screen rather
        // than the peng screen.
        Intent publishIntent = pengButton(main);
        assertEquals(PublishAvActivity.class.getName(), publishIntent.getComponent().getClassName());
        Activity publish = open(publishIntent);
        RecyclerView grid = publish.findViewById(R.id.recycler_view);
        // The grid fills from the provider after the screen opens, so it is clicked only once at
        // least one row is bound.
        until(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        publish.findViewById(R.id.btn_ok).performClick();
        until(publish::isFinishing);
        assertEquals(publish.getString(R.string.publish_succese), ShadowToast.getTextOfLatestToast());
        return main;
    }

    @Test
    public void hostPublishesAPengVideoAndAUsersPengMeetsHer() throws Exception {
        MainActivity main = publishPengVideo();
        // The second press, now that a video exists, opens the peng screen with her PengInfoItem;
        // more than 29 minutes left means a fresh half-hour window.
        Intent peng = pengButton(main); // her video is up: she takes peng calls for half an hour
        assertEquals(PengActivityNew.class.getName(), peng.getComponent().getClassName());
        assertTrue(((PengInfoItem) peng.getSerializableExtra("PengInfoItem")).getRemaining_time() > 29 * 60 * 1000L);

        login("13800000001");
        PengActivityNew user = Robolectric.buildActivity(PengActivityNew.class).setup().get();
        // Three hosts online is the user's starting point; the loop below must step past two of
        // them to reach the one just published.
        until(() -> shownIn(user).contains("当前在线3人"));
        for (int i = 0; i < 2; i++) { // past 小红 and 安娜
            user.findViewById(R.id.man_change).performClick();
            // Each step gives the switch 100 rounds of 10 ms real sleep and 50 ms of looper time:
            // about 1 s of wall clock and 5 s of looper time, so the server reply and the switch
            // delay both land.
            for (int t = 0; t < 100; t++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
        }
        user.findViewById(R.id.videoView).performClick();
        // The confirm dialog names the published host with her 40-gold price, proving the user's
        // peng reached her.
        assertTrue(dialogText(), dialogText().contains("确定与莉莉视频聊天吗？|视频40金币/分钟|"));
    }

    @Test
    public void pengTimerKeepsCountingAfterItsFirstSecond() throws Exception {
        Activity peng = open(pengButton(publishPengVideo())); // her half hour of peng calls counts down
        TextView timer = peng.findViewById(R.id.peng_time);
        String before = timer.getText().toString();
        // One second of looper time must change the countdown text, so the timer is rescheduled
        // after its first tick.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNotEquals(before, timer.getText().toString()); // a second went off the count
        assertEquals(View.VISIBLE, timer.getVisibility());
        // While time remains the re-peng button stays hidden and the label shows the countdown
        // wording.
        assertEquals(View.GONE, peng.findViewById(R.id.bt_repeng).getVisibility());
        assertEquals(peng.getString(R.string.peng_time_txt), ((TextView) peng.findViewById(R.id.woman_time_txt)).getText().toString());
    }

    @Test
    public void pengHostGoesOnCameraTakesAWaitingUserAndCallsHer() throws Exception {
        login("13800000001");
        PengActivityNew user = Robolectric.buildActivity(PengActivityNew.class).setup().get();
        until(() -> shownIn(user).contains("当前在线"));
        user.findViewById(R.id.man_random_match).performClick(); // the user waits for a host
        // The server's peng_matching table must hold exactly the one waiting user before the host
        // comes online, or there is nothing to match.
        until(() -> Wallet.table(server, "peng_matching").length() == 1);

        MainActivity main = login("13800000002");
        Activity peng = open(pengButton(main));
        // Going online starts the camera screen, and initImg disappearing below marks it as ready.
        peng.findViewById(R.id.woman_peng_online).performClick();
        QavAvLinkMicActivity camera = (QavAvLinkMicActivity) open(shadowOf(peng).getNextStartedActivity());
        until(() -> camera.findViewById(R.id.initImg).getVisibility() == View.GONE);
        camera.findViewById(R.id.woman_match).performClick();
        until(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent call = shadowOf(camera).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("10001", call.getStringExtra("receiverId"));
        // isPayer 0: the host who picks up a waiting user is not charged; the call goes to user
        // 10001.
        assertEquals(0, call.getIntExtra("isPayer", -1));
        assertTrue(camera.isFinishing());
        // Taking the match removes the waiting user's row, leaving the table empty again.
        assertEquals(0, Wallet.table(server, "peng_matching").length());
    }
}
