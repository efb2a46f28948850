/*
 * Builds the rows of a post feed from ChatListItem data: the author block, time, main picture with
 * its picture count, text, topic tags, comment count and like state. Row clicks go to
 * FindTzItemClickListener and topic tag clicks go to TopicTagClickListener, and both are built
 * with this adapter. Static helpers show or clear the action menu popup and start the report and
 * like tasks, and their results arrive at ReportTzCallback and ZanCallback. Image views carry a
 * key built from the URL and the row position, so a recycled view reloads only when its key
 * changes.
 */
package com.lordenia.eshop.adapter;

import com.lordenia.eshop.util.CryptoUtil;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.eshop.common.view.FlowLayout;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.TopicItem;
import com.lordenia.eshop.gift.ActionMenuPopup;
import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class FindTzAdapter extends BaseAdapter {
    Context context;
    /**
     * 列表的数据
     */
    List<ChatListItem> chatList;
    /**
     * User id taken once in the constructor, or 0 when nobody is logged in; getView compares it
     * with each post's author id.
     */
    private int currentUserId;

    /**
     * 点赞的任务
     */
    AsyncCallBackTask zanTask;
    /**
     * 举报的任务
     */
    AsyncCallBackTask reportTask;
    /**
     * Both callbacks are created once and handed to every report task or like task.
     */
    AsyncCallBackTask.Callback reportCallback;
    AsyncCallBackTask.Callback zanCallback;
    String defaultText = "";
    String pendingText = "";
    int selectedIndex = 0;
    View headerView;
    View footerView;
    /**
     * 列表展示时间
     */
    private boolean showTime;
    private boolean showTopics;
    /**
     * When true, getView hides the author block and the more button on every row.
     */
    private boolean hideUserInfo;
    private String appName;
    SharePresenter presenter;
    /**
     * Menu type handed to ActionMenuPopup when the popup is first built.
     */
    int menuType;
    ActionMenuPopup actionMenuPopup;
    MessageDialog messageDialog;
    String titleText;
    String contentText;
    String linkText;
    int targetId;
    FindTzViewHolder currentHolder;

    private ImageLoader imageLoader;

    public FindTzAdapter(Context context, List<ChatListItem> chatList, View header, View footer, boolean showTime, boolean showTopics, boolean hideUserInfo) {
        this.chatList = new ArrayList<>();
        this.imageLoader = ImageLoader.getInstance();
        this.defaultText = "";
        this.pendingText = "";
        this.selectedIndex = 0;
        this.reportCallback = new ReportTzCallback(this);
        this.zanCallback = new ZanCallback(this);
        this.context = context;
        this.chatList = chatList;
        this.headerView = header;
        this.footerView = footer;
        this.showTime = showTime;
        this.showTopics = showTopics;
        this.hideUserInfo = hideUserInfo;
        // Read only here, so a login after construction does not change which posts count as the
        // user's own.
        this.currentUserId = AppStatus.user != null ? AppStatus.user.getUser_id() : 0;
        this.appName = context.getString(R.string.app_name);
        this.presenter = new SharePresenter(this.context, null);
    }

    /**
     * Drops the stored action menu popup so the next access$7400 call builds a new one; the popup
     * argument is ignored and null is returned.
     */
    static ActionMenuPopup access$6700(FindTzAdapter adapter, ActionMenuPopup popup) {
        adapter.actionMenuPopup = null;
        return null;
    }

    /**
     * The first call only constructs the popup for the given row's author, with a listener that
     * has no view holder. Later calls just fade the existing popup back in, so it keeps the author
     * and position of the row it was built for until access$6700 clears it.
     */
    static void access$7400(FindTzAdapter adapter, int position) {
        if (adapter.actionMenuPopup == null) {
            adapter.actionMenuPopup = new ActionMenuPopup(adapter.context, adapter.menuType, adapter.chatList.get(position).getAccount_id(),
                    new FindTzItemClickListener(adapter, adapter.context, position, null), adapter.headerView, adapter.footerView);
        } else {
            adapter.actionMenuPopup.showWithFade();
        }
    }

    /**
     * An AsyncTask can run only once, so each report needs a new task: a task still RUNNING is
     * cancelled first, then a fresh one starts with reportCallback. The context must be an
     * Activity, or the cast throws ClassCastException.
     */
    static void access$7500(FindTzAdapter adapter) {
        if (adapter.reportTask != null && adapter.reportTask.getStatus() == AsyncTask.Status.RUNNING) {
            adapter.reportTask.cancel(true);
        }
        adapter.reportTask = new AsyncCallBackTask((Activity) adapter.context, adapter.reportCallback);
        adapter.reportTask.execute(new Void[0]);
    }

    /**
     * Shows the report success toast; the result string is not read.
     */
    static void access$7600(FindTzAdapter adapter, String result) {
        CommonUtils.showToast("举报成功", Toast.LENGTH_SHORT);
    }

    /**
     * Same pattern as access$7500, for likes: cancel a like task that is still running, then start
     * a new one with zanCallback.
     */
    static void access$8400(FindTzAdapter adapter) {
        if (adapter.zanTask != null && adapter.zanTask.getStatus() == AsyncTask.Status.RUNNING) {
            adapter.zanTask.cancel(true);
        }
        adapter.zanTask = new AsyncCallBackTask((Activity) adapter.context, adapter.zanCallback);
        adapter.zanTask.execute(new Void[0]);
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final int getCount() {
        return chatList.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        FindTzViewHolder findTzViewHolder = null;
        // On a row view's first use, item_find_tz is inflated and every child view is cached in a
        // holder set as the tag; recycled rows reuse that holder.
        if (convertView == null) {
            findTzViewHolder = new FindTzViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_find_tz, null);

            // 用户的布局
            findTzViewHolder.userLayout = (RelativeLayout) convertView.findViewById(R.id.user_layout);
            // 用户的头像
            findTzViewHolder.userIcon = (CircleImageView) convertView.findViewById(R.id.tz_usericon);
            // 用户名称
            findTzViewHolder.userNick = (TextView) convertView.findViewById(R.id.tz_usernick);
            findTzViewHolder.sexBg = (RelativeLayout) convertView.findViewById(R.id.tz_sex_bg);
            findTzViewHolder.sexIcon = (ImageView) convertView.findViewById(R.id.sex_icon);
            // 显示用户等级的Level
            findTzViewHolder.userLevel = (TextView) convertView.findViewById(R.id.tz_userlevel);

            // 显示时间的View
            findTzViewHolder.time = (TextView) convertView.findViewById(R.id.tz_time);
            // 帖子顶部的三个点
            findTzViewHolder.more = (RelativeLayout) convertView.findViewById(R.id.tz_more);
            // 帖子中主要图片的View
            findTzViewHolder.icon = (ImageView) convertView.findViewById(R.id.tz_icon);
            // 帖子中图片的数量
            findTzViewHolder.iconNum = (TextView) convertView.findViewById(R.id.tz_icon_num);
            // 帖子中内容的View
            findTzViewHolder.content = (TextView) convertView.findViewById(R.id.tz_content);
            // 话题Layout的View
            findTzViewHolder.allTopicLayout = (RelativeLayout) convertView.findViewById(R.id.all_topic_layout);
            findTzViewHolder.topicLayout = (FlowLayout) convertView.findViewById(R.id.topic_layout);
            // 显示评论数量的View
            findTzViewHolder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
            // 显示赞数量的View
            findTzViewHolder.zanNum = (TextView) convertView.findViewById(R.id.zan_num);
            // 点赞的View
            findTzViewHolder.iconZan = (ImageView) convertView.findViewById(R.id.icon_zan);

            findTzViewHolder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_layout);
            findTzViewHolder.zanLayout = (RelativeLayout) convertView.findViewById(R.id.zan_layout);
            findTzViewHolder.layOut = (LinearLayout) convertView.findViewById(R.id.lay_out);
            findTzViewHolder.myView = convertView.findViewById(R.id.my_view);
            convertView.setTag(findTzViewHolder);
        } else {
            findTzViewHolder = (FindTzViewHolder) convertView.getTag();
        }
        /**
         * 不是匿名并且发帖人不是当前用户
         */
        if (this.chatList.get(position).getIs_anno() != 1 && this.currentUserId != this.chatList.get(position).getAccount_id()) {
            // Author views react to clicks only on posts that are neither anonymous nor written by
            // the current user. Otherwise their listeners are set to null, which a recycled row
            // needs so that a previous post's listener does not stay attached.
            findTzViewHolder.userIcon.setOnClickListener(new FindTzItemClickListener(this, this.context, position, findTzViewHolder));
            findTzViewHolder.userNick.setOnClickListener(new FindTzItemClickListener(this, this.context, position, findTzViewHolder));
            findTzViewHolder.sexBg.setOnClickListener(new FindTzItemClickListener(this, this.context, position, findTzViewHolder));
        } else {
            findTzViewHolder.userIcon.setOnClickListener(null);
            findTzViewHolder.userNick.setOnClickListener(null);
            findTzViewHolder.sexBg.setOnClickListener(null);
        }
        // Listeners are made anew on each bind, so they carry this row's position and holder
        // rather than those of a recycled row.
        findTzViewHolder.icon.setOnClickListener(new FindTzItemClickListener(this, this.context, position, findTzViewHolder));
        findTzViewHolder.content.setOnClickListener(new FindTzItemClickListener(this, this.context, position, findTzViewHolder));
        // Post type 3 hides the lay_out bar and makes my_view invisible while keeping its space;
        // other types show both and bind the comment layout.
        if (this.chatList.get(position).getTz_type() == 3) {
            findTzViewHolder.myView.setVisibility(View.INVISIBLE);
            findTzViewHolder.layOut.setVisibility(View.GONE);
        } else {
            findTzViewHolder.myView.setVisibility(View.VISIBLE);
            findTzViewHolder.layOut.setVisibility(View.VISIBLE);
            findTzViewHolder.commentLayout.setOnClickListener(new FindTzItemClickListener(this, this.context, position, findTzViewHolder));
        }
        findTzViewHolder.more.setOnClickListener(new FindTzItemClickListener(this, this.context, position, findTzViewHolder));
        // With hideUserInfo set, the avatar, nickname, badge and time are not bound at all.
        if (this.hideUserInfo) {
            findTzViewHolder.userLayout.setVisibility(View.GONE);
            findTzViewHolder.more.setVisibility(View.GONE);
        } else {
            findTzViewHolder.userLayout.setVisibility(View.VISIBLE);
            findTzViewHolder.more.setVisibility(View.VISIBLE);
            // The avatar key is getExtensionOrBaseName(url, false), a dash, the row position, a
            // dot, then getExtensionOrBaseName(url, true). Because the position is part of the
            // key, the same URL at rows 2 and 5 gives two keys, and a holder moved to another row
            // reloads.
            String userIcon = CommonUtils.getExtensionOrBaseName(this.chatList.get(position).getUser_icon(), false) + "-" + position + "." + CommonUtils.getExtensionOrBaseName(
                    this.chatList.get(position).getUser_icon(), true);
            /**
             * 是匿名的情况下
             */
            if (this.chatList.get(position).getIs_anno() == 1) {
                // Anonymous posts get the placeholder avatar, a fixed nickname and no sex badge,
                // whatever the item holds.
                findTzViewHolder.userIcon.setTag(userIcon);
                findTzViewHolder.userIcon.setImageResource(R.drawable.user_empty_person);
                findTzViewHolder.userNick.setText("匿名用户");
                findTzViewHolder.sexBg.setVisibility(View.GONE);
            } else {
                // getUser_icon must not be null, since length() is called on it.
                if ((this.chatList.get(position).getUser_icon()).length() > 0) {
                    // A load starts only when the view's tag differs from the key, so rebinding
                    // the same row keeps the avatar already loaded; the placeholder shows until
                    // the loader finishes.
                    if (findTzViewHolder.userIcon.getTag() == null || !userIcon.equals(findTzViewHolder.userIcon.getTag().toString())) {
                        findTzViewHolder.userIcon.setImageResource(R.drawable.user_empty_person);
                        findTzViewHolder.userIcon.setTag(userIcon);
                        this.imageLoader.displayImage(this.chatList.get(position).getUser_icon(), findTzViewHolder.userIcon, AppStatus.imageOptions, null, null);
                    }
                } else {
                    findTzViewHolder.userIcon.setTag(userIcon);
                    findTzViewHolder.userIcon.setImageResource(R.drawable.user_empty_person);
                }
                findTzViewHolder.userNick.setText(this.chatList.get(position).getChat_usernick());
                findTzViewHolder.sexBg.setVisibility(View.VISIBLE);
                /**
                 * 性别0为女
                 */
                if (this.chatList.get(position).getAccount_sex() == 0) {
                    // Sex 0 selects the girl badge; every other value selects the boy badge.
                    findTzViewHolder.sexBg.setBackgroundResource(R.drawable.sex_level_girl_bg);
                    findTzViewHolder.sexIcon.setImageResource(R.drawable.icon_white_girl);
                } else {
                    findTzViewHolder.sexBg.setBackgroundResource(R.drawable.sex_level_boy_bg);
                    findTzViewHolder.sexIcon.setImageResource(R.drawable.icon_white_boy);
                }
                // Level 5, for example, shows as LV5.
                findTzViewHolder.userLevel.setText("LV" + this.chatList.get(position).getAccount_level());
            }

            // The time view is filled only when showTime is set.
            if (!this.showTime) {
                findTzViewHolder.time.setVisibility(View.GONE);
            } else {
                findTzViewHolder.time.setVisibility(View.VISIBLE);
                findTzViewHolder.time.setText(this.chatList.get(position).getChat_time());
            }
        }
        // Same position-based key as the avatar, built from the post's main picture URL;
        // getChat_icon must not be null.
        String chatIcon = CommonUtils.getExtensionOrBaseName(this.chatList.get(position).getChat_icon(), false) + "-" + position + "." + CommonUtils.getExtensionOrBaseName(
                this.chatList.get(position).getChat_icon(), true);
        if (this.chatList.get(position).getChat_icon().length() > 0) {
            /**
             * 帖子的图片
             */
            if (findTzViewHolder.icon.getTag() == null || !chatIcon.equals(findTzViewHolder.icon.getTag().toString())) {
                // Only a changed key clears the old bitmap, shows the view and starts a load. The
                // picture count below is refreshed on every bind, so 3 pictures shows 共3张.
                findTzViewHolder.icon.setImageBitmap(null);
                findTzViewHolder.icon.setTag(chatIcon);
                findTzViewHolder.icon.setVisibility(View.VISIBLE);
                this.imageLoader.displayImage(this.chatList.get(position).getChat_icon(), findTzViewHolder.icon, AppStatus.imageOptions, null, null);
            }
            findTzViewHolder.iconNum.setVisibility(View.VISIBLE);
            findTzViewHolder.iconNum.setText("共" + this.chatList.get(position).getImageCount() + "张");
        } else {
            // Without a picture, the view and its count are emptied and hidden.
            findTzViewHolder.icon.setTag(chatIcon);
            findTzViewHolder.icon.setImageBitmap(null);
            findTzViewHolder.icon.setVisibility(View.GONE);
            findTzViewHolder.iconNum.setVisibility(View.GONE);
        }

        /**
         * 帖子的内容
         */
        if (this.chatList.get(position).getChat_content().trim().length() > 0) {
            // Text that is empty after trimming hides the view; otherwise the untrimmed text is
            // shown.
            findTzViewHolder.content.setVisibility(View.VISIBLE);
            findTzViewHolder.content.setText(this.chatList.get(position).getChat_content());
        } else {
            findTzViewHolder.content.setVisibility(View.GONE);
        }

        /**
         * 是否对可显示话题设置
         */
        if (this.showTopics) {
            // Topic tags are drawn only when showTopics was passed as true.
            List<TopicItem> topicItems = this.chatList.get(position).getTopicItems();
            List<String> mVals = new ArrayList<>();
            for (int i = 0; i < topicItems.size(); i++) {
                mVals.add(topicItems.get(i).getTopic_name());
            }
            /**
             * 当前无话题
             */
            if (topicItems.size() <= 0) {
                // A post without topics hides the whole topic area.
                findTzViewHolder.allTopicLayout.setVisibility(View.GONE);
            } else {
                findTzViewHolder.allTopicLayout.setVisibility(View.VISIBLE);
                // Clearing is required because a recycled FlowLayout still holds the previous
                // post's icon and tags, which would otherwise pile up.
                findTzViewHolder.topicLayout.removeAllViews();//---清除已有的话题集
                /**
                 * 设置flag之间的间距
                 */
                findTzViewHolder.topicLayout.setHorizontalSpacing(CryptoUtil.dip2px(this.context, 11.3f));
                // Both gaps are 11.3 dp, converted to pixels by CryptoUtil.dip2px.
                findTzViewHolder.topicLayout.setVerticalSpacing(CryptoUtil.dip2px(this.context, 11.3f));

                ImageView mImageView = new ImageView(this.context);
                /**
                 * 设置话题前的icon
                 */
                mImageView.setImageResource(R.drawable.icon_topic);
                // The topic icon, 13.5 by 14.1 dp, is added before the loop so it always leads the
                // row of tags.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(CryptoUtil.dip2px(this.context, 13.5f), CryptoUtil.dip2px(this.context, 14.1f)));
                findTzViewHolder.topicLayout.addView(mImageView, lp);
                for (int i = 0; i < topicItems.size(); i++) {
                    TextView mTextView = new TextView(this.context);
                    mTextView.setText(topicItems.get(i).getTopic_name());
                    mTextView.setTag(topicItems.get(i).getTopic_id());

                    /**
                     * 字体修改（程序设定的颜色）
                     */
                    mTextView.setTextColor(this.context.getResources().getColor(R.color.orange));
                    // Each tag keeps its topic id as the view tag, and its click listener gets the
                    // topic's see_level and the TextView itself.
                    int see_level = topicItems.get(i).getSee_level();
                    mTextView.setOnClickListener(new TopicTagClickListener(this, see_level, mTextView));//---设置标签的点击事件
                    findTzViewHolder.topicLayout.addView(mTextView);//---给自定义的FlowLayout加标签
                }
            }
        } else {
            findTzViewHolder.allTopicLayout.setVisibility(View.GONE);
        }
        // The comment number view shows getClickNum; both counts become text by appending an empty
        // string.
        findTzViewHolder.commentNum.setText(this.chatList.get(position).getClickNum() + "");
        findTzViewHolder.zanNum.setText(this.chatList.get(position).getZanNum() + "");
        // A liked post shows the selected icon and its like layout stops taking clicks. An unliked
        // post turns clicks back on and gets a new listener, so a recycled row that was disabled
        // for a liked post works again.
        if (this.chatList.get(position).isZan()) {
            findTzViewHolder.iconZan.setImageResource(R.drawable.icon_zan_selected);
            findTzViewHolder.zanLayout.setClickable(false);
        } else {
            findTzViewHolder.iconZan.setImageResource(R.drawable.icon_zan);
            findTzViewHolder.zanLayout.setClickable(true);
            findTzViewHolder.zanLayout.setOnClickListener(new FindTzItemClickListener(this, this.context, position, findTzViewHolder));
        }
        return convertView;
    }

}
