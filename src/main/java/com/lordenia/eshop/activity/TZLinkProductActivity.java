/*
 * Lists products from the user's order details so one can be chosen to link to a post; tapping a
 * row sends that ProductItem to ChatSendActivity and closes this screen. loadProducts() runs an
 * AsyncCallBackTask with productCallback, and parseProductList() turns an "order_detail_list"
 * response into the shared products list behind productAdapter. The page field decides whether
 * results replace or extend the list: header pulls and retry reset it to 1, and footer pulls are
 * deferred to LinkProductLoadMoreRunnable. Failures go through showError(), which keeps visible
 * items and only toasts when some exist.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.ProductAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TZLinkProductActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnFooterRefreshListener,
		OnHeaderRefreshListener {
	LinearLayout emptyLayout;
	private TextView goBuyButton;
	private TextView detailButton;
	ListView productList;
	Context context;
	PullToRefreshView pullRefreshView;
	ProductAdapter productAdapter;
	ArrayList<ProductItem> products;
	/**
	 * Zero means no header pull yet, so the first pull always reloads.
	 */
	private long lastRefreshTime;
	/**
	 * Page 1 replaces the list; a higher page appends to it.
	 */
	int page;
	int pageSize;
	String linkText;
	MessageDialog accountSession;
	private TextView retryButton;
	private LinearLayout errorLayout;
	private AsyncCallBackTask productTask;
	
	public TZLinkProductActivity() {
		this.products = new ArrayList<ProductItem>();
		this.lastRefreshTime = 0L;
		this.page = 1;
		this.pageSize = 15;
	}
	
	
	/**
	 * A running request is cancelled before the new task is created, so only one product request
	 * runs at a time.
	 */
	final void loadProducts() {
		if (this.productTask != null
				&& this.productTask.getStatus() == AsyncTask.Status.RUNNING)
			this.productTask.cancel(true);
		this.productTask = new AsyncCallBackTask(
				this, this.productCallback);
		this.productTask.execute(new Void[0]);
	}
	
	
	/**
	 * Declared after the constructor, but field initializers run before its body, so this is set
	 * before onCreate calls loadProducts().
	 */
	private AsyncCallBackTask.Callback productCallback = new LinkProductCallback(this);
	
	
	/**
	 * Keeps already loaded products on screen: with items present only a toast appears, and the
	 * full-screen error layout is used only when the list is empty.
	 */
	final void showError() {
		if (this.products.size() > 0)
			showToast(getString(R.string.net_error));
		else
			this.errorLayout.setVisibility(View.VISIBLE);
	}

	// Fills the list from the "order_detail_list" response; the first page replaces the current items.
	static void parseProductList(TZLinkProductActivity activity, String result) {
		// An empty or missing response is a failure.
		if (TextUtils.isEmpty(result)) {
			activity.showError();
		} else {
			try {
				JSONObject object = new JSONObject(result);
				if (object.getInt("response_result") == 100) {
					JSONArray jsonArray = object.getJSONArray("order_detail_list");
					// An empty array on page 1 clears the list and shows the empty layout; on
					// later pages it changes nothing, so scrolling past the end keeps the current
					// items.
					if (jsonArray.length() == 0) {
						if (activity.page == 1) {
							activity.products.clear();
							if (activity.productAdapter != null)
								activity.productAdapter.notifyDataSetChanged();
							activity.emptyLayout.setVisibility(View.VISIBLE);
						}
					} else {
						// The current items are replaced on page 1. Other
						// pages append.
						if (activity.page == 1)
							activity.products.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							ProductItem item = new ProductItem();
							// Missing fields fall back to 0, 0.0 or an empty string, so a partial
							// entry still becomes a row.
							item.setPid(jsonObject.optInt("product_id", 0));
							item.setOrder_detail_id(jsonObject.optInt("order_detail_id", 0));
							item.setOrder_no(jsonObject.optString("order_no", ""));
							item.setpName(jsonObject.optString("product_name", ""));
							item.setAward_money(jsonObject.optDouble("product_return_money", 0.0));
							item.setPrice(jsonObject.optDouble("product_buy_price", 0.0));
							item.setIcon(jsonObject.optString("product_thumb_image", ""));
							activity.products.add(item);
						}
						// Example: page 2 with 15 new rows after 15 existing ones gives 30 items
						// and a notify on the existing adapter.
						if (activity.products.size() == 0) {
							activity.emptyLayout.setVisibility(View.VISIBLE);
						} else {
							activity.emptyLayout.setVisibility(View.GONE);
							// The adapter is created once and shares the products list, so later
							// pages only need notifyDataSetChanged.
							if (activity.productAdapter != null) {
								activity.productAdapter.notifyDataSetChanged();
							} else {
								activity.productAdapter = new ProductAdapter(activity, activity.products);
								activity.productList.setAdapter(activity.productAdapter);
							}
						}
					}
				} else {
					activity.showError();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showError();
			}
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Retry reloads from page 1, replacing whatever was listed.
		case R.id.btn_retry:
			this.errorLayout.setVisibility(View.GONE);
			this.page = 1;
			loadProducts();
			break;
		case R.id.title_left_lay:
			finish();
			break;
		// The "tab" extra 0 is passed to MainActivity so the user can go shopping when nothing is
		// listed.
		case R.id.go_buy:
			startActivity(new Intent(this,MainActivity.class).putExtra("tab", 0));
			break;
		case R.id.detail:
			// Opens the commission guide page, built from AppStatus.shareUrl, in WebViewActivity.
			startActivity(new Intent(this.context,WebViewActivity.class).putExtra("surl",AppStatus.shareUrl+"pages/document/balance.html").putExtra("stitle", "佣金攻略"));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendtz_product_list);
		this.context = this;
		TitleBar titleBar = new TitleBar(
				(RelativeLayout) findViewById(R.id.title_layout), "关联商品",
				context.getResources().getColor(
						R.color.default_head_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(this);
		this.productList = ((ListView) findViewById(R.id.sendtz_product_list));
		this.emptyLayout = ((LinearLayout) findViewById(R.id.empty_layout));
		this.goBuyButton = ((TextView) findViewById(R.id.go_buy));
		this.detailButton = ((TextView) findViewById(R.id.detail));
		this.pullRefreshView = ((PullToRefreshView) findViewById(R.id.pull_view));
		this.retryButton = ((TextView) findViewById(R.id.btn_retry));
		this.errorLayout = ((LinearLayout) findViewById(R.id.error_lay));
		this.pullRefreshView.setOnHeaderRefreshListener(this);
		this.pullRefreshView.setOnFooterRefreshListener(this);
		this.retryButton.setOnClickListener(this);
		this.productList.setOnItemClickListener(this);
		this.goBuyButton.setOnClickListener(this);
		this.detailButton.setOnClickListener(this);
		// The first load runs with page 1, so its response replaces the empty list.
		this.loadProducts();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loading more is deferred 300 ms to LinkProductLoadMoreRunnable; this method itself
		// neither changes page nor loads.
		this.pullRefreshView.postDelayed(new LinkProductLoadMoreRunnable(this), 300L);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-to-refresh reloads at most once every 15 seconds
		if ((this.lastRefreshTime == 0L)
				|| (System.currentTimeMillis() - this.lastRefreshTime >= 15000L)) {
			this.lastRefreshTime = System.currentTimeMillis();
			this.page = 1;
			loadProducts();
		} else {
			this.pullRefreshView.postDelayed(new LinkProductRefreshRunnable(this), 500L);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes products directly, and the activity finishes so the chosen
		// product goes to ChatSendActivity.
		startActivity(new Intent(this.context, ChatSendActivity.class).putExtra(
				"productItem", this.products.get(position)));
		finish();
	}
}
