package com.lordenia.eshop.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.User;
import com.lordenia.liveabroad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part of starting the app: opens the manifest's launcher screen (the server stand-in must be running
 * at the manifest's SERVER_URL, see README), follows each screen it opens and prints what it shows, then opens each
 * main tab. {@code -Daccount=13800000001} stores that account first, as an earlier login leaves it. Not a test (the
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
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen Android opens when the app's icon is tapped. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Stores the account as a login leaves it in the database; null: none, as after a logout. */
    static void storeAccount(String accountName) {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.openWritableDatabase();
        db.clearUser();
        if (accountName != null) db.saveUser(new User(0, accountName, "", 0, "", 0, 0, 0, 0, 0, ""));
        db.closeDatabase();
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

    @Test
    public void run() throws Exception {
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
    }
}
