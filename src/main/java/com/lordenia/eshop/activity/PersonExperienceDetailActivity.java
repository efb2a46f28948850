/*
 * Shows an income-detail screen. It puts two totals taken from intent extras into text views, then
 * pages a record list through a pull-to-refresh view. Every load goes through loadData, which
 * replaces any running request with a new one using the same ExperienceDetailCallback. A header
 * pull resets page to 1 and a footer pull advances it, so the callback sees the page wanted at the
 * time the task starts.
 */
package com.lordenia.eshop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.CoinRecordAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.InComeItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class PersonExperienceDetailActivity extends BaseActivity implements OnClickListener ,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    PullToRefreshView refreshView;
    ListView listView;
    CoinRecordAdapter adapter;

    private double historyAmount;
    private double balance;
    private int coinHistory;
    private TextView historyText;
    private TextView balanceText;
    /**
     * Read from the "tag" extra: 0 shows the double historyAmount and balance extras, and any
     * other value shows coinHistory and the logged-in user's coin count; the coin screen sends 1.
     */
    int mode = 0;

    private AsyncCallBackTask requestTask;
    MessageDialog viewHelper;
    String errorMessage = null;
    /**
     * Starts at 1; a header pull resets it and a footer pull adds one, and nothing here ever
     * lowers it.
     */
    int page = 1;
    int pageSize = 10;

    ArrayList<InComeItem> incomeItems = new ArrayList<InComeItem>();

    private void loadData() {
        // A request still running is asked to stop with cancel(true) before the new one starts, so
        // an older page's request does not stay in flight alongside the new one.
        if (null != requestTask && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
            requestTask.cancel(true);
        }
        requestTask = new AsyncCallBackTask(PersonExperienceDetailActivity.this, taskCallback);
        requestTask.execute();
    }
    private AsyncCallBackTask.Callback taskCallback=new ExperienceDetailCallback(PersonExperienceDetailActivity.this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_experience_detail);
        historyAmount = getIntent().getDoubleExtra("historyData", 0);
        balance = getIntent().getDoubleExtra("balance", 0);
        coinHistory = getIntent().getIntExtra("coinHistoryData", 0);
        mode = getIntent().getIntExtra("tag", 0);
        new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "收入明细", getResources().getColor(R.color.default_head_bg), true, false).getLeftLayout().setOnClickListener(this);
        refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
        listView = (ListView) findViewById(R.id.m_listview);
        historyText = (TextView) findViewById(R.id.historyData);
        balanceText = (TextView) findViewById(R.id.curData);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        if (0 == mode) {
            // String concatenation of a double, so 12.5 shows as "12.5" and the 0 default shows as
            // "0.0".
            historyText.setText("" + historyAmount);
            balanceText.setText("" + balance);
        } else {
            historyText.setText("" + coinHistory);
            // AppStatus.user must be set in this mode, because getUser_coin is called on it
            // directly.
            balanceText.setText("" + AppStatus.user.getUser_coin());
        }
        loadData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No check for a last page: from page 1 each footer pull requests page 2, 3 and so on.
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        loadData();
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
