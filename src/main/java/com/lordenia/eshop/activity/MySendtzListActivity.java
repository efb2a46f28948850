/*
 * Lists the user's own posts in a pull-to-refresh ListView, loading them through an
 * AsyncCallBackTask built with loadCallback. handleListResponse parses a response string: it
 * replaces or extends chatItems depending on refreshing and page, creates FindTzAdapter on the
 * first non-empty result, and toggles the empty layout, sending failures to showEmptyOrError.
 * Results from a screen started with request code 2 patch single items in place through
 * onActivityResult.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.FindTzAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySendtzListActivity  extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_send_tz_list);
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "我的动态", getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getBackView().setOnClickListener(new SendtzBackClickListener(this));
        emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);
        listView = (ListView) findViewById(R.id.mlist);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        retryButton = (TextView) findViewById(R.id.btn_retry);
        refreshView = (PullToRefreshView) findViewById(R.id.my_tz_list_refresh_view);
        halfBgView = findViewById(R.id.view_half_bg);
        retryButton.setOnClickListener(new SendtzRefreshClickListener(this));
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with result code 2 is handled; "type" selects the change and
        // "position" the item, and both default to 0.
        if (requestCode == 2 && resultCode == 2) {
            int type = data.getIntExtra("type", 0);//type1 删除session 2 点赞  5评论
            int position = data.getIntExtra("position", 0);
            if (type == 1) {
                // Removing by index shifts later items, so position has to match the list as it
                // was when that item was opened.
                chatItems.remove(position);
                if (chatItems.size() == 0) {//如果列表为0，那么就显示为空的页面
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else if (type == 2) {
                // A like result always adds one to the count and copies the isZan extra, which
                // defaults to false.
                chatItems.get(position).setZanNum(chatItems.get(position).getZanNum() + 1);
                chatItems.get(position).setZan(data.getBooleanExtra("isZan", false));
            }
            else if (type==5){
                int commentNum=data.getIntExtra("commentNum",0);
                // The comment count replaces the stored value rather than adding to it.
                chatItems.get(position).setClickNum(commentNum);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // More pages load through a runnable posted after 300 ms, not right away.
        refreshView.postDelayed(new SendtzLoadMoreRunnable(this), 300);//延迟300毫家加载
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //距上次刷新不足15秒时不重新加载
        if (lastRefreshTime != 0 && System.currentTimeMillis() - lastRefreshTime < 15000) {
            // Inside the 15-second window only a runnable is posted after 500 ms and nothing is
            // requested. For example, a pull 10 s after the last load skips loading, while one 20
            // s after reloads from page 1.
            refreshView.postDelayed(new SendtzFinishRunnable(this), 500);
        } else {
            lastRefreshTime = System.currentTimeMillis();
            page = 1;
            // With page 1, refreshing makes handleListResponse clear the old items before it adds
            // new ones.
            refreshing = true;
            loadData();
        }
    }
    //在线程异步加载数据
    final void loadData() {
        // A running task is asked to cancel before a new one starts. A fresh task is built every
        // time, because an AsyncTask can execute only once.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        loadTask = new AsyncCallBackTask(this, loadCallback);
        loadTask.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, MyChatDetailsActivity.class).putExtra("post_id", chatItems.get(position).getChat_id()));
    }
    //如果没有加载，显示提示语
    final void showEmptyOrError() {
        //如果chatItems有数据，则显示 net_error，连接错误
        if (chatItems.size() > 0) {
            showToast(getString(R.string.net_error));
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    //解析动态列表的返回数据
    static void handleListResponse(MySendtzListActivity activity, String result) {
        // A null or empty result, a response_result other than 100, or any exception while parsing
        // all end in showEmptyOrError.
        if (TextUtils.isEmpty(result)) {
            activity.showEmptyOrError();
        } else {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getInt("response_result") != 100) {
                    activity.showEmptyOrError();
                } else {
                    // Items are cleared only for a header refresh of page 1, so every other
                    // response appends to what is shown.
                    if (activity.refreshing && activity.page == 1) {
                        activity.chatItems.clear();
                    }
                    JSONArray postList = object.getJSONArray("post_list");
                    for (int i = 0; i < postList.length(); i++) {
                        ChatListItem item = new ChatListItem(postList.getJSONObject(i));
                        activity.chatItems.add(item);
                    }
                    // The adapter is created on the first non-empty response and reused
                    // afterwards; with no items only the empty layout shows.
                    if (activity.chatItems.size() == 0) {
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                        if (activity.adapter != null) {
                            activity.adapter.notifyDataSetChanged();
                        }
                    } else {
                        activity.emptyLayout.setVisibility(View.GONE);
                        if (activity.adapter == null) {
                            activity.adapter = new FindTzAdapter(activity, activity.chatItems,
                                    activity.findViewById(R.id.my_tz_lay), activity.halfBgView, true, true, true);
                            activity.listView.setAdapter(activity.adapter);
                        } else {
                            activity.adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showEmptyOrError();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    ListView listView;
    FindTzAdapter adapter;
    String keyword;
    MessageDialog dialog;
    LinearLayout emptyLayout;
    LinearLayout netErrorLayout;
    private TextView retryButton;
    PullToRefreshView refreshView;
    View halfBgView;
    /**
     * The same list is handed to FindTzAdapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    List<ChatListItem> chatItems = new ArrayList<>();//创造一个动态的实体类列表
    private AsyncCallBackTask loadTask;
    int page = 1;//页数
    int pageSize = 15;//页条数
    boolean refreshing = false;//是否刷新的布尔值  正在刷新时：true
    /**
     * 0 means no pull has happened yet, so the first header refresh always loads.
     */
    private long lastRefreshTime = 0;//最后刷新的时间

    private AsyncCallBackTask.Callback loadCallback = new SendtzDataCallback(this);
}
