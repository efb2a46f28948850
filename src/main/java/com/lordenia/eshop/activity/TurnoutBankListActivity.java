/*
 * Shows a paged list of bank names for the user to pick from. loadBanks posts the requested page
 * and page size; okGoSuccess replaces the list for page 1 and appends for later pages, and the
 * shared page field decides which swipe indicator to stop. The empty state and the network-error
 * state share one layout whose text and image are swapped. Item clicks, retries and scrolling are
 * handled by separate listener classes built with this activity, and the static helpers give them
 * access to the page counter and to loading.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.eshop.adapter.recycler.BankNameListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.BankNameListBean;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.recyclerView.GridSpacingDecoration;
import com.lordenia.liveabroad.R;

import java.util.List;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

/**
 * 选择银行
 */

public class TurnoutBankListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, OKhttpView {

    //上拉下拉控件
    SwipeToLoadLayout swipeLayout;
    //滚动控件
    private RecyclerView recyclerView;
    //网络错误布局控件 包括 图片 内容 重试按钮
    private LinearLayout netErrorLayout;

    //联网类
    private OkHttpPresenter presenter;
    //提示内容 包括列表为空 和 网络错误 的提示
    private TextView contentText;
    //提示图片 包括列表为空 和 网络错误 的图片
    private ImageView tipImage;
    //重试按钮
    private TextView retryText;
    //适配器
    private BankNameListAdapter adapter;

    //第几页
    int page = 1;
    //每页显示个数
    private int pageSize = 30;

    /**
     * Always sets the page to 1 and returns 1; the page argument is not read.
     */
    static int resetPage(TurnoutBankListActivity activity, int page) {
        activity.page = 1;
        return 1;
    }

    /**
     * Loads the given page without changing the page field, so the caller must keep the two in
     * step.
     */
    static void requestPage(TurnoutBankListActivity activity, int page) {
        activity.loadBanks(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnout_banklist);
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout),
                "选择银行", getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftView().setOnClickListener(this);
        //控件绑定
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id
                .swipe_target);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        tipImage = (ImageView) findViewById(R.id.imgTip);
        contentText = (TextView) findViewById(R.id.content);
        retryText = (TextView) findViewById(R.id.btn_retry);

        //重试按钮注册点击事件
        findViewById(R.id.btn_retry).setOnClickListener(new BankRetryClickListener(this));

        //初始化适配器
        adapter = new BankNameListAdapter();
        //适配器注册点击事件
        adapter.setOnItemClickListener(new BankItemClickListener(this));
        // Converts 6dp to pixels for the item spacing; on a screen with density 2.0 this gives 12
        // px, and the cast drops any fraction.
        int spacing=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
        GridSpacingDecoration decoration=new GridSpacingDecoration(spacing);
        recyclerView.addItemDecoration(decoration);
        //滚动控件方式 为 垂直 正方向
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //显示列表控件设置 适配器
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new BankListScrollListener(this));
        presenter = new OkHttpPresenter(this, this);
        //第一次请求数据
        loadBanks(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }

    //加载银行列表
    private void loadBanks(int page) {
        // Hides the error layout before each request and posts through postBytes with no progress
        // dialog; an exception while building the request only shows a toast.
        try {
            netErrorLayout.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", CommonUtils.getVersionName(this));
            jsonObject.put("platform_tag", 0);
            jsonObject.put("page", page);
            jsonObject.put("pagesize", pageSize);
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 151, jsonObject);
            presenter.postBytes(data, false, this, ConstantHttp.ID_BANK_LIST_TRUNOUT, "");
        } catch (Exception e) {
            showToast(getResources().getString(R.string.data_error_tip));
            e.printStackTrace();
        }
    }

    /**
     * Raises the page before the request; nothing here lowers it if the page turns out empty or
     * fails.
     */
    @Override
    public final void onLoadMore() {
        page++;
        loadBanks(page);
    }

    @Override
    public final void onRefresh() {
        page = 1;
        loadBanks(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
        }
    }

    //显示网络错误或列表为空的提示
    private void showEmptyOrError(boolean error) {
        // The error state uses the network-error image; the empty state uses the empty-data image
        // with a fixed message, and both show the retry text.
        if (error) {
            contentText.setText(getString(R.string.net_error_tip));
            retryText.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_net_error);
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            contentText.setText("服务器返回列表为空");
            retryText.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_data_empty);
            netErrorLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Every failure, whatever its code, stops the active indicator, clears all loaded banks
     * (including earlier pages) and shows the network-error layout.
     */
    @Override
    public void okGoError(int code, String reason, int funcCode) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
        }
        adapter.setItems(null);
        showEmptyOrError(true);
    }

    /**
     * An empty or missing list shows the empty layout only on page 1 or when nothing is listed
     * yet; on later pages it adds a no-more-data toast. For example, an empty page 3 with 60 banks
     * already shown leaves the list as it is and only shows the toast.
     */
    @Override
    public void okGoSuccess(JSONObject response, okhttp3.Call call, okhttp3.Response response2, int funcCode, Object paramsCode) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
        }
        try {
            BankNameListBean bankNameListBean=new BankNameListBean(response);
            List<BankNameListBean.BankNanmeListBeanInfo> coinExchangeBeanInfos =bankNameListBean.bank_info_list;

            if (coinExchangeBeanInfos == null || coinExchangeBeanInfos.size() == 0)
            {
                if (page == 1 || adapter.getItemCount() == 0)
                {
                    adapter.setItems(null);
                    showEmptyOrError(false);
                }
                if (page > 1)
                {
                    showToast(getString(R.string.nomoredata_tip));
                }
            }
            else if (page == 1)
            {
                netErrorLayout.setVisibility(View.GONE);
                adapter.setItems(coinExchangeBeanInfos);
            } else
            {
                adapter.addItems(coinExchangeBeanInfos);
            }
        } catch (Exception e)
        {
            // A response that cannot be parsed keeps the banks already shown and switches to the
            // error layout only when the list is empty.
            e.printStackTrace();
            showToast(getResources().getString(R.string.data_error_tip));
            if (adapter.getItemCount() == 0)
            {
                showEmptyOrError(true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
