/*
 * Shows the topic list with pull-to-refresh, automatic loading of further pages and a retry
 * button. loadData keeps one AsyncCallBackTask at a time running with loadCallback, while page and
 * pageSize track paging and zuantiList holds the loaded items. When a load brings nothing,
 * showLoadResult chooses between a toast, the error page and the empty page. Pulling the header
 * resets page to 1 before reloading.
 */
package com.lordenia.eshop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.ZuantiAdapter;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ZuantiItem;
import com.lordenia.eshop.listener.AutoLoadListener;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

/** 专题列表 */
public class ZuantiActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

	PullToRefreshView refreshView;
	ListView listView;
	private LinearLayout errorLayout;
	private LinearLayout noDataLayout;
	ZuantiAdapter zuantiAdapter;
	MessageDialog loadingDialog;
	String responseBody;
	/**
	 * Shared with the callback and showLoadResult; its size tells whether anything is on screen
	 * yet.
	 */
	List<ZuantiItem> zuantiList = new ArrayList<ZuantiItem>();
	/**
	 * Starts at 1; showLoadResult steps it back when a later page comes back empty.
	 */
	int page = 1;
	int pageSize = 10;
	private AsyncCallBackTask loadTask;
	private AsyncCallBackTask.Callback loadCallback = new ZuantiCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_person_attenuser);
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "专题",
				getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftView().setOnClickListener(new TitleBackListener(this));
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		listView = (ListView) findViewById(R.id.m_listview);
		errorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
		noDataLayout = (LinearLayout) findViewById(R.id.nodata);
		findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The error page is hidden before retrying, so a successful load shows the list.
				errorLayout.setVisibility(View.GONE);
				loadData();
			}
		});
		refreshView.setOnHeaderRefreshListener(this);
		listView.setOnScrollListener(new AutoLoadListener(new ZuantiAutoLoadCallback(this)));
		loadData();
	}

	final void loadData() {
		// A task still running is cancelled, so only the newest request keeps running.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		// A new task is made every time because an AsyncTask can be executed only once.
		loadTask = new AsyncCallBackTask(this, loadCallback);
		loadTask.execute();
	}

	/**
	 * error 为 true：请求失败，已有数据时提示，否则显示错误页；为 false：没有（更多）专题
	 */
	static void showLoadResult(ZuantiActivity activity, boolean error) {
		// Example: page 3 returns no topics, so page drops to 2 and a toast says there is no more
		// data while loaded items stay. Page 1 with none clears the list and shows the empty page.
		if (error) {
			// With topics already shown, a failure only shows a toast, so the list stays visible.
			if (activity.zuantiList.size() > 0) {
				activity.showToast(activity.getString(R.string.net_error));
			} else {
				activity.errorLayout.setVisibility(View.VISIBLE);
			}
		} else if (activity.page > 1) {
			activity.page--;
			activity.showToast(activity.getString(R.string.nomoredata_tip));
		} else {
			activity.zuantiList.clear();
			// The adapter may not exist yet if no page has loaded.
			if (activity.zuantiAdapter != null) {
				activity.zuantiAdapter.notifyDataSetChanged();
			}
			activity.noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Back to the first page so the refresh reloads from the start.
		page = 1;
		loadData();
	}
}
