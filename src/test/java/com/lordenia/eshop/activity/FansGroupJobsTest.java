package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.logInByPhone;
import static com.lordenia.eshop.activity.AppStartRunner.nextScreen;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.showing;
import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static com.lordenia.eshop.activity.AppStartRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.fragment.ChatFragment;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.eshop.util.CryptoUtil;
import com.tencent.TIMConversationType;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The fan group jobs: 小红 (10002) owns a fan group that 小明 (10001) and 莉莉 (10003) are in. */
@RunWith(RobolectricTestRunner.class)
public class FansGroupJobsTest {
    /**
     * Recreated for every test so that joins, messages, settings and gold changes made by one test
     * never reach the next.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before startApp, since the boot request needs a server that answers.
        server = serve();
        // Later tests rely on this app type being set before the boot.
        AppConfig.getInstance().setAppType(1);
        AppStartRunner.startApp(null); // the boot reply sets the price range of fan groups
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The fan group list of the message centre, as its 私有群 entry opens it. */
    private static MyPriMsgActivity groups() {
        // The extra "type" = 2 selects the fan group list in MyPriMsgActivity, as its 私有群 entry
        // does.
        return start(MyPriMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPriMsgActivity.class).putExtra("type", 2));
    }

    /** Logs in and opens 小红's fan group as a tap on its row in the list does. */
    private static FansGroupActivity open(String phone) throws Exception {
        // The login must come first, since the list and the group load for whoever is logged in.
        logInByPhone(phone);
        MyPriMsgActivity list = groups();
        // Calls the same request a row tap makes for author 10002, then takes the screen it
        // started and launches it as a FansGroupActivity.
        MyPriMsgActivity.requestFansInfo(list, 10002);
        return (FansGroupActivity) AppStartRunner.open(nextScreen(list));
    }

    private static void clickOk() {
        // The dialog can appear after the click returns, so this waits for it before reading its
        // positive button.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void groupChatReachesSeededAndNewMembers() throws Exception {
        // Posts the join straight to the server and skips the UI, so account 10004 is already a
        // member before the host opens the group.
        AppStartRunner.post("service/fans.do", CryptoUtil.getDES3Encrypt((byte) 4, new JSONObject().put("account_id", 10004)
                .put("action_type", 1).put("author_id", 10002))); // 安娜 joins from another app process
        // Phone 13800000002 is the host 小红.
        FansGroupActivity host = open("13800000002");
        ((EditText) host.findViewById(R.id.input)).setText("今晚八点见");
        host.findViewById(R.id.btn_send).performClick();
        assertTrue(showing(host, "今晚八点见"));
        // The new member must get the host's message in its own list without ever opening the
        // group.
        logInByPhone("13800000004");
        assertTrue(showing(groups(), "今晚八点见"));
        logInByPhone("13800000001"); // seeded member, never opened the group here
        MyPriMsgActivity list = groups();
        assertTrue(showing(list, "今晚八点见"));
        android.widget.ListView rows = list.findViewById(R.id.list_recent);
        // Row 0 is the fan group, the only entry this list is expected to show, so clicking it
        // starts the group screen that nextScreen then picks up.
        rows.performItemClick(rows.getChildAt(0), 0, 0); // opens the group
        FansGroupActivity member = (FansGroupActivity) AppStartRunner.open(nextScreen(list));
        // Both the text the seeded group already holds and the new message must be listed.
        assertTrue(showing(member, "每晚八点开播") && showing(member, "今晚八点见"));
    }

    @Test
    public void touchOnTheGroupChatLeavesTheMorePanelShut() throws Exception {
        FansGroupActivity group = open("13800000001");
        // Takes the ChatFragment hosted in the group screen; get() throws if the group has none,
        // which fails the test.
        View chat = group.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChatFragment)
                .findFirst().get().getView();
        // A bare ACTION_DOWN at (10, 10) on the message list stands for a touch on the chat.
        chat.findViewById(R.id.list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, chat.findViewById(R.id.morePanel).getVisibility());
    }

    @Test
    public void memberQuitsGroup() throws Exception {
        // Phone 13800000003 is 莉莉, a plain member, for whom the title's right button asks to quit.
        FansGroupActivity group = open("13800000003");
        group.findViewById(R.id.title_right_btn).performClick();
        clickOk();
        assertTrue(await(group::isFinishing));
        // Asking for the group again after leaving must be refused with this toast rather than
        // opening it.
        MyPriMsgActivity.requestFansInfo(groups(), 10002);
        assertTrue(await(() -> "您已不是该粉丝团成员".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void hostSeesMembersAndAddsAndPutsOutUsers() throws Exception {
        FansGroupActivity group = open("13800000002");
        ((android.support.v4.view.ViewPager) group.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(showing(group, "小明") && showing(group, "莉莉"));
        group.findViewById(R.id.et_search).performClick();
        // The same search intent is used to start fresh search screens later, so each one reads
        // the server's membership again.
        Intent searchIntent = nextScreen(group);
        SearchUserActivity search = start(SearchUserActivity.class, searchIntent);
        find(search, "10005").findViewById(R.id.btn_invite).performClick(); // 阿强 is offline: only told so
        find(search, "10004").findViewById(R.id.btn_invite).performClick(); // 安娜 is online
        // A successful invite closes the search screen, while the offline invite above leaves it
        // open.
        assertTrue(await(search::isFinishing));
        SearchUserActivity again = start(SearchUserActivity.class, searchIntent);
        // A fresh screen shows whether each invite was stored: 10005 can still be invited, so it
        // was not added.
        assertEquals(View.VISIBLE, find(again, "10005").findViewById(R.id.btn_invite).getVisibility()); // not added
        assertEquals(View.VISIBLE, find(again, "10004").findViewById(R.id.btn_keckout).getVisibility());
        find(again, "10003").findViewById(R.id.btn_keckout).performClick();
        // Kicking starts another screen, and its RESULT_OK is handed back here as the
        // confirmation.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertTrue(await(again::isFinishing));
        assertEquals(View.VISIBLE, find(start(SearchUserActivity.class, searchIntent), "10003").findViewById(R.id.btn_invite).getVisibility());
    }

    /**
     * Types the id, fires the search action and waits until the matching name appears: 10005 maps
     * to 阿强, 10004 to 安娜, and any other id to 莉莉. Returns the same screen so that calls can be
     * chained.
     */
    private static SearchUserActivity find(SearchUserActivity search, String id) {
        EditText input = search.findViewById(R.id.et_search);
        input.setText(id);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> shown(search).contains(id.equals("10005") ? "阿强" : id.equals("10004") ? "安娜" : "莉莉")));
        return search;
    }

    @Test
    public void hostSetsNoticeAndGag() throws Exception {
        FansGroupActivity group = open("13800000002");
        group.findViewById(R.id.title_right_btn).performClick();
        Intent setIntent = nextScreen(group);
        FansGroupSetActivity set = start(FansGroupSetActivity.class, setIntent);
        ((EditText) set.findViewById(R.id.et_price)).setText("9");
        set.findViewById(R.id.btn_save).performClick();
        assertFalse(set.isFinishing()); // below the price range of the boot reply
        ((EditText) set.findViewById(R.id.et_notice)).setText("周六加播");
        ((EditText) set.findViewById(R.id.et_price)).setText("200");
        ((CheckBox) set.findViewById(R.id.checkbox)).setChecked(true);
        set.findViewById(R.id.btn_save).performClick();
        assertTrue(await(set::isFinishing));
        // Hands the settings result back to the group screen as the system would, so the group
        // shows the new notice without reloading.
        shadowOf(group).receiveResult(setIntent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertTrue(showing(group, "周六加播"));
        // Opening again makes the group load from the server, so this checks what was stored and
        // not only the in-memory state.
        FansGroupActivity again = open("13800000002"); // as stored
        assertTrue(showing(again, "周六加播"));
        again.findViewById(R.id.title_right_btn).performClick();
        FansGroupSetActivity stored = start(FansGroupSetActivity.class, nextScreen(again));
        assertEquals("200", ((EditText) stored.findViewById(R.id.et_price)).getText().toString());
        assertTrue(((CheckBox) stored.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void giftInPrivateChatPaysThePeer() throws Exception {
        // Gifting 10 roses at 10 gold costs 100, so the 500 gold becomes 400; the host's charm
        // rises by the same 100 to 1300.
        logInByPhone("13800000001"); // 500 gold
        ChatActivity chat = start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", TIMConversationType.C2C).putExtra("userName", "10002").putExtra("userNick", "小红")
                .putExtra("userHeadUrl", "").putExtra("isHost", 1));
        chat.findViewById(R.id.chat_input_sendgift).performClick();
        // A one-slot array lets the await lambda hand back the popup, since a lambda can only
        // capture effectively final locals.
        View[] shownPopup = new View[1];
        // The gift popup is a window added through the window manager and not a view of the
        // activity, so it is found among the shadow's views by its giftNum child.
        assertTrue(await(() -> (shownPopup[0] = ((ShadowWindowManagerImpl) Shadow.extract(chat.getWindowManager())).getViews()
                .stream().filter(v -> v.findViewById(R.id.giftNum) != null).findFirst().orElse(null)) != null));
        View popup = shownPopup[0];
        popup.findViewById(R.id.giftNum).performClick();
        DialogFragment[] num = new DialogFragment[1];
        // The count picker is a DialogFragment tagged "GiftNumDialog"; its view exists only after
        // it has been shown, so both are awaited.
        assertTrue(await(() -> (num[0] = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("GiftNumDialog")) != null
                && num[0].getView() != null));
        num[0].getView().findViewById(R.id.num_10).performClick();
        popup.findViewById(R.id.rechargeBtn).performClick(); // 10 roses at 10 gold
        assertTrue(await(() -> "礼物赠送成功".equals(ShadowToast.getTextOfLatestToast())));
        // The balance in the popup must match what the server now holds.
        assertEquals("400", ((TextView) popup.findViewById(R.id.myCoinTxt)).getText().toString());
        assertEquals(1300, server.account("13800000002").getInt("account_gold_charm"));
    }
}
