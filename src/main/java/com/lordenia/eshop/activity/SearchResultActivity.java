/*
 * Lists the products that match the "chars" extra in a grid with pull-to-refresh paging. loadData
 * starts an AsyncCallBackTask that reports to SearchProductCallback. The page field is shared
 * state: a header pull and the retry button reset it to 1, a footer pull increments it, and
 * onLoadFailed rolls back a failed later page. Tapping an item opens ProductDetailsActivity with
 * that item's pid.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.ProductListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    String searchChars;
    ArrayList<ProductItem> products = new ArrayList<ProductItem>();
    GridView gridView;
    ProductListAdapter adapter;
    com.lordenia.eshop.common.view.PullToRefreshView refreshView;

    LinearLayout netErrorLayout;
    LinearLayout noDataLayout;

    String lastKeyword = null;
    /**
     * 1-based page number; every caller changes it before calling loadData.
     */
    int page = 1;
    int pageSize = 20;

    com.lordenia.eshop.dialog.MessageDialog loadingDialog;

    private AsyncCallBackTask searchTask;

    private AsyncCallBackTask.Callback taskCallback = new SearchProductCallback(this);

    // Shows the empty, network-error or toast state after a page failed to load.
    static void onLoadFailed(SearchResultActivity activity, boolean isNetError) {
        if (activity.page == 1) {
            if (activity.products.size() == 0) {
                if (!isNetError) {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.netErrorLayout.setVisibility(View.VISIBLE);
                }
            } else if (!isNetError) {
                // The list is cleared and the adapter notified so the old results stop showing
                // alongside the no-data layout.
                activity.products.clear();
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.showToast(activity.getResources().getString(R.string.net_error));
            }
        } else {
            activity.page--;
            if (!isNetError) {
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
                finish();
                break;
            // Retry hides the error layout and reloads from the first page.
            case R.id.btn_retry:
                netErrorLayout.setVisibility(View.GONE);
                page = 1;
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        searchChars = this.getIntent().getStringExtra("chars");
        TitleBar mTitleBar = new TitleBar(
                (RelativeLayout) this.findViewById(R.id.title_layout),
                searchChars,
                Integer.valueOf(getResources().getColor(R.color.default_head_bg)), true, false);
        mTitleBar.getLeftLayout().setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.mgridview);
        refreshView = (PullToRefreshView) findViewById(R.id.search_pull_refresh_view);
        noDataLayout = (LinearLayout) findViewById(R.id.nodata);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        ((TextView) findViewById(R.id.btn_retry)).setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        gridView.setOnItemClickListener(this);
        loadData();
    }

    /**
     * Keeps at most one search task running: one still in progress is cancelled before the
     * replacement starts.
     */
    private void loadData() {
        if (searchTask != null
                && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
        }
        searchTask = new AsyncCallBackTask(this, taskCallback);
        searchTask.execute();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(SearchResultActivity.this,
                ProductDetailsActivity.class);
        // The grid position is used directly as an index into products, so the adapter must show
        // items in the list's order.
        intent.putExtra("pid", Integer.valueOf(products.get(position).getPid()));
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
