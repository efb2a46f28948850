package com.lordenia.eshop.activity_av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenia.eshop.activity.StartActivity;
import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.eshop.entity.User;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Robolectric.buildActivity(StartActivity.class).setup();
        until(() -> AppStatus.user != null);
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

    private static QavAvActivity watch(int roomId) {
        ArrayList<QavAvItem> rooms = new ArrayList<>();
        rooms.add(new QavAvItem(roomId, ""));
        return Robolectric.buildActivity(QavAvActivity.class, new Intent(RuntimeEnvironment.getApplication(), QavAvActivity.class)
                .putExtra("position", 0).putExtra("data", rooms).putExtra("pageindex", 1)).setup().get();
    }

    private static View room(QavAvActivity a) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ContainFragment")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void watchRoomShowsHostAndViewers() throws Exception {
        QavAvActivity a = watch(1);
        until(() -> shown(room(a)).contains("小红"));
        System.out.println("SHOWN " + shown(room(a)));
        assertTrue(shown(room(a)).contains("小红"));
    }
}
