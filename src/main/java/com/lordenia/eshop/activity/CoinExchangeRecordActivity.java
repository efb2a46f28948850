/*
 * Shows a paged list of coin exchange records with pull-down refresh and pull-up load-more.
 * pageIndex is shared state: header refresh and the retry button reset it to 1, footer refresh
 * advances it, and onLoadFailed steps it back when a later page fails or is empty. Each load goes
 * through loadRecords, which cancels a still-running task before starting a new one with
 * CoinExchangeRecordCallback.
 */
package com.lordenia.eshop.activity;

import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.CoinExchangeRecordAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.CoinRecordItem;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class CoinExchangeRecordActivity extends BaseActivity implements OnClickListener, OnFooterRefreshListener,
		OnHeaderRefreshListener {
	
	MessageDialog sessionStore;
	
	PullToRefreshView refreshView;
	ListView recordListView;
	
	LinearLayout netErrorLayout;
	LinearLayout noDataLayout;
	
	CoinExchangeRecordAdapter recordAdapter;
	
	String emptyTip = null;
	
	int pageIndex = 1;
	int pageSize = 10;
	
	/**
	 * Records already shown; a first-page failure clears them only when the cause is no data, not
	 * a network error.
	 */
	ArrayList<CoinRecordItem> records = new ArrayList<CoinRecordItem>();
	
	private Callback loadCallback = new CoinExchangeRecordCallback(this);
	private AsyncCallBackTask recordTask;
	/**
	 * 加载
	 */
	private void loadRecords() {
		// Cancelling first means a fresh pull replaces a slower earlier request instead of running
		// beside it.
		if (recordTask != null && recordTask.getStatus() == Status.RUNNING) {
			recordTask.cancel(true);
		}
		recordTask = new AsyncCallBackTask(this, loadCallback);
		recordTask.execute();
	}
	
	/**
	 * 加载失败或没有数据时的处理
	 */
	void onLoadFailed(boolean netError) {
		// On the first page an empty list shows the no-data or network-error layout; existing
		// records are cleared for no data but kept with a toast for a network error.
		if (pageIndex == 1) {
			if (records.size() == 0) {
				if (!netError) {
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					netErrorLayout.setVisibility(View.VISIBLE);
				}
			} else if (!netError) {
				records.clear();
				if (recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();
				}
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				showToast(getResources().getString(R.string.net_error));
			}
		} else {
			// 回退页码
			pageIndex--;
			if (!netError) {
				showToast(getResources().getString(R.string.nomoredata_tip));
			} else {
				showToast(getResources().getString(R.string.net_error));
			}
		}
	}
	
	/**
	 * 结束下拉刷新和上拉加载
	 */
	void completeRefresh() {
		// Both header and footer are reset since either gesture may have started the load.
		refreshView.resetHeader();
		refreshView.resetFooter();
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.btn_retry: // 点击重试
			netErrorLayout.setVisibility(View.GONE);
			pageIndex = 1; // 从第一页开始
			loadRecords();
			break;
		case R.id.title_left_lay:
			finish();
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_exchange_record);
		
		TitleBar tb = new TitleBar((RelativeLayout)findViewById(R.id.title_layout), "兑换记录", getResources().getColor(R.color.default_head_bg), true, false);
		tb.getLeftLayout().setOnClickListener(this);
		
		refreshView = (PullToRefreshView) this.findViewById(R.id.refresh_view);
		recordListView = (ListView) this.findViewById(R.id.mlistview);
		netErrorLayout = (LinearLayout) this.findViewById(R.id.net_error_lay);
		noDataLayout = (LinearLayout) this.findViewById(R.id.nodata);
		
		((TextView)findViewById(R.id.txt_tip)).setText("没有兑换记录.");
		((TextView)findViewById(R.id.btn_retry)).setOnClickListener(this);
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		//start search
		this.loadRecords();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before loading, which is why onLoadFailed has to undo it.
		pageIndex++;
		loadRecords();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageIndex = 1;
		loadRecords();
	}
}
