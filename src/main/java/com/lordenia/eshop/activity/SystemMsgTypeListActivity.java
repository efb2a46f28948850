/*
 * Shows the system messages of one type, chosen by the intent extra "type" (1, 5 or 6), in a list
 * with pull-to-refresh at the top and load-more at the bottom. loadMessages starts a new
 * AsyncCallBackTask using loadCallback. parseMessages turns a JSON response into SystemMsgItem
 * entries in messages, which the adapter displays. pageNo decides whether a response replaces the
 * list (page 1) or adds to it. Header refreshes are throttled to one real reload every 30 seconds.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.SystemMsgAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.SystemMsgItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgTypeListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnFooterRefreshListener,
		OnHeaderRefreshListener {
	ListView msgListView;
	LinearLayout emptyLayout, errorLayout;
	PullToRefreshView refreshView;
	private TextView retryText;
	MessageDialog messageStore;
	int msgType;
	private String title;
	private AsyncCallBackTask loadTask;
	/**
	 * Callback object handed to each new AsyncCallBackTask.
	 */
	private Callback loadCallback = new SystemMsgTypeListCallback(this);
	SystemMsgAdapter adapter;
	private long lastRefreshTime = 0;

	/**
	 * Backing list for the adapter; it is cleared and refilled in place so the adapter keeps
	 * seeing the same instance.
	 */
	ArrayList<SystemMsgItem> messages = new ArrayList<SystemMsgItem>();
	String lastId = "";
	boolean isRefreshing = false;
	int pageNo = 1;
	/**
	 * Items per page.
	 */
	int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_msg_type_list);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Any type other than 1, 5 or 6 leaves the title null.
		msgType = bundle.getInt("type", 0);
		if (msgType == 1) {
			this.title = getString(R.string.message_title_feedback);
		} else if (msgType == 5) {
			this.title = getString(R.string.message_title_notice);
		} else if (msgType == 6) {
			this.title = getString(R.string.message_title_comment);
		}
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), title, getResources()
				.getColor(R.color.default_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(new SystemMsgCloseClickListener(this));

		msgListView = (ListView) findViewById(R.id.system_msg_list);
		emptyLayout = (LinearLayout) findViewById(R.id.nodata_lay);
		errorLayout = (LinearLayout) findViewById(R.id.system_msg_net_error_lay);
		retryText = (TextView) findViewById(R.id.btn_retry);
		refreshView = (PullToRefreshView) findViewById(R.id.system_msg__pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		msgListView.setOnItemClickListener(this);
		retryText.setOnClickListener(new SystemMsgHideClickListener(this));
		loadMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	final void loadMessages() {
		// A running load is cancelled before a new one starts, and a fresh task is created each
		// time because an AsyncTask instance can run only once.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new AsyncCallBackTask(this, loadCallback);
		loadTask.execute();
	}

	final void showNetworkError() {
		// With items already on screen, the error is only a toast so the list stays visible; with
		// nothing loaded, the full error layout is shown.
		if (messages.size() > 0) {
			showToast(getResources().getString(R.string.net_error));
		} else {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	// Parses the message list response; page 1 replaces the current list
	final void parseMessages(String response) {
		if (TextUtils.isEmpty(response)) {
			showNetworkError();
		} else {
			try {
				JSONObject object = new JSONObject(response);
				// Any result other than 100 is shown as a network error, as is a parse failure.
				if (object.getInt("response_result") == 100) {
					JSONArray jsonArray = object.getJSONArray("message_list");
					if (jsonArray.length() == 0) {
						// An empty first page clears the list and shows the empty layout; an empty
						// later page only reports that there is no more data.
						if (pageNo == 1) {
							messages.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							emptyLayout.setVisibility(View.VISIBLE);
						} else {
							showToast(getString(R.string.nomoredata_tip));
						}
					} else {
						if (pageNo == 1) {
							messages.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							SystemMsgItem item = new SystemMsgItem(jsonObject);
							messages.add(item);
						}
						if (messages.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
						} else {
							emptyLayout.setVisibility(View.GONE);
							// The adapter is created on the first non-empty response and bound to
							// messages; later pages only notify it.
							if (adapter == null) {
								adapter = new SystemMsgAdapter(this, messages, msgType);
								msgListView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					showNetworkError();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showNetworkError();
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Load-more is deferred by 200 ms to SystemMsgLoadMoreTask.
		refreshView.postDelayed(new SystemMsgLoadMoreTask(this), 200);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Throttle: a second pull 12 s after the last real reload does not hit the network and
		// only posts SystemMsgRefreshTask after 500 ms; after 30 s it reloads from page 1.
		if (lastRefreshTime != 0 && System.currentTimeMillis() - lastRefreshTime < 30000) {
			refreshView.postDelayed(new SystemMsgRefreshTask(this), 500);
		} else {
			lastRefreshTime = System.currentTimeMillis();
			isRefreshing = true;
			pageNo = 1;
			loadMessages();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only comment messages (type 6) open a detail screen, passing the clicked item's
			// dynamic id.
			if(msgType==6){
				Intent _Intent = new Intent(this, TrendsDetailsActivity.class);
				_Intent.putExtra("dynamic_id", messages.get(position).getDynamic_id());
				startActivity(_Intent);
			}
	}

}
