/*
 * Shows the comment thread of one post in a pull-to-refresh list and lets the signed-in user post
 * a comment, optionally as a reply to the comment passed in through the intent. loadComments()
 * runs an AsyncCallBackTask with listCallback, and parseCommentList() turns a "post_review_list"
 * response into items of the shared comments list behind commentAdapter. The page and refreshing
 * fields set by the click, retry and pull handlers decide whether a response replaces or extends
 * that list. Sending runs a separate AsyncCallBackTask with sendCallback after login, ban, level
 * and empty-text checks pass.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.TZCommentListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.listener.AutoLoadListener;
import com.lordenia.eshop.listener.AutoLoadListener.AutoLoadCallBack;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TZCommentListActivity extends BaseActivity implements OnHeaderRefreshListener,
		OnClickListener {
	private Button sortButton;
	private TextView retryButton;
	int listPosition;
	/**
	 * Zero means no pull has happened yet, so the first pull always reloads.
	 */
	private long lastRefreshTime = 0;
	private AsyncCallBackTask listTask;
	private AsyncCallBackTask commentTask;
	/**
	 * Above 1, a response with an empty array gives the no-more-data toast instead of the empty
	 * layout.
	 */
	int page;
	int pageSize;
	int listType;
	/**
	 * Holds 1 or 2; it starts at 2 to match the initial "倒序" label on the title bar button.
	 */
	int sortOrder;
	/**
	 * When true, the next list response clears the list before adding items, and failures and
	 * empty results leave the error and no-data layouts hidden.
	 */
	boolean refreshing;
	PullToRefreshView pullRefreshView;
	ListView commentList;
	TZCommentListAdapter commentAdapter;
	ArrayList<CommentItem> comments;
	View halfView;
	EditText commentEdit;
	Button sendButton;
	MessageDialog accountSession;
	Context context;
	String commentText;
	LinearLayout noDataLayout;
	/**
	 * The comment being replied to; onCreate drops it when nobody is logged in or the comment is
	 * the user's own.
	 */
	CommentItem replyItem;
	int chatId;
	String extraText;
	String pendingText;
	LinearLayout errorLayout;
	Handler handler;

	public TZCommentListActivity() {
		sortOrder = 2;
		comments = new ArrayList<CommentItem>();
		extraText = null;
		pageSize = 15;
		page = 1;
		// The handler is built here and later given to the adapter and returned by getHandler(),
		// so messages reach TzCommentReplyHandler on this activity.
		handler = new Handler(new TzCommentReplyHandler(this));
	}

	
	/**
	 * Only one list request runs at a time: a running one is cancelled before the new task is
	 * created, so an older response does not land after a newer request has started.
	 */
	final void loadComments() {
		if (listTask != null && listTask.getStatus() == AsyncTask.Status.RUNNING) {
			listTask.cancel(true);
		}
		listTask = new AsyncCallBackTask(this, listCallback);
		listTask.execute();
	}

	// Fills the list from the "post_review_list" response; a refresh replaces the current items.
	static void parseCommentList(TZCommentListActivity activity, String result) {
		// A missing or empty response counts as a failure, shown only when not refreshing so a
		// failed pull keeps the items already on screen.
		if (TextUtils.isEmpty(result)) {
			if (!activity.refreshing) {
				activity.errorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			try {
				JSONObject object = new JSONObject(result);
				// Only 100 is treated as success; any other result code is handled like a failure.
				if (object.getInt("response_result") == 100) {
					JSONArray jsonArray = object.getJSONArray("post_review_list");
					if (activity.refreshing) {
						activity.comments.clear();
						if (activity.commentAdapter != null) {
							activity.commentAdapter.notifyDataSetChanged();
						}
					}
					// The count before appending, used below as the position of the first new
					// item.
					int size = activity.comments.size();
					// Example: page 2 returning an empty array leaves the list unchanged and only
					// shows the toast.
					if (activity.page > 1 && jsonArray.length() == 0) {
						activity.showToast(activity.getResources().getString(R.string.nomoredata_tip));
					} else {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							CommentItem item = new CommentItem(jsonObject);
							activity.comments.add(item);
						}
						if (activity.comments.size() > 0) {
							activity.noDataLayout.setVisibility(View.GONE);
							if (activity.commentAdapter != null) {
								activity.commentAdapter.notifyDataSetChanged();
								// Example: with 15 items already shown and 15 more added, this
								// scrolls to position 15, the first new comment; a first load does
								// not scroll.
								if (size > 0) {
									activity.commentList.smoothScrollToPosition(size);
								}
							} else {
								// The adapter is created only once, on the first response that
								// leaves the list non-empty, and it shares the comments list, so
								// later changes only need notifyDataSetChanged.
								activity.commentAdapter = new TZCommentListAdapter(activity, activity.comments,
										activity.chatId, false, activity.handler, activity.halfView);
								activity.commentList.setAdapter(activity.commentAdapter);
							}
						} else if (!activity.refreshing) {
							activity.noDataLayout.setVisibility(View.VISIBLE);
						}
					}
				} else if (!activity.refreshing) {
					activity.errorLayout.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showToast(activity.getResources().getString(R.string.net_error));
			}
		}
	}
	
	public final Handler getHandler() {
		return this.handler;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the login prompt started from the send button, so
		// confirming it opens the login screen.
		if (resultCode == RESULT_OK && requestCode == 1) {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// Sorting is ignored while the list is empty; otherwise it flips between orders 1 and 2,
		// updates the label, and reloads page 1 as a refresh so the list is replaced rather than
		// appended.
		case R.id.title_right_btn:
			if (comments.size() != 0) {
				if(sortOrder==1)
				{
					sortOrder = 2;
					sortButton.setText("倒序");
				}else{
					sortOrder = 1;
					sortButton.setText("升序");
				}
				refreshing = true;
				page = 1;
				loadComments();
			}
			break;
		case R.id.title_left_lay:
			finish();
			break;
		case R.id.btn_send:
			// Without a user, request 1 opens the prompt whose confirmation onActivityResult turns
			// into the login screen.
			if(AppStatus.user==null)
			{
				Intent accountIntent = new Intent(this, AlertDialog.class);
				accountIntent.putExtra("msg", "您还没有登录哟");
				accountIntent.putExtra("titleIsCancel", true);
				accountIntent.putExtra("buttonLeft", "继续逛逛");
				accountIntent.putExtra("buttonRight", "这就登录");
				startActivityForResult(accountIntent, 1);
			}else if (AppStatus.user.getUser_limit() == 1) {
				showToast("您的帐号暂时被封禁，如有需要请联系客服.");
			} else if (AppStatus.user.getUser_level() < 3) {
				showToast(getString(R.string.tz_review_level_request));
			} else {
				// The trimmed text is kept in a field rather than passed to the task, so
				// whitespace-only input counts as empty.
				commentText = commentEdit.getText().toString().trim();
		
				if (commentText.equals("")) {
					showToast("请填写评论内容~");
				} else {
					// As with the list task, a running send is cancelled before a new one starts.
					if (commentTask != null
							&& commentTask.getStatus() == AsyncTask.Status.RUNNING) {
						commentTask.cancel(true);
					}
					commentTask = new AsyncCallBackTask(
							this, sendCallback);
					commentTask.execute();
				}
			}
			break;
		case R.id.btn_retry:
			errorLayout.setVisibility(View.GONE);
	        // Refreshing is cleared so a retry that fails again shows the error layout once more.
	        refreshing=false;
	        page=1;
	        loadComments();
			break;
		}
	}

	 @Override
	protected void onCreate(final Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_tz_comment_list);
	        context=this;
	        // getExtras() is read without a null check, so the activity expects to be started with
	        // extras.
	        replyItem=(CommentItem) getIntent().getExtras().getSerializable("sonItem");
	        chatId=getIntent().getExtras().getInt("chatId",0);
	        this.listType = getIntent().getExtras().getInt("topicTzListType", 0);
	        this.listPosition = getIntent().getExtras().getInt("position", 0);
	        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout),"评论", Integer
					.valueOf(this.getResources().getColor(R.color.default_head_bg)), false, true, true,false,"倒序");
	        titleBar.getLeftLayout().setOnClickListener(this);
	        sortButton=titleBar.getRightButton();
	        sortButton.setOnClickListener(this);
	        sendButton=(Button) findViewById(R.id.btn_send);
	        commentEdit=(EditText) findViewById(R.id.comment_edit);
	        noDataLayout=(LinearLayout) findViewById(R.id.nodata_layout);
	        retryButton=(TextView) findViewById(R.id.btn_retry);
	        commentList=(ListView) findViewById(R.id.comment_list);
	        halfView=findViewById(R.id.view_half);
	        errorLayout=(LinearLayout) findViewById(R.id.error_lay);
	        pullRefreshView=(PullToRefreshView) findViewById(R.id.pull_view);
	        // Focus goes to the input whenever a reply target was passed in, even when it was
	        // dropped.
	        if(replyItem!=null)
	        {
	        	if(AppStatus.user==null||replyItem.getComment_userid()==AppStatus.user.getUser_id())
	        	{
	        		replyItem=null;
	        	}else{
	        		commentEdit.setHint("回复@"+replyItem.getComment_name()+":");
	        	}
	        	commentEdit.requestFocus();
	        }
		    pullRefreshView.setOnHeaderRefreshListener(this);
	        retryButton.setOnClickListener(this);
	        sendButton.setOnClickListener(this);
	        // Scrolling near the list end is handed to autoLoadCallback through AutoLoadListener.
	        final AutoLoadListener autoLoadListener=new AutoLoadListener(this.autoLoadCallback);
	        commentList.setOnScrollListener(autoLoadListener);
	        // The first load appends to the empty list, so failures here show the error or no-data
	        // layout.
	        refreshing=false;
	        loadComments();
	 }
	 
	 /**
	  * These initializers run before the constructor body, so all three callbacks exist before
	  * onCreate starts a task.
	  */
	 private AutoLoadCallBack autoLoadCallback=new TzCommentAutoLoadListener(this);
	 
	 private Callback listCallback=new TzCommentListCallback(this);

	 private Callback sendCallback=new TZSendCommentCallback(this); 
	 
	 @Override
	protected void onDestroy() {
	        super.onDestroy();
	    }

	 @Override
	protected void onResume() {
	        super.onResume();
	    }

	 
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-to-refresh reloads at most once every 15 seconds
		if(lastRefreshTime!=0&&System.currentTimeMillis()-lastRefreshTime<15000)
		{
			// Example: a pull 10 seconds after the last accepted one gives 10000 < 15000, so no
			// request is made and CommentRefreshRunnable is posted 500 ms later.
			pullRefreshView.postDelayed(new CommentRefreshRunnable(this), 500);
		}else{
			lastRefreshTime=System.currentTimeMillis();
			page=1;
			refreshing = true;
			loadComments();
		}
	}

}
