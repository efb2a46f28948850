/*
 * Handles clicks on one comment row for a fixed position. A click on the head area opens that
 * author's home page with "user_id". A click on the body opens the comment detail screen for a
 * result, passing the comment, host id, chat id, anonymous flag and position. The comment is read
 * from the adapter's list at click time, so the list must still contain that position.
 */
package com.lordenia.eshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.CommentDetailActivity;
import com.lordenia.eshop.activity.PersonHomePageActivity;
import com.lordenia.liveabroad.R;

import java.io.Serializable;

final class CommentClickListener implements View.OnClickListener {

    private Context context;
    private int position;
    private CommentAdapter adapter;

    public CommentClickListener(CommentAdapter adapter, Context context, int position) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // One listener class serves both targets and tells them apart by view id.
        switch (v.getId()) {
            case R.id.head_lay:
                context.startActivity(new Intent(context, PersonHomePageActivity.class).putExtra(
                        "user_id", adapter.comments.get(position).getComment_userid()));
                break;
            case R.id.contain:
                ((Activity) context).startActivityForResult(
                        new Intent(context, CommentDetailActivity.class).putExtra("curCommentItem",
                                (Serializable) adapter.comments.get(position)).putExtra("hostid", adapter.hostId)
                                .putExtra("chatid", adapter.chatId)
                                .putExtra("is_anno", adapter.isAnonymous)
                                .putExtra("position", position), 2);
                break;

            default:
                break;
        }
    }

}
