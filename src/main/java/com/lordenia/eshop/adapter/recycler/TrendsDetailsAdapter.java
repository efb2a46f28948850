/*
 * Shows one post (a TrendsItemBeanInfo) followed by its comments. Position 0 is the post header
 * and each later position n shows commentList entry n-1, so the count is the number of comments
 * plus one, or zero until setData supplies a post. Comment views get this adapter as click and
 * long-click listener when they are created, and each bind tags the view with its comment index so
 * the handlers can find the entry again. Taps and long presses on a comment are reported through
 * onItemDelListenr with the post id, comment id and related account ids.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.RecomItem;
import com.lordenia.eshop.entity.TrendsItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public final class TrendsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener{
    /**
     * Optional callback; both handlers check it for null before use.
     */
    onItemDelListenr listener;
    /**
     * Set in onAttachedToRecyclerView and used to read the reply string when binding reply
     * comments.
     */
    private Context context;
    private List<RecomItem.CommentBeanInfo> commentList = new ArrayList<>();
    TrendsItem.TrendsItemBeanInfo trendsInfo;
    /**
     * Reused holder for the last built reply text; it is replaced on every bind of a reply
     * comment.
     */
    private SpannableStringBuilder replyText;

    public final void setOnItemDelListener(onItemDelListenr listener){
        this.listener = listener;
    }
    /**
     * Appends one comment and refreshes the whole list, so the new comment appears last, after the
     * header.
     */
    public final void addComment(RecomItem.CommentBeanInfo entity) {
        commentList.add(entity);
        notifyDataSetChanged();
    }

    /**
     * Replaces the post and keeps the given list object itself as commentList, so later addComment
     * or addComments calls add into the caller's list.
     */
    public final void setData(TrendsItem.TrendsItemBeanInfo trendsInfo, List<RecomItem.CommentBeanInfo> t) {

        this.trendsInfo = trendsInfo;
        commentList=t;
        notifyDataSetChanged();
    }

    public final void addComments(List<RecomItem.CommentBeanInfo> t) {
        commentList.addAll(t);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {

        // Nothing, not even the comments, is shown until a post is set; e.g. a post with 3
        // comments gives 4 rows.
        return trendsInfo==null ? 0 : commentList.size()+1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is the header and type 1 every comment row; onCreateViewHolder builds the
        // matching holder class for each.
        if (position==0) {
            return 0;
        } else return 1;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context=recyclerView.getContext();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position)==0) {
            if (holder instanceof TrendsHeaderViewHolder) {
                TrendsHeaderViewHolder headerHolder = (TrendsHeaderViewHolder)holder;
                // The avatar loads at 160 by 160, with the default person image as placeholder.
                ImageLoader2.display(headerHolder.context,headerHolder.avatarView,
                        trendsInfo.getAccount_image(),R.drawable.user_empty_person,160, 160);
                if (trendsInfo != null) {
                    // Nicknames longer than 5 characters show their first 5 characters plus "..".
                    if(trendsInfo.getAccount_nickname().length() > 5 ){
                        headerHolder.nickView.setText(trendsInfo.getAccount_nickname().substring(0,5) + "..");
                    }else{
                        headerHolder.nickView.setText(trendsInfo.getAccount_nickname());
                    }
                    //置顶View
                    if(trendsInfo.getIs_top()==1){
                        headerHolder.topView.setVisibility(View.VISIBLE);
                    }else{
                        headerHolder.topView.setVisibility(View.GONE);
                    }
                    //魅力值
                    int charmLevel = trendsInfo.getAccount_charm_level();
                    headerHolder.charmLayout.setVisibility(View.VISIBLE);
                    int drawableLayout;

                    // Charm bands: up to 5 uses tag 5, 6 to 10 tag 4, 11 to 15 tag 3, 16 to 20 tag
                    // 2, 21 to 25 tag 1, and above 25 tag 0; e.g. 12 picks tag 3.
                    if (charmLevel<=5) {
                        drawableLayout=R.drawable.circle_host_bg_level_tag_5;
                        headerHolder.charmIcon.setImageResource(R.drawable.host_level_5);
                    } else if (charmLevel<=10) {
                        drawableLayout=R.drawable.circle_host_bg_level_tag_4;
                        headerHolder.charmIcon.setImageResource(R.drawable.host_level_4);
                    } else if (charmLevel<=15) {
                        drawableLayout=R.drawable.circle_host_bg_level_tag_3;
                        headerHolder.charmIcon.setImageResource(R.drawable.host_level_3);
                    } else if (charmLevel<=20) {
                        drawableLayout=R.drawable.circle_host_bg_level_tag_2;
                        headerHolder.charmIcon.setImageResource(R.drawable.host_level_2);
                    } else if (charmLevel<=25) {
                        drawableLayout = R.drawable.circle_host_bg_level_tag_1;
                        headerHolder.charmIcon.setImageResource(R.drawable.host_level_1);
                    } else {
                        drawableLayout = R.drawable.circle_host_bg_level_tag_0;
                        headerHolder.charmIcon.setImageResource(R.drawable.host_level_0);
                    }
                    // Charm levels below 10 get two leading spaces, e.g. 7 becomes "  7"; 10 and
                    // above are shown as they are.
                    headerHolder.charmText.setText(charmLevel<10?"  "+charmLevel:charmLevel+"");
                    headerHolder.charmLayout.setBackgroundResource(drawableLayout);
                    //文字描述
                    if (trendsInfo.getDynamic_content() != null && trendsInfo.getDynamic_content().length()>0){
                        headerHolder.contentView.setVisibility(View.VISIBLE);
                        headerHolder.contentView.setText(trendsInfo.getDynamic_content());
                    }else{
                        headerHolder.contentView.setVisibility(View.GONE);
                    }
                    //图片
                    if (trendsInfo.getDynamic_img_url()!= null && trendsInfo.getDynamic_img_url().length()>0){
                        headerHolder.imageView.setVisibility(View.VISIBLE);
                        ImageLoader2.display(headerHolder.context,headerHolder.imageView,
                                trendsInfo.getDynamic_img_url(),R.drawable.default_gray,500, 500);
                    }else{
                        headerHolder.imageView.setVisibility(View.GONE);
                    }

                    // The time view is always made visible; a time of -1 shows the unkown string
                    // instead of a relative time.
                    headerHolder.timeView.setVisibility(View.VISIBLE);
                    //时间
                    if(trendsInfo.getDynamic_time() != -1){
                        headerHolder.timeView.setText(CommonUtils.formatTimeAgo(trendsInfo.getDynamic_time()));
                    }else{
                        headerHolder.timeView.setText(R.string.unkown);
                    }

                }
            }
        } else if(getItemViewType(position)==1) {
            if (holder instanceof CommentViewHolder){
                CommentViewHolder commentHolder = (CommentViewHolder)holder;
                // The tag holds the comment index that onClick and onLongClick use to look up the
                // entry; it is set again on every bind because holders are recycled.
                commentHolder.commentView.setTag(position-1);
                // A null or empty nick_to gives a plain line of sender, " : " and content;
                // otherwise the reply string and the target nickname are put after the sender.
                if(commentList.get(position-1).nick_to == null || commentList.get(position-1).nick_to.length()==0){
                    commentHolder.commentView.setText(commentList.get(position-1).nick_from + " : " + commentList.get(position-1).comment_content);
                }else{
                    //含有回复的状态
                    replyText = new SpannableStringBuilder(commentList.get(position-1).nick_from+context.getString(R.string.reply)+commentList.get(position-1).nick_to+" : " +commentList.get(position-1).comment_content);
                    ForegroundColorSpan fgBehindSpan = new ForegroundColorSpan(Color.GRAY);
                    // The gray span starts right after the sender's nickname and ends one
                    // character before the end of the reply string; e.g. with a 3-character sender
                    // and a 4-character reply string it covers indices 3 to 5.
                    replyText.setSpan(fgBehindSpan, commentList.get(position-1).nick_from.length(),
                            commentList.get(position-1).nick_from.length()+context.getString(R.string.reply).length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentHolder.commentView.setText(replyText);
                }

            }
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()){
            //评论被点击
            case R.id.txt:
                // A tap is reported only when the comment's sender differs from the signed-in
                // user's id, so tapping one's own comment does nothing.
                if(listener != null && AppStatus.user.getUser_id() != commentList.get((Integer)v.getTag()).account_id_from){
                    listener.onCommentItemClick(trendsInfo.getDynamic_id(),commentList.get((Integer)v.getTag()).comment_id,commentList.get((Integer)v.getTag()).account_id_from,commentList.get((Integer)v.getTag()).nick_from);
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        if (type==0) {
            return new TrendsHeaderViewHolder(this, LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_mytrendslist, parent, false));
        } else {
            // Listeners are attached once per created comment holder; the position is read from
            // the view tag when the event fires, not captured here.
            CommentViewHolder holder = (new CommentViewHolder(this, LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_text, parent, false)));

            holder.commentView.setOnClickListener(this);
            holder.commentView.setOnLongClickListener(this);

            return holder;
        }
    }


    @Override
    public final boolean onLongClick(View v) {
        switch (v.getId()){
            //评论被长按
            case R.id.txt:
                if(listener != null){
                    // Long presses are reported whoever the sender is, and they pass the post
                    // owner's account id where a tap passes the commenter's nickname.
                    listener.onLongCommentItemClick(trendsInfo.getDynamic_id(),commentList.get((Integer)v.getTag()).comment_id,commentList.get((Integer)v.getTag()).account_id_from,trendsInfo.getAccount_id());
                }
                break;
        }
        // Returning true marks every long press on these views as handled.
        return true;
    }

    public interface onItemDelListenr {
        public void onDelClick(TrendsItem.TrendsItemBeanInfo entity);
        public void onIconClick(int accountId);
        public void onTopClick(TrendsItem.TrendsItemBeanInfo entity);
        public void onCommentItemClick(int dynamicId,int commentId,int fromId,String name);
        public void onLongCommentItemClick(int dynamicId,int commentId,int fromId,int accountId);
    }

}
