/*
 * Shows a pageable list of push-setting entries for the logged-in user. loadPage encrypts a
 * request for 10 entries per page and posts it to "service/person.do". Pull-to-refresh resets
 * currentPage to 1, and load-more increments it. okGoSuccess stops the matching spinner and either
 * replaces the list (page 1) or appends to it, using entries parsed from "account_list". okGoError
 * rolls back a failed load-more so the same page is asked for next time.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.eshop.adapter.recycler.PushSetAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.PushSetItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushSetActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, OKhttpView {
    private RecyclerView recyclerView;
    SwipeToLoadLayout swipeLayout;
    private PushSetAdapter adapter;
    /**
     * One-based number of the last page requested; it decides whether a response replaces the list
     * or extends it.
     */
    private int currentPage = 1;
    private OkHttpPresenter presenter;

    private void loadPage(int PageNo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", PageNo);
            jsonObject.put("pagesize", 10);
            // account_id is sent as a string built from the numeric user id.
            jsonObject.put("account_id", ""+AppStatus.user.getUser_id());
            // If building or encrypting the request throws, a network error toast is shown and
            // nothing is sent.
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 0x05, jsonObject);
            presenter.postRequest("service/person.do", data, true, PushSetActivity.this, ConstantHttp.ID_PUSH_LIST, "");
        } catch (Exception e) {
            showToast(getResources().getString(R.string.net_error));
            e.printStackTrace();
        }
    }

    @Override
    public final void onLoadMore() {
        // On page 2, this requests page 3; if that fails, okGoError sets the counter back to 2.
        currentPage++;
        loadPage(currentPage);
    }

    @Override
    public final void onRefresh() {
        currentPage = 1;
        loadPage(currentPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_set);
        presenter = new OkHttpPresenter(this, this);
        new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.set_play_notice), getResources().getColor(R.color.default_head_bg), true, false).getLeftLayout().setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        // A PushSetScrollListener built with this activity watches the list's scrolling.
        RecyclerView.OnScrollListener listener = new PushSetScrollListener(this);
        recyclerView.addOnScrollListener(listener);

        adapter = new PushSetAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);

        // The first load asks for page 1 with currentPage still at its initial value.
        loadPage(currentPage);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int RequestID, String errorInfo, int responseID) {
        if (responseID == ConstantHttp.ID_PUSH_LIST) {
            // A page-1 failure only stops the refresh spinner. A later-page failure stops the
            // load-more spinner and undoes the increment, so for example a failed page 3 leaves
            // currentPage at 2.
            if (currentPage == 1) {
                swipeLayout.setRefreshing(false);
            } else {
                swipeLayout.setLoadingMore(false);
                currentPage--;
            }
        }
        // Failures tagged ID_PUSH_TOGGLE get a fixed set-failure toast; all others show the
        // message or a generic error.
        if (responseID == ConstantHttp.ID_PUSH_TOGGLE) {
            showToast(getString(R.string.set_fail));
        } else {
            if (!TextUtils.isEmpty(errorInfo)) {
                showToast(errorInfo);
            } else {
                showToast(getResources().getString(R.string.service_error_tip));
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject responseInfo, Call call, Response response, int responseID, Object params) {
        // responseID is not checked, so every success is handled as a list page, and the spinner
        // to stop depends only on currentPage.
        if (currentPage == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
        }
        try {
            JSONArray jsonArray;
            jsonArray = responseInfo.optJSONArray("account_list");
            // Entries are collected into a new list and applied only after the loop, so a parse
            // error drops the whole page.
            if (jsonArray != null && jsonArray.length() != 0) {
                List<PushSetItem> pushSetItems = new ArrayList<PushSetItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    PushSetItem item = new PushSetItem(jsonArray.getJSONObject(i));
                    pushSetItems.add(item);
                }
                if (currentPage == 1) {
                    adapter.setItems(pushSetItems);
                } else {
                    adapter.addItems(pushSetItems);
                }
            } else {
                // An empty first page clears the list and shows the empty tip. An empty later page
                // only shows a no-more-data toast, and currentPage stays at the empty page's
                // number.
                if (currentPage == 1) {
                    adapter.setItems(null);
                    showToast(getString(R.string.nofollowtip));
                } else {
                    showToast(getString(R.string.nomoredata_tip));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
