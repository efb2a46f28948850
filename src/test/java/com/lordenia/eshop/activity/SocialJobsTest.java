/*
 * Drives the social screens under Robolectric: user search, the user card dialog, a person's home
 * page, the following and fans lists, and the photo album. Each test gets its own server from
 * serve() and logs in as account 13800000001 before it runs. Tests click real views and wait with
 * await or showing, because each server reply changes the screen later. Many tests then open the
 * same screen a second time, so the change is read back from the server and not only from the view
 * that was clicked.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.logInAnew;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.showing;
import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static com.lordenia.eshop.activity.AppStartRunner.start;
import static com.lordenia.eshop.activity.AppStartRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenia.eshop.activity_av.PersonHomePageActivityNew;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/** The social jobs, each through its real screen against the shop server stand-in, as 小明 (10001). */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * The server for the current test. It is replaced in setUp and stopped in tearDown.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        logInAnew("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a new search screen, types the id and fires the send action as the keyboard would. The
     * result arrives asynchronously, so callers must wait with showing or await before reading it.
     */
    private static AllSearchActivity search(String id) {
        AllSearchActivity a = start(AllSearchActivity.class, null);
        EditText input = a.findViewById(R.id.et_search);
        input.setText(id);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return a;
    }

    @Test
    public void searchFindsUserAndFollowsThem() throws Exception {
        // An id with no account gives the not-found text.
        assertTrue(showing(search("99999"), "未找到该用户"));
        AllSearchActivity a = search("10005");
        assertTrue(showing(a, "阿强"));
        a.findViewById(R.id.btn_follow).performClick();
        // The follow request is asynchronous, so the button label is polled until it reads the
        // followed text.
        assertTrue(await(() -> "已关注".equals(((TextView) a.findViewById(R.id.btn_follow)).getText().toString())));
        // A second search of the same id reads the follow back from the server: the follow button
        // is gone and the message button shows instead.
        AllSearchActivity again = search("10005");
        assertTrue(await(() -> again.findViewById(R.id.btn_follow).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_message).getVisibility());
    }

    @Test
    public void searchForANameShowsATipAndTheScreenStays() {
        // A name is sent where an id is expected. The screen answers with the data error toast and
        // must not finish.
        AllSearchActivity a = search("阿强");
        assertTrue(toast(a.getString(R.string.data_error_tip)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void userCardFollowsAndOpensHomePage() throws Exception {
        AllSearchActivity a = search("10005");
        assertTrue(showing(a, "阿强"));
        a.findViewById(R.id.iv_user_icon).performClick();
        // Tapping the avatar adds the user card as a fragment tagged FragmentDialogManagerSet, so
        // it is looked up by that tag once it exists.
        assertTrue(await(() -> a.getSupportFragmentManager().findFragmentByTag("FragmentDialogManagerSet") != null));
        View card = a.getSupportFragmentManager().findFragmentByTag("FragmentDialogManagerSet").getView();
        assertEquals("ID: 10005", ((TextView) card.findViewById(R.id.userId)).getText().toString());
        TextView follow = card.findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // After the follow, the card's button shows the followed label and is disabled.
        assertTrue(await(() -> "已关注".equals(follow.getText().toString()) && !follow.isEnabled()));
        card.findViewById(R.id.tv_home).performClick();
        // The home page is not really launched. Robolectric records the started intent, and its
        // target class and hostid extra are checked.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonHomePageActivityNew.class.getName(), home.getComponent().getClassName());
        assertEquals(10005, home.getIntExtra("hostid", 0));
        // showUserInfo is called on a new dialog with the activity's fragment manager, without the
        // server, so only its handling of an incomplete reply is exercised.
        new QavManagerDialog2().showUserInfo(a.getSupportFragmentManager(), new JSONObject("{\"user_info\":{}}")); // a reply without the account
        assertTrue(toast("获取用户信息失败"));
    }

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the header shows down to the fans count above the bottom bar
    public void profileShowsUserAndPhotosAndUnfollows() throws Exception {
        // Opens the home page of user 10002 through the same hostid extra that the user card sets.
        PersonHomePageActivityNew home = start(PersonHomePageActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonHomePageActivityNew.class).putExtra("hostid", 10002));
        // Before the unfollow, user 10002 has 2 fans, and the watch button starts on the unfollow
        // label.
        assertTrue(showing(home, "粉丝 2"));
        assertTrue(shown(home).contains("小红"));
        android.support.v7.widget.RecyclerView photos = home.findViewById(R.id.recyclerViewImages);
        // The photo grid fills from its own request, so its adapter count is polled until it
        // reaches 2.
        assertTrue(await(() -> photos.getAdapter().getItemCount() == 2));
        TextView watch = home.findViewById(R.id.watch_user);
        assertEquals("取消关注", watch.getText().toString());
        watch.performClick();
        assertTrue(await(() -> "+关注".equals(watch.getText().toString())));
        // Reopening with the same intent re-reads the server: after the unfollow the fans count
        // drops from 2 to 1.
        PersonHomePageActivityNew again = start(PersonHomePageActivityNew.class, home.getIntent());
        assertTrue(showing(again, "粉丝 1"));
    }

    @Test
    public void followingListUnfollowsAndFansListShowsFollowers() throws Exception {
        // The following list belongs to the logged-in account, so no intent is passed.
        PersonAttenUserActivity following = start(PersonAttenUserActivity.class, null);
        assertTrue(showing(following, "小红") && showing(following, "莉莉"));
        android.widget.ListView list = following.findViewById(R.id.m_listview);
        // The first row is the first followed user. Its button unfollows in place, and its label
        // turns to the follow text.
        View row = list.getChildAt(0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        row.findViewById(R.id.btnset).performClick();
        assertTrue(await(() -> "关注".equals(((TextView) list.getChildAt(0).findViewById(R.id.btnset)).getText().toString())));
        // A new list shows that the unfollow was stored: only the other followed user remains.
        PersonAttenUserActivity again = start(PersonAttenUserActivity.class, null);
        assertTrue(showing(again, "莉莉"));
        assertTrue(!shown(again).contains("小红"));
        // The fans list is read separately: the user just unfollowed still appears there, and the
        // other followed user does not.
        PersonFansActivity fans = start(PersonFansActivity.class, null);
        assertTrue(showing(fans, "小红"));
        assertTrue(!shown(fans).contains("莉莉"));
    }

    @Test
    public void albumUploadsPickedPhotoAndDeletesIt() throws Exception {
        // The path of a four-byte temp file is put in the takephoto.files system property before
        // the album opens, so the upload below has a picked file.
        java.io.File picked = java.io.File.createTempFile("pick", ".jpg");
        java.nio.file.Files.write(picked.toPath(), new byte[]{1, 2, 3, 4});
        System.setProperty("takephoto.files", picked.getPath());
        MyAlbumActivity album = start(MyAlbumActivity.class, null);
        // The account starts with no photos, so the empty layout shows first.
        assertTrue(await(() -> album.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE));
        album.findViewById(R.id.btn_upload).performClick();
        android.support.v7.widget.RecyclerView grid = album.findViewById(R.id.recyclerView);
        // One upload brings the adapter count to 2. The item at position 1 is the one deleted
        // below.
        assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2));
        // The title's right button switches the grid to edit mode, in which the delete icon of
        // item 1 becomes visible.
        album.findViewById(R.id.title_right_btn).performClick();
        assertTrue(await(() -> grid.getChildCount() == 2
                && grid.getChildAt(1).findViewById(R.id.iv_del).getVisibility() == View.VISIBLE));
        // Deleting asks for confirmation. The latest dialog is an AlertDialog, and its positive
        // button confirms.
        grid.getChildAt(1).findViewById(R.id.iv_del).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> album.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE));
        // A new album screen is empty too, so the delete reached the server.
        MyAlbumActivity again = start(MyAlbumActivity.class, null);
        assertTrue(await(() -> again.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE));
        // Clears the property so that later tests do not see the picked file.
        System.clearProperty("takephoto.files");
    }
}
