/*
 * Lists the user's fans in a pull-to-refresh list, requesting 15 per page. Every load goes through
 * loadData, which replaces a running request with a new one using the shared FansListCallback.
 * Header pulls are throttled to one real reload per 15 seconds, and footer pulls post a
 * FansLoadMoreTask after 200 ms. The title back button, retry button and list items each get a
 * separate listener object that holds this activity, and showNetError picks a toast or the
 * full-screen error view depending on whether any items are already loaded.
 */
package com.lordenia.eshop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.PersonAttentionAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class PersonFansActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
    MessageDialog viewHelper;
    PullToRefreshView refreshView;
    ListView listView;
    LinearLayout netErrorLayout, noDataLayout;
    private TextView retryButton;
    PersonAttentionAdapter adapter;
    String errorMessage = null;
    /**
     * 0 means no header reload has happened yet; it is set only when a header pull actually
     * reloads, not when the pull is throttled.
     */
    private long lastRefreshTime = 0;
    int page = 1;
    int pageSize = 15;
    ArrayList<PersonAttrItem> items = new ArrayList<PersonAttrItem>();

    private AsyncCallBackTask requestTask;
    private AsyncCallBackTask.Callback taskCallback=new FansListCallback(PersonFansActivity.this);

    /**
     * Package-private, so other classes in this package can trigger a reload; a running request is
     * cancelled first so only the newest one continues.
     */
    final void loadData() {
        if (null != requestTask && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
            requestTask.cancel(true);
        }
        requestTask = new AsyncCallBackTask(PersonFansActivity.this, taskCallback);
        requestTask.execute();
    }

    // Toast when a list is already shown, otherwise the full-screen error view
    static void showNetError(PersonFansActivity activity) {
        // For example, once 15 fans are loaded, a failed later page only shows a toast and the
        // list stays visible.
        if (activity.items.size() > 0) {
            activity.showToast(activity.getString(R.string.net_error));
        } else {
            activity.netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_fans);
        new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "粉丝", getResources().getColor(R.color.default_head_bg), true, false).getLeftLayout().setOnClickListener(new FansCloseClickListener(PersonFansActivity.this));
        refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
        listView = (ListView) findViewById(R.id.m_listview);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        noDataLayout = (LinearLayout) findViewById(R.id.nodata);
        retryButton = (TextView) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new FansRefreshClickListener(PersonFansActivity.this));
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(new FansItemClickListener(PersonFansActivity.this));
        loadData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The 200 ms post delays the load-more work onto the refresh view's message queue instead
        // of running it inside the pull callback.
        refreshView.postDelayed(new FansLoadMoreTask(PersonFansActivity.this), 200);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The first pull always reloads because lastRefreshTime is 0; after a reload at time t, a
        // pull at t+10 000 ms only stops the spinner after 500 ms, and a pull at t+16 000 ms
        // reloads page 1.
        if (0 != lastRefreshTime && (System.currentTimeMillis() - lastRefreshTime) < 15000L) {
            refreshView.postDelayed(new FansStopRefreshTask(PersonFansActivity.this), 500);
        } else {
            lastRefreshTime = System.currentTimeMillis();
            page = 1;
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
