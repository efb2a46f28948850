/*
 * Checks that messages the server pushes over IM reach the app and other viewers. Before each test
 * a local ShopServer starts, and StartActivity's auto-login leads into the main screen. A second
 * IM session named "other" plays another app process: otherViewer logs account 10003 in and joins
 * room groups, and otherReceived polls that session and decodes the admin-sent payloads. danmakus
 * reads the danmaku view's private queues by reflection, dialog waits for a tagged DialogFragment
 * that has a view, and sendTenRoses drives the gift panel. The tests cover paid danmakus,
 * red-packet rain, room gifts, the progress red packet and the forced logout on a second login.
 */
package com.lordenia.eshop.activity_av;

import static com.lordenia.eshop.activity.AppStartRunner.click;
import static com.lordenia.eshop.activity.AppStartRunner.findShown;
import static com.lordenia.eshop.activity.AppStartRunner.post;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shownIn;
import static com.lordenia.eshop.activity.AppStartRunner.storeAccount;
import static com.lordenia.eshop.activity.AppStartRunner.until;
import static com.lordenia.eshop.activity_av.LiveJobsTest.login;
import static com.lordenia.eshop.activity_av.LiveJobsTest.room;
import static com.lordenia.eshop.activity_av.LiveJobsTest.say;
import static com.lordenia.eshop.activity_av.LiveJobsTest.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lordenia.eshop.activity.AppStartRunner;
import com.lordenia.eshop.activity.StartActivity;
import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.liveabroad.R;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * What the server pushes through IM reaches the app (小明, 10001, logged in at the start). Another app process is played
 * by a second session at the server's IM endpoint, as the IM stand-in of that process would hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPushJobsTest {
    private ShopServer server;
    /**
     * The main screen reached after auto-login; the forced-logout test reads its string resources.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = serve();
        // The account is stored before StartActivity starts, so that auto-login picks it up.
        storeAccount("13800000001");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        until(500, () -> shadowOf(start).peekNextStartedActivity() != null); // auto-login done, MainActivity next
        // Turns the started intent into a running activity.
        main = AppStartRunner.open(shadowOf(start).getNextStartedActivity());
        AppConfig.getInstance().setAppType(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A request of the other process's IM stand-in (session "other"). */
    private JSONObject im(String op, JSONObject body) throws Exception {
        // Every body is tagged with session "other" before posting, so the request belongs to the
        // second session; the reply bytes are parsed as UTF-8 JSON.
        return new JSONObject(new String(post("im/" + op, body.put("session", "other").toString().getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8));
    }

    /** The other process logs 莉莉 (10003) in and joins the groups. */
    private void otherViewer(String... groups) throws Exception {
        // Logs 10003 in on the other session, then joins each named group; with no groups it only
        // logs in.
        im("login", new JSONObject().put("user", "10003"));
        for (String g : groups) im("join", new JSONObject().put("user", "10003").put("group", g));
    }

    /** The app JSON of each message the server pushed to the other process, with its group as "group". */
    private List<JSONObject> otherReceived() throws Exception {
        // Polls only 10003's queue; the reply nests the messages under users and then the user id.
        JSONArray messages = im("poll", new JSONObject().put("users", new JSONArray().put("10003")))
                .getJSONObject("users").getJSONObject("10003").getJSONArray("messages");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            // Only messages whose sender is admin are kept; every other message is skipped.
            if (!messages.getJSONObject(i).getString("sender").equals("admin")) continue;
            // Only the first element is read: its data field is Base64 of the app JSON, decoded as
            // UTF-8, and the message's peer is added as group so tests can tell which room group
            // it reached.
            JSONObject elem = messages.getJSONObject(i).getJSONArray("elems").getJSONObject(0);
            out.add(new JSONObject(new String(Base64.getDecoder().decode(elem.getString("data")), StandardCharsets.UTF_8))
                    .put("group", messages.getJSONObject(i).getString("peer")));
        }
        return out;
    }

    /** The texts of the danmakus the room's danmaku view holds (waiting or flying). */
    private static String danmakus(View room) throws Exception {
        View view = room.findViewById(R.id.danmakuView);
        StringBuilder out = new StringBuilder();
        // waiting and rows are private fields of the view's class; reading both collects items
        // that are queued and items already on a row, so a danmaku counts whether or not it has
        // started flying. A class without these fields makes getDeclaredField throw
        // NoSuchFieldException.
        Field waiting = view.getClass().getDeclaredField("waiting"), rows = view.getClass().getDeclaredField("rows");
        waiting.setAccessible(true);
        rows.setAccessible(true);
        List<Object> items = new ArrayList<>((List<?>) waiting.get(view));
        for (Object row : (List<?>) rows.get(view)) items.addAll((List<?>) row);
        for (Object item : items) {
            Field text = item.getClass().getDeclaredField("text");
            text.setAccessible(true);
            // Each text is followed by '|', so the result ends with '|' and splitting on it gives
            // one entry per danmaku.
            out.append(text.get(item)).append('|');
        }
        return out.toString();
    }

    @Test
    public void paidDanmakuShowsForTheSenderAndOtherViewers() throws Exception {
        // The other viewer is in two room groups, so it receives pushes sent to either.
        otherViewer("room-10002", "room-10004");
        View room = room(watch(1));
        // Tab two sends a room danmaku and tab three a site-wide one; the pushes checked below
        // show the difference.
        say(room, R.id.msg_tab_two, "主播好");
        say(room, R.id.msg_tab_three, "全站好");
        until(500, () -> danmakus(room).contains("小明 : 主播好|") && danmakus(room).contains("小明对小红说：全站好|"));
        // "a|b|".split gives 2 because split drops the trailing empty string, so exactly two
        // danmakus are held.
        assertEquals(2, danmakus(room).split("\\|").length);
        assertTrue(danmakus(room), danmakus(room).contains("小明 : 主播好|") && danmakus(room).contains("小明对小红说：全站好|"));
        List<String> other = new ArrayList<>(); // the two requests may reach the server in either order
        for (JSONObject m : otherReceived()) {
            // Each push is reduced to its type, text, target nick and group; sorting afterwards
            // makes the order of arrival irrelevant.
            other.add(m.getInt("system_info_type") + " " + m.getString("barrage") + " " + m.getString("nick_to") + " " + m.getString("group"));
        }
        java.util.Collections.sort(other);
        // Type 26 reached only the room group, with an empty target nick; type 27 reached both
        // groups and names the host as its target.
        assertEquals(java.util.Arrays.asList("26 主播好  room-10002", "27 全站好 小红 room-10002", "27 全站好 小红 room-10004"), other);
    }

    /** The dialog of this tag that the room shows. */
    private static DialogFragment dialog(QavAvActivity a, String tag) throws Exception {
        // Looks only one level down, in each fragment's child manager, then in the activity's
        // manager; a match is kept only once the fragment has its view.
        FragmentManager fm = a.getSupportFragmentManager();
        DialogFragment[] found = new DialogFragment[1];
        until(500, () -> {
            for (Fragment f : fm.getFragments()) {
                Fragment d = f.getChildFragmentManager().findFragmentByTag(tag);
                // Falls back to the activity's own manager when this child manager lacks the tag.
                if (d == null) d = fm.findFragmentByTag(tag);
                // A set value is never cleared, so the first fragment that has a view ends the
                // wait; the cast assumes any match is a DialogFragment.
                if (d != null && d.getView() != null) found[0] = (DialogFragment) d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void redPacketRainGiftIsSharedByTheViewers() throws Exception {
        otherViewer("room-10002");
        QavAvActivity a = watch(1);
        assertEquals(View.GONE, room(a).findViewById(R.id.rainready).getVisibility()); // has_rain 2: no packet yet
        room(a).findViewById(R.id.giftBtn).performClick();
        until(1500, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null); // the gift list loads in an AsyncTask
        click(findShown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "红包雨"));
        dialog(a, "RedPacketRainDialog").getView().findViewById(R.id.bt_confirm).performClick(); // 90 gold in 3 shares
        dialog(a, "RobRedPacketRainDialog").getView().findViewById(R.id.tv_rob).performClick();
        // From 500: 90 paid for the rain, then one 30-gold share grabbed back, giving 440; this is
        // checked on screen and then on the server account.
        until(500, () -> AppStatus.user.getUser_coin() == 440);
        assertEquals(440, server.account("13800000001").getInt("account_gold"));
        JSONObject rain = otherReceived().get(0); // the other viewer grabs a share as its rob dialog does
        assertEquals(24, rain.getInt("system_info_type"));
        // Posts a grab as 10003 with the packet id and rand_value taken from the push, encrypted
        // with CryptoUtil; this grab carries packet_type 2, which the progress-packet grab below
        // leaves out.
        post("service/interface.do", CryptoUtil.getDES3Encrypt((byte) 0xA8, new JSONObject().put("user_id", 10003)
                .put("rand_value", rain.getString("rand_value")).put("lvbroom_id", 1).put("lvb_packet_id", rain.getString("lvb_packet_id"))
                .put("packet_type", 2)));
        // The other account ends with the 30 gold of one share.
        assertEquals(30, server.account("13800000003").getInt("account_gold"));
        assertEquals(View.VISIBLE, room(watch(1)).findViewById(R.id.rainready).getVisibility()); // has_rain 1: a share left
    }

    /** Sends 10 roses from the room's gift panel. */
    private static void sendTenRoses(QavAvActivity a) throws Exception {
        // The popup shown so far is remembered, so the wait below needs a newly shown panel and
        // not one left by an earlier call.
        android.widget.PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        room(a).findViewById(R.id.giftBtn).performClick();
        until(1500, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before); // the gift list loads in an AsyncTask
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(findShown(panel, "玫瑰"));
        // Opens the quantity dialog and picks 10 before sending.
        panel.findViewById(R.id.giftNum).performClick();
        dialog(a, "GiftNumDialog").getView().findViewById(R.id.num_10).performClick();
        panel.findViewById(R.id.rechargeBtn).performClick();
    }

    @Test
    public void roomGiftShowsOnTheHostsAndAnotherViewersScreen() throws Exception {
        login("13800000002"); // 小红's phone: her room
        QavAvHostActivity host = Robolectric.buildActivity(QavAvHostActivity.class).setup().get();
        until(() -> host.findViewById(R.id.initImg).getVisibility() == View.GONE);
        host.findViewById(R.id.startPushBtn).performClick();
        login("13800000003"); // 莉莉's phone: watches
        View other = room(watch(1));
        login("13800000001"); // 小明's phone: sends 10 roses
        sendTenRoses(watch(1));
        // Waits until both screens show the gift, since each receives it by its own push.
        until(() -> shownIn(other.findViewById(R.id.chatroom_listview)).contains("【小明】sends 玫瑰")
                && shownIn(host.findViewById(R.id.chatroom_listview)).contains("【小明】sends 玫瑰"));
        for (View screen : new View[] {other, host.getWindow().getDecorView()}) {
            assertTrue(shownIn(screen.findViewById(R.id.chatroom_listview)).contains("【小明】sends 玫瑰|* 10|"));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.hongbao_num_layout).getVisibility()); // 100 of 200
        }
    }

    @Test
    public void fullRoomProgressBringsARedPacketAViewerGrabs() throws Exception {
        otherViewer("room-10002");
        QavAvActivity a = watch(1);
        sendTenRoses(a); // 100 of the 200 gold that fill the progress
        // 500 − 100 = 400 once the first ten roses are paid.
        until(500, () -> AppStatus.user.getUser_coin() == 400);
        login("13800000006"); // 小美's phone: entering shows the progress
        View other = room(watch(1));
        until(500, () -> other.findViewById(R.id.hongbao_num_layout).getVisibility() == View.VISIBLE);
        other.findViewById(R.id.redpacket_cai_lay).performClick();
        // 100 of the 200 gold reads as 50.0% in the toast.
        assertEquals("红包进度 50.0%", ShadowToast.getTextOfLatestToast());
        login("13800000001"); // back on 小明's phone: 10 more roses fill it
        ShadowChoreographer.setPaused(true); // the packet shakes until the clock goes on, not within one frame run
        // The panel from sendTenRoses is still the latest popup; sending from it again adds the
        // second 100 gold, which fills the progress.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rechargeBtn).performClick();
        // A shake animation on the packet marks the full progress.
        until(() -> room(a).findViewById(R.id.redpacket_cai_lay).getAnimation() != null);
        room(a).findViewById(R.id.redpacket_cai_lay).performClick(); // tapped while it shakes
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the frame it waited for
        // The packet dialog opens once that frame has run.
        View packet = dialog(a, "dialogHongbao").getView();
        packet.findViewById(R.id.cai_button).performClick();
        packet.findViewById(R.id.share_button).performClick();
        until(500, () -> shownIn(packet).contains("10个金币"));
        assertEquals(310, AppStatus.user.getUser_coin()); // 500 - 200 + a third of 30
        assertEquals(310, server.account("13800000001").getInt("account_gold"));
        JSONObject p = otherReceived().get(2); // after the two gifts
        assertEquals(14, p.getInt("system_info_type"));
        // Repeats the grab for 10001, the account that has just grabbed this packet, with the same
        // packet id and rand_value.
        post("service/interface.do", CryptoUtil.getDES3Encrypt((byte) 0xA8, new JSONObject().put("user_id", 10001)
                .put("rand_value", p.getString("rand_value")).put("lvbroom_id", 1).put("lvb_packet_id", p.getString("lvb_packet_id"))));
        assertEquals(310, server.account("13800000001").getInt("account_gold")); // a second grab is refused
    }

    @Test
    public void loginElsewhereForcesTheAppOffline() throws Exception {
        // Logging 10001 in on the other session is a second login of the app's own account, which
        // makes the app raise the other-device alert.
        im("login", new JSONObject().put("user", "10001"));
        until(500, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.other_device_login), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
