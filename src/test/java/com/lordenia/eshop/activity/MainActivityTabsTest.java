/*
 * Opens the main screen through the start screen with startApp and checks that each tab shows what
 * its first request got from a fresh ShopServer. Every test first clears the static logged-in
 * user, so a login from an earlier test never carries over. Tabs are switched through the bottom
 * container buttons or by tapping a tab's shown title, and push handling is driven through a kept
 * ActivityController so that later intents reach the same MainActivity.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.click;
import static com.lordenia.eshop.activity.AppStartRunner.findShown;
import static com.lordenia.eshop.activity.AppStartRunner.open;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.showing;
import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static com.lordenia.eshop.activity.AppStartRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.AppHelper;
import com.lordenia.liveabroad.R;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;
import shopserver.Store;

/** Each main tab, reached through the start screen, shows what its first request got from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private ShopServer server;
    /**
     * The main screen under test, set by start or taken from a controller.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = serve();
        // AppStatus.user is static and survives between tests, so it is cleared to make each test
        // start as a guest unless it logs in.
        AppStatus.user = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start(String account) throws Exception {
        // startApp(null) boots as a guest, and the intent it returns is started as the main
        // screen.
        main = open(AppStartRunner.startApp(account));
    }

    /** Taps the visible view that shows this text (or the clickable view around it). */
    private void tap(String text) {
        // Searches the whole window so that titles outside the current page can also be tapped.
        click(findShown(main.getWindow().getDecorView(), text));
    }

    @Test
    public void guestSeesUsersRoomsAndTheLoginPrompt() throws Exception {
        start(null);
        assertTrue(showing(main, "阿强", "小明"));
        main.findViewById(R.id.btn_container_home).performClick();
        assertTrue(showing(main, "小红", "安娜"));
        // 莉莉 must not be among the rooms shown on the home tab.
        assertFalse(shown(main).contains("莉莉"));
        main.findViewById(R.id.btn_container_person).performClick();
        assertTrue(showing(main, main.getString(R.string.set_login_first)));
    }

    @Test
    public void accountSeesItsListsMessagesAndProfile() throws Exception {
        start("13800000001");
        assertTrue(showing(main, "小美", "安娜"));
        tap(main.getString(R.string.recommed_title));
        assertTrue(showing(main, "阿强"));
        tap(main.getString(R.string.trends_title));
        assertTrue(showing(main, "小红", "今天的直播很开心，谢谢大家"));
        tap(main.getString(R.string.follow_title));
        assertTrue(showing(main, "小红", "莉莉"));
        assertFalse(shown(main).contains("小美"));
        main.findViewById(R.id.btn_container_car).performClick();
        // The private group entry and the count 3 must both be shown on the message tab.
        assertTrue(showing(main, main.getString(R.string.message_prigroup_text), "3"));
        main.findViewById(R.id.btn_container_person).performClick();
        assertTrue(showing(main, "小明", "10001"));
    }

    @Test
    public void recommendListShowsTheUsersWhenNoHostIsVerified() throws Exception {
        // Store keeps its JSON in a private field named "data", so reflection is used to change
        // the accounts before the app asks for them.
        Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        JSONArray accounts = ((JSONObject) data.get(server.store)).getJSONArray("accounts");
        // This runs before start, so the first request already sees no verified host.
        for (int i = 0; i < accounts.length(); i++) accounts.getJSONObject(i).put("verify_status", 0); // no host: an empty top list
        start("13800000001");
        tap(main.getString(R.string.recommed_title));
        assertTrue(showing(main, "小红", "安娜"));
    }

    @Test
    public void trendsStayShownWhenLoadingMoreFails() throws Exception {
        start("13800000001");
        tap(main.getString(R.string.trends_title));
        assertTrue(showing(main, "今天的直播很开心，谢谢大家"));
        View list = findShown(main.getWindow().getDecorView(), "今天的直播很开心，谢谢大家");
        while (!(list instanceof SwipeToLoadLayout)) list = (View) list.getParent();
        AppStatus.shareUrl = "http://127.0.0.1:1/"; // the network is gone
        ((SwipeToLoadLayout) list).setLoadingMore(true); // the list pulled up at its bottom
        // The failed load must raise the net error toast and leave the items already loaded in
        // place.
        assertTrue(toast(main.getString(R.string.net_error)));
        assertTrue(showing(main, "今天的直播很开心，谢谢大家"));
    }

    @Test
    public void pushesAndTheTabExtraSwitchTabsInTheOneMainScreen() throws Exception {
        // The controller is kept so that later intents go to this same MainActivity through
        // newIntent instead of starting a new one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                AppStartRunner.startApp("13800000001")).setup();
        main = controller.get();
        main.findViewById(R.id.btn_container_person).performClick();
        assertTrue(showing(main, "小明", "10001"));
        AppHelper.handlePushData(main, "{\"type\":1}");
        Intent push = shadowOf(main).getNextStartedActivity();
        // the system hands an intent to a running copy only if its launch mode lets it; a standard one gets a new copy
        assertNotEquals(ActivityInfo.LAUNCH_MULTIPLE, main.getPackageManager().getActivityInfo(push.getComponent(), 0).launchMode);
        // A type 1 push must switch to the tab that lists 小美 and 安娜 and leave the person tab.
        controller.pause().newIntent(push).resume();
        assertTrue(showing(main, "小美", "安娜"));
        assertFalse(shown(main).contains("10001"));
        // The extra "tab" = 4 brings back the person tab that shows 小明 and 10001.
        controller.pause().newIntent(new Intent(main, MainActivity.class).putExtra("tab", 4)).resume();
        assertTrue(showing(main, "小明", "10001"));
        AppHelper.handlePushData(main, "{\"type\":2}");
        controller.pause().newIntent(shadowOf(main).getNextStartedActivity()).resume();
        assertTrue(showing(main, "热门", "小红"));
        // Handling the type 2 push must switch tabs only, so nothing else is left queued to start.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPagePushWithoutValue2OpensItsPage() throws Exception {
        String page = "http://127.0.0.1:18080/app/about.do";
        // A type 4 push with value1 and no value2 must start WebViewActivity with value1 as its
        // "surl" extra.
        main = open(AppStartRunner.startApp("13800000001").putExtra("pushData", "{\"type\":4,\"value1\":\"" + page + "\"}"));
        assertEquals(page, AppStartRunner.next(main, WebViewActivity.class).getStringExtra("surl"));
    }
}
