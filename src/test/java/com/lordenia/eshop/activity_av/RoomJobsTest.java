/*
 * Runs three room features against a local ShopServer, with one viewer account auto-logged in
 * before each test, and checks that what the app shows depends on what it asked for. The features
 * are one room's game list, the fan-group join offer once enough gifts are sent, and one host's
 * product list. The room helpers come from LiveJobsTest. members reads the server's fans_members
 * table directly, so the join is checked on the server and not only on screen.
 */
package com.lordenia.eshop.activity_av;

import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shownIn;
import static com.lordenia.eshop.activity.AppStartRunner.until;
import static com.lordenia.eshop.activity_av.LiveJobsTest.autoLogin;
import static com.lordenia.eshop.activity_av.LiveJobsTest.room;
import static com.lordenia.eshop.activity_av.LiveJobsTest.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.QavgameListItem;
import com.lordenia.liveabroad.R;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shopserver.Wallet;

/** Live room jobs whose replies depend on the request: the room's games, the fan-group offer, the host's shop. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        // Every test runs as this same viewer.
        autoLogin("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gameButtonShowsTheRoomsGames() throws Exception {
        View room = room(watch(2));
        room.findViewById(R.id.gameBtn).performClick();
        // Waits up to the 500 bound for the game list to become visible once its request answers.
        until(500, () -> room.findViewById(R.id.gameListLay).getVisibility() == View.VISIBLE);
        assertTrue(shownIn(room.findViewById(R.id.gameListLay)), shownIn(room.findViewById(R.id.gameListLay)).contains("幸运转盘|猜大小|"));
        assertTrue(new QavgameListItem(new JSONObject()).mQavBeanitems.isEmpty()); // a reply without game_list has no games
    }

    @Test
    public void giftsWorthTheEntryPriceOfferTheHostsFanGroup() throws Exception {
        View room = room(watch(2)); // 安娜's group: 30 gold of gifts to join
        room.findViewById(R.id.giftBtn).performClick();
        until(500, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String offer = room.getContext().getString(R.string.tips_can_join__fansgroup);
        // Three rounds, at 490, 480 and 470 gold left from a start of 500; each tap sends one
        // 10-gold rose, so only the third round reaches the 30-gold entry price.
        for (int gold = 490; gold >= 470; gold -= 10) { // a rose, 10 gold, each time
            panel.findViewById(R.id.rechargeBtn).performClick();
            // An effectively final copy, so the lambda can capture it.
            int left = gold;
            until(500, () -> AppStatus.user.getUser_coin() == left);
            // Runs pending main-looper tasks so a dialog posted after the coin update exists
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // Comparing two booleans checks both ways: no offer dialog after 10 or 20 gold, and
            // the offer showing once 30 gold has been spent.
            assertEquals(gold == 470, d != null && d.isShowing() && shownIn(d.getWindow().getDecorView()).contains(offer));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The join must reach the server as a row pairing fans_id 2 with account 10001.
        until(500, () -> members().contains("{\"fans_id\":2,\"account_id\":10001}"));
        assertTrue(members(), members().contains("{\"fans_id\":2,\"account_id\":10001}"));
    }

    /**
     * The rows are serialised so contains can match one row's exact JSON text, which depends on
     * the key order in the server's output.
     */
    private String members() throws Exception {
        JSONArray rows = Wallet.table(server, "fans_members");
        return rows.toString();
    }

    @Test
    public void hostsShopListsOnlyTheProductsOfHerRoom() throws Exception {
        // Opens the shop of room 1 with the host nick passed as an extra; the later check expects
        // that nick in the shop's title.
        Activity shop = Robolectric.buildActivity(HostProductActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HostProductActivity.class).putExtra("qavid", 1).putExtra("hostnick", "小红")).setup().get();
        // Waits for one product of the room first, so that products missing from the list are not
        // missing only because loading is unfinished.
        until(500, () -> shownIn(shop).contains("防风外套"));
        String shown = shownIn(shop);
        assertTrue(shown, shown.contains("小红的小店") && shown.contains("纯棉T恤"));
        // Products from other rooms must not appear.
        assertFalse(shown, shown.contains("条纹T恤") || shown.contains("蓝牙耳机"));
    }
}
