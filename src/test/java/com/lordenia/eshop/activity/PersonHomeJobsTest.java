/*
 * Drives a post's detail screen through to its author's home screen with Robolectric, against a
 * local shop server, and checks the profile, the follow button and the posts tab. setUp starts the
 * server before logging in, because the login goes through it. tearDown stops the server, so each
 * test starts from freshly seeded data.
 */
package com.lordenia.eshop.activity;

import static com.lordenia.eshop.activity.AppStartRunner.await;
import static com.lordenia.eshop.activity.AppStartRunner.logInAnew;
import static com.lordenia.eshop.activity.AppStartRunner.next;
import static com.lordenia.eshop.activity.AppStartRunner.serve;
import static com.lordenia.eshop.activity.AppStartRunner.shownIn;
import static com.lordenia.eshop.activity.AppStartRunner.shows;
import static com.lordenia.eshop.activity.AppStartRunner.start;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lordenia.liveabroad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/** The legacy user home, opened from a post's author. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PersonHomeJobsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
        logInAnew("13800000001"); // 小明, who follows 莉莉
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postAuthorsHomeShowsProfileAndPosts() {
        // Post 2 with typePost 0 is the detail screen the flow starts from, and its author's home
        // is the screen under test.
        MyChatDetailsActivity post = start(MyChatDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyChatDetailsActivity.class).putExtra("post_id", 2).putExtra("typePost", 0));
        shows(post, "西湖边的日落");
        post.findViewById(R.id.userinfoLay).performClick();
        // Tapping the author area only records a started intent; next takes it from the post
        // screen and start builds the home screen from it.
        PersonHomePageActivity home = start(PersonHomePageActivity.class, next(post, PersonHomePageActivity.class));
        // The profile loads asynchronously, so the test polls with await until the expected line
        // appears.
        assertTrue(await(() -> shownIn(home).contains("莉莉|LV8||0|1|1|0|")));
        // The follow button shows the disattention string because the logged-in account already
        // follows this author.
        assertTrue(shownIn(home).contains("24岁|女|未婚|" + home.getString(R.string.disattention)));
        home.findViewById(R.id.dynamic).performClick();
        // The posts tab loads its own list after the tap, so it is awaited separately.
        assertTrue(await(() -> shownIn(home).contains("西湖边的日落")));
    }
}
