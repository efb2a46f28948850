package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.logInByPhone;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.showing;
import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static com.lordenia.eshop.activity.AppStartRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.eshop.imtencent.FileUtil;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import shopserver.ShopServer;

/** The messaging jobs, each through its real screen against the shop server stand-in and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        AppConfig.getInstance().setAppType(1);
        AppStartRunner.startApp(null); // the boot reply sets the chat limits
        // Every test acts as account 10001 unless it logs in as someone else.
        logInByPhone("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The chat screen with this peer, opened as the search screen's message button opens it. */
    private static ChatActivity chat(String peer, String nick) {
        // isHost is 0 here, while the gift test in the fan group tests opens the same screen with
        // 1.
        ChatActivity chat = start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", TIMConversationType.C2C).putExtra("userName", peer).putExtra("userNick", nick)
                .putExtra("userHeadUrl", "").putExtra("isHost", 0));
        // Returns only once the title's right button is visible, so callers act on a screen that
        // has reached that state.
        assertTrue(await(() -> chat.findViewById(R.id.title_right_btn).getVisibility() == View.VISIBLE)); // I 0x86 answered
        return chat;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void privateTextMessageReachesThePeer() throws Exception {
        ChatActivity mine = chat("10002", "小红");
        send(mine, "你好小红");
        // The sent text must be listed in the sender's own message list.
        assertTrue(AppStartRunner.listed(mine, R.id.list, "你好小红"));
        logInByPhone("13800000002");
        // 小红 logs in and opens the chat back to 10001 to see the message arrive.
        assertTrue(showing(chat("10001", "小明"), "你好小红"));
    }

    @Test
    public void aVideoWithoutAThumbnailIsListed() throws Exception {
        ChatActivity chat = chat("10002", "小红");
        // Four bytes are not a playable video, so no thumbnail can be made, yet the message must
        // still be listed.
        Files.write(Paths.get(FileUtil.getCacheFilePath("clip.mp4")), new byte[] {0, 0, 0, 8}); // no frame to take a thumbnail from
        chat.sendVideo("clip.mp4");
        assertTrue(await(() -> ((ListView) chat.findViewById(R.id.list)).getCount() == 1));
    }

    @Test
    public void messageToAPricedPeerCostsHerPrice() throws Exception {
        send(chat("10004", "安娜"), "在吗"); // 安娜 asks 2 gold a message
        // 500 gold minus 2 for one message leaves 498, on the client and on the server alike.
        assertTrue(await(() -> AppStatus.user.getUser_coin() == 498));
        assertEquals(498, server.account("13800000001").getInt("account_gold"));
    }

    @Test
    public void conversationListShowsUnreadAndDeletes() throws Exception {
        send(chat("10003", "莉莉"), "周末一起爬山吗");
        logInByPhone("13800000003");
        MyPriMsgActivity list = start(MyPriMsgActivity.class, null);
        assertTrue(showing(list, "周末一起爬山吗"));
        // A row is expected to show the sender's name followed by " | " and an unread count of 1
        // for the one message.
        assertTrue(shown(list).contains("小明 | ") && shown(list).contains("| 1 |"));
        // The title's right button enters edit mode, where delSet asks to delete and the dialog
        // confirms it.
        list.findViewById(R.id.title_right_btn).performClick();
        list.findViewById(R.id.delSet).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> list.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE));
        // A freshly started list must not bring the deleted conversation back from the server.
        assertFalse(shown(start(MyPriMsgActivity.class, null)).contains("周末一起爬山吗"));
    }

    @Test
    public void systemNoticesAreListedByType() throws Exception {
        SystemnMsgActivity centre = start(SystemnMsgActivity.class, null);
        centre.findViewById(R.id.notice_layout).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        // The notice entry opens the type list with "type" = 5.
        assertEquals(5, next.getIntExtra("type", 0));
        SystemMsgTypeListActivity notices = start(SystemMsgTypeListActivity.class, next);
        assertTrue(showing(notices, "签到领好礼") && showing(notices, "欢迎加入"));
        // A feedback reply must not appear among the notices.
        assertFalse(shown(notices).contains("感谢您的反馈"));
    }

    /** Opens the chat's tip dialog, types the amount and taps OK. */
    private static void tip(ChatActivity chat, String amount) {
        chat.findViewById(R.id.chat_input_sendcoin).performClick();
        // A one-slot array lets the await lambda hand back the DaShangDialog it finds among the
        // chat's fragments.
        android.support.v4.app.Fragment[] tip = new android.support.v4.app.Fragment[1];
        assertTrue(await(() -> (tip[0] = chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.lordenia.eshop.dialog.DaShangDialog).findFirst().orElse(null)) != null));
        // The dialog's view only exists once it has been shown, so it is awaited before typing.
        assertTrue(await(() -> tip[0].getView() != null));
        ((EditText) tip[0].getView().findViewById(R.id.coinEdit)).setText(amount);
        tip[0].getView().findViewById(R.id.ok).performClick();
    }

    @Test
    public void tipInChatMovesGoldToThePeer() throws Exception {
        tip(chat("10002", "小红"), "30");
        // Tipping 30 gold takes 500 down to 470, and the peer's charm goes from 1200 to 1230.
        assertTrue(await(() -> AppStatus.user.getUser_coin() == 470));
        assertEquals(1230, server.account("13800000002").getInt("account_gold_charm"));
        assertEquals(470, server.account("13800000001").getInt("account_gold"));
    }

    @Test
    public void tipOfAnAmountTooLongToCountIsRefusedWithATip() throws Exception {
        ChatActivity chat = chat("10002", "小红");
        // 30000000000 is larger than the int maximum of 2147483647, so it cannot be counted as an
        // amount.
        tip(chat, "30000000000");
        assertEquals(chat.getString(R.string.chat_gift_coin_error), ShadowToast.getTextOfLatestToast());
        // After the refusal the server still holds the full 500 gold, so nothing was charged.
        assertEquals(500, server.account("13800000001").getInt("account_gold"));
    }
}
