/*
 * Shows a paged list of trends in one of three modes, chosen by the "type" argument. A
 * SwipeToLoadLayout drives pull-to-refresh and load-more. Refresh resets page to 1 and load-more
 * increments it. loadData then builds a JSON body whose fields and command byte depend on type,
 * encrypts it and posts it. Replies come back through okGoSuccess or okGoError, keyed by request
 * code. The page field is shared state: callbacks use page == 1 to pick which indicator to stop
 * and whether to replace or append rows. A failed or empty later page rolls page back. Helper
 * listeners read and write page, swipeToLoadLayout, topDynamicId and httpPresenter directly.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.adapter.recycler.MyTrendsListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.dialog.TopPriceDialog;
import com.lordenia.eshop.entity.TrendsItem;
import com.lordenia.eshop.entity.TrendsItem.TrendsItemBeanInfo;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.DynamicTopSuccess;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.OnTabDoubleTapListener;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * 动态翻页模式
 */
public final class MyTrendsFragment extends BaseLazyFragment implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, DynamicTopSuccess, OKhttpView, OnTabDoubleTapListener {
    private View rootView;
    /**
     * The page number is 1-based. It is raised before a load-more request and lowered again if
     * that page fails or comes back empty, so the next load-more asks for the same number.
     */
    int page = 1;
    /**
     * Sent as "pagesize" with every list request.
     */
    private int pageSize = 10;
    /**
     * Read once from the arguments in onViewCreated. It picks the request fields in loadData and
     * the empty view in showEmptyOrError.
     */
    private int type;
    /**
     * Sent as account_id_to only when type is 2. It is 0 when the argument is missing.
     */
    private int hostId;
    /**
     * Package-private so TrendsScrollListener can switch on loading-more.
     */
    SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private LinearLayout netErrorLayout;
    private ImageView tipImage;
    private TextView emptyText;
    private TextView contentText;
    private TextView retryButton;
    /**
     * Set by TrendsItemListener just before requestTop, and handed to the price dialog when the
     * top list arrives.
     */
    int topDynamicId;
    /**
     * Created in onViewCreated and detached in onDestroy. TrendsItemListener also posts
     * user-detail requests through it.
     */
    OkHttpPresenter httpPresenter;

    private MyTrendsListAdapter trendsAdapter;

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_trends, container, false);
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
        // The fragment must be created with an arguments bundle. Missing keys give type 0 and
        // hostId 0.
        type = getArguments().getInt("type", 0);
        hostId = getArguments().getInt("hostid", 0);

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.net_error_lay);
        tipImage = (ImageView) view.findViewById(R.id.imgTip);
        emptyText = (TextView) view.findViewById(R.id.empty);
        contentText = (TextView) view.findViewById(R.id.content);
        retryButton = (TextView) view.findViewById(R.id.btn_retry);
        view.findViewById(R.id.btn_retry).setOnClickListener(new TrendsRetryClickListener(this));

        trendsAdapter = new MyTrendsListAdapter(type);
        // Top and icon taps on rows call back into this fragment through TrendsItemListener.
        trendsAdapter.setOnItemDelListener(new TrendsItemListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(trendsAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // When a scroll comes to rest at the bottom, the listener puts the swipe layout into
        // loading-more.
        recyclerView.addOnScrollListener(new TrendsScrollListener(this));
        // The presenter must exist before prepared is set and lazyLoad runs, since loadData posts
        // through it.
        httpPresenter = new OkHttpPresenter(getActivity(), this);
        prepared = true;
        lazyLoad();
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void lazyLoad() {
        // The first load waits until the views are built and the fragment is visible, and is
        // skipped once the base class marks it loaded.
        if (!prepared || !visibleToUser || loaded) {
            return;
        }
        page = 1;
        // Only this first load passes true to show the presenter's loading indicator. Refresh and
        // load-more pass false because the swipe layout shows its own.
        loadData(1, true);
    }

    @Override
    public void setTopSuccess() {
        CommonUtils.showToast(getString(R.string.to_top_success), Toast.LENGTH_SHORT);
        // After a successful top, the list is fetched again from page 1.
        onRefresh();
    }

    /**
     *刷新
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadData(1, false);
    }

    @Override
    public void onLoadMore() {
        // Example: with pages 1–2 shown, page becomes 3. If page 3 fails, showEmptyOrError puts it
        // back to 2.
        page++;
        loadData(page, false);
    }

    /**
     * 按 type 加载动态：0全部动态 1自己的动态 2他人的动态
     */
    final void loadData(int pageNumber, Boolean isShowLoading) {
        try {
            // Stale error and empty views are hidden before each request, so they do not cover new
            // rows.
            netErrorLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", CommonUtils.getVersionName((Context) getActivity()));
            jsonObject.put("platform_tag", 0);
            jsonObject.put("page", pageNumber);
            jsonObject.put("pagesize", pageSize);
            // A type other than 0, 1 or 2 matches no case, and this empty buffer is posted.
            byte[] requestBuffer = new byte[0];
            switch (type) {
                case 0:
                    requestBuffer = CryptoUtil.getDES3Encrypt((byte) 0x03, jsonObject);
                    break;

                case 1:
                    //我的
                    jsonObject.put("account_id", AppStatus.user.getUser_id());
                    // The current user's id is read from AppStatus.user here, and for type 2
                    // below.
                    requestBuffer = CryptoUtil.getDES3Encrypt((byte) 0x02, jsonObject);
                    break;
                case 2:
                    //他的
                    jsonObject.put("account_id_to", hostId);
                    jsonObject.put("account_id_from", AppStatus.user.getUser_id());
                    requestBuffer = CryptoUtil.getDES3Encrypt((byte) 0x04, jsonObject);
                    break;

            }
            // All three modes share request code DOMYDYNAMICLIST, so their replies land in the
            // default branch of each callback.
            httpPresenter.postRequest("service/social.do", requestBuffer, isShowLoading, this, ConstantHttp.DOMYDYNAMICLIST, "");
        } catch (Exception e) {
            // Encoding failures take the same path as network failures. The indicator stops and
            // the error view or toast appears.
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.DOMYDYNAMICLIST);
            e.printStackTrace();
        }
    }


    /**
     * If no user is logged in, this opens the login screen and sends nothing. Otherwise it asks
     * for the top-price list. The reply opens TopPriceDialog for topDynamicId.
     */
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
    public void okGoError(int errorCode, String errorMessage, int requestCode) {
        // Top and user-detail errors only show a toast. Every other request code is treated as a
        // list error.
        switch (requestCode) {
            case ConstantHttp.ID_TOPLIST://置顶相关
            case ConstantHttp.ID_QAV_USERDETAIL:
                if (!TextUtils.isEmpty(errorMessage)) {
                    CommonUtils.showToast(errorMessage, Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
                break;

            default:
                // Page 1 means a first load or refresh, so the refresh indicator stops. A higher
                // page means load-more.
                if (page == 1) {
                    swipeToLoadLayout.setRefreshing(false);
                } else {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                // A failed page-1 load clears every row, so showEmptyOrError finds zero items and
                // shows the error layout; a failed load-more keeps the rows already shown.
                if (page == 1) {
                    trendsAdapter.setItems(null);
                }
                // showEmptyOrError also rolls page back after a failed later page.
                showEmptyOrError(true);
                break;
        }
    }


    /**
     * 当没有数据时显示提示界面
     */
    private void showEmptyOrError(boolean isError) {
        // isError is true for failed requests. It is false for a successful reply with no rows.
        if (isError) {
            if (trendsAdapter.getItemCount() == 0) {
                contentText.setText(getString(R.string.net_error_tip));
                retryButton.setText(getString(R.string.net_error_toretry));
                tipImage.setImageResource(R.drawable.icon_net_error);
                netErrorLayout.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
            }
        } else {
            if (trendsAdapter.getItemCount() == 0) {
                // Type 1 shows the plain empty text. Other types reuse the error layout with the
                // empty-data image.
                if (type == 1) {
                    emptyText.setText(getString(R.string.have_no_trends));
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    contentText.setText(getString(R.string.no_trends));
                    retryButton.setText(getString(R.string.net_error_toretry));
                    tipImage.setImageResource(R.drawable.icon_data_empty);
                    netErrorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Rows are already shown, so an empty reply only means there is no more data.
                CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
            }
        }
        // Undoes the increment from onLoadMore, so the next load-more retries the same page. Page
        // never drops below 1.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void okGoSuccess(final JSONObject response, Call call, Response res, int requestCode, Object obj) {
        switch (requestCode) {
            case ConstantHttp.ID_TOPLIST:
                // Passes this fragment as the DynamicTopSuccess target, along with the item id
                // chosen before the request.
                new TopPriceDialog().showWithPrices(getActivity().getFragmentManager(), response, topDynamicId, this);
                break;
            case ConstantHttp.ID_QAV_USERDETAIL:
                new QavManagerDialog2().showUserInfo(getFragmentManager(), response);
                break;
            default:
                // The indicator is stopped before parsing, so it also stops when parsing throws.
                if (page == 1) {
                    swipeToLoadLayout.setRefreshing(false);
                } else {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                try {
                    TrendsItem trendsItem = new TrendsItem(response);
                    List<TrendsItemBeanInfo> mTrendsItemBeanInfoList = trendsItem.mTrendsItemBeanInfoList;
                    if (mTrendsItemBeanInfoList == null || mTrendsItemBeanInfoList.size() == 0) {
                        // With no rows on screen, the empty view is shown and showEmptyOrError
                        // rolls back any page above 1. With rows shown, a toast appears and page
                        // is lowered here directly.
                        if (page == 1 || trendsAdapter.getItemCount() == 0) {
                            trendsAdapter.setItems(null);
                            showEmptyOrError(false);
                        } else {
                            CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
                            page--;
                        }
                    } else {
                        // Page 1 replaces all rows and hides stale views. Later pages are
                        // appended.
                        if (page == 1) {
                            netErrorLayout.setVisibility(View.GONE);
                            emptyText.setVisibility(View.GONE);
                            trendsAdapter.setItems(mTrendsItemBeanInfoList);
                        } else {
                            trendsAdapter.addItems(mTrendsItemBeanInfoList);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure goes to the error view; the indicators were already stopped
                    // above.
                    showEmptyOrError(true);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDoubleTap() {
        // A double tap on the tab scrolls to the top, but only when there are rows.
        if (trendsAdapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
