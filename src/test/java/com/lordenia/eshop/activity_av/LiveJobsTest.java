/*
 * Drives the live-streaming, 1v1 call and peng screens under Robolectric against a ShopServer
 * started per test; setUp auto-logs in account 13800000001 without opening the main screen. Its
 * static helpers are shared with HostJobsTest and LiveMoreJobsTest. autoLogin and login clear the
 * cached user, store the account and run StartActivity, then either consume or open the
 * MainActivity it starts. watch opens a room as a viewer, room finds the dialog the room draws in,
 * and say writes into its chat. videoCall, confirm and dialogText step through dialogs after
 * idling the main looper so queued UI work has run.
 */
package com.lordenia.eshop.activity_av;

import static com.lordenia.eshop.activity.AppStartRunner.click;
import static com.lordenia.eshop.activity.AppStartRunner.findShown;
import static com.lordenia.eshop.activity.AppStartRunner.open;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shownIn;
import static com.lordenia.eshop.activity.AppStartRunner.storeAccount;
import static com.lordenia.eshop.activity.AppStartRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.activity.MyCollectTZListActivity;
import com.lordenia.eshop.activity.StartActivity;
import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.eshop.fragment.HomeFragment;
import com.lordenia.eshop.imtencent.CallActivity;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The live-streaming, 1v1 call and "peng" jobs, each driven through its real screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    /**
     * Started fresh in setUp for each test and stopped in tearDown; tests read account balances
     * from it after UI actions.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        autoLogin("13800000001");
    }

    /** Starts the app with this account stored and waits until its auto-login is done; the main screen is not opened. */
    static void autoLogin(String account) throws Exception {
        // Dropping the cached user makes StartActivity load the stored account again instead of
        // reusing whoever logged in before.
        AppStatus.user = null;
        storeAccount(account);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        until(500, () -> shadowOf(start).peekNextStartedActivity() != null); // auto-login done, MainActivity next
        // The MainActivity intent is taken off the queue but not opened, leaving later peeks
        // clean.
        shadowOf(start).getNextStartedActivity();
        AppConfig.getInstance().setAppType(1);
    }

    /** Starts the app with this account stored, as a past login leaves it (auto-login, IM login), and opens the main screen. */
    static MainActivity login(String account) throws Exception {
        AppStatus.user = null;
        storeAccount(account);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        until(() -> shadowOf(start).peekNextStartedActivity() != null);
        AppConfig.getInstance().setAppType(1);
        // Opens the intent StartActivity sent after auto-login; the cast holds because, once the
        // login is done, that intent targets MainActivity.
        return (MainActivity) open(shadowOf(start).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void liveListsShowCollectedRoomsFollowedHostsAndOpenARoom() throws Exception {
        Activity collects = Robolectric.buildActivity(MyCollectTZListActivity.class).setup().get();
        until(500, () -> shownIn(collects.getWindow().getDecorView()).contains("80"));
        assertTrue(shownIn(collects.getWindow().getDecorView()).contains("北京|300|广州|80|"));
        FragmentActivity main = liveHome();
        assertTrue(shownIn(main.getWindow().getDecorView()).contains("小红||120|安娜||80|"));
        RecyclerView hot = main.findViewById(R.id.swipe_target);
        // One ViewHolder is made by hand and bound to positions 0 and then 1, as a scrolled list
        // reuses a row.
        RecyclerView.ViewHolder row = hot.getAdapter().createViewHolder(hot, hot.getAdapter().getItemViewType(0));
        for (int i = 0; i < 2; i++) hot.getAdapter().bindViewHolder(row, i); // the row is reused for the next room
        // After the rebind the live badge's frame animation must still be running, so binding
        // restarts it rather than relying on a fresh view.
        assertTrue(((AnimationDrawable) ((ImageView) row.itemView.findViewById(R.id.livein)).getDrawable()).isRunning());
        click(findShown(main.getWindow().getDecorView(), "安娜"));
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(QavAvActivity.class.getName(), room.getComponent().getClassName());
        // The room screen receives the whole list plus a position; the item at that position must
        // be room 2, the one tapped.
        assertEquals(2, ((ArrayList<QavAvItem>) room.getSerializableExtra("data")).get(room.getIntExtra("position", -1)).getQavid());
        ((ViewPager) main.findViewById(R.id.viewPager_chat)).setCurrentItem(3);
        until(500, () -> shownIn(main.getWindow().getDecorView()).contains("莉莉"));
        assertTrue(shownIn(main.getWindow().getDecorView()).contains("|小红|私信|莉莉|私信|"));
    }

    /** Opens the live home and waits until its hot list shows the rooms. */
    static FragmentActivity liveHome() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the wait starts.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        until(500, () -> shownIn(main.getWindow().getDecorView()).contains("安娜"));
        return main;
    }

    @Test
    public void aRoomThatClosedWhileWatchedLeavesTheLiveList() throws Exception {
        FragmentActivity main = liveHome();
        click(findShown(main.getWindow().getDecorView(), "安娜"));
        // Hands the list a RESULT_OK carrying chatId 2, as the room screen returns when the room
        // closed while watched.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("chatId", 2));
        // The result is handled on the main looper, so it is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shownIn(main.getWindow().getDecorView()).contains("安娜"));
        // Only the closed room leaves; the other room's row and its 120 stay.
        assertTrue(shownIn(main.getWindow().getDecorView()).contains("小红||120|"));
    }

    /** Opens the room as a viewer and waits until its chat is joined. */
    static QavAvActivity watch(int roomId) throws Exception {
        ArrayList<QavAvItem> rooms = new ArrayList<>();
        // A one-room list, so position 0 is always the requested room.
        rooms.add(new QavAvItem(roomId, ""));
        QavAvActivity a = Robolectric.buildActivity(QavAvActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QavAvActivity.class).putExtra("position", 0).putExtra("data", rooms).putExtra("pageindex", 1)).setup().get();
        // The room is ready only when its chat shows the connected notice; before that, sends
        // would not reach the chat.
        until(500, () -> shownIn(room(a)).contains("已连接聊天室"));
        return a;
    }

    /** The room's view: the dialog the room screen shows over its video. */
    static View room(QavAvActivity a) {
        // The room's controls live in a DialogFragment tagged ContainFragment, so lookups go
        // through its dialog's window, not the activity's.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ContainFragment")).getDialog().getWindow().getDecorView();
    }

    /** Writes the text in the chat tab (plain, paid danmaku, site-wide danmaku) and sends it. */
    static void say(View room, int tab, String text) {
        // The tab click picks the message kind first; the text set afterwards is sent with that
        // kind.
        room.findViewById(tab).performClick();
        ((EditText) room.findViewById(R.id.chat_edit)).setText(text);
        room.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void watchRoomShowsHostViewersAndChat() throws Exception {
        View room = room(watch(1));
        // The viewer count changes on entry, so the wait is on the prefix that shows it before the
        // fuller line is checked.
        until(500, () -> shownIn(room).startsWith("小红|本应用ID:10002|  8|1|")); // viewers counted on entering
        assertTrue(shownIn(room).startsWith("小红|本应用ID:10002|  8|1|1200|2人|"));
        say(room, R.id.msg_tab_one, "大家好");
        until(500, () -> shownIn(room).contains("大家好"));
        assertTrue(shownIn(room).contains("大家好"));
    }

    @Test
    public void paidDanmakuTakesGoldAndFailsWhenShort() throws Exception {
        View room = room(watch(1));
        say(room, R.id.msg_tab_two, "主播好");
        // The paid message takes 10 gold: the user ends at 490 both in the app's cached user and
        // on the server, and the host's charm gains the same 10, reaching 1210.
        until(500, () -> AppStatus.user.getUser_coin() == 490);
        assertEquals(490, server.account("13800000001").getInt("account_gold"));
        assertEquals(1210, server.account("13800000002").getInt("account_gold_charm"));
        // Five site-wide sends on the remaining 490; the server ends at 90, so 400 was taken
        // before the short-gold toast refused the rest.
        for (int i = 0; i < 5; i++) say(room, R.id.msg_tab_three, "全站" + i);
        until(500, () -> "金币余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(90, server.account("13800000001").getInt("account_gold"));
    }

    @Test
    public void sendGiftInRoomTakesGoldAndRanksTheGiver() throws Exception {
        QavAvActivity a = watch(1);
        room(a).findViewById(R.id.giftBtn).performClick();
        // The gift panel is a popup on the application, so the wait is for one to appear.
        until(500, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shownIn(panel).contains("玫瑰"));
        panel.findViewById(R.id.rechargeBtn).performClick();
        // Sending takes 10 gold; the panel's own balance text must show the new 490 too.
        until(500, () -> AppStatus.user.getUser_coin() == 490);
        assertEquals("490", ((TextView) panel.findViewById(R.id.myCoinTxt)).getText().toString());
        room(a).findViewById(R.id.membersNumLay).performClick();
        // The ranking screen is built from the intent the members button started, so it gets the
        // room's extras.
        Activity rank = Robolectric.buildActivity(QavStarActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        until(500, () -> shownIn(rank.getWindow().getDecorView()).contains("小明"));
        // The giver appears last, with count 5 and charm 10 from the gift above.
        assertTrue(shownIn(rank.getWindow().getDecorView()).endsWith("周榜|总榜|小明|5|魅力值 10|"));
    }

    @Test
    public void guardListAndFollowingTheHostFromTheRoom() throws Exception {
        QavAvActivity a = watch(1);
        room(a).findViewById(R.id.iv_guard_list).performClick();
        until(500, () -> shadowOf(a).peekNextStartedActivity() != null);
        Activity guards = Robolectric.buildActivity(com.lordenia.eshop.activity.QavGuardActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(shownIn(guards.getWindow().getDecorView()).contains("守护(0/2)|阿强|小美|"));
        View room = room(watch(2));
        // In room 2 the viewer does not follow the host yet, so the follow button is visible.
        assertEquals(View.VISIBLE, room.findViewById(R.id.follow).getVisibility());
        room.findViewById(R.id.follow).performClick();
        // After following, the header's counts change, and the wait is on that new header.
        until(500, () -> shownIn(room).startsWith("安娜|本应用ID:10004|15|1|0|1人|"));
        assertEquals(room.getContext().getString(R.string.focus_on_success), ShadowToast.getTextOfLatestToast());
        assertTrue(shownIn(room).startsWith("安娜|本应用ID:10004|15|1|0|1人|"));
    }

    /** On the host's home page: the chat button, the video call, OK to its price. */
    static void videoCall(PersonHomePageActivityNew home) {
        // The chat button shows a DialogFragment tagged DialogsetPopupwindow; idling lets it
        // attach before its video button is found.
        home.findViewById(R.id.pri_msg_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DialogsetPopupwindow")).getDialog()
                .findViewById(R.id.bt_vedio).performClick();
        // The video choice raises the price AlertDialog only after the looper runs, so it is idled
        // before the positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Clicks OK on the dialog shown last. */
    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        // Screens use either the framework or the support AlertDialog, so the positive button is
        // fetched from whichever type is latest; any other dialog type throws ClassCastException.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }

    /** The texts the dialog shown last shows. */
    static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        return shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** 小红's (10002) profile, shown, with the microphone allowed for a call. */
    private static ActivityController<PersonHomePageActivityNew> hostProfile() throws Exception {
        // The call path checks the microphone permission, so it is granted before the profile is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The controller is returned, not just the activity, so a test can pause and destroy the
        // screen mid-request.
        ActivityController<PersonHomePageActivityNew> screen = Robolectric.buildActivity(PersonHomePageActivityNew.class, new Intent(
                RuntimeEnvironment.getApplication(), PersonHomePageActivityNew.class).putExtra("hostid", 10002)).setup();
        until(500, () -> shownIn(screen.get().getWindow().getDecorView()).contains("小红"));
        return screen;
    }

    @Test
    public void paidVideoCallToAHostStartsTheCallScreen() throws Exception {
        PersonHomePageActivityNew home = hostProfile().get();
        videoCall(home);
        until(500, () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // isPayer 1: the user starting the call pays, at 60 gold a minute, the host's price on an
        // untouched server.
        assertEquals(1, call.getIntExtra("isPayer", 0));
        assertEquals(60, call.getIntExtra("userCostThis", 0));
        assertEquals("10002", call.getStringExtra("receiverId"));
    }

    @Test
    public void callReplyComingAfterTheScreenClosedIsDropped() throws Exception {
        ActivityController<PersonHomePageActivityNew> screen = hostProfile();
        PersonHomePageActivityNew home = screen.get();
        videoCall(home);
        // Runs only the OK tap, so the request is in flight and its reply is still queued.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the OK tap: the request is sent, its reply not yet handled
        MessageDialog sending = (MessageDialog) ShadowDialog.getLatestDialog(); // shown while the request runs
        // The screen is destroyed before the reply is handled, as when the user leaves it early.
        screen.pause().stop().destroy(); // the screen closed before the reply
        until(500, () -> !sending.isShowing()); // the reply has come
        assertFalse(sending.isShowing());
        // No call screen is started from the destroyed screen, though the reply still closed the
        // waiting dialog.
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
    }
}
