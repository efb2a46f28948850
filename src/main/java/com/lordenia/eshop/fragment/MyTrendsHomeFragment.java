/*
 * Shows one user's trends (account hostId, as seen by the current user) as an endless list. A
 * footer view's state gates loading. HomeLoadMoreListener raises page and calls loadData on
 * scroll. loadData refuses while the footer is LOADING, or beyond page 1 when it is END. Otherwise
 * it marks the footer LOADING and posts an encrypted request. Both callbacks set the footer back
 * to IDLE, or to END after a short page, and update the empty layout. They then run any reload
 * that setTopSuccess deferred during an in-flight load. Helper listeners use page, adapter,
 * topDynamicId and httpPresenter directly.
 */
package com.lordenia.eshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.adapter.recycler.MyTrendsListHomeAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.dialog.TopPriceDialog;
import com.lordenia.eshop.entity.TrendsItem;
import com.lordenia.eshop.entity.TrendsItem.TrendsItemBeanInfo;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.DynamicTopSuccess;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreFooterView;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreScrollListener;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreStatus;
import com.lordenia.liveabroad.R;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * @title 动态主页
 */
public final class MyTrendsHomeFragment extends ScrollableLazyFragment implements DynamicTopSuccess, OKhttpView {
    private View rootView;
    /**
     * The page number is 1-based. HomeLoadMoreListener raises it before calling loadData, and
     * page-1 loads reset it.
     */
    int page = 1;
    /**
     * A reply with fewer rows than this marks the footer END. Example: 7 rows is fewer than 10, so
     * END is set and further load-more calls return early until a page-1 load.
     */
    private int pageSize = 10;
    private int hostId;
    int topDynamicId;

    /**
     * Built with the field, before any view exists. It only reads the adapter once scrolling
     * happens.
     */
    private LoadMoreScrollListener scrollListener = new HomeLoadMoreListener(this, 2);

    /**
     * Package-private so HomeLoadMoreListener can check its rows.
     */
    MyTrendsListHomeAdapter adapter;
    private RecyclerView recyclerView;
    private ScrollView emptyLayout;
    private LoadMoreFooterView loadMoreFooter;
    OkHttpPresenter httpPresenter;
    /**
     * Set when a top succeeds while a page is still loading; the first page is reloaded once
     * that load finishes.
     */
    private boolean reloadPending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_trends_home, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (httpPresenter != null) {
            httpPresenter.detachView();
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The presenter is created first because the lazyLoad call at the end posts through it.
        httpPresenter = new OkHttpPresenter(getActivity(), this);
        // Missing argument gives account 0 as account_id_to.
        hostId = getArguments().getInt("hostid", 0);
        emptyLayout = (ScrollView) view.findViewById(R.id.emptyLay);

        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyTrendsListHomeAdapter(getActivity());
        adapter.setOnItemDelListener(new HomeTrendsItemListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // loadData reads the footer state, so the footer must exist before lazyLoad runs.
        // Each new view gets a new adapter, so it also gets a new footer.
        loadMoreFooter = new LoadMoreFooterView(getContext());
        adapter.addFooterView(loadMoreFooter);
        prepared = true;
        lazyLoad();
    }
    @Override
    protected void lazyLoad() {
        if (!prepared || !visibleToUser || loaded) {
            return;
        }
        // Page is reset before loadData, because the END check there applies only to pages above
        // 1.
        page = 1;
        loadData(true);
    }
    @Override
    public void dispatchUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }
    @Override
    public void setTopSuccess() {
        CommonUtils.showToast(getString(R.string.to_top_success), Toast.LENGTH_SHORT);
        // A load is in flight and loadData would return early, so the reload is deferred. Either
        // callback runs it once the footer is IDLE.
        if (loadMoreFooter.getState() == LoadMoreStatus.LOADING) {
            reloadPending = true;
            return;
        }
        page = 1;
        loadData(true);
    }

    /**
     * The callbacks call this after setting the footer to IDLE or END, so loadData passes its
     * guard. Page 1 is not blocked by END.
     */
    private void runPendingReload() {
        if (reloadPending) {
            reloadPending = false;
            page = 1;
            loadData(true);
        }
    }

    public void requestTop() {
        if (AppStatus.user == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", CommonUtils.getVersionName((Context) getActivity()));
            jsonObject.put("platform_tag", 0);
            byte[] requestBuffer = CryptoUtil.getDES3Encrypt((byte) 0x06, jsonObject);
            httpPresenter.postRequest("service/social.do", requestBuffer, false, this, ConstantHttp.ID_TOPLIST, "");
        } catch (Exception e) {
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_TOPLIST);
            e.printStackTrace();
        }
    }
    @Override
    public View getScrollableView() {
        // With no rows the empty layout is the scrolling view. Otherwise the list is.
        return adapter.getItems().size() == 0 ? emptyLayout : recyclerView;
    }

    void loadData(boolean isShowLoading) {
        // This stops a second load while one is in flight. It also stops load-more after a short
        // page has marked END.
        if (loadMoreFooter.getState() == LoadMoreStatus.LOADING ||
                (page > 1 && loadMoreFooter.getState() == LoadMoreStatus.END)) {
            return;
        }
        // LOADING is set before the request is built. Every outcome, including the catch below,
        // leads to a callback that sets the footer back.
        loadMoreFooter.setState(LoadMoreStatus.LOADING);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", page);
            jsonObject.put("pagesize", pageSize);
            jsonObject.put("account_id_to", hostId);
            // account_id_from is the current user's id from AppStatus.user.
            jsonObject.put("account_id_from", AppStatus.user.getUser_id());
            byte[] requestBuffer = CryptoUtil.getDES3Encrypt((byte) 0x04, jsonObject);
            httpPresenter.postRequest("service/social.do", requestBuffer, isShowLoading, this, ConstantHttp.DOMYDYNAMICLIST, "");
        } catch (Exception e) {
            // Failures go through okGoError, which resets the footer to IDLE so the next scroll
            // can retry.
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.DOMYDYNAMICLIST);
            e.printStackTrace();
        }
    }


    @Override
    public void okGoError(int errorCode, String errorMessage, int requestCode) {
        switch (requestCode) {
            case ConstantHttp.DOMYDYNAMICLIST://动态列表
                loadMoreFooter.setState(LoadMoreStatus.IDLE);//可以重试
                // On a failed later page, the rows already loaded stay and the empty layout stays
                // hidden.
                if (adapter.getItems().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // Runs after the footer is IDLE, so a deferred page-1 reload is not blocked.
                runPendingReload();
                // no break;
            case ConstantHttp.ID_TOPLIST://置顶相关
            case ConstantHttp.ID_QAV_USERDETAIL:
            // List errors fall through to here as well, so every failure shows a toast.
            default:
                if (!TextUtils.isEmpty(errorMessage)) {
                    CommonUtils.showToast(errorMessage, Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void okGoSuccess(final JSONObject response, Call call, Response res, int requestCode, Object obj) {
        switch (requestCode) {
            case ConstantHttp.ID_TOPLIST:
                new TopPriceDialog().showWithPrices(getActivity().getFragmentManager(), response, topDynamicId, this);
                break;
            case ConstantHttp.ID_QAV_USERDETAIL:
                new QavManagerDialog2().showUserInfo(getFragmentManager(), response);
                break;
            case ConstantHttp.DOMYDYNAMICLIST:
                // IDLE comes first. A short page below then overrides it with END.
                loadMoreFooter.setState(LoadMoreStatus.IDLE);
                try {
                    TrendsItem trendsItem = new TrendsItem(response);
                    List<TrendsItemBeanInfo> mTrendsItemBeanInfoList = trendsItem.mTrendsItemBeanInfoList;
                    if (page == 1) {
                        // Page 1 clears first, so a reload replaces rows instead of appending
                        // them.
                        adapter.clear();
                    }
                    // The empty layout shows only when no rows are kept and none arrived.
                    if (adapter.getItems().size() == 0 && mTrendsItemBeanInfoList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    adapter.addAll(mTrendsItemBeanInfoList);
                    // A full page of exactly pageSize rows leaves the footer IDLE. The next
                    // load-more may then return an empty page, which sets END.
                    if (mTrendsItemBeanInfoList.size() < pageSize) {
                        loadMoreFooter.setState(LoadMoreStatus.END);
                    }
                    // Runs after END may have been set. A page-1 reload still goes through.
                    runPendingReload();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure here reuses the list error path: the footer goes to IDLE,
                    // the empty layout shows if there are no rows, and a toast appears.
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.DOMYDYNAMICLIST);
                }
                break;
            default:
                break;
        }
    }
}
