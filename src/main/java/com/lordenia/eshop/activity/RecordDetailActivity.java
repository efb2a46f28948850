/*
 * Lists the user's coin recharge history in a pull-to-refresh list. Loading runs through an
 * AsyncCallBackTask driven by RecordDetailTask, and the header and footer pulls only adjust
 * pageIndex before they call reloadData.
 */
package com.lordenia.eshop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CoinDetailItem;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/*
 * 
 * Note: 充值记录
 */
public class RecordDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, OKhttpView
{
	/*=== MessageDialog====================================================================================*/
	MessageDialog payManager;
	/*=== 请求数据样本 ====================================================================================*/
	String keyword = null;
	/**
	 * One-based page number: a header pull resets it to 1 and a footer pull adds one, so after two
	 * footer pulls it is 3.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/*=====控件 ===================================================================================*/
	com.lordenia.eshop.adapter.recycler.CoinDetailAdapter detailAdapter;
	ArrayList<CoinDetailItem> coinDetails = new ArrayList<CoinDetailItem>();
	ListView listView;
	PullToRefreshView refreshView;
	/*=== 同步回调方法 不同请求指定不同方法 ====================================================================================*/
	private AsyncCallBackTask.Callback refreshCallback = new RecordDetailTask(this);
	private AsyncCallBackTask refreshTask; // 刷新列表


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_detail);
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.coin_recharge_detail), getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftView().setOnClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		listView = (ListView) findViewById(R.id.m_listview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// The first load runs with pageIndex at 1.
		reloadData();
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}


	/**
	 * 刷新数据
	 */
	private void reloadData()
	{
		// A load that is still running is cancelled before the next one starts, so a quick second
		// pull replaces the earlier request.
		if (refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			refreshTask.cancel(true);
		}
		// A new task is made each time because an AsyncTask instance can be executed only once.
		refreshTask = new AsyncCallBackTask(RecordDetailActivity.this, refreshCallback);
		refreshTask.execute();
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		pageIndex = pageIndex + 1;
		reloadData();
		
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		pageIndex = 1;
		reloadData();
		
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Only the title bar's left view is registered here, so this closes the screen when
			// that view's id is title_left_lay.
			case R.id.title_left_lay:
				finish();
				break;
		}
		
	}

	/**
	 * Left empty: this screen loads through refreshTask and creates no OkHttpPresenter.
	 */
	@Override
	public void okGoError(int requestCode, String tip, int tag) {

	}

	@Override
	public void okGoSuccess(JSONObject rs, Call call, Response response, int tag, Object postData) {

	}

}
