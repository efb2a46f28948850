/*
 * Drives further live jobs under Robolectric against a ShopServer started per test: going live,
 * host verification, vehicles and guards, moderation, a billed call and peng. Accounts switch with
 * LiveJobsTest.login, and dialogs are answered with its confirm. settle advances both real and
 * looper time, for work that runs on its own timers or sockets. goodsShop opens the goods screen
 * on a chosen tab, and page finds the fragment for that tab. The billed-call test runs a
 * BillingServer beside the shop server and points the shop server at its port.
 */
package com.lordenia.eshop.activity_av;

import static com.lordenia.eshop.activity.AppStartRunner.open;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shownIn;
import static com.lordenia.eshop.activity.AppStartRunner.until;
import static com.lordenia.eshop.activity_av.LiveJobsTest.confirm;
import static com.lordenia.eshop.activity_av.LiveJobsTest.dialogText;
import static com.lordenia.eshop.activity_av.LiveJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.activity.GuardCenterActivity;
import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.activity.MyGoodsActivity;
import com.lordenia.eshop.activity.RidingAndGuardActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.fragment.BuyGuardFragment;
import com.lordenia.eshop.fragment.MyGoodsFragment;
import com.lordenia.eshop.fragment.RentVehicleFragment;
import com.lordenia.eshop.imtencent.CallActivity;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.callsdk.ILVCallOption;
import com.lordenia.liveabroad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import billingserver.BillingServer;
import shopserver.ShopServer;
import shopserver.Wallet;

/** More live jobs: hosting, host verification, guards and vehicles, moderation, calls, peng. */
@RunWith(RobolectricTestRunner.class)
public class LiveMoreJobsTest {
    /**
     * Started fresh in setUp and stopped in tearDown; tests read account fields and tables from it
     * after UI actions.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets about 1.5 s pass for what runs on its own (pushes, rings, the next host). */
    private static void settle() throws Exception {
        // 150 rounds of 10 ms real sleep and 50 ms of looper time: about 1.5 s of wall clock and
        // 7.5 s of looper time, so both socket replies and posted delays get to run.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    @Test
    public void goLiveAsHostSharesAndCloseShowsTheSummary() throws Exception {
        login("13800000003");
        Activity create = Robolectric.buildActivity(QavCreateActivity.class).setup().get();
        EditText title = create.findViewById(R.id.qav_name);
        // The title is filled in from the user after the screen opens, so the default is checked
        // only once it is there.
        until(() -> title.getText().length() > 0);
        assertEquals("莉莉的直播间", title.getText().toString());
        title.setText("莉莉唱歌");
        create.findViewById(R.id.sendBtn).performClick();
        until(() -> shadowOf(create).peekNextStartedActivity() != null);
        Activity host = open(shadowOf(create).getNextStartedActivity());
        // The host screen is ready when the notice text shows and initImg has gone.
        until(() -> shownIn(host).contains("提倡绿色文明直播") && host.findViewById(R.id.initImg).getVisibility() == View.GONE);
        host.findViewById(R.id.qq_layout).performClick(); // the share is rewarded
        // The share gives 10 gold, seen both in the cached user and on the server.
        until(() -> AppStatus.user.getUser_coin() == 10);
        assertEquals(10, server.account("13800000003").getInt("account_gold"));
        host.findViewById(R.id.startPushBtn).performClick();
        settle(); // the push begins, then runs a while
        // the closing task must not queue behind a task an earlier test left on the one serial AsyncTask thread
        ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        host.findViewById(R.id.setBack).performClick();
        confirm();
        until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Activity close = open(shadowOf(host).getNextStartedActivity());
        until(() -> shownIn(close).contains("莉莉唱歌"));
        // The summary shows the title and a duration starting 0:00:0, so the stream time is under
        // ten seconds.
        assertTrue(shownIn(close), shownIn(close).contains("莉莉唱歌|0:00:0"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void verifyAsHostSendsNameIdAndPhotosThenWaitsForReview() throws Exception {
        login("13800000001");
        // Mounted external storage is needed for the photo picking to proceed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = File.createTempFile("idcard", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker reads this property as the file to hand back, so each slot gets the temp PNG;
        // it is cleared after the three slots so later tests don't see it.
        System.setProperty("takephoto.files", picked.getPath());
        Activity apply = Robolectric.buildActivity(QavApplyActivity.class).setup().get();
        // Each pair is the view to press and the ImageView that must then show the photo; the
        // third pair uses one view for both.
        int[][] slots = {{R.id.lay_identity_front, R.id.im_identity_front}, {R.id.lay_identity_back, R.id.img_identity_back},
                {R.id.img_identity_left, R.id.img_identity_left}};
        for (int[] slot : slots) {
            apply.findViewById(slot[0]).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sure).performClick();
            until(() -> ((ImageView) apply.findViewById(slot[1])).getDrawable() != null);
        }
        System.clearProperty("takephoto.files");
        ((EditText) apply.findViewById(R.id.qav_name)).setText("王小明");
        ((EditText) apply.findViewById(R.id.qav_identity)).setText("11010119900307123A");
        apply.findViewById(R.id.sendBtn).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        // A number ending in A is rejected on the device with a format toast, before anything is
        // sent.
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.qav_identity)).setText("11010119900307123X");
        apply.findViewById(R.id.sendBtn).performClick();
        until(() -> apply.findViewById(R.id.view_summited_bg).getVisibility() == View.VISIBLE);
        assertEquals(apply.getString(R.string.identifing), ((TextView) apply.findViewById(R.id.sendBtn)).getText().toString());
        // The accepted request sets verify_status to 1 on the server, and the screen locks into
        // its waiting state.
        assertEquals(1, server.account("13800000001").getInt("verify_status"));
        Activity again = Robolectric.buildActivity(QavApplyActivity.class).setup().get();
        until(() -> shownIn(again).contains("王小明"));
        // A new screen reloads the saved name and number from the server.
        assertTrue(shownIn(again).contains("王小明|11010119900307123X|"));
    }

    /** The view of the activity's page of this type. */
    private static View page(Activity a, Class<?> type) {
        // Returns the view of the first fragment of that type, or null when the activity holds
        // none.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    private Activity goodsShop(int tab) throws Exception {
        // Opens the goods screen for host 10002's room; tab 0 holds the vehicles, 1 the guards to
        // buy, and 2 the user's own goods, as the tests below use them.
        return open(new Intent(RuntimeEnvironment.getApplication(), RidingAndGuardActivity.class).putExtra("author_id", 10002)
                .putExtra("room_id", 1).putExtra("chatroom_id", "room-10002").putExtra("position", tab));
    }

    @Test
    public void rentAVehicleForNinetyDaysThenEquipItInMyGoods() throws Exception {
        login("13800000001");
        Activity shop = goodsShop(0);
        View cars = page(shop, RentVehicleFragment.class);
        until(() -> shownIn(cars).contains("跑车"));
        // The three rental periods are priced 100, 270 and 960 gold, in that order.
        assertTrue(shownIn(cars), shownIn(cars).matches("(?s).*100金币\\|.*270金币\\|.*960金币\\|.*"));
        cars.findViewById(R.id.ll_ninty).performClick();
        cars.findViewById(R.id.bt_confirm).performClick();
        confirm();
        until(shop::isFinishing);
        // After the 90-day rental, 230 gold is left, both on the server and in the cached user.
        assertEquals(230, server.account("13800000001").getInt("account_gold"));
        assertEquals(230, AppStatus.user.getUser_coin());
        Activity mine = Robolectric.buildActivity(MyGoodsActivity.class).setup().get();
        until(() -> shownIn(mine).contains("跑车"));
        mine.findViewById(R.id.bt_equip).performClick();
        confirm();
        until(mine::isFinishing);
        assertEquals(mine.getString(R.string.goods_quipsuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equipTheGuardOfThisHostInTheRoomThenTakeItOff() throws Exception {
        login("13800000005"); // 阿强 guards 小红 (金守护), not equipped
        // The same equip button toggles the guard: the first pass must set is_use to 1 and the
        // second back to 0.
        for (int use : new int[]{1, 0}) {
            Activity shop = goodsShop(2);
            View mine = page(shop, MyGoodsFragment.class);
            until(() -> shownIn(mine).contains("金守护"));
            mine.findViewById(R.id.bt_equip).performClick();
            confirm();
            until(shop::isFinishing);
            // RESULT_OK tells the room to redraw the guard badge.
            assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode()); // the room redraws the badge
            assertEquals(use, Wallet.table(server, "guards").getJSONObject(0).optInt("is_use"));
        }
    }

    @Test
    public void guardAHostShowsInGuardCenterAndShortGoldOffersRecharge() throws Exception {
        login("13800000001");
        Activity shop = goodsShop(1);
        View guards = page(shop, BuyGuardFragment.class);
        until(() -> shownIn(guards).contains("金守护"));
        guards.findViewById(R.id.bt_confirm).performClick();
        confirm();
        until(shop::isFinishing);
        // The result carries guarder_level 2, and the server is left with 200 gold.
        assertEquals(2, shadowOf(shop).getResultIntent().getIntExtra("guarder_level", 0));
        assertEquals(200, server.account("13800000001").getInt("account_gold"));
        Activity center = Robolectric.buildActivity(GuardCenterActivity.class).setup().get();
        until(() -> shownIn(center).contains("小红"));
        View again = page(goodsShop(1), BuyGuardFragment.class);
        until(() -> shownIn(again).contains("金守护"));
        again.findViewById(R.id.bt_confirm).performClick();
        confirm();
        // The second purchase can't be paid, so a short-gold dialog appears and the balance stays
        // at 200.
        until(() -> ShadowDialog.getLatestDialog().isShowing() && shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金币不足"));
        assertTrue(shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金币不足"));
        assertEquals(200, server.account("13800000001").getInt("account_gold"));
    }

    private static View dialog(FragmentActivity a, String tag) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // Null unless the fragment exists and its dialog is showing, so waits on null mean the
        // dialog has closed.
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog().getWindow().getDecorView();
    }

    @Test
    public void hostMutesAViewerMakesAManagerAndRemovesManagers() throws Exception {
        login("13800000002");
        QavAvHostActivity host = Robolectric.buildActivity(QavAvHostActivity.class).setup().get();
        until(() -> host.findViewById(R.id.initImg).getVisibility() == View.GONE);
        // Opens the viewer card directly for user 10006.
        host.showUserCard(10006); // as a tap on the viewer's chat line does
        until(() -> dialog(host, "FragmentDialogManagerSet") != null);
        dialog(host, "FragmentDialogManagerSet").findViewById(R.id.managerJinyan).performClick();
        confirm();
        until(() -> dialog(host, "FragmentDialogManagerSet") == null);
        host.showUserCard(10006);
        until(() -> dialog(host, "FragmentDialogManagerSet") != null);
        // Reopening the card shows the unmute label, so the mute was kept.
        assertEquals("解除禁言", ((TextView) dialog(host, "FragmentDialogManagerSet").findViewById(R.id.jinyanTxt)).getText().toString());
        dialog(host, "FragmentDialogManagerSet").findViewById(R.id.managerSet).performClick();
        confirm();
        until(() -> dialog(host, "FragmentDialogManagerSet") == null);
        host.findViewById(R.id.setManager).performClick();
        until(() -> shownIn(dialog(host, "FragmentDialogManager")).contains("小美"));
        assertTrue(shownIn(dialog(host, "FragmentDialogManager")).contains("阿强|"));
        // The first row's button removes that manager; the list must then keep only the other one.
        dialog(host, "FragmentDialogManager").findViewById(R.id.tv_set).performClick(); // the first: 阿强
        confirm();
        until(() -> !shownIn(dialog(host, "FragmentDialogManager")).contains("阿强"));
        assertTrue(shownIn(dialog(host, "FragmentDialogManager")).contains("小美|"));
        assertTrue(!shownIn(dialog(host, "FragmentDialogManager")).contains("阿强"));
    }

    @Test
    public void paidVideoCallIsBilledEachMinuteAndEndsWhenGoldRunsOut() throws Exception {
        // One billing minute lasts 0.3 s, so charges come quickly.
        BillingServer billing = new BillingServer(0, 300); // a "minute" of 0.3 s
        try {
            // The caller starts with 150 gold and the host has a 60-gold price.
            billing.account(10001, "tok-10001", 150, 0);
            billing.account(10002, "tok-10002", 0, 60);
            // Points the shop server's call link at the local billing server.
            server.anchorLinkUrl("127.0.0.1:" + billing.port());
            MainActivity main = login("13800000001");
            ArrayList<String> callee = new ArrayList<>(Collections.singletonList("10002"));
            CallActivity.start(main, 2, callee, "小红", 1, "10002", 1, 60); // as the paid-call dialog starts it
            org.robolectric.android.controller.ActivityController<CallActivity> screen =
                    Robolectric.buildActivity(CallActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            CallActivity call = screen.get();
            settle(); // the billing socket logs in and the call rings
            ILVCallManager.getInstance().acceptCall(1, new ILVCallOption("10002")); // the host answers on her phone
            // 150 minus one 60-gold minute leaves 90, shown on the call screen and in the cached
            // user.
            until(() -> "90".equals(((TextView) call.findViewById(R.id.coinHasTextVedio)).getText().toString()));
            assertEquals(90, AppStatus.user.getUser_coin());
            // The call ends on its own once the gold can't cover a minute, with the short-funds
            // toast.
            until(call::isFinishing);
            assertTrue(call.isFinishing());
            assertEquals(call.getString(R.string.not_sufficient_funds), ShadowToast.getTextOfLatestToast());
            screen.pause().stop().destroy(); // as the system ends a finished screen: its billing socket closes
        } finally {
            // Stopped in finally so the billing port closes even when an assertion fails.
            billing.stop();
        }
    }

    @Test
    public void pengOffersHostsAndCallsTheNextWhenOneIsBusy() throws Exception {
        login("13800000001");
        PengActivityNew peng = Robolectric.buildActivity(PengActivityNew.class).setup().get();
        until(() -> shownIn(peng).contains("当前在线2人"));
        peng.findViewById(R.id.videoView).performClick();
        assertTrue(dialogText().contains("确定与小红视频聊天吗？|视频60金币/分钟|"));
        confirm();
        // The first host offered is busy, so the app offers to change to another.
        until(() -> dialogText().contains("主播正忙，换一个试试吧")); // she is live now
        confirm(); // "换一个"
        // Lets the next host load before the video view is pressed again.
        settle();
        peng.findViewById(R.id.videoView).performClick();
        assertTrue(dialogText().contains("确定与安娜视频聊天吗？|视频50金币/分钟|"));
        confirm();
        until(() -> shadowOf(peng).peekNextStartedActivity() != null);
        Intent call = shadowOf(peng).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("10004", call.getStringExtra("receiverId"));
        // The call goes to 10004 at that host's 50-gold price, and the peng screen closes.
        assertEquals(50, call.getIntExtra("userCostThis", 0));
        assertTrue(peng.isFinishing());
    }
}
