/*
 * Renders comment rows, each showing the avatar, nickname, a sex-coloured badge with level, time,
 * the comment text and the text of the original post. getView inflates a row once, keeps its views
 * in a CommentListViewHolder tag, then refills every field on each call so a recycled row shows no
 * stale data. Avatars load asynchronously through the universal ImageLoader. The avatar view's tag
 * records which key was last requested, so rebinding the same row does not restart its load.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public final class CommentListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The initial empty list is replaced in the constructor, so the adapter works on the caller's
     * own list object.
     */
    private List<CommentItem> comments = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public CommentListAdapter(Context context, List<CommentItem> commentlists) {
        super();
        this.context = context;
        this.comments = commentlists;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and id 0 for every row; row data is read only inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentListViewHolder holder;
        if (null == convertView) {
            holder = new CommentListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_comment_tz, null);
            holder.userIcon = convertView.findViewById(R.id.comment_user_icon);
            holder.nick = convertView.findViewById(R.id.comment_usernick);
            holder.sexLevelLayout = convertView.findViewById(R.id.comment_sex_level_layout);
            holder.sexIcon = convertView.findViewById(R.id.sex_icon);
            holder.level = convertView.findViewById(R.id.userlevel);
            holder.time = convertView.findViewById(R.id.comment_time);
            holder.content = convertView.findViewById(R.id.comment_content);
            holder.tip = convertView.findViewById(R.id.tz_or_comment_tip);
            holder.tzContent = convertView.findViewById(R.id.tz_or_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentListViewHolder) convertView.getTag();
        }
        // Builds a key from two parts of the avatar URL, as split by
        // CommonUtils.getExtensionOrBaseName, joined around the row position. The same URL shown
        // at two positions therefore gives two different keys.
        String netIconName = CommonUtils.getExtensionOrBaseName(comments.get(position).getComment_headImage(), false) + "-" + position + "." +
                CommonUtils.getExtensionOrBaseName(comments.get(position).getComment_headImage(), true);
        // A non-empty URL starts a load only when the view's tag differs from the key. The
        // placeholder is set first so a recycled view does not show the previous user's avatar
        // while loading.
        if (comments.get(position).getComment_headImage().length() > 0) {
            if (holder.userIcon.getTag() == null || !netIconName.equals(holder.userIcon.getTag().toString())) {
                holder.userIcon.setImageResource(R.drawable.user_empty_person);
                holder.userIcon.setTag(netIconName);
                imageLoader.displayImage(comments.get(position).getComment_headImage(), holder.userIcon, AppStatus.imageOptions, null, null);
            }

        } else {
            // The key is stored even without a URL, so the tag always describes what the view
            // currently shows.
            holder.userIcon.setTag(netIconName);
            holder.userIcon.setImageResource(R.drawable.user_empty_person);
        }
// 设置用户性别
        if (comments.get(position).getAccount_sex() == 0) {
            holder.sexLevelLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sex_level_girl_bg));
            holder.sexIcon.setImageResource(R.drawable.icon_white_girl);
        } else {
            holder.sexLevelLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sex_level_boy_bg));
            holder.sexIcon.setImageResource(R.drawable.icon_white_boy);
        }
        holder.level.setText("LV" + comments.get(position).getComment_level());
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // An empty reply username means a plain comment. Otherwise the text starts with the reply
        // prefix and the username plus " : " in black.
        if (!"".equals(comments.get(position).getReply_comment_username())) {
            stringBuilder.append("回复 ");
            SpannableString spannableString = new SpannableString(comments.get(position).getReply_comment_username() + " : ");
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.0f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
            // Clickability is set in both branches because content views are recycled between
            // reply and non-reply rows.
            holder.content.setClickable(true);
        } else {
            holder.content.setClickable(false);
        }
        // The comment text always comes after any reply prefix, giving prefix, name, " : ", then
        // the comment.
        stringBuilder.append(comments.get(position).getComment_content());
        holder.content.setText(stringBuilder);
        holder.time.setText(comments.get(position).getComment_time());
        holder.nick.setText(comments.get(position).getComment_name());
        holder.tip.setText("原帖:");
        holder.tzContent.setText(comments.get(position).getContent());
        return convertView;
    }
}
