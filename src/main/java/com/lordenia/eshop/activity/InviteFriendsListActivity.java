/*
 * Shows the friends this user has invited in a pull-to-refresh list. Pages are loaded by
 * AsyncCallBackTask through InviteFriendsListCallback. A header pull resets page to 1 and reloads,
 * but at most once every 15 seconds. A footer pull posts a load-more runnable after 300 ms. users
 * holds the entries loaded so far and decides how a load error is shown.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.InviteFriendsAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class InviteFriendsListActivity extends BaseActivity implements OnFooterRefreshListener, OnHeaderRefreshListener{
	Context context;
	ListView listView;
	LinearLayout errorLayout;
	PullToRefreshView refreshView;

	String inviteTitle;
	InviteFriendsAdapter friendsAdapter;

	int page = 1;
	int pageSize = 15;

	MessageDialog dialog;
	ArrayList<User> users = new ArrayList<User>();
    private AsyncCallBackTask listTask;
    /**
     * 0 means no header refresh has been accepted yet, so the first pull is never throttled.
     */
    private long lastRefreshTime = 0;
	private AsyncCallBackTask.Callback listCallback=new InviteFriendsListCallback(InviteFriendsListActivity.this);
	
	final void startListTask(){
	
		// Only a task that is still running is cancelled; a new AsyncTask is needed for every load
		// because an instance can run only once.
		if(listTask != null && listTask.getStatus() == AsyncTask.Status.RUNNING){  
	        listTask.cancel(true);
		}
		
		listTask=new AsyncCallBackTask(InviteFriendsListActivity.this,listCallback);
		listTask.execute();
	}

	/**
	 * With nothing loaded, the list is replaced by the retry layout; once some friends are shown,
	 * they stay visible and only a network-error toast appears.
	 */
	static void showLoadError(InviteFriendsListActivity activity) {
		if (activity.users.size() == 0) {
			activity.refreshView.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
		} else {
			activity.showToast(activity.getString(R.string.net_error));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends_list);
		context = InviteFriendsListActivity.this;
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.invited_friend), getResources().getColor(R.color.default_head_bg), true,false);
		titleBar.build().setOnClickListener(new InviteFriendsBackListener(InviteFriendsListActivity.this));
		
		listView = (ListView) findViewById(R.id.invite_friends_list);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		errorLayout = (LinearLayout) findViewById(R.id.error_lay);
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		findViewById(R.id.btn_retry).setOnClickListener(new InviteFriendsRetryListener(InviteFriendsListActivity.this));
		startListTask();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The load-more work runs 300 ms later on the view's message queue instead of directly
		// inside the pull callback.
		refreshView.postDelayed(new InviteFriendsLoadMoreRunnable(InviteFriendsListActivity.this), 300);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Throttle: refreshes at 0 s and 16 s both load, but one at 10 s only hides the spinner
		// after 500 ms; lastRefreshTime moves only when a refresh is accepted.
		if (lastRefreshTime != 0
				&& System.currentTimeMillis() - lastRefreshTime < 15 * 1000) {
			refreshView.postDelayed(new InviteFriendsHideLoadingRunnable(InviteFriendsListActivity.this), 500);
			return;
		}
		lastRefreshTime = System.currentTimeMillis();
		// A header refresh always restarts from the first page.
		page = 1;
		startListTask();
	}
}
