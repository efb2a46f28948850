/*
 * Handles taps inside one reply row for a fixed position, reading the reply from the adapter's
 * list when clicked.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.PersonHomePageActivity;
import com.lordenia.liveabroad.R;

final class CommentDetailClickListener implements View.OnClickListener {

    private Context context;
    private int position;
    private CommentDetailAdapter adapter;

    public CommentDetailClickListener(CommentDetailAdapter adapter, Context context, int position) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host badge and the nickname both open the author's home page.
            case R.id.host:
            case R.id.user_nick:
                context.startActivity(new Intent(context, PersonHomePageActivity.class).putExtra(
                        "user_id", adapter.comments.get(position).getComment_userid()));
                break;
            case R.id.content:
                // Posts what 1, with both args 0 and the reply as obj, to the adapter's Handler.
                // The Handler processes it on its own thread.
                adapter.handler.sendMessage(adapter.handler.obtainMessage(1, 0, 0,
                        adapter.comments.get(position)));
                break;
            default:
                break;
        }
    }
}
