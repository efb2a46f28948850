/*
 * Backs a ListView of comments. getView recycles rows through a CommentViewHolder cached in each
 * row's tag, fills the avatar, name, time and content from the CommentItem list, and attaches a
 * new CommentItemClickListener carrying the row's position to several child views. The static
 * showOperatePopup fades in the anchor view and opens a centred popup whose one button reads
 * report or delete, depending on whether the comment belongs to the logged-in user. The popup's
 * click and dismiss handlers both receive this adapter. getView and the popup index the same
 * comments list, so positions must stay in step with it.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class TZCommentListAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int mode = 0;
    Context context;
    ArrayList<CommentItem> comments;
    int commentType;
    boolean flag;
    Handler handler;
    /**
     * Replaced on each showOperatePopup call, so only the newest popup can be reached through this
     * field.
     */
    PopupWindow popupWindow;
    /**
     * Made visible and faded in before the popup opens, then used as the parent for
     * showAtLocation, so it must already be attached to a window.
     */
    View anchorView;

    public TZCommentListAdapter(Context context, ArrayList<CommentItem> comments, int commentType, boolean flag, Handler handler, View anchorView) {
        this.context = context;
        this.comments = comments;
        this.commentType = commentType;
        this.flag = false;
        this.handler = handler;
        this.anchorView = anchorView;
    }

    /**
     * Opens the operate popup for the comment at position, which must be a valid index into
     * comments.
     */
    static void showOperatePopup(TZCommentListAdapter adapter, int position) {
        adapter.anchorView.setVisibility(View.VISIBLE);
        // The anchor goes from fully transparent to opaque over 400 ms, starting as it becomes
        // visible.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(400);
        adapter.anchorView.startAnimation(animation);
        View view = ((LayoutInflater) adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_forum_more_operate, null);
        Button button = (Button) view.findViewById(R.id.btn_msg_item);
        // 他人的评论显示举报，否则显示删除
        if (AppStatus.user != null
                && adapter.comments.get(position).getComment_userid() != AppStatus.user.getUser_id()) {
            button.setText(R.string.jubao);
        } else {
            // Reached both for the user's own comments and when no user is logged in.
            button.setText(R.string.del);
        }
        button.setOnClickListener(new CommentOperateClickListener(adapter, button));
        // The last argument makes the popup focusable, so it takes focus while it is shown.
        adapter.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        adapter.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        adapter.popupWindow.setAnimationStyle(R.style.PopupChatAnimation);
        adapter.popupWindow.showAtLocation(adapter.anchorView, Gravity.CENTER, 0, 0);
        adapter.popupWindow.update();
        // The dismiss listener is attached after the popup is already showing; it receives the
        // adapter, which holds both the popup and the anchor.
        adapter.popupWindow.setOnDismissListener(new PopupDismissListener(adapter));
    }

    /**
     * Static accessor for the private mode field, which starts at 0.
     */
    static int getMode(TZCommentListAdapter adapter) {
        return adapter.mode;
    }

    /**
     * RGB_565 stores two bytes per pixel instead of four and has no alpha; avatars are cached in
     * memory and on disc and rotated according to their EXIF data.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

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
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        CommentViewHolder holder;
        // A new row is inflated only when no recycled view is offered; its children are looked up
        // once and kept in a holder stored as the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new CommentViewHolder();
            // Inflated with a null root, so the layout_ attributes on the layout's root are not
            // applied and the ListView supplies default params.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_comment_list, null);
            holder.cmt_ID = (RelativeLayout) convertView
                    .findViewById(R.id.head_lay);

            convertView.findViewById(R.id.account_sex);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.account_comment_headimage);
            holder.name = (TextView) convertView.findViewById(R.id.user_nick);
            holder.subtitle = (TextView) convertView
                    .findViewById(R.id.create_time);
            convertView.findViewById(R.id.user_level);
            // The holder field named time holds the comment content text view, and subtitle holds
            // the creation time view.
            holder.time = (TextView) convertView
                    .findViewById(R.id.comment_content);
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.comment_pri_msg);
            holder.middleLayout = (RelativeLayout) convertView.findViewById(R.id.sex_level_layout);
            holder.count = (TextView) convertView.findViewById(R.id.reply_comment);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // The default person drawable is set as the background on every bind, and the loader then
        // draws the avatar into the same ImageView over it.
        holder.icon.setBackgroundResource(R.drawable.user_empty_person);
        imageLoader.displayImage(comments.get(position).getComment_headImage(),
                holder.icon, imageOptions, null, null);

        // Each bind creates new listeners that hold the current position; the old listeners on a
        // recycled row would point at the row it showed before.
        holder.icon
                .setOnClickListener(new CommentItemClickListener(this, context, position));

        // 性别等级
        holder.middleLayout.setVisibility(View.GONE);

        holder.name.setText(comments.get(position).getComment_name());
        holder.subtitle.setText(comments.get(position).getComment_time());
        SpannableStringBuilder ss = new SpannableStringBuilder();
        // With a non-empty reply username the text becomes 回复, the name, " : " and the content.
        // For example, name Ann and content hi give "回复 Ann : hi", with "Ann : " in black at
        // unchanged size, and the content view becomes clickable.
        if (!"".equals(comments.get(position).getReply_comment_username())) {
            String reply = "回复 ";
            ss.append(reply);
            SpannableString spuser = new SpannableString(comments.get(position).getReply_comment_username() + " : ");
            spuser.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, spuser.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spuser.setSpan(new RelativeSizeSpan(1.0f), 0, spuser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.append(spuser);
            holder.time.setClickable(true);
            holder.time.setOnClickListener(new CommentItemClickListener(this, context, position));
        } else {
            // Set explicitly because a recycled view may have been made clickable for an earlier
            // reply row.
            holder.time.setClickable(false);
        }
        ss.append(comments.get(position).getComment_content());
        holder.time.setText(ss);
        holder.topLayout.setOnClickListener(new CommentItemClickListener(this, context, position));

        holder.count.setVisibility(View.VISIBLE);
        holder.count.setOnClickListener(new CommentItemClickListener(this, context, position));

        holder.cmt_ID.setOnClickListener(new CommentItemClickListener(this, context, position));
        return convertView;
    }
}
