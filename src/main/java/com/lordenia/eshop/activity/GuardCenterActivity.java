/*
 * Shows the signed-in user's guarantee list in a RecyclerView with pull-to-refresh and load-more
 * paging. Each load goes through loadPage, which encrypts a JSON request and posts it via
 * OkHttpPresenter. The presenter answers through okGoSuccess or okGoError on this activity, which
 * acts as the OKhttpView. The page field is shared state: onRefresh resets it to 1 and onLoadMore
 * increments it before requesting. Both result handlers read page to decide whether to replace or
 * append rows, which swipe indicator to stop, and whether to show the full-screen error layout or
 * only a toast.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.adapter.recycler.GuardCenterAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.GuardCenterBean;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的担保
 *
 */
public class GuardCenterActivity extends BaseActivity implements OnClickListener, OnLoadMoreListener, OnRefreshListener
        , OKhttpView {
    private RecyclerView recyclerView;
    SwipeToLoadLayout swipeLayout;
    private GuardCenterAdapter adapter;
    private OkHttpPresenter presenter;
    private LinearLayout netErrorLayout;
    private TextView contentText;
    private ImageView tipImage;
    private TextView retryButton;

    /**
     * 当前分页，从第一页开始
     */
    int page = 1;

    /**
     * 每页显示多少条数据
     */
    private int pageSize = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_center);
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.goods_myguard),
                getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftLayout().setOnClickListener(this);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        tipImage = (ImageView) findViewById(R.id.imgTip);
        contentText = (TextView) findViewById(R.id.content);
        retryButton = (TextView) findViewById(R.id.btn_retry);

        findViewById(R.id.btn_retry).setOnClickListener(new GuardCenterClickListener(this));

        adapter = new GuardCenterAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        recyclerView.addOnScrollListener(new GuardCenterScrollListener(this));

        presenter = new OkHttpPresenter(this, this);
        loadPage(1);
    }

    /**
     * 请求数据
     */
    void loadPage(int curPage) {
        try {
            // The error layout is hidden before every request, so a retry or refresh clears the
            // previous error view until the reply decides again.
            netErrorLayout.setVisibility(View.GONE);
            JSONObject object = new JSONObject();
            object.put("app_version", CommonUtils.getVersionName((Context) GuardCenterActivity.this));
            object.put("platform_tag", 0);
            // If building or encrypting the request throws, for example when AppStatus.user is not
            // set, the catch below shows the data-error toast and nothing is posted.
            object.put("account_id", AppStatus.user.getUser_id());
            object.put("page", curPage);
            object.put("pagesize", pageSize);
            // 我的担保的请求类型
            byte[] data = CryptoUtil.getDES3Encrypt((byte) -114, object);
            presenter.postBytes(data, false, this, ConstantHttp.ID_GUARDCENTER, "");
        } catch (Exception e) {
            showToast(getResources().getString(R.string.data_error_tip));
            e.printStackTrace();
        }

    }

    private void showError(boolean isNetErr) {
        // A network failure shows the network-error text and icon. Any other failure shows the
        // service-error text with the empty-data icon. Both use the same retry label.
        if (isNetErr) {
            contentText.setText(getString(R.string.net_error_tip));
            retryButton.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_net_error);
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            contentText.setText(getString(R.string.service_error_back));
            retryButton.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_data_empty);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public final void onLoadMore() {
        // Incremented before the request so that loadPage asks for the next page; okGoError undoes
        // the increment if that request fails.
        ++page;
        loadPage(page);
    }

    @Override
    public final void onRefresh() {
        page = 1;
        loadPage(page);
    }

    @Override
    public void okGoError(int errCode, String errMessage, int reqCode) {
        // Only the indicator for the current operation is stopped: page 1 means a refresh or the
        // initial load, and any higher page means a load-more.
        if (page == 1)
            swipeLayout.setRefreshing(false);
        else
            swipeLayout.setLoadingMore(false);
        // A failed load-more rolls page back and keeps the rows already shown. For example, a
        // failed request for page 3 leaves page at 2, so the next load-more asks for page 3 again.
        // Only a first-page failure clears the list and shows the network-error layout.
        if (page > 1) {
            --page;
            showToast(getString(R.string.net_error_tip));
            return;
        }
        adapter.setData(null);
        showError(true);
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int reqCode, Object refreshOrLoad) {
        if (page == 1)
            swipeLayout.setRefreshing(false);
        else
            swipeLayout.setLoadingMore(false);
        try {
            GuardCenterBean mCenterBean = new GuardCenterBean(result);
            List<GuardCenterBean.GuardCenterBeanInfo> data = mCenterBean.mGuardCenterBeanInfos;
            // An empty page shows the empty/error layout only when nothing is displayed, that is
            // on the first page or with an empty adapter. Past page 1 it also shows the
            // no-more-data toast, and page keeps its incremented value here.
            if (data == null || data.size() == 0) {
                if (page == 1 || adapter.getItemCount() == 0) {
                    adapter.setData(null);
                    showError(false);
                }
                if (page > 1) {
                    showToast(getString(R.string.nomoredata_tip));
                }
            } else {
                // Page 1 replaces the adapter's rows and hides the error layout; later pages
                // append to the rows.
                if (page == 1) {
                    netErrorLayout.setVisibility(View.GONE);
                    adapter.setData(data);
                } else {
                    adapter.addData(data);
                }
            }

        } catch (Exception e) {
            showToast(getResources().getString(R.string.data_error_tip));
            // A parse failure keeps any rows already shown and falls back to the error layout only
            // when the list is empty.
            if (adapter.getItemCount() == 0) {
                showError(false);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;

            default:
                break;
        }
    }
}
