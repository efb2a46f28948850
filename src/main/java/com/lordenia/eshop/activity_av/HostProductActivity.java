/*
 * Shows one host's products in a pull-to-refresh grid, taking the host id and nickname from the
 * launching Intent. Every load goes through loadProducts, which runs an AsyncCallBackTask with a
 * ProductListCallback built from this activity. The grid's scroll listener is an AutoLoadListener
 * that reports to a HostProductLoadListener. Paging state, the product list and the layouts are
 * package-private fields, and handleEmptyResult takes the activity as a parameter, so these other
 * classes can reach them. Refresh and retry set page back to 1 before loading.
 */
package com.lordenia.eshop.activity_av;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.ProductDetailsActivity;
import com.lordenia.eshop.adapter.ProductListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.listener.AutoLoadListener;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class HostProductActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Host id from the "qavid" extra, or 0 when the extra is absent.
	 */
	int qavId;
	GridView gridView;
	ProductListAdapter adapter;
	PullToRefreshView pullRefreshView;
	LinearLayout noDataLayout, netErrorLayout;
	MessageDialog loadingDialog;
	private AsyncCallBackTask task;
	ArrayList<ProductItem> products = new ArrayList<ProductItem>();
	/**
	 * page starts at 1. Refresh and retry reset it to 1, and handleEmptyResult steps it back by
	 * one after a failed later page.
	 */
	int page = 1, pageSize = 20;
	String extraText = null;
	private String hostNick;

	/**
	 * Built when the fields are initialised, before onCreate runs; onCreate wraps it in the grid's
	 * AutoLoadListener.
	 */
	private AutoLoadListener.AutoLoadCallBack autoLoadCallback = new HostProductLoadListener(this);

	private AsyncCallBackTask.Callback taskCallback = new ProductListCallback(this);

	/**
	 * Keeps at most one request in flight. A running task is cancelled with interruption and
	 * replaced; otherwise a fresh task is simply started, and both paths use the same
	 * taskCallback.
	 */
	final void loadProducts() {
		if ((this.task == null) || (task.getStatus() != AsyncTask.Status.RUNNING)) {
			task = new AsyncCallBackTask(this, taskCallback);
			task.execute(new Void[0]);
			return;
		}
		this.task.cancel(true);
		task = new AsyncCallBackTask(this, taskCallback);
		task.execute(new Void[0]);
	}

	/**
	 * Handles an empty result: on the first page shows the no-data or network error layout,
	 * on later pages steps the page back and shows a tip.
	 */
	static void handleEmptyResult(HostProductActivity activity, boolean netError) {
		// On page 1 with nothing loaded, only a layout is shown. If items are already shown, an
		// empty result clears them and shows no-data, while a network error keeps them and only
		// shows a toast.
		if (activity.page == 1) {
			if (activity.products.size() == 0) {
				if (!netError) {
					activity.noDataLayout.setVisibility(View.VISIBLE);
				} else {
					activity.netErrorLayout.setVisibility(View.VISIBLE);
				}
			} else if (!netError) {
				activity.products.clear();
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				activity.noDataLayout.setVisibility(View.VISIBLE);
			} else {
				activity.showToast(activity.getResources().getString(R.string.net_error));
			}
		} else {
			// Returns page to the last page that had data, for example 3 becomes 2, so a later
			// request asks for the failed page again.
			activity.page--;
			if (!netError) {
				activity.showToast(activity.getResources().getString(R.string.nomoredata_tip));
			} else {
				activity.showToast(activity.getResources().getString(R.string.net_error));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_lay:
				this.finish();
				break;
			case R.id.btn_retry:
				// Hides the error layout and restarts loading from the first page.
				netErrorLayout.setVisibility(View.GONE);
				page = 1;
				loadProducts();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		qavId = getIntent().getIntExtra("qavid", 0);
		hostNick = getIntent().getStringExtra("hostnick");
		((TextView) this.findViewById(R.id.title_center_text)).setText(hostNick + "的小店");
		this.findViewById(R.id.title_left_lay).setOnClickListener(this);
		gridView = (GridView) this.findViewById(R.id.m_gridview);
		noDataLayout = (LinearLayout) this.findViewById(R.id.nodata);
		netErrorLayout = (LinearLayout) this.findViewById(R.id.net_error_lay);
		((TextView) this.findViewById(R.id.btn_retry)).setOnClickListener(this);
		// For this screen the right title area and the menu frame are hidden, while the title text
		// and the pull-to-refresh container are shown.
		findViewById(R.id.title_right_lay).setVisibility(View.INVISIBLE);
		findViewById(R.id.frame_allmenu).setVisibility(View.GONE);
		findViewById(R.id.title_center_text).setVisibility(View.VISIBLE);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.product_pull_refresh_view);
		pullRefreshView.setVisibility(View.VISIBLE);
		this.gridView.setOnItemClickListener(this);
		this.pullRefreshView.setOnHeaderRefreshListener(this);
		AutoLoadListener autoLoadListener = new AutoLoadListener(autoLoadCallback);
		this.gridView.setOnScrollListener(autoLoadListener);

		// The first page is requested as soon as the views and listeners are wired.
		this.loadProducts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView refreshView) {
		// Pulling down reloads from the first page through the same single-task path.
		page = 1;
		loadProducts();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(this, ProductDetailsActivity.class);
		// position indexes products directly, so products must match what the adapter shows.
		intent.putExtra("pid", products.get(position).getPid());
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
