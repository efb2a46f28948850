/*
 * Shows a paged, pull-to-refresh list of followed users. The list loads through an
 * AsyncCallBackTask with AttenUserListCallback, and startFollowTask runs a second task with
 * AttentionToggleCallback. Listener, runnable and handler classes are built with this activity and
 * can use its package-visible fields, such as page, items, clickedPosition, action, pendingKey and
 * the two response strings. Header pulls reload page 1 at most once every 15 seconds, footer pulls
 * run AttenUserLoadMoreTask after 200 ms, and an OK result for request code 100 reloads the list
 * and passes RESULT_OK back to the caller.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * 人物 - 关注用户列表
 */
public class PersonAttenUserActivity extends BaseActivity implements
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    Context context;
    PullToRefreshView refreshView;
    ListView listView;
    LinearLayout errorLayout;
    LinearLayout noDataLayout;
    private TextView retryButton;
    PersonAttentionAdapter adapter;
    private AsyncCallBackTask loadTask;
    AsyncCallBackTask followTask;
    MessageDialog loadingDialog;
    ArrayList<PersonAttrItem> items = new ArrayList<PersonAttrItem>();
    int page = 1;
    int pageSize = 15;
    int offset = 0;
    String pendingKey = null;
    String pendingName;
    int clickedPosition;
    int action;
    String listResponse;
    String toggleResponse;

    /**
     * Built with AttenUserMessageHandler as its Handler.Callback while the activity is constructed
     * on the main thread, so its messages are handled on that thread.
     */
    Handler handler = new Handler(new AttenUserMessageHandler(this));

    private AsyncCallBackTask.Callback loadCallback = new AttenUserListCallback(
            this);

    AsyncCallBackTask.Callback followCallback = new AttentionToggleCallback(this);

    /**
     * A running load is cancelled and a new task is made, because each AsyncTask instance runs
     * only once.
     */
    final void loadAttenUsers() {
        if (this.loadTask != null
                && this.loadTask.getStatus().compareTo(AsyncTask.Status.RUNNING) == 0)
            this.loadTask.cancel(true);
        this.loadTask = new AsyncCallBackTask(this, this.loadCallback);
        this.loadTask.execute();

    }

    // 加载失败：已有数据时提示，否则显示错误页
    static void showLoadError(PersonAttenUserActivity activity) {
        if (activity.items.size() > 0) {
            activity.showToast(activity.getString(R.string.net_error));
        } else {
            activity.errorLayout.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Same cancel-then-restart pattern for the second task, so only the newest request is left
     * running.
     */
    static void startFollowTask(PersonAttenUserActivity activity) {
        if (activity.followTask != null
                && activity.followTask.getStatus() == AsyncTask.Status.RUNNING) {
            activity.followTask.cancel(true);
        }
        activity.followTask = new AsyncCallBackTask(activity, activity.followCallback);
        activity.followTask.execute();
    }



    /**
     * 0 means no header pull has been accepted yet, so the first pull always reloads; the load in
     * onCreate does not set it.
     */
    private long lastRefreshTime = 0;

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        this.refreshView.postDelayed(new AttenUserLoadMoreTask(this), 200);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // 15 秒内重复下拉不重新请求
        if (this.lastRefreshTime == 0
                || System.currentTimeMillis() - this.lastRefreshTime >= 15000L) {
            this.lastRefreshTime = System.currentTimeMillis();
            this.page = 1;
            this.loadAttenUsers();
        } else {
            this.refreshView.postDelayed(new AttenUserStopRefreshTask(this), 500L);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_person_attenuser);

        context = this;
        refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
        listView = (ListView) findViewById(R.id.m_listview);
        errorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        noDataLayout = (LinearLayout) findViewById(R.id.nodata);
        retryButton = (TextView) findViewById(R.id.btn_retry);
        listView.setOnItemClickListener(new PersonAttenItemClickListener(this));
        retryButton.setOnClickListener(new PersonAttenRefreshClickListener(this));
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        TitleBar titleBar = new TitleBar(
                (RelativeLayout) findViewById(R.id.title_layout),
                this.getString(R.string.attention_user),
                getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftView().setOnClickListener(new PersonAttenBackClickListener(this));
        this.loadAttenUsers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            this.loadAttenUsers();
            // Also sets RESULT_OK on this screen, so the activity that opened it hears that the
            // list changed.
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
