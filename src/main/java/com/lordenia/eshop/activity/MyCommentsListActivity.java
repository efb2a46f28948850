/*
 * Lists the user's own comments with pull-to-refresh. requestComments starts an AsyncCallBackTask
 * with taskCallback, cancelling one that is still running. onCommentsLoaded parses a result string
 * and appends CommentItem objects to the comments list the adapter is built with. A header pull
 * resets pageIndex to 1 and sets refreshing, so the next good result replaces the list, and it is
 * throttled to one load per 15 seconds. A footer pull runs the request again after a short delay,
 * and tapping a comment opens its chat details unless its chat type is 2.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.CommentListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 我的评论列表 */
public class MyCommentsListActivity extends BaseActivity implements OnItemClickListener, OnFooterRefreshListener, OnHeaderRefreshListener {

	CommentListAdapter adapter;
	List<CommentItem> comments = new ArrayList<CommentItem>();
	String pageToken = "";
	/**
	 * In the code here, pageIndex is read only together with refreshing, to decide whether a
	 * result replaces the list or adds to it.
	 */
	int pageIndex = 1;
	int pageSize = 15;

	ListView commentsListView;
	PullToRefreshView pullView;
	LinearLayout noDataLayout;
	private LinearLayout errorLayout;
	MessageDialog loadingDialog;
	private AsyncCallBackTask loadTask;

	/**
	 * 0 means no refresh has happened yet, so the first header pull is never throttled.
	 */
	private long lastRefreshTime = 0;
	boolean refreshing = false;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comments_list);
		context = this;

		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "我的评论", (Integer) context.getResources()
				.getColor(R.color.default_head_bg), true, false);

		titleBar.getLeftButton().setOnClickListener(new CommentsListBackListener(this));

		pullView = (PullToRefreshView) findViewById(R.id.pull_view);
		commentsListView = (ListView) findViewById(R.id.comments_listview);
		errorLayout = (LinearLayout) findViewById(R.id.error_lay);
		noDataLayout = (LinearLayout) findViewById(R.id.nodata_lay);
		commentsListView.setOnItemClickListener( MyCommentsListActivity.this);
		pullView.setOnHeaderRefreshListener(MyCommentsListActivity.this);
		pullView.setOnFooterRefreshListener(MyCommentsListActivity.this);
		requestComments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

	final void requestComments() {
		// Only a task that is still RUNNING is cancelled; a pending or finished one is simply
		// replaced.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new AsyncCallBackTask(this, taskCallback);
		loadTask.execute();
	}

	/** 显示加载错误 */
	final void showLoadError() {
		// When comments are already shown, an error is only a toast; when there are none, the
		// error layout is shown instead.
		if (comments.size() > 0)
			showToast(getString(R.string.net_error));
		else
			errorLayout.setVisibility(View.VISIBLE);
	}

	/** 解析评论列表的返回结果并刷新列表 */
	void onCommentsLoaded(String result) {
		if (TextUtils.isEmpty(result)) {
			showLoadError();
			return;
		}
		try {
			JSONObject object = new JSONObject(result);
			// Any response_result other than 100 counts as a failure, the same as an empty string
			// or JSON that cannot be parsed.
			if (object.getInt("response_result") != 100) {
				showLoadError();
			} else {
				// The list is cleared only once a refresh reply has parsed successfully, so a
				// failed refresh keeps the old comments.
				if (refreshing && pageIndex == 1) {
					comments.clear();
				}
				JSONArray reviewList = object.getJSONArray("post_review_list");
				for (int i = 0; i < reviewList.length(); i++) {
					CommentItem item = new CommentItem(reviewList.getJSONObject(i), true);
					comments.add(item);
				}
				if (comments.size() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					noDataLayout.setVisibility(View.GONE);
					// The adapter is created on the first non-empty result and afterwards only
					// notified of changes.
					if (adapter == null) {
						adapter = new CommentListAdapter(this, comments);
						commentsListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showLoadError();
		}
	}

	private AsyncCallBackTask.Callback taskCallback = new LoadMyCommentsCallback(this);

	/** 加载更多评论列表 */
	class LoadMoreCommentsRunnable implements Runnable {
		@Override
		public void run() {
			requestComments();
			// The footer is reset right after the request starts, not when it finishes.
			pullView.resetFooter();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull within 15000 ms of the last accepted refresh only closes the header after 500 ms,
		// with no load. For example, a pull 10 s after the last one is ignored this way.
		if ((lastRefreshTime != 0 && System.currentTimeMillis() - lastRefreshTime < 15000)) {
			pullView.postDelayed(new StopRefreshRunnable(MyCommentsListActivity.this), 500);
			return;
		} else {
			lastRefreshTime = System.currentTimeMillis();
			pageIndex = 1;
			refreshing = true;
			requestComments();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullView.postDelayed(new LoadMoreCommentsRunnable(), 300);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Comments with chat type 2 do not open; any other comment passes its chat id as post_id.
		if(comments.get(position).getChat_type() !=2){
			startActivity(new Intent(MyCommentsListActivity.this, MyChatDetailsActivity.class).putExtra("post_id", comments.get(position).getChatId()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
