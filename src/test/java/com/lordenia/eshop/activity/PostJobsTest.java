/*
 * Exercises the community screens: post detail (like, comment, collect, delete), comment threads,
 * the full comment list, my comments, special topics and linking a bought product. Each test gets
 * a freshly seeded server and an empty collected-post map, and is logged in as the level-5
 * account. Most tests open a post through details, find list rows with row, and follow the intents
 * each screen records to start the next one. Opening a post again afterwards is how the tests
 * prove that a change was stored on the server and not only drawn on the screen.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.listed;
import static com.lordenia.eshop.activity.AppStartRunner.logInAnew;
import static com.lordenia.eshop.activity.AppStartRunner.logInByPhone;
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

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/** The community post jobs: post detail, comment threads, my comments, special topics, linking a product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PostJobsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        // collectedPostMap is static, so it outlives the activities; clearing it keeps one test's
        // collected posts from affecting the collect count in another.
        AppStatus.collectedPostMap.clear();
        logInAnew("13800000001"); // 小明, 10001, level 5
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The row of a list on the screen that shows the text. */
    private static View row(View v, String text) {
        // A depth-first walk over the view tree; the loop condition ends at once for any view that
        // is not a ViewGroup, and null comes back when no row matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            // The check is on the parent v, so only direct children of an AbsListView can match;
            // callers rely on this when they cast the returned row's getParent to AbsListView.
            if (v instanceof AbsListView && shownIn(child).contains(text)) return child;
            View found = row(child, text);
            if (found != null) return found;
        }
        return null;
    }

    private static MyChatDetailsActivity details(int postId) {
        // Every detail screen in these tests is opened the same way: the post id plus typePost 0.
        return start(MyChatDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyChatDetailsActivity.class)
                .putExtra("post_id", postId).putExtra("typePost", 0));
    }

    @Test
    public void postDetailLikeCommentCollectThenUncollect() {
        MyChatDetailsActivity post = details(2);
        // These are the seeded values for post 2: its author, title, comments and a reply, 1 like,
        // 0 collects, 3 comments and two linked prices.
        shows(post, "莉莉", "西湖边的日落", "好美的日落", "小红回复@安娜:我也想去", "赞 1", "收藏 0", "评论 3", "￥39.00", "￥129.00");
        post.findViewById(R.id.zan_lay).performClick();
        shows(post, "赞 2");
        // comment_lay opens the comment input; the send button then posts the text.
        post.findViewById(R.id.comment_lay).performClick();
        ((EditText) post.findViewById(R.id.comment_edit)).setText("想去看看");
        post.findViewById(R.id.btn_send).performClick();
        assertTrue(listed(post, R.id.mListView, "小明", "想去看看"));
        // An empty edit box after the send shows that the input is cleared once the comment is
        // posted.
        assertEquals("", ((EditText) post.findViewById(R.id.comment_edit)).getText().toString());
        post.findViewById(R.id.btn_send).performClick(); // 取消: back to the counts
        // The comment count goes from the seeded 3 to 4.
        shows(post, "评论 4");
        post.findViewById(R.id.shoucang_lay).performClick();
        shows(post, "收藏 1");
        // A second detail screen reloads post 2 from the server, so the like, collect and comment
        // counts it shows were stored and not just drawn.
        MyChatDetailsActivity again = details(2);
        shows(again, "赞 2", "收藏 1", "评论 4", "想去看看");
        again.findViewById(R.id.shoucang_lay).performClick();
        shows(again, "收藏 0");
        // A third load confirms that the uncollect reached the server too.
        shows(details(2), "收藏 0");
    }

    @Test
    public void tapsWhileThePostLoadsLeaveItToBeShownAndLiked() {
        // Only create() is run, so the screen exists but has not shown the post yet; the three
        // taps that follow happen before any data arrives.
        ActivityController<MyChatDetailsActivity> loading = Robolectric.buildActivity(MyChatDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyChatDetailsActivity.class).putExtra("post_id", 2).putExtra("typePost", 0)).create();
        MyChatDetailsActivity post = loading.get();
        post.findViewById(R.id.userinfoLay).performClick(); // the post has not come yet
        post.findViewById(R.id.zan_lay).performClick();
        post.findViewById(R.id.chat_pri_lay).performClick();
        // Finishing the lifecycle loads the post; it shows the seeded 1 like, so the like tapped
        // before loading was not counted.
        loading.start().resume().visible();
        shows(post, "莉莉", "西湖边的日落", "赞 1");
        // Once the post is loaded the like works, taking the count from 1 to 2.
        post.findViewById(R.id.zan_lay).performClick();
        shows(post, "赞 2");
    }

    @Test
    public void commentBelowLevelThreeIsRefused() {
        // Logging in again replaces the level-5 account from setUp with a level-2 account, which
        // is below the level the comment check requires.
        logInByPhone("13800000005"); // 阿强, level 2
        MyChatDetailsActivity post = details(2);
        shows(post, "西湖边的日落");
        post.findViewById(R.id.comment_lay).performClick();
        ((EditText) post.findViewById(R.id.comment_edit)).setText("想去看看");
        post.findViewById(R.id.btn_send).performClick();
        assertTrue(toast(post.getString(R.string.tz_review_level_request)));
        // A fresh load of post 2 shows that the refused comment was not stored either.
        assertFalse(shown(details(2)).contains("想去看看"));
    }

    @Test
    public void deleteOwnPostFromItsDetail() {
        MyChatDetailsActivity post = details(4);
        shows(post, "这个杯子很好用");
        // The title's right button opens a popup window, and the delete button is taken from the
        // application's latest popup.
        post.findViewById(R.id.title_right_lay).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_btn).performClick();
        assertTrue(toast("删除成功"));
        assertTrue(post.isFinishing());
        MyChatDetailsActivity gone = details(4);
        // Post 4 no longer loads once deleted; the detail screen ends in its network-error layout,
        // which is awaited because the load is asynchronous.
        assertTrue(await(() -> gone.findViewById(R.id.net_error_lay).getVisibility() == View.VISIBLE));
    }

    @Test
    public void commentThreadFromPostDetailThenReplyAndFullList() {
        MyChatDetailsActivity post = details(2);
        shows(post, "好美的日落");
        // The contain view inside the comment's row opens that comment's thread.
        row(post.getWindow().getDecorView(), "好美的日落").findViewById(R.id.contain).performClick();
        // The thread is opened for a result, so its intent is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        CommentDetailActivity thread = start(CommentDetailActivity.class, shadowOf(post).getNextStartedActivityForResult().intent);
        shows(thread, "1楼", "好美的日落", "谢谢喜欢", "我也想去");
        ((EditText) thread.findViewById(R.id.comment_edit)).setText("一起去吧");
        thread.findViewById(R.id.btn_send).performClick();
        assertTrue(listed(thread, R.id.mListView, "一起去吧"));
        // chatId 2 opens the full comment list of the same post.
        TZCommentListActivity list = start(TZCommentListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TZCommentListActivity.class).putExtra("chatId", 2));
        shows(list, "好美的日落");
        ((EditText) list.findViewById(R.id.comment_edit)).setText("拍得真好");
        list.findViewById(R.id.btn_send).performClick();
        assertTrue(listed(list, R.id.comment_list, "拍得真好"));
        MyChatDetailsActivity again = details(2);
        // The count started at 3; one reply in the thread and one comment from the full list make
        // 5, so replies are counted as well.
        shows(again, "拍得真好", "评论 5");
        row(again.getWindow().getDecorView(), "好美的日落").findViewById(R.id.contain).performClick();
        // Reopening the thread from a fresh load shows the reply stored under the logged-in
        // account.
        shows(start(CommentDetailActivity.class, shadowOf(again).getNextStartedActivityForResult().intent), "小明", "一起去吧");
    }

    @Test
    public void myCommentsListOpensTheirPost() {
        MyCommentsListActivity mine = start(MyCommentsListActivity.class, null);
        shows(mine, "看起来很好玩", "第一次去海边");
        View row = row(mine.getWindow().getDecorView(), "看起来很好玩");
        // The row's parent is the list itself, because row only returns direct children of an
        // AbsListView.
        AbsListView list = (AbsListView) row.getParent();
        // performItemClick runs the list's item-click listener at the row's own position, as a
        // user tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent next = shadowOf(mine).getNextStartedActivity();
        // This comment belongs to post 3, and the started intent carries that id.
        assertEquals(3, next.getIntExtra("post_id", 0));
    }

    @Test
    public void specialTopicsAreListed() {
        shows(start(ZuantiActivity.class, null), "冬季穿搭", "暖和又好看", "旅行好物");
    }

    @Test
    public void linkBoughtProductToNewPost() {
        TZLinkProductActivity link = start(TZLinkProductActivity.class, null);
        // The bought product is listed together with its order number.
        shows(link, "纯棉T恤", "202612010001");
        View row = row(link.getWindow().getDecorView(), "纯棉T恤");
        AbsListView list = (AbsListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // Picking a row starts the new-post screen, which shows the linked product.
        ChatSendActivity send = start(ChatSendActivity.class, shadowOf(link).getNextStartedActivity());
        shows(send, "纯棉T恤");
    }
}
