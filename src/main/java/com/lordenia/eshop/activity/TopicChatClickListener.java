/*
 * Opens MyChatDetailsActivity for a topic's chat room, unless the paired TextView's tag reads 2.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * @Description :聊天室点击事件
 */

final class TopicChatClickListener implements View.OnClickListener {
    private TextView textView;
    private TopicDetailActivity activity;

    TopicChatClickListener(TopicDetailActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // 话题聊天点击
        if (Integer.valueOf(textView.getTag().toString()) != 2) {
            // The post id comes from the clicked view's tag. That tag, like the TextView's tag,
            // must be non-null text that parses as an integer, otherwise Integer.valueOf throws.
            activity.startActivity(new Intent(activity.context, MyChatDetailsActivity.class)
                    .putExtra("post_id", Integer.valueOf(view.getTag().toString())));
        }
    }
}
