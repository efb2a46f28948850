package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.launch;
import static com.lordenia.eshop.activity.AppStartRunner.nextScreen;
import static com.lordenia.eshop.activity.AppStartRunner.open;
import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import shopserver.ShopServer;

/** Each main tab, reached through the start screen, shows what its first request got from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start(0);
        AppStatus.serverUrl = "http://127.0.0.1:" + server.port() + "/";
        AppStatus.user = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start(String account) throws Exception {
        AppStartRunner.storeAccount(account);
        main = open(nextScreen(launch()));
    }

    private boolean shows(String... texts) {
        return await(() -> Arrays.stream(texts).allMatch(shown(main)::contains));
    }

    /** Taps the visible view that shows this text (or the clickable view around it). */
    private void tap(String text) {
        View view = find(main.getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void guestSeesUsersRoomsAndTheLoginPrompt() throws Exception {
        start(null);
        assertTrue(shows("阿强", "小明"));
        main.findViewById(R.id.btn_container_home).performClick();
        assertTrue(shows("小红", "安娜"));
        assertFalse(shown(main).contains("莉莉"));
        main.findViewById(R.id.btn_container_person).performClick();
        assertTrue(shows(main.getString(R.string.set_login_first)));
    }

    @Test
    public void accountSeesItsListsMessagesAndProfile() throws Exception {
        start("13800000001");
        assertTrue(shows("小美", "安娜"));
        tap(main.getString(R.string.recommed_title));
        assertTrue(shows("阿强"));
        tap(main.getString(R.string.trends_title));
        assertTrue(shows("小红", "今天的直播很开心，谢谢大家"));
        tap(main.getString(R.string.follow_title));
        assertTrue(shows("小红", "莉莉"));
        assertFalse(shown(main).contains("小美"));
        main.findViewById(R.id.btn_container_car).performClick();
        assertTrue(shows(main.getString(R.string.message_prigroup_text), "3"));
        main.findViewById(R.id.btn_container_person).performClick();
        assertTrue(shows("小明", "10001"));
    }
}
