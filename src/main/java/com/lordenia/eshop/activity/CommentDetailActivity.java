/*
 * Shows a single comment ("floor") as a list header, with its replies listed below, and lets the
 * user reply. onCreate reads the comment and thread extras, fills the header, sets the reply
 * target to this comment and attaches an adapter that shares a handler with the activity. It also
 * attaches a scroll listener that drives paged loading through CommentDetailAutoLoadCallback, then
 * starts the first load. replyId, replyUserId and replyName hold the current reply target; tapping
 * the header content resets it to the floor itself. Sending requires a signed-in, unbanned user
 * and non-blank text, and every resume posts a scroll-to-bottom action.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.CommentDetailAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.listener.AutoLoadListener;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * 评论详情
 */
public class CommentDetailActivity extends BaseActivity
        implements View.OnClickListener {

    Button sendButton;
    /**
     * 评论内容编辑
     */
    EditText commentEdit;
    /**
     * Carries the inflated header view as its first row, above the reply rows from the adapter.
     */
    ListView listView;
    private ImageView headImage;
    private ImageView sexImage;
    private TextView hostView;
    private TextView nickView;
    private TextView timeView;
    private TextView contentView;
    private TextView levelView;
    private RelativeLayout sexLevelLayout;
    CommentDetailAdapter commentAdapter;
    MessageDialog messageDialog;
    private AsyncCallBackTask commentTask;
    /**
     * Compared with the comment author's id to decide whether the host badge is shown.
     */
    private int hostId;
    /**
     * 是否匿名评论
     */
    private int isAnonymous;
    /**
     * 评论
     */
    CommentItem comment;
    /**
     * 评论列表
     */
    ArrayList<CommentItem> commentList = new ArrayList<CommentItem>();
    /**
     * 评论ID
     */
    int replyId;
    /**
     * 评论者ID
     */
    int replyUserId;
    /**
     * 评论名
     */
    String replyName;
    String replyNote;
    /**
     * Thread id from the "chatid" extra, 0 if absent.
     */
    int chatId;
    /**
     * Zero-based floor index; the title and hint show it plus one, so position 2 displays "3楼".
     */
    int position;

    private AsyncCallBackTask sendTask;
    String pendingReply = null;

    /**
     * Paging state for comment requests: 15 per page, starting from page 1.
     */
    int pageSize = 15;
    int pageNumber = 1;

    /**
     * 滚动加载回调
     */
    private AutoLoadListener.AutoLoadCallBack autoLoadCallback = new CommentDetailAutoLoadCallback(this);

    /**
     * Cancels a still-running load and starts a fresh task, because each AsyncTask runs only once.
     */
    final void loadComments() {
        if (commentTask != null && commentTask.getStatus() == AsyncTask.Status.RUNNING) {
            commentTask.cancel(true);
        }
        commentTask = new AsyncCallBackTask(this, refreshCallback);
        commentTask.execute();
    }

    /**
     * 刷新回调
     */
    private AsyncCallBackTask.Callback refreshCallback = new CommentDetailCallback(this);

    /**
     * 提交评论回调
     */
    private AsyncCallBackTask.Callback sendCallback = new CommentSendCallback(this);

    /**
     * 提交评论
     */
    private void sendComment() {
        // Trimming makes whitespace-only input count as empty, so it gets a toast and no request.
        if (commentEdit.getText().toString().trim().length() == 0) {
            showToast("请填写评论内容");
            return;
        }
        // A running send is cancelled and replaced by the new one.
        if (sendTask != null && sendTask.getStatus() == AsyncTask.Status.RUNNING) {
            sendTask.cancel(true);
        }
        sendTask = new AsyncCallBackTask(this, sendCallback);
        sendTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.btn_send:
                // Signed-out users are sent to login instead of sending.
                if (AppStatus.user == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // A user_limit of 1 blocks sending and shows the banned notice.
                if (AppStatus.user.getUser_limit() == 1) {
                    showToast("您的帐号暂时被封禁，如有需要请联系客服");
                    return;
                }
                sendComment();
                break;
            case R.id.content:
                // Resets the reply target from whatever it was to the floor's own comment,
                // restores the floor hint and opens the keyboard on the edit box.
                replyId = comment.getComment_id();
                replyUserId = comment.getComment_userid();
                replyName = comment.getComment_name();
                commentEdit.setHint("评论" + (position + 1) + "楼");
                CommonUtils.showSoftKeyboard(this);
                commentEdit.requestFocus();
                break;
            case R.id.account_headimage:
            // Both the avatar and the user row open the comment author's profile.
            case R.id.userLay:
                startActivity(new Intent(this, PersonHomePageActivity.class).putExtra("user_id",
                        comment.getComment_userid()));
                break;
            default:
                break;
        }
    }

    /**
     * 处理消息
     */
    private Handler handler = new ReplyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentdetails);
        // Read through getExtras(), so the launching intent must carry extras with
        // "curCommentItem".
        comment = (CommentItem) getIntent().getExtras().getSerializable("curCommentItem");
        hostId = getIntent().getIntExtra("hostid", 0);
        chatId = getIntent().getIntExtra("chatid", 0);
        isAnonymous = getIntent().getIntExtra("is_anno", 0);
        position = getIntent().getIntExtra("position", 0);
        // The default reply target is the floor comment itself, set before any view is bound.
        replyId = comment.getComment_id();
        replyUserId = comment.getComment_userid();
        replyName = comment.getComment_name();
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), (position + 1) + "楼",
                getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftLayout().setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_send);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        listView = (ListView) findViewById(R.id.mListView);
        View header = LayoutInflater.from(this).inflate(R.layout.comment_details_head, null);
        listView.addHeaderView(header);
        headImage = (ImageView) header.findViewById(R.id.account_headimage);
        sexImage = (ImageView) header.findViewById(R.id.account_sex);
        hostView = (TextView) header.findViewById(R.id.host);
        nickView = (TextView) header.findViewById(R.id.user_nick);
        timeView = (TextView) header.findViewById(R.id.create_time);
        contentView = (TextView) header.findViewById(R.id.content);
        levelView = (TextView) header.findViewById(R.id.user_level);
        sexLevelLayout = (RelativeLayout) header.findViewById(R.id.sex_level_layout);
        headImage.setOnClickListener(this);
        findViewById(R.id.userLay).setOnClickListener(this);
        contentView.setOnClickListener(this);
        commentEdit.setHint("评论" + (position + 1) + "楼");
        // The host badge shows only when the author is the host. An empty name shows "匿名" in both
        // branches; example: a non-host with name "" displays "匿名".
        if (comment.getComment_userid() == hostId) {
            hostView.setVisibility(View.VISIBLE);
            if (isAnonymous != 1) {
                sexLevelLayout.setVisibility(View.VISIBLE);
                nickView.setText(comment.getComment_name().length() > 0 ? comment.getComment_name() : "匿名");
            } else {
                sexLevelLayout.setVisibility(View.GONE);
                nickView.setText("匿名");
            }
        } else {
            hostView.setVisibility(View.GONE);
            nickView.setText(comment.getComment_name().length() > 0 ? comment.getComment_name() : "匿名");
        }
        timeView.setText(comment.getComment_time());
        // Sex 0 selects the girl style; any other value selects the boy style.
        if (comment.getAccount_sex() == 0) {
            sexLevelLayout.setBackgroundResource(R.drawable.sex_level_girl_bg);
            sexImage.setImageResource(R.drawable.icon_white_girl);
        } else {
            sexLevelLayout.setBackgroundResource(R.drawable.sex_level_boy_bg);
            sexImage.setImageResource(R.drawable.icon_white_boy);
        }
        levelView.setText("LV" + comment.getComment_level());
        contentView.setText(comment.getComment_content());
        commentAdapter = new CommentDetailAdapter(this, commentList, isAnonymous, hostId, handler);
        listView.setAdapter(commentAdapter);
        // Scrolling near the end of the list triggers the next page through autoLoadCallback.
        AutoLoadListener autoListener = new AutoLoadListener(autoLoadCallback);
        listView.setOnScrollListener(autoListener);
        sendButton.setOnClickListener(this);
        // The first page loads only after the adapter and scroll listener are attached.
        loadComments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is bound to the main thread's looper, so the scroll runs on the UI thread
        // 200 ms after every resume, once the list has had time to lay out.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new ScrollToBottomRunnable(this), 200);
    }

}
