/*
 * Drives the live-room screens under Robolectric against a local ShopServer, and switches the
 * logged-in account with login so that one process plays several phones. watch opens QavAvActivity
 * on one room and waits until the chat has joined. The dialog helpers find a DialogFragment by tag
 * anywhere in the fragment tree and return its window only while it is showing. One test checks
 * the fan-group count and the fan badge on a member's own chat line. The other has a viewer write
 * to the host, then has the host make that viewer a manager, remove them again and read their
 * message.
 */
package com.lordenia.eshop.activity_av;

import static com.lordenia.eshop.activity.AppStartRunner.findShown;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shownIn;
import static com.lordenia.eshop.activity.AppStartRunner.until;
import static com.lordenia.eshop.activity_av.LiveJobsTest.confirm;
import static com.lordenia.eshop.activity_av.LiveJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** A live room's fan group and the host's view of the viewers, the viewers on other "phones" of this process. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {
    /**
     * Started before each test and stopped after it, so each test talks to its own server
     * instance.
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

    /** Opens the room as a viewer and waits until its chat is joined; returns the room's screen. */
    private static QavAvActivity watch(int roomId) throws Exception {
        // The room is passed as a one-item list opened at position 0 with page index 1, so the
        // screen shows exactly the room with this id.
        ArrayList<QavAvItem> rooms = new ArrayList<>();
        rooms.add(new QavAvItem(roomId, ""));
        QavAvActivity a = Robolectric.buildActivity(QavAvActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QavAvActivity.class).putExtra("position", 0).putExtra("data", rooms).putExtra("pageindex", 1)).setup().get();
        // setup() returns before the chat connects, so the screen is handed back only once the
        // room dialog tagged ContainFragment shows the connected text; until keeps re-checking the
        // condition.
        until(() -> shownIn(dialog(a, "ContainFragment")).contains("已连接聊天室"));
        return a;
    }

    /**
     * Depth-first search by tag: this manager first, then each fragment's child manager in turn,
     * so a dialog opened by a nested fragment is found too. It returns null when no manager in the
     * tree holds the tag, and the cast assumes any match is a DialogFragment.
     */
    private static DialogFragment find(FragmentManager m, String tag) {
        if (m.findFragmentByTag(tag) != null) return (DialogFragment) m.findFragmentByTag(tag);
        for (Fragment f : m.getFragments()) {
            DialogFragment d = find(f.getChildFragmentManager(), tag);
            if (d != null) return d;
        }
        return null;
    }

    /** The shown dialog of this tag (opened by the screen or one of its parts), or null. */
    private static View dialog(QavAvActivity a, String tag) {
        return dialog(find(a.getSupportFragmentManager(), tag));
    }

    private static View dialog(QavAvHostActivity a, String tag) {
        return dialog(find(a.getSupportFragmentManager(), tag));
    }

    /**
     * Null both when no fragment was found and when its dialog is missing or not showing, which
     * lets until wait for a dialog to appear or to go away.
     */
    private static View dialog(DialogFragment f) {
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog().getWindow().getDecorView();
    }

    @Test
    public void fanGroupMemberIsSeenAsMemberAndTheFansAreCounted() throws Exception {
        login("13800000001"); // in 小红's fan group, with 莉莉
        // The room's views live in the ContainFragment dialog's window, not in the activity's own
        // layout, so every lookup goes through that window.
        View room = dialog(watch(1), "ContainFragment");
        // The fan-group count for this room is expected to read two people.
        assertEquals("2人", ((TextView) room.findViewById(R.id.tv_fansGroup)).getText().toString());
        until(() -> "1".equals(((TextView) room.findViewById(R.id.membersNum)).getText().toString())); // entering answered
        // Picks the first message tab before typing and sending.
        room.findViewById(R.id.msg_tab_one).performClick();
        ((EditText) room.findViewById(R.id.chat_edit)).setText("大家好");
        room.findViewById(R.id.btn_send).performClick();
        until(() -> findShown(room, "大家好") != null);
        ListView chat = room.findViewById(R.id.chatroom_listview);
        // The newest chat line is the list's last child; it must hold the sent text and, because
        // the sender is a fan-group member, show the fan icon.
        View line = chat.getChildAt(chat.getChildCount() - 1);
        assertTrue(shownIn(line).contains("大家好"));
        assertEquals(View.VISIBLE, line.findViewById(R.id.iv_fans_icon).getVisibility());
    }

    @Test
    public void hostSeesViewersManagesOneFromTheCardAndReadsTheirMessage() throws Exception {
        login("13800000002");
        // The host screen loads its room behind initImg, which turns GONE once loading ends.
        QavAvHostActivity host = Robolectric.buildActivity(QavAvHostActivity.class).setup().get();
        until(() -> host.findViewById(R.id.initImg).getVisibility() == View.GONE);
        assertEquals("2人", ((TextView) host.findViewById(R.id.tv_fansGroup)).getText().toString());
        // The broadcast starts before the viewer's phone enters the room.
        host.findViewById(R.id.startPushBtn).performClick();
        login("13800000001"); // a viewer's phone: enters the room and writes to the host
        QavAvActivity viewer = watch(1);
        // The room's message button opens the FragmentDialogQavMsgDetail dialog, where the viewer
        // writes to the host.
        dialog(viewer, "ContainFragment").findViewById(R.id.msgBtn).performClick();
        until(() -> dialog(viewer, "FragmentDialogQavMsgDetail") != null);
        View write = dialog(viewer, "FragmentDialogQavMsgDetail");
        ((EditText) write.findViewById(R.id.chat_edit)).setText("主播你好");
        write.findViewById(R.id.btn_send).performClick();
        until(() -> shownIn(write).contains("主播你好"));
        login("13800000002"); // back on the host's phone
        RecyclerView viewers = host.findViewById(R.id.recyclerViewUserLevelTop);
        // The viewer list fills asynchronously; exactly one entry is expected, the viewer who just
        // entered.
        until(() -> viewers.getChildCount() == 1);
        viewers.getChildAt(0).performClick();
        until(() -> dialog(host, "FragmentDialogManagerSet") != null);
        assertTrue(shownIn(dialog(host, "FragmentDialogManagerSet")).contains("小明"));
        // Makes the viewer a manager from their card; after the confirmation is accepted, the card
        // closes.
        dialog(host, "FragmentDialogManagerSet").findViewById(R.id.managerSet).performClick();
        confirm();
        until(() -> dialog(host, "FragmentDialogManagerSet") == null);
        host.findViewById(R.id.setManager).performClick();
        until(() -> shownIn(dialog(host, "FragmentDialogManager")).contains("小明"));
        // findShown returns the view that holds the name, so the loop walks up the parents to the
        // row that carries the tv_set action; it assumes such an ancestor exists.
        View row = findShown(dialog(host, "FragmentDialogManager"), "小明");
        while (row.findViewById(R.id.tv_set) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_set).performClick();
        confirm();
        // Removing the manager drops the viewer from the list, while the other manager stays
        // listed.
        until(() -> !shownIn(dialog(host, "FragmentDialogManager")).contains("小明"));
        assertTrue(shownIn(dialog(host, "FragmentDialogManager")).contains("阿强|"));
        assertTrue(!shownIn(dialog(host, "FragmentDialogManager")).contains("小明"));
        host.findViewById(R.id.setMessage).performClick();
        until(() -> shownIn(dialog(host, "FragmentDialogQavMsg")).contains("主播你好"));
        ListView talks = dialog(host, "FragmentDialogQavMsg").findViewById(R.id.list_recent);
        // performItemClick on the first child opens the conversation with the first recent
        // contact.
        talks.performItemClick(talks.getChildAt(0), 0, 0);
        until(() -> dialog(host, "FragmentDialogQavMsgDetail") != null);
        until(() -> shownIn(dialog(host, "FragmentDialogQavMsgDetail")).contains("主播你好"));
        // The detail dialog's text begins with the sender's name, so the conversation opened is
        // the viewer's own.
        assertTrue(shownIn(dialog(host, "FragmentDialogQavMsgDetail")).startsWith("小明|"));
        assertTrue(shownIn(dialog(host, "FragmentDialogQavMsgDetail")).contains("主播你好"));
    }
}
