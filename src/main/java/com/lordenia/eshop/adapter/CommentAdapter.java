/*
 * Binds comments to list rows showing author, host badge, sex and level badge, floor number, time,
 * text and avatar. It also previews up to two replies and shows a "more" marker. Rows are recycled
 * through CommentAdapterViewHolder. On every bind, a new CommentClickListener is attached to the
 * head and body areas with the current position. That listener reads comments, hostId, chatId and
 * isAnonymous straight from this adapter, which is why those fields have package access.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 评论 Adapter
 *
 */
public final class CommentAdapter extends BaseAdapter {

    /**
     * Package-visible so CommentClickListener can fetch the clicked item. A comment's index also
     * gives its floor number.
     */
    ArrayList<CommentItem> comments;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    /**
     * A value of 1 hides the name, sex and level of comments written by the host; other authors
     * are never affected.
     */
    int isAnonymous = 0;
    int hostId = 0;
    /**
     * Not used for display; it is only forwarded to the comment detail screen on click.
     */
    int chatId = 0;

    public CommentAdapter(Context context, ArrayList<CommentItem> items, int isAnonymous,
                          int hostId, int chatId) {
        this.context = context;
        comments = items;
        this.isAnonymous = isAnonymous;
        this.hostId = hostId;
        this.chatId = chatId;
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

        CommentAdapterViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CommentAdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_chatdetail,
                    null);
            viewHolder.headLayout = (RelativeLayout) convertView.findViewById(R.id.head_lay);
            viewHolder.sexLevelLayout = (RelativeLayout) convertView
                    .findViewById(R.id.sex_level_layout);
            viewHolder.hostView = (TextView) convertView.findViewById(R.id.host);
            viewHolder.sexView = (ImageView) convertView.findViewById(R.id.account_sex);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.account_headimage);
            viewHolder.nickView = (TextView) convertView.findViewById(R.id.user_nick);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.levelView = (TextView) convertView.findViewById(R.id.user_level);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            viewHolder.floorView = (TextView) convertView.findViewById(R.id.floor);
            viewHolder.containLayout = (LinearLayout) convertView.findViewById(R.id.contain);
            viewHolder.contentDetailLayout = (LinearLayout) convertView
                    .findViewById(R.id.content_detail);
            viewHolder.detailView1 = (TextView) convertView.findViewById(R.id.detail_1);
            viewHolder.detailView2 = (TextView) convertView.findViewById(R.id.detail_2);
            @SuppressWarnings("unused")
            TextView detailView3 = (TextView) convertView.findViewById(R.id.detail_3);
            viewHolder.moreView = (TextView) convertView.findViewById(R.id.more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentAdapterViewHolder) convertView.getTag();
        }

        // Host comments get the host badge, and in anonymous mode their name becomes the
        // placeholder and the sex/level badge is hidden. Everyone else always shows the badge and
        // their name. In both cases an empty name also falls back to the placeholder, and
        // getComment_name() must not be null.
        if (comments.get(position).getComment_userid() == hostId) {// 主播
            viewHolder.hostView.setVisibility(View.VISIBLE);
            if (isAnonymous != 1) {// 匿名1
                viewHolder.sexLevelLayout.setVisibility(View.VISIBLE);
                viewHolder.nickView
                        .setText(comments.get(position).getComment_name().length() > 0 ? comments
                                .get(position).getComment_name() : "匿名");
            } else {
                viewHolder.sexLevelLayout.setVisibility(View.GONE);
                viewHolder.nickView.setText("匿名");
            }
        } else {
            viewHolder.hostView.setVisibility(View.GONE);
            viewHolder.sexLevelLayout.setVisibility(View.VISIBLE);
            viewHolder.nickView
                    .setText(comments.get(position).getComment_name().length() > 0 ? comments
                            .get(position).getComment_name() : "匿名");
        }

        viewHolder.timeView.setText(comments.get(position).getComment_time());
        // Sex 0 selects the girl style; any other value selects the boy style.
        if (comments.get(position).getAccount_sex() == 0) {// 女
            viewHolder.sexLevelLayout.setBackgroundResource(R.drawable.sex_level_girl_bg);
            viewHolder.sexView.setImageResource(R.drawable.icon_white_girl);
        } else {// 男
            viewHolder.sexLevelLayout.setBackgroundResource(R.drawable.sex_level_boy_bg);
            viewHolder.sexView.setImageResource(R.drawable.icon_white_boy);
        }

        viewHolder.levelView.setText("LV" + comments.get(position).getComment_level());

        // Floors count from 1, so position 0 is labelled floor 1.
        viewHolder.floorView.setText(position + 1 + "楼");
        viewHolder.contentView.setText(comments.get(position).getComment_content());
        // The avatar view's tag remembers the URL last requested for it. A recycled row already
        // showing the same URL skips reloading. A new URL first shows the placeholder and then
        // loads asynchronously. An empty URL clears the tag so that a later URL is always loaded.
        if (comments.get(position).getComment_headImage().length() > 0) {
            if (viewHolder.headImage.getTag() == null
                    || !comments.get(position).getComment_headImage()
                            .equals(viewHolder.headImage.getTag().toString())) {
                viewHolder.headImage.setTag(comments.get(position).getComment_headImage());
                viewHolder.headImage.setImageResource(R.drawable.user_empty_person);
                imageLoader.displayImage(comments.get(position).getComment_headImage(),
                        viewHolder.headImage, AppStatus.imageOptions, null, null);
            }
        } else {
            viewHolder.headImage.setTag(null);
            viewHolder.headImage.setImageResource(R.drawable.user_empty_person);
        }

        // Up to the first two replies are previewed as "name回复@target:content"; the second line is
        // hidden when there is only one reply.
        if (comments.get(position).getDetail().size() > 0) {
            viewHolder.contentDetailLayout.setVisibility(View.VISIBLE);
            viewHolder.detailView1.setVisibility(View.VISIBLE);
            viewHolder.detailView1.setText(comments.get(position).getDetail().get(0)
                    .getComment_name()
                    + "回复@"
                    + comments.get(position).getDetail().get(0).getReply_comment_username()
                    + ":"
                    + comments.get(position).getDetail().get(0).getComment_content());
            if (comments.get(position).getDetail().size() > 1) {
                viewHolder.detailView2.setVisibility(View.VISIBLE);
                viewHolder.detailView2.setText(comments.get(position).getDetail().get(1)
                        .getComment_name()
                        + "回复@"
                        + comments.get(position).getDetail().get(1).getReply_comment_username()
                        + ":"
                        + comments.get(position).getDetail().get(1).getComment_content());
            } else {
                viewHolder.detailView2.setVisibility(View.GONE);
            }
        } else {
            viewHolder.contentDetailLayout.setVisibility(View.GONE);
            viewHolder.detailView1.setVisibility(View.GONE);
        }

        // The "more" marker appears once there are at least two replies, including exactly two.
        if (comments.get(position).getDetail().size() >= 2) {
            viewHolder.moreView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreView.setVisibility(View.GONE);
        }

        // New listeners on each bind capture the row's current position, so recycled rows never
        // act on an old position.
        viewHolder.headLayout.setOnClickListener(new CommentClickListener(this, context, position));
        viewHolder.containLayout.setOnClickListener(new CommentClickListener(this, context,
                position));

        return convertView;
    }

}
