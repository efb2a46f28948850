/*
 * Flash-sale screen listing ProductRushItem entries, loaded by AsyncCallBackTask through
 * LimitBuyingCallback. Pull-to-refresh and the retry button both reload the list. The activity is
 * itself the click listener for the title bar and retry button, and the item-click listener that
 * opens ProductDetailsActivity with the product id. showLoadFailure chooses between a toast, the
 * network-error layout and the empty layout. A countdown timer, when one is set, is cancelled in
 * onDestroy.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.ProductRushAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.CountdownTimer;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ProductRushItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class LimitBuyingActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,OnHeaderRefreshListener{
	
	ListView listView;
	ProductRushAdapter adapter;
	PullToRefreshView refreshView;
	
	RelativeLayout emptyLayout;
	LinearLayout netErrorLayout;
	MessageDialog dialog;
	
	private CountdownTimer countdownTimer;
	private AsyncCallBackTask limitTask;
	private AsyncCallBackTask.Callback limitCallback=new LimitBuyingCallback(LimitBuyingActivity.this);
	/**
	 * The handler is constructed with this activity as its argument.
	 */
	private Handler handler = new LimitBuyingHandler(LimitBuyingActivity.this);
	/**
	 * List rows follow this list's order; onItemClick indexes it by row position.
	 */
	ArrayList<ProductRushItem> items=new ArrayList<ProductRushItem>();
	String pageTitle=null;
	
	/**
	 * Cancels a running load first, then starts a new task, since one AsyncTask instance cannot be
	 * executed twice.
	 */
	private final void startLimitTask() { 
		if(limitTask != null && limitTask.getStatus() == AsyncTask.Status.RUNNING){  
			limitTask.cancel(true);
	    }
		limitTask=new AsyncCallBackTask(LimitBuyingActivity.this,limitCallback);
		limitTask.execute();
	}

	/**
	 * A network failure keeps existing items visible and toasts, or shows the retry layout when
	 * nothing is loaded yet; any other failure hides the list and shows the empty layout whatever
	 * was loaded.
	 */
	static void showLoadFailure(LimitBuyingActivity activity, boolean isNetError) {
		if (isNetError) {
			if (activity.items.size() > 0) {
				activity.showToast(activity.getString(R.string.net_error));
			} else {
				activity.netErrorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id: title_left_lay closes the screen, and btn_retry hides
		// the error layout before reloading.
		switch(v.getId()){
		case R.id.title_left_lay:
			finish();
			break;
		case R.id.btn_retry:
			netErrorLayout.setVisibility(View.GONE);
			startLimitTask();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limit_buying);
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), 
				"限时抢购", getResources().getColor(R.color.default_head_bg), true,  false);
		// The title bar view routes its clicks to onClick.
		titleBar.build().setOnClickListener(LimitBuyingActivity.this);
		
		listView = (ListView) findViewById(R.id.mlistview);
		listView.setOnItemClickListener(LimitBuyingActivity.this);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_lay);
		netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
		((TextView) findViewById(R.id.btn_retry)).setOnClickListener(LimitBuyingActivity.this);
		
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		findViewById(R.id.tip);
		findViewById(R.id.flashsale_countdown_1);
		findViewById(R.id.flashsale_countdown_3);
		findViewById(R.id.flashsale_countdown_5);
		findViewById(R.id.specific_time);
		findViewById(R.id.downcount_lay);
	
		String nickName=AppStatus.nickName;
		startLimitTask();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer may never have been created, hence the null check.
		if(countdownTimer != null)
			countdownTimer.cancel();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		startLimitTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent ;
		intent=new Intent(LimitBuyingActivity.this,ProductDetailsActivity.class);
		intent.putExtra("pid", items.get(position).getPid());
		// The inner if has no braces but still belongs to this one, so flash_price is added only
		// for logged-in users.
		if(AppStatus.isLogin)
			if(items.get(position).getStock_cost() - items.get(position).getStock_now() > 0){
				intent.putExtra("flash_price", items.get(position).getPrice_rush());
			}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
