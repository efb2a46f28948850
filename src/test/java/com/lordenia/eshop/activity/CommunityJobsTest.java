/*
 * Tests the trends and community screens under Robolectric against a local shop server: posting
 * and deleting one's own trends, pinning a trend for gold, commenting, following a topic,
 * composing a topic post, and picking pictures in a grid. setUp starts the server, which points
 * AppStatus at it, and logs account 13800000001 in anew, so every test starts with that user and
 * fresh server data. tearDown stops the server and clears the system property that one test sets.
 * The private helpers find a list row by the text it shows, tap it as a finger would, and confirm
 * the latest dialog.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.intent;
import static com.lordenia.eshop.activity.AppStartRunner.logInAnew;
import static com.lordenia.eshop.activity.AppStartRunner.logInByPhone;
import static com.lordenia.eshop.activity.AppStartRunner.next;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shown;
import static com.lordenia.eshop.activity.AppStartRunner.shownIn;
import static com.lordenia.eshop.activity.AppStartRunner.shows;
import static com.lordenia.eshop.activity.AppStartRunner.start;
import static com.lordenia.eshop.activity.AppStartRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.lordenia.eshop.activity_av.PersonHomePageActivityNew;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.FileTraversal;
import com.lordenia.liveabroad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Store;

/** The trends and community jobs, each driven through its real screen against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall screen: lists show several rows with pictures
public class CommunityJobsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        // logInAnew clears the static user and resets the app type before logging in, so nothing
        // from an earlier test carries over.
        logInAnew("13800000001"); // 小明, 10001
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is JVM-wide, so it is cleared after each test to keep the photo test's file
        // from reaching later tests.
        System.clearProperty("takephoto.files");
    }

    /** The row of a list on the screen that shows the text. */
    private static View row(Activity a, String text) {
        // Searches the whole window from the decor view. Only a direct child of a RecyclerView or
        // AbsListView counts as a row.
        View row = rowIn(a.getWindow().getDecorView(), text);
        // Failing with everything the screen shows makes it clear which rows were present.
        if (row == null) throw new AssertionError("no row " + text + " in " + shown(a));
        return row;
    }

    /**
     * Searches depth-first, children in order, and returns the first list child whose texts
     * contain the query before descending into it. Because contains is used, row(home, "今天的直播很开心")
     * matches the row whose full text only starts with that phrase.
     */
    private static View rowIn(View v, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            // shownIn joins the texts of all visible descendants, so a row matches on any text
            // inside it.
            if ((v instanceof RecyclerView || v instanceof AbsListView) && shownIn(child).contains(text)) return child;
            View found = rowIn(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a row as a finger does: a list row through its list's item click. */
    private static void tap(View row) {
        // Only a direct child of an AbsListView goes through item click; any other row, such as a
        // RecyclerView child, is clicked directly.
        if (!(row.getParent() instanceof AbsListView)) {
            row.performClick();
            return;
        }
        AbsListView list = (AbsListView) row.getParent();
        // The position is taken from the adapter's view of the row, not from the child index,
        // which differs once the list has scrolled.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void confirm() {
        // Runs tasks the preceding click posted, so the dialog it opens is the latest one before
        // its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void postTrendWithPhotoShowsItWaitingForReviewInMyTrends() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40x40 PNG gives the upload a decodable picture file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("takephoto.files", photo.getPath());
        MyTrendsActivity mine = start(MyTrendsActivity.class, null);
        shows(mine, "新人报到");
        mine.findViewById(R.id.title_right_btn).performClick();
        // The publish screen is started for a result, so its intent is read from the for-result
        // record; the same intent is used below to hand the result back.
        Intent publishIntent = shadowOf(mine).getNextStartedActivityForResult().intent;
        PublishTrendsActivity publish = start(PublishTrendsActivity.class, publishIntent);
        publish.findViewById(R.id.title_right_btn).performClick();
        // This is checked without waiting, so the tips toast must come from the first tap itself,
        // made while the text is still empty and no picture is attached.
        assertEquals(publish.getString(R.string.my_trends_tips), ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.btn_upload).performClick();
        // The picture appears only after loading, so the test waits for its frame to become
        // visible.
        assertTrue(await(() -> publish.findViewById(R.id.rl_img).getVisibility() == View.VISIBLE));
        ((EditText) publish.findViewById(R.id.feedback_edit)).setText("第一次发动态");
        publish.findViewById(R.id.title_right_btn).performClick();
        assertTrue(await(publish::isFinishing));
        // Robolectric does not deliver results on its own. The OK result is handed to the trends
        // screen, after which its list is expected to show the new post.
        shadowOf(mine).receiveResult(publishIntent, Activity.RESULT_OK, null);
        shows(mine, "第一次发动态", mine.getString(R.string.bt_mytrends_inpass));
        // The row's picture view must be visible, which shows the photo was posted with the text.
        assertEquals(View.VISIBLE, row(mine, "第一次发动态").findViewById(R.id.img).getVisibility());
    }

    @Test
    public void deleteOwnTrendFromMyTrends() throws Exception {
        MyTrendsActivity mine = start(MyTrendsActivity.class, null);
        shows(mine, "新人报到");
        row(mine, "新人报到").findViewById(R.id.del).performClick();
        confirm();
        assertTrue(toast(mine.getString(R.string.del_trends_success)));
        // Deleting the only trend leaves the empty-list text on the screen.
        shows(mine, mine.getString(R.string.have_no_trends));
        assertFalse(shown(mine).contains("新人报到"));
    }

    @Test
    public void userTrendsOnProfileThenPinOneForGold() throws Exception {
        PersonHomePageActivityNew home = start(PersonHomePageActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonHomePageActivityNew.class).putExtra("hostid", 10002));
        home.findViewById(R.id.tabTrends).performClick();
        shows(home, "今天的直播很开心，谢谢大家");
        assertFalse(shown(home).contains("周末去爬山了"));
        row(home, "今天的直播很开心").findViewById(R.id.iv_top).performClick();
        // The pin dialog is a fragment found by its tag; its views are reached through its
        // Dialog's window.
        assertTrue(await(() -> home.getFragmentManager().findFragmentByTag("FragmentDialogTop") != null));
        View dialog = ((android.app.DialogFragment) home.getFragmentManager().findFragmentByTag("FragmentDialogTop")).getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.ll_item3).performClick(); // 7 days, 500 of 500 gold
        dialog.findViewById(R.id.bt_pay).performClick();
        assertTrue(toast(home.getString(R.string.to_top_success)));
        // The pin costs all 500 gold, so the in-memory user and the server account must both drop
        // to 0.
        assertEquals(0, AppStatus.user.getUser_coin());
        assertEquals(0, server.account("13800000001").getInt("account_gold"));
        // A second pin with no gold left must be refused with the recharge toast.
        row(home, "今天的直播很开心").findViewById(R.id.iv_top).performClick();
        assertTrue(await(() -> home.getFragmentManager().findFragmentByTag("FragmentDialogTop") != null));
        ((android.app.DialogFragment) home.getFragmentManager().findFragmentByTag("FragmentDialogTop")).getDialog().findViewById(R.id.bt_pay).performClick();
        assertTrue(toast("金币不足，请先充值"));
    }

    @Test
    public void trendDetailsCommentThenDeleteOwnComment() throws Exception {
        // dynamic_id 1 opens a trend that already carries a comment by the logged-in account,
        // which is deleted below.
        TrendsDetailsActivity details = start(TrendsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrendsDetailsActivity.class).putExtra("dynamic_id", 1));
        shows(details, "小红", "今天的直播很开心，谢谢大家", "小明 : 支持！");
        ((EditText) details.findViewById(R.id.edittext)).setText("唱得真好");
        details.findViewById(R.id.bt_send).performClick();
        assertTrue(toast(details.getString(R.string.send_comment_succ)));
        shows(details, "小明 : 唱得真好");
        // Long-clicking the text of one's own comment asks for confirmation before deleting it.
        row(details, "支持！").findViewById(R.id.txt).performLongClick();
        confirm();
        assertTrue(toast(details.getString(R.string.del_comment_succ)));
        // Removal is asynchronous; after it, the new comment must still be shown.
        assertTrue(await(() -> !shown(details).contains("支持！")));
        shows(details, "小明 : 唱得真好");
    }

    private static Intent topicIntent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("topic_id", 1);
    }

    @Test
    public void topicPageListsPostsAndFollowingSticksThenHotPosts() throws Exception {
        TopicDetailActivity topic = start(TopicDetailActivity.class, topicIntent(TopicDetailActivity.class));
        // Checks the header, the pinned post, both posts and the follow label.
        shows(topic, "旅行日记", "分享路上的风景", "置顶：旅行话题须知", "西湖边的日落", "第一次去海边", topic.getString(R.string.attention));
        topic.findViewById(R.id.attention_topic).performClick();
        shows(topic, topic.getString(R.string.disattention));
        // A freshly started screen also shows the unfollow label, so the follow state comes from
        // the server, not only from the button.
        shows(start(TopicDetailActivity.class, topicIntent(TopicDetailActivity.class)), topic.getString(R.string.disattention));
        HotRecommendTzActivity hot = start(HotRecommendTzActivity.class, topicIntent(HotRecommendTzActivity.class));
        shows(hot, "西湖边的日落");
        // The hot list leaves out one of the topic's posts.
        assertFalse(shown(hot).contains("第一次去海边"));
    }

    @Test
    public void hotPostShowsItsTopicTagWhichOpensTheTopic() throws Exception {
        HotRecommendTzActivity hot = start(HotRecommendTzActivity.class, topicIntent(HotRecommendTzActivity.class));
        shows(hot, "西湖边的日落");
        // findShown looks inside the row for a visible view whose text equals the topic name
        // exactly.
        View tag = AppStartRunner.findShown(row(hot, "西湖边的日落"), "旅行日记");
        assertTrue(shown(hot), tag != null);
        tag.performClick();
        assertEquals(1, next(hot, TopicDetailActivity.class).getIntExtra("topic_id", 0));
    }

    @Test
    public void composePostChooseTopicThenSeeItInMyPostsAndOnTheTopic() throws Exception {
        logInByPhone("13800000002"); // 小红, level 12: may post in 高手区
        TopicDetailActivity topic = start(TopicDetailActivity.class, topicIntent(TopicDetailActivity.class));
        shows(topic, "旅行日记");
        topic.findViewById(R.id.title_right_lay).performClick();
        // The compose choice is in a popup window, reached through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.send_normal_tz).performClick();
        // Taps only record the next screen; each one is built from its recorded intent.
        ChatSendActivity send = start(ChatSendActivity.class, shadowOf(topic).getNextStartedActivity());
        send.findViewById(R.id.topic_layout).performClick();
        SelectTopicActivity select = start(SelectTopicActivity.class, shadowOf(send).getNextStartedActivity());
        shows(select, "旅行日记", "高手区");
        // Tapping the same topic a second time must be rejected with the already-chosen toast.
        for (int i = 0; i < 2; i++) tap(row(select, "高手区"));
        assertEquals("已选择过该话题~", ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.title_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) send.findViewById(R.id.chat_edit)).setText("山");
        send.findViewById(R.id.title_right_btn).performClick();
        // A single character is refused with the two-character minimum toast.
        assertEquals("至少输入2个字", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.chat_edit)).setText("在山顶看日出");
        send.findViewById(R.id.title_right_btn).performClick();
        assertTrue(toast("提交成功,审核中"));
        // The toast wait above has already run the looper, so finishing is checked without waiting
        // again.
        assertTrue(send.isFinishing());
        shows(start(MySendtzListActivity.class, null), "在山顶看日出");
        // The new post, the last in the server's posts, is marked passed by writing Store's
        // private data through reflection.
        Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        JSONArray posts = ((JSONObject) data.get(server.store)).getJSONArray("posts");
        posts.getJSONObject(posts.length() - 1).put("status", 1); // passed by the review
        // putExtra replaces topic_id 1 with 3, the topic chosen above, whose page must now list
        // the passed post.
        shows(start(TopicDetailActivity.class, topicIntent(TopicDetailActivity.class).putExtra("topic_id", 3)), "高手区", "在山顶看日出");
    }

    @Test
    public void aPickedPictureStaysPickedOnlyInItsOwnCellWhenTheCellIsReused() throws Exception {
        FileTraversal folder = new FileTraversal();
        // Two temp files serve as the folder's pictures.
        for (int i = 0; i < 2; i++) folder.filecontent.add(File.createTempFile("pick", ".jpg").getPath());
        ImgFileActivity pick = start(ImgFileActivity.class, intent(ImgFileActivity.class)
                .putExtra("data", folder).putExtra("cur_upload_img", 0).putExtra("max_upload_img", 5));
        GridView grid = pick.findViewById(R.id.gridview_files);
        // getView is called directly so the test controls reuse: position 0 gets a new cell, which
        // is picked by the click.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.performClick();
        cell = grid.getAdapter().getView(1, cell, grid); // the cell scrolls out and shows the other picture
        // The reused cell now shows position 1 and must not still show the first picture's check.
        assertFalse(((CheckBox) cell.findViewById(R.id.checkbox_set)).isChecked());
        cell.performClick();
        // Picking through the reused cell must add the second picture, leaving both pictures
        // selected.
        assertEquals(2, pick.m_allAdapter.getSelectedItems().size());
    }
}
