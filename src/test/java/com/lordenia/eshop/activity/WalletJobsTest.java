/*
 * Drives the wallet screens against a new server for each test: Google Play recharge, recharge and
 * coin records, charm withdrawal to a bank card, daily sign-in and invites. The view helpers work
 * by text. texts flattens a view tree into " | "-joined labels, find returns the first view with
 * an exact text, and dialog reads a showing dialog fragment by its tag. Screens are chained
 * without real navigation. follow opens the intent an activity last started but leaves it
 * recorded. back then takes that intent and hands the opened screen's result code and data to the
 * starter, so follow must come before the matching back.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.open;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static com.lordenia.eshop.activity.AppStartRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.googlepay.IabResult;
import com.lordenia.eshop.googlepay.Purchase;
import com.lordenia.liveabroad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;
import shopserver.Wallet;

/** The wallet jobs, each driven through its real screen against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Replaced in setUp and stopped in tearDown.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        // Cleared so that no user left from another test counts as logged in.
        AppStatus.user = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs the seeded account in as the start screen does for a stored account. */
    static void logIn(String account) throws Exception {
        AppStartRunner.startApp(account);
        // Set after startApp, so this value replaces any app type the login left.
        AppConfig.getInstance().setAppType(1);
    }

    /**
     * Opens a screen with one int extra. Tests that need none pass an empty key and 0.
     */
    static Activity start(Class<? extends Activity> type, String key, int value) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value));
    }

    /** The texts of a view tree. */
    static String texts(View v) {
        // A TextView, which includes buttons, ends the walk with its text plus " | ". A group
        // recurses into its children in order, and any other view adds nothing. For example, a
        // group holding labels "1200" and "coins" gives "1200 | coins | ".
        if (v instanceof TextView) return ((TextView) v).getText() + " | ";
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** The view showing this text. */
    static View find(View v, String text) {
        // Depth-first search in child order that returns the first match, or null. The match is on
        // the exact text, so a longer label containing it does not match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the dialog fragment of this tag while it shows, else "". */
    static String dialog(Activity a, String tag) {
        DialogFragment d = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        // Returns "" when the fragment is missing, has no dialog yet, or its dialog is hidden, so
        // callers can poll contains() without null checks.
        return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? "" : texts(d.getDialog().getWindow().getDecorView());
    }

    /** Opens the screen the activity started last. */
    static Activity follow(Activity from) throws Exception {
        // peekNextStartedActivity leaves the intent recorded, so back can still take it with
        // getNextStartedActivity.
        return open(shadowOf(from).peekNextStartedActivity());
    }

    /** Hands the result of the screen opened by follow back to the screen that started it. */
    static void back(Activity from, Activity to) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Delivers the result code and intent that "to" set to "from", keyed to the intent that
        // "from" started.
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** 小明's recharge screen, with Google Play on the device, once its coin list shows. */
    private static RechargeActivity rechargeScreen() throws Exception {
        logIn("13800000001");
        // Package records for the Play store and Play services are added to Robolectric's package
        // manager before the screen opens.
        for (String name : new String[]{"com.android.vending", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // The screen is ready once the 630 coin product shows.
        RechargeActivity a = (RechargeActivity) start(RechargeActivity.class, "", 0);
        assertTrue(await(() -> shown(a).contains("630金币")));
        return a;
    }

    @Test
    public void rechargeCreditsOnlyAGooglePlayPurchaseTheServerVerifies() throws Exception {
        RechargeActivity a = rechargeScreen();
        a.findViewById(R.id.toPayBtn).performClick(); // Play's purchase screen left without paying
        // The notify dialog reports the purchase error.
        assertTrue(await(() -> dialog(a, "notifyDialog").contains("Error purchasing")));
        // The listener is called directly with Play results, without the billing flow. The first
        // purchase carries a made-up token, which gets the invalid voucher toast.
        PurchaseFinishedListener play = new PurchaseFinishedListener(a);
        play.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase("inapp", "{\"productId\":\"1003\",\"purchaseToken\":\"made-up\"}", "x"));
        assertTrue(toast("支付凭证无效"));
        // Wallet.googlePlayPurchase returns the purchase data and signature for product 1003,
        // which the server accepts.
        String[] bought = Wallet.googlePlayPurchase(server, "1003");
        Purchase purchase = new Purchase("inapp", bought[0], bought[1]);
        play.onIabPurchaseFinished(new IabResult(0, "OK"), purchase);
        // The balance rises from 500 to 1130, so product 1003 credits 630 coins.
        assertTrue(await(() -> ((TextView) a.findViewById(R.id.my_coin_num)).getText().toString().equals("1130")));
        // Reporting the same purchase a second time gives the already-credited toast, and both the
        // server and the app's user stay at 1130.
        play.onIabPurchaseFinished(new IabResult(0, "OK"), purchase);
        assertTrue(toast("该订单已到账"));
        assertEquals(1130, server.account("13800000001").getInt("account_gold"));
        assertEquals(1130, AppStatus.user.getUser_coin());
    }

    @Test
    public void rechargeHistoryShowsTheAccountsRecharges() throws Exception {
        logIn("13800000001");
        Activity a = start(RecordDetailActivity.class, "", 0);
        // The seeded recharge is read by its shown amount, state and time.
        assertTrue(await(() -> shown(a).contains("$4.99") && shown(a).contains("已到账") && shown(a).contains("2026-12-01 20:15:00")));
    }

    @Test
    public void coinBalanceAndItsRecords() throws Exception {
        logIn("13800000001");
        Activity coins = start(PersonCoinActivity.class, "type", 1);
        // Type extra 1 selects the coin view: allData shows 310, matching the single +310 recharge
        // record below, while the balance is 500.
        assertTrue(await(() -> ((TextView) coins.findViewById(R.id.allData)).getText().toString().equals("310")));
        assertEquals(500, AppStatus.user.getUser_coin());
        coins.findViewById(R.id.lay_detail).performClick();
        // lay_detail starts the records screen, which follow opens.
        Activity records = follow(coins);
        assertTrue(await(() -> shown(records).contains("充值 | +310.0") && shown(records).contains("送礼物 | -20.0")));
        assertEquals("500", ((TextView) records.findViewById(R.id.curData)).getText().toString());
    }

    @Test
    public void incomeOfTodayIsNotShownAsYesterdays() throws Exception {
        RechargeActivity a = rechargeScreen();
        String[] bought = Wallet.googlePlayPurchase(server, "1003");
        new PurchaseFinishedListener(a).onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase("inapp", bought[0], bought[1]));
        assertTrue(await(() -> ((TextView) a.findViewById(R.id.my_coin_num)).getText().toString().equals("1130")));
        Activity coins = start(PersonCoinActivity.class, "type", 1);
        // After the 630 coin purchase, allData goes from 310 to 940. The purchase made today is
        // not counted in yesterday's income, which stays "0".
        assertTrue(await(() -> ((TextView) coins.findViewById(R.id.allData)).getText().toString().equals("940")));
        assertEquals("0", ((TextView) coins.findViewById(R.id.incomeYesterday)).getText().toString());
    }

    @Test
    public void addBankCardThenWithdrawCharm() throws Exception {
        logIn("13800000002");
        // Type 2 selects the charm view of account 13800000002, whose charm balance is 1200.
        Activity charm = start(PersonCoinActivity.class, "type", 2);
        assertTrue(await(() -> texts(charm.findViewById(R.id.num_meili_gold)).equals("1200 | "))); // loaded
        assertEquals(View.VISIBLE, charm.findViewById(R.id.btnTakeout).getVisibility());
        charm.findViewById(R.id.btnTakeout).performClick();
        Activity turnOut = follow(charm);
        assertTrue(await(() -> shown(turnOut).contains("1200")));
        assertFalse(turnOut.findViewById(R.id.btnTurnOut).isEnabled()); // no card yet
        turnOut.findViewById(R.id.layAccount).performClick();
        Activity add = follow(turnOut);
        add.findViewById(R.id.layBank).performClick();
        Activity banks = follow(add);
        assertTrue(await(() -> shown(banks).contains("招商银行")));
        // Tapping the bank row sets the banks screen's result, and back then delivers it to the
        // add screen.
        find(banks.getWindow().getDecorView(), "招商银行").performClick();
        back(add, banks);
        ((EditText) add.findViewById(R.id.name)).setText("李红");
        ((EditText) add.findViewById(R.id.bank_code)).setText("6225");
        ((EditText) add.findViewById(R.id.tel)).setText("13800000002");
        add.findViewById(R.id.btnConfirm).performClick();
        // A four-digit card number gets the card format toast, and the add screen stays open.
        assertTrue(toast("银行卡号格式不正确"));
        ((EditText) add.findViewById(R.id.bank_code)).setText("6225880012345678");
        add.findViewById(R.id.btnConfirm).performClick();
        // A 16-digit number is accepted and the add screen finishes. Its result goes to the
        // withdraw screen, which then shows the card and enables the withdraw button.
        assertTrue(await(add::isFinishing));
        back(turnOut, add);
        assertTrue(await(() -> shown(turnOut).contains("6225880012345678") && turnOut.findViewById(R.id.btnTurnOut).isEnabled()));
        turnOut.findViewById(R.id.btnTurnOut).performClick();
        assertTrue(await(turnOut::isFinishing));
        // The withdrawal lowers the server's charm from 1200 to 200.
        assertEquals(200, server.account("13800000002").getInt("account_gold_charm"));
        Activity records = start(PersonTurnOutDetailsActivity.class, "", 0);
        assertTrue(await(() -> shown(records).contains("提现到招商银行 | ") && shown(records).contains("10")));
    }

    @Test
    public void signInFromTheStartDialogThenTheSignInScreenShowsItDone() throws Exception {
        // startApp returns the main screen's intent. Opening it shows the sign-in dialog, whose
        // text includes the 10 reward.
        Activity main = open(AppStartRunner.startApp("13800000001"));
        assertTrue(await(() -> dialog(main, "FragmentDialogSgin").contains("10金豆")));
        DialogFragment sign = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("FragmentDialogSgin");
        sign.getDialog().findViewById(R.id.bt_sgin).performClick();
        assertTrue(await(() -> dialog(main, "FragmentDialogSginDone").contains("+10")));
        // The server counts one sign-in and raises gold from 500 to 510.
        assertEquals(1, server.account("13800000001").getInt("sign_count"));
        assertEquals(510, server.account("13800000001").getInt("account_gold"));
        Activity qianDao = start(QianDaoActivity.class, "", 0);
        // The sign-in screen then shows its already-got label and keeps its button disabled.
        assertTrue(await(() -> shown(qianDao).contains(qianDao.getString(R.string.sign_button_get))));
        assertFalse(qianDao.findViewById(R.id.bt_sgin).isEnabled());
    }

    @Test
    public void inviteCodeCountAndInvitedFriends() throws Exception {
        logIn("13800000001");
        Activity invite = start(InviteFriendsActivity.class, "", 0);
        // The invite code is U plus the user id 10001, shown with a count of one invited friend.
        // That friend's list entry shows a masked phone number.
        assertTrue(await(() -> shown(invite).contains("U10001") && shown(invite).contains("已成功邀请1位好友")));
        invite.findViewById(R.id.invite_friends_number).performClick();
        Activity list = follow(invite);
        assertTrue(await(() -> shown(list).contains("138****0006")));
    }
}
