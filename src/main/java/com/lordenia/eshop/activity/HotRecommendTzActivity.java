/*
 * Lists recommended posts in a ListView inside a PullToRefreshView, loading them through an
 * AsyncCallBackTask that requestData starts. handleResult parses a reply into ChatListItem rows
 * kept in items. It creates the FindTzAdapter on the first successful parse and only notifies it
 * after that. pageNo decides whether a reply replaces or extends items, and onHeaderRefresh resets
 * it to 1 before requesting. onActivityResult patches single rows with changes reported back under
 * request code 2 and result code 2.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.FindTzAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门推荐
 */
public class HotRecommendTzActivity extends BaseActivity implements OnHeaderRefreshListener, OnFooterRefreshListener {

    PullToRefreshView refreshView;

    /**
     * Time of the last header refresh that actually sent a request; it stays 0 until the first
     * one.
     */
    private long lastRefreshTime = 0;

    ListView listView;
    FindTzAdapter adapter;
    List<ChatListItem> items = new ArrayList<ChatListItem>();

    LinearLayout netErrorLayout;

    private TextView retryButton;

    MessageDialog dialog;

    /**
     * 请求分页
     */
    int pageNo = 1;
    /**
     * 分页大小
     */
    int pageSize = 15;

    View halfBgView;

    Context context;

    String text;
    /**
     * 标签id
     */
    int topicId;

    /**
     * 为true时请求结果为空不显示错误布局
     */
    boolean hasLoaded;

    private AsyncCallBackTask requestTask;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Both codes must be 2. The position defaults to 0, so a result without one patches the
        // first row. For example, type 2 on a row with 4 likes raises the count to 5 and copies
        // the isZan flag.
        if (requestCode == 2 && resultCode == 2) {
            //1 删除成功  2 点赞  其他 点击
            int type = dataIntent.getIntExtra("type", 0);
            int pos = dataIntent.getIntExtra("position", 0);
            if (type == 1) {
                items.remove(pos);
            } else if (type == 2) {
                items.get(pos).setZanNum(items.get(pos).getZanNum() + 1);
                items.get(pos).setZan(dataIntent.getBooleanExtra("isZan", false));
            } else {
                items.get(pos).setClickNum(items.get(pos).getClickNum() + 1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载热门推荐
     */
    final void requestData() {
        // A running request is cancelled before the new one starts, so requestTask always refers
        // to the newest request.
        if (requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
            requestTask.cancel(true);
        }
        requestTask = new AsyncCallBackTask(this, callback);
        requestTask.execute();
    }

    /**
     * 处理热门推荐的请求结果
     */
    void handleResult(String result) {
        int i = 0;
        // An empty or null reply shows the error layout only while hasLoaded is false. A
        // response_result other than 100, or any exception while parsing, shows it every time.
        if (TextUtils.isEmpty(result)) {
            if (!hasLoaded) {
                netErrorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getInt("response_result") != 100) {
                    netErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    // Page 1 clears items first so that a refresh replaces the list; other pages
                    // append to it.
                    if (pageNo == 1) {
                        items.clear();
                    }
                    JSONArray jsonArray = object.getJSONArray("post_recommend_list");
                    for (; i < jsonArray.length(); i++) {
                        ChatListItem item = new ChatListItem(jsonArray.getJSONObject(i));
                        items.add(item);
                    }
                    // The adapter is built on the first successful reply and attached to the list.
                    // Later replies change items and only call notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new FindTzAdapter(this, items, findViewById(R.id.view_half_bg), halfBgView,
                                true, true, false);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                netErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    private Callback callback = new HotRecommendLoadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_recommend_tz);
        context = this;
        // getExtras() is dereferenced directly, so the launching intent must carry extras;
        // topic_id defaults to 0.
        topicId = getIntent().getExtras().getInt("topic_id", 0);
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "热门推荐",
                context.getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftLayout().setOnClickListener(new HotRecommendTzCloseListener(this));
        halfBgView = findViewById(R.id.view_half_bg);

        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        listView = (ListView) findViewById(R.id.hot_recommend_listview);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        retryButton = (TextView) findViewById(R.id.btn_retry);

        retryButton.setOnClickListener(new HotRecommendTzRetryListener(this));
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        requestData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // The load-more work is handed to HotRecommendLoadMoreTask after 200 ms; this method
        // itself changes neither pageNo nor requestTask.
        refreshView.postDelayed(new HotRecommendLoadMoreTask(this), 200);
    }


    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // A pull within 15000 ms of the last real refresh sends nothing and only posts
        // HotRecommendRefreshTask after 500 ms. For example, a pull 10 s after the previous one is
        // skipped, while one at 20 s resets pageNo to 1 and requests. lastRefreshTime changes only
        // on pulls that go through.
        if (lastRefreshTime != 0 && System.currentTimeMillis() - lastRefreshTime < 15000) {
            refreshView.postDelayed(new HotRecommendRefreshTask(this), 500);
            return;
        } else {
            lastRefreshTime = System.currentTimeMillis();
        }
        pageNo = 1;
        requestData();
    }

}
