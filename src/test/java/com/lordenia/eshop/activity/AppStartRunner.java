package com.lordenia.eshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.User;
import com.lordenia.liveabroad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part of starting the app: opens the manifest's launcher screen (the server stand-in must be running
 * at the manifest's SERVER_URL, see README), follows each screen it opens and prints what it shows, then opens each
 * main tab. {@code -Daccount=13800000001} stores that account first, as an earlier login leaves it; {@code -Dstay=60}
 * keeps the app running that many seconds more and prints each dialog it opens. Not a test (the
 * name keeps it out of the default run): {@code mvn test -Dtest=AppStartRunner -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRunner {
    static final int[] TABS = {R.id.btn_container_home, R.id.btn_container_type, R.id.btn_container_car,
            R.id.btn_container_person};

    /** Runs the main looper, letting its clock go on with real time x5, until the condition holds (at most 3 s). */
    static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    /** The intent of the next screen the activity starts, or null if it starts none. */
    static Intent nextScreen(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and shows the activity that the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen Android opens when the app's icon is tapped. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Stores the account as a login leaves it in the database; null: none, as after a logout. */
    public static void storeAccount(String accountName) {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.openWritableDatabase();
        db.clearUser();
        if (accountName != null) db.saveUser(new User(0, accountName, "", 0, "", 0, 0, 0, 0, 0, ""));
        db.closeDatabase();
    }

    /** Starts the app with the account stored (null: none) and returns the screen the start screen goes on to. */
    static Intent startApp(String accountName) throws ClassNotFoundException {
        storeAccount(accountName);
        return nextScreen(launch());
    }

    /** The texts a person sees on the screen (views shown and inside it), in layout order. */
    static String shown(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // a frame: views scrolling (pages sliding in) move on as they do when drawn
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        StringBuilder out = new StringBuilder();
        collect(screen, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append(((TextView) view).getText().toString().trim()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Starts the shop server stand-in on a free port and points the app at it. */
    public static ShopServer serve() throws IOException {
        ShopServer server = new ShopServer().start(0);
        AppStatus.serverUrl = AppStatus.shareUrl = "http://127.0.0.1:" + server.port() + "/";
        return server;
    }

    /** Posts the body to the server stand-in at this path, as another app process would; returns the reply. */
    public static byte[] post(String path, byte[] body) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppStatus.serverUrl + path).openConnection();
        c.setDoOutput(true);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper, 10 ms apart, until done holds, at most tries times. */
    public static void until(int tries, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < tries && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper, its clock going on 50 ms each 10 ms, until done holds, at most 400 times. */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void awaitToast(int tries, String text) throws Exception {
        until(tries, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static boolean toast(String text) {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits (300 tries) until the screen shows the text, then returns what it shows. */
    static String awaitText(Activity a, String text) throws Exception {
        until(300, () -> shown(a).contains(text));
        String s = shown(a);
        assertTrue(s, s.contains(text));
        return s;
    }

    static boolean showing(Activity a, String... texts) {
        return await(() -> Arrays.stream(texts).allMatch(shown(a)::contains));
    }

    /** Waits until the view with this id (a list) shows the texts: unlike shown(), not what an input box still holds. */
    static boolean listed(Activity a, int id, String... texts) {
        return await(() -> Arrays.stream(texts).allMatch(shownIn(a.findViewById(id))::contains));
    }

    static void shows(Activity a, String... texts) {
        if (!showing(a, texts)) throw new AssertionError(shown(a));
    }

    /** Creates, starts and shows the activity (null intent: its plain one). */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent == null ? intent(type) : intent).setup().get();
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The next screen the activity started, which must be of this type. */
    static Intent next(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the row of the list (grid) with this id. */
    static void tapRow(Activity a, int listId, int row) {
        AbsListView list = a.findViewById(listId);
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    /** Logs the seeded phone account in through the phone login screen (password 123456). */
    static void logInByPhone(String phone) {
        LoginByPhoneActivity login = start(LoginByPhoneActivity.class, null);
        ((EditText) login.findViewById(R.id.account_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        login.findViewById(R.id.loginbtn).performClick();
        assertTrue(await(login::isFinishing));
    }

    /** Forgets the user, sets the app type as the start screen leaves it, and logs the seeded phone account in. */
    static void logInAnew(String phone) {
        AppStatus.user = null;
        AppConfig.getInstance().setAppType(1);
        logInByPhone(phone);
    }

    /** Picks the first address (王小明's) on the address screen that tapping the screen's address row opens. */
    static void pickAddress(Activity a) throws Exception {
        a.findViewById(R.id.lay_address).performClick();
        Intent pick = next(a, AddressManageActivity.class);
        AddressManageActivity addresses = start(AddressManageActivity.class, pick);
        awaitText(addresses, "收货人：王小明");
        tapRow(addresses, R.id.mlistview, 0);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
    }

    /** The texts shown under the view (in its tree, not clipped), joined. */
    public static String shownIn(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(shownIn(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    public static String shownIn(Activity a) {
        return shownIn(a.getWindow().getDecorView());
    }

    /** The visible view showing this text. */
    public static View findShown(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findShown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view, or the clickable view around it. */
    public static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void run() throws Exception {
        // the manifest's permissions granted, as the phone's settings would
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        storeAccount(System.getProperty("account"));
        Activity screen = launch();
        while (true) {
            Intent next = nextScreen(screen);
            System.out.println(screen.getClass().getSimpleName() + ": " + shown(screen)
                    + (ShadowToast.getLatestToast() == null ? "" : " toast: " + ShadowToast.getTextOfLatestToast()));
            if (next == null || screen instanceof MainActivity) break;
            screen = open(next);
        }
        for (int tab : TABS) {
            View button = screen.findViewById(tab);
            if (button == null) break;
            button.performClick();
            await(() -> false);
            System.out.println(screen.getClass().getSimpleName() + " " + screen.getResources().getResourceEntryName(tab)
                    + ": " + shown(screen));
        }
        android.app.AlertDialog seen = ShadowAlertDialog.getLatestAlertDialog();
        for (long end = System.currentTimeMillis() + 1000L * Long.getLong("stay", 0); System.currentTimeMillis() < end; await(() -> false)) {
            android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != seen && dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getMessage());
            }
            seen = dialog;
        }
    }
}
