/*
 * Shows the withdrawal records as a paged list with pull-to-refresh. Pulling the header or tapping
 * retry resets pageIndex to 1, and pulling the footer advances it. Each of these then calls
 * loadRecords, which runs an AsyncCallBackTask with a TurnOutRecordCallback built from this
 * activity. When a page comes back empty or fails, showLoadFailure chooses between the empty view,
 * the error view and a toast, and on later pages it rolls pageIndex back.
 */
package com.lordenia.eshop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.recycler.TurnoutRecordAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.TurnoutRecordItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * 个人 - 提现记录
 */
public class PersonTurnOutDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    PullToRefreshView refreshView;
    ListView listView;
    LinearLayout errorLayout, noDataLayout;

    TurnoutRecordAdapter recordAdapter;
    private AsyncCallBackTask loadTask;
    MessageDialog userInfo;
    String spareText = null;
    /**
     * A 1-based page number for the next request, kept next to pageSize, which is 10 rows here.
     */
    int pageIndex = 1;
    int pageSize = 10;
    ArrayList<TurnoutRecordItem> records = new ArrayList<TurnoutRecordItem>();

    /**
     * Handles a page load that brought no records, either because of a
     * network error or because there is no (more) data.
     */
    static void showLoadFailure(PersonTurnOutDetailsActivity activity, boolean netError) {
        // On the first page with nothing listed, a no-data result shows the empty view and a
        // network error shows the error view with its retry button.
        if (activity.pageIndex == 1) {
            if (activity.records.size() == 0) {
                if (!netError) {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.errorLayout.setVisibility(View.VISIBLE);
                }
            } else if (!netError) {
                // If a first-page reload finds no data while old records are still listed, the old
                // records are wiped and the adapter refreshed before the empty view appears. A
                // network error instead keeps the old list and only shows a toast.
                activity.records.clear();
                if (activity.recordAdapter != null) {
                    activity.recordAdapter.notifyDataSetChanged();
                }
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.showToast(activity.getString(R.string.net_error));
            }
        } else {
            // Later pages undo the increment from onFooterRefresh. For example, failing on page 3
            // sets pageIndex back to 2, so the next footer pull asks for page 3 again.
            activity.pageIndex--;
            if (!netError) {
                activity.showToast(activity.getString(R.string.nomoredata_tip));
            } else {
                activity.showToast(activity.getString(R.string.net_error));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_turnout_details);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "提现记录",
                getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftLayout().setOnClickListener(this);

        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh);
        listView = (ListView) findViewById(R.id.mlistview);
        errorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        noDataLayout = (LinearLayout) findViewById(R.id.nodata);

        TextView retryButton = (TextView) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        TextView txtTip = (TextView) findViewById(R.id.txt_tip);
        txtTip.setText("没有提现记录");

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        loadRecords();
    }

    private void loadRecords() {
        // A running load is asked to cancel before a new task starts, so a header pull during a
        // footer load replaces that load rather than starting a second task beside it.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        loadTask = new AsyncCallBackTask(this, loadCallback);
        loadTask.execute();
    }

    private Callback loadCallback = new TurnOutRecordCallback(this);

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.btn_retry:
                // Retry hides the error view and restarts from the first page, whichever page
                // failed.
                errorLayout.setVisibility(View.GONE);
                pageIndex = 1;
                loadRecords();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageIndex++;
        loadRecords();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageIndex = 1;
        loadRecords();
    }

}
