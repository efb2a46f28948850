package com.lordenia.eshop.activity_av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.eshop.activity.MyCollectTZListActivity;
import com.lordenia.eshop.activity.StartActivity;
import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.fragment.HomeFragment;
import com.lordenia.eshop.imtencent.CallActivity;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The live-streaming, 1v1 call and "peng" jobs (JOBS.md §7, §8), each driven through its real screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start(0);
        AppStatus.serverUrl = AppStatus.shareUrl = "http://127.0.0.1:" + server.port() + "/";
        AppStatus.user = null;
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.openWritableDatabase();
        db.clearUser();
        db.saveUser(new User(0, "13800000001", "", 0, "", 0, 0, 0, 0, 0, ""));
        db.closeDatabase();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        until(() -> shadowOf(start).peekNextStartedActivity() != null); // auto-login done, MainActivity next
        shadowOf(start).getNextStartedActivity();
        AppConfig.getInstance().setAppType(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts shown under the view, joined. */
    private static String shown(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(shown(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** The visible view showing this text. */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void liveListsShowCollectedRoomsFollowedHostsAndOpenARoom() throws Exception {
        Activity collects = Robolectric.buildActivity(MyCollectTZListActivity.class).setup().get();
        until(() -> shown(collects.getWindow().getDecorView()).contains("80"));
        assertTrue(shown(collects.getWindow().getDecorView()).contains("北京|300|广州|80|"));
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        until(() -> shown(main.getWindow().getDecorView()).contains("安娜"));
        assertTrue(shown(main.getWindow().getDecorView()).contains("小红||120|安娜||80|"));
        tap(find(main.getWindow().getDecorView(), "安娜"));
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(QavAvActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(2, ((ArrayList<QavAvItem>) room.getSerializableExtra("data")).get(room.getIntExtra("position", -1)).getQavid());
        ((ViewPager) main.findViewById(R.id.viewPager_chat)).setCurrentItem(3);
        until(() -> shown(main.getWindow().getDecorView()).contains("莉莉"));
        assertTrue(shown(main.getWindow().getDecorView()).contains("|小红||莉莉||"));
    }

    /** Opens the room as a viewer and waits until its chat is joined. */
    private QavAvActivity watch(int roomId) throws Exception {
        ArrayList<QavAvItem> rooms = new ArrayList<>();
        rooms.add(new QavAvItem(roomId, ""));
        QavAvActivity a = Robolectric.buildActivity(QavAvActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QavAvActivity.class).putExtra("position", 0).putExtra("data", rooms).putExtra("pageindex", 1)).setup().get();
        until(() -> shown(room(a)).contains("已连接聊天室"));
        return a;
    }

    private static View room(QavAvActivity a) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ContainFragment")).getDialog().getWindow().getDecorView();
    }

    private static void say(View room, int tab, String text) {
        room.findViewById(tab).performClick();
        ((EditText) room.findViewById(R.id.chat_edit)).setText(text);
        room.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void watchRoomShowsHostViewersAndChat() throws Exception {
        View room = room(watch(1));
        until(() -> shown(room).startsWith("小红|本应用ID:10002|  8|1|")); // viewers counted on entering
        assertTrue(shown(room).startsWith("小红|本应用ID:10002|  8|1|1200|2人|"));
        say(room, R.id.msg_tab_one, "大家好");
        until(() -> shown(room).contains("大家好"));
        assertTrue(shown(room).contains("大家好"));
    }

    @Test
    public void paidDanmakuTakesGoldAndFailsWhenShort() throws Exception {
        View room = room(watch(1));
        say(room, R.id.msg_tab_two, "主播好");
        until(() -> AppStatus.user.getUser_coin() == 490);
        assertEquals(490, server.account("13800000001").getInt("account_gold"));
        assertEquals(1210, server.account("13800000002").getInt("account_gold_charm"));
        for (int i = 0; i < 5; i++) say(room, R.id.msg_tab_three, "全站" + i);
        until(() -> "金币余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(90, server.account("13800000001").getInt("account_gold"));
    }

    @Test
    public void sendGiftInRoomTakesGoldAndRanksTheGiver() throws Exception {
        QavAvActivity a = watch(1);
        room(a).findViewById(R.id.giftBtn).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shown(panel).contains("玫瑰"));
        panel.findViewById(R.id.rechargeBtn).performClick();
        until(() -> AppStatus.user.getUser_coin() == 490);
        assertEquals("490", ((TextView) panel.findViewById(R.id.myCoinTxt)).getText().toString());
        room(a).findViewById(R.id.membersNumLay).performClick();
        Activity rank = Robolectric.buildActivity(QavStarActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        until(() -> shown(rank.getWindow().getDecorView()).contains("小明"));
        assertTrue(shown(rank.getWindow().getDecorView()).endsWith("周榜|总榜|小明|5|魅力值 10|"));
    }

    @Test
    public void guardListAndFollowingTheHostFromTheRoom() throws Exception {
        QavAvActivity a = watch(1);
        room(a).findViewById(R.id.iv_guard_list).performClick();
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity guards = Robolectric.buildActivity(com.lordenia.eshop.activity.QavGuardActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(shown(guards.getWindow().getDecorView()).contains("守护(0/2)|阿强|小美|"));
        View room = room(watch(2));
        assertEquals(View.VISIBLE, room.findViewById(R.id.follow).getVisibility());
        room.findViewById(R.id.follow).performClick();
        until(() -> shown(room).startsWith("安娜|本应用ID:10004|15|1|0|1人|"));
        assertEquals(room.getContext().getString(R.string.focus_on_success), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(room).startsWith("安娜|本应用ID:10004|15|1|0|1人|"));
    }

    @Test
    public void paidVideoCallToAHostStartsTheCallScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PersonHomePageActivityNew home = Robolectric.buildActivity(PersonHomePageActivityNew.class, new Intent(
                RuntimeEnvironment.getApplication(), PersonHomePageActivityNew.class).putExtra("hostid", 10002)).setup().get();
        until(() -> shown(home.getWindow().getDecorView()).contains("小红"));
        home.findViewById(R.id.pri_msg_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DialogsetPopupwindow")).getDialog()
                .findViewById(R.id.bt_vedio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(1, call.getIntExtra("isPayer", 0));
        assertEquals(60, call.getIntExtra("userCostThis", 0));
        assertEquals("10002", call.getStringExtra("receiverId"));
    }
}
