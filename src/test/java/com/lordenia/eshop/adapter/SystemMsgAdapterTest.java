/*
 * Checks that SystemMsgAdapter builds one row from a single parsed SystemMsgItem and fills it by
 * its type argument. Type 1 gives a feedback row with answer and question texts. Types 2 and 4
 * give a notice row, where an empty title falls back to a default and the type decides whether the
 * detail link shows.
 */
package com.lordenia.eshop.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordenia.eshop.entity.SystemMsgItem;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The system-message list inflates its two row layouts and fills them by message type. */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgAdapterTest {

    /**
     * Builds an adapter over a one-item list and asks for position 0 with no recycled view, so
     * getView has to inflate a new row; the FrameLayout is the parent it is given.
     */
    private View row(int type, String json) throws Exception {
        ArrayList<SystemMsgItem> items = new ArrayList<SystemMsgItem>();
        items.add(new SystemMsgItem(new JSONObject(json)));
        return new SystemMsgAdapter(RuntimeEnvironment.getApplication(), items, type)
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    /**
     * Casts the found view to TextView, so an id pointing at another kind of view fails the test
     * with a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackRowShowsQuestionAndAnswer() throws Exception {
        // The JSON uses single quotes and unquoted keys, which org.json's parser accepts.
        View row = row(1, "{content:'已处理',create_date:'2026-12-01',question_content:'无法付款'}");
        assertEquals("已处理", text(row, R.id.content));
        assertEquals("无法付款", text(row, R.id.question_content));
    }

    @Test
    public void noticeRowTitleDefaultAndDetailLinkByType() throws Exception {
        // Type 2 with an empty title is expected to show the fixed default title and a visible
        // detail link.
        View plain = row(2, "{title:'',content:'订单已发货'}");
        assertEquals("进度更新通知", text(plain, R.id.title));
        assertEquals(View.VISIBLE, plain.findViewById(R.id.see_detail).getVisibility());
        // Type 4 keeps a non-empty title as given but hides the link, so the link follows the
        // type, not the content.
        View reward = row(4, "{title:'奖励',content:'x'}");
        assertEquals("奖励", text(reward, R.id.title));
        assertEquals(View.GONE, reward.findViewById(R.id.see_detail).getVisibility());
    }
}
