/*
 * Lists the replies to one comment, each row showing the author name and "回复@target:content". The
 * name follows the same host and anonymous rules as CommentAdapter. On every bind, new
 * CommentDetailClickListeners are attached to the name, host badge and content with the current
 * position. Those listeners read comments and handler directly from this adapter.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * 
 * @className CommentDetailAdapter
 * 
 */
public final class CommentDetailAdapter extends BaseAdapter {

	/**
	 * Receives a message with what 1 and the tapped CommentItem as obj when a reply's content is
	 * clicked.
	 */
	Handler handler;
    ArrayList<CommentItem> comments;
    private Context context;
    private int isAnonymous;
    private int hostId;

    public CommentDetailAdapter(Context context, ArrayList<CommentItem> items, int isAnonymous,
                                int hostId, Handler handler) {
        this.context = context;
        comments = items;
        this.isAnonymous = isAnonymous;
        this.hostId = hostId;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentDetailViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CommentDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, null);
            viewHolder.nickText = (TextView) convertView.findViewById(R.id.user_nick);
            viewHolder.hostText = (TextView) convertView.findViewById(R.id.host);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentDetailViewHolder) convertView.getTag();
        }

        // Host replies show the host badge and, in anonymous mode (1), the placeholder name. Other
        // authors show their name, and an empty name also becomes the placeholder.
        if (comments.get(position).getComment_userid() == hostId) {// 主播
            viewHolder.hostText.setVisibility(View.VISIBLE);
            if (isAnonymous != 1) {// 匿名1
                viewHolder.nickText
                        .setText(comments.get(position).getComment_name().length() > 0 ? comments
                                .get(position).getComment_name() : "匿名");
            } else {
                viewHolder.nickText.setText("匿名");
            }
        } else {
            viewHolder.hostText.setVisibility(View.GONE);
            viewHolder.nickText
                    .setText(comments.get(position).getComment_name().length() > 0 ? comments
                            .get(position).getComment_name() : "匿名");
        }

        viewHolder.contentText.setText("回复@"
                + comments.get(position).getReply_comment_username() + ":"
                + comments.get(position).getComment_content());

        // New listeners are made on each bind so that each one captures this row's current
        // position.
        viewHolder.nickText.setOnClickListener(new CommentDetailClickListener(this, context,
                position));
        viewHolder.hostText.setOnClickListener(new CommentDetailClickListener(this, context,
                position));
        viewHolder.contentText.setOnClickListener(new CommentDetailClickListener(this, context,
                position));

        return convertView;
    }
}
