/*
 * Shows the signed-in user's own posts in a paged, pull-to-refresh list, and lets them publish,
 * delete and request a top price for posts. Each request builds a JSON object, encrypts it with
 * CryptoUtil and posts it to "service/social.do" through one OkHttpPresenter, tagged with a
 * ConstantHttp mark. okGoSuccess and okGoError switch on that mark to tell list loads apart from
 * delete and top-price replies. The page field is shared state: onRefresh sets it to 1, onLoadMore
 * increments it, and the reply handlers read it to choose between replacing and appending items
 * and to pick which swipe indicator to stop.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.adapter.recycler.MyTrendsListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.TopPriceDialog;
import com.lordenia.eshop.entity.TrendsItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.DynamicTopSuccess;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的动态
 */
public class MyTrendsActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, DynamicTopSuccess, OKhttpView {

    SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private MyTrendsListAdapter adapter;
    private TextView emptyText;
    private LinearLayout netErrorLayout;
    private ImageView tipImage;
    private TextView errorText;
    private TextView retryButton;
    OkHttpPresenter presenter;
    /**
     * Current 1-based page; the handlers treat 1 as a refresh or first load and anything higher as
     * a load-more.
     */
    int page = 1;
    private int pageSize = 10;
    /**
     * Handed to TopPriceDialog together with the price JSON when the ID_TOPLIST reply arrives.
     */
    int pendingId;

    /**
     * Hides both the error and the empty views, then posts the user id, the page number and a page
     * size of 10 under DOMYDYNAMICLIST; the reply reaches okGoSuccess or okGoError. AppStatus.user
     * is dereferenced without a check, so a missing user throws and lands in the catch below.
     */
    final void loadTrends(int pageNo, boolean showPro) {
        try {
            this.netErrorLayout.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.GONE);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("app_version", CommonUtils.getVersionName(this));
            jSONObject.put("platform_tag", 0);
            jSONObject.put("account_id", AppStatus.user.getUser_id());
            jSONObject.put("page", pageNo);
            jSONObject.put("pagesize", this.pageSize);
            presenter.postRequest("service/social.do",
                    CryptoUtil.getDES3Encrypt((byte) 2, jSONObject), showPro, this,
                    ConstantHttp.DOMYDYNAMICLIST, "");
        } catch (Exception e) {
            this.showToast(getResources().getString(R.string.data_error_tip));
            // If the request could not be built, stop the indicator that belongs to this request.
            if (pageNo == 1) {
                this.swipeToLoadLayout.setRefreshing(false);
            } else {
                this.swipeToLoadLayout.setLoadingMore(false);
                // Roll back the increment made by onLoadMore, so the next pull asks for the same
                // page again; a failed page 3 request leaves page at 2.
                this.page = pageNo - 1;
            }
            e.printStackTrace();
        }
    }

    // 删除一条动态
    static void deleteTrend(MyTrendsActivity activity, TrendsItem.TrendsItemBeanInfo info) {
        // Sends the post's dynamic_id under DELETEDYNAMIC with the progress indicator on. On
        // success okGoSuccess shows a toast and reloads from page 1; on failure okGoError only
        // shows a toast.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("app_version", CommonUtils.getVersionName(activity.getApplicationContext()));
            jSONObject.put("platform_tag", 0);
            jSONObject.put("account_id", AppStatus.user.getUser_id());
            jSONObject.put("dynamic_id", info.getDynamic_id());
            activity.presenter.postRequest("service/social.do",
                    CryptoUtil.getDES3Encrypt((byte) 5, jSONObject), true, activity,
                    ConstantHttp.DELETEDYNAMIC, "");
        } catch (Exception e) {
            activity.showToast(activity.getResources().getString(R.string.data_error_tip));
            e.printStackTrace();
        }
    }

    @Override
    public final void onLoadMore() {
        // Increment first, because loadTrends sends the page it is given and decrements it again
        // only if building the request fails.
        this.page += 1;
        loadTrends(this.page, false);
    }

    @Override
    public final void onRefresh() {
        this.page = 1;
        loadTrends(this.page, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                this.finish();
                break;
            case R.id.title_right_btn:
                // Request code 1 is matched in onActivityResult, which reloads the list when the
                // publish screen returns RESULT_OK.
                this.startActivityForResult(new Intent(this, PublishTrendsActivity.class), 1);
                break;
        }

    }

    /**
     * Requests the top-price list under ID_TOPLIST with only the version and platform fields, and
     * the reply opens TopPriceDialog. With no signed-in user it opens LoginActivity instead.
     */
    public final void publishTrends() {
        if (AppStatus.user == null) {
            this.startActivity(new Intent(this, LoginActivity.class));
        } else {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("app_version", CommonUtils.getVersionName(this));
                jSONObject.put("platform_tag", 0);
                presenter.postRequest("service/social.do",
                        CryptoUtil.getDES3Encrypt((byte) 6, jSONObject), true, this,
                        ConstantHttp.ID_TOPLIST, "");

            } catch (Exception e) {
                // Sends the failure through okGoError with the ID_TOPLIST mark, which falls to the
                // default branch: it stops the indicator, clears the list and shows the network
                // error.
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_TOPLIST);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void okGoError(int errorCode, String errotTip, int mark) {
        // Only a failed delete is kept apart and shows just a toast; every other mark, list loads
        // and ID_TOPLIST alike, empties the adapter and shows the network-error layout.
        switch (mark) {
            case ConstantHttp.DELETEDYNAMIC:
                this.showToast(getString(R.string.del_trends_fail));
                break;
            default:
                if (this.page == 1) {
                    this.swipeToLoadLayout.setRefreshing(false);
                } else {
                    this.swipeToLoadLayout.setLoadingMore(false);
                }
                this.adapter.setItems(null);
                this.showErrorState(true);
                break;
        }

    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int mark, Object tag) {
        switch (mark) {
            case ConstantHttp.DELETEDYNAMIC:
                this.showToast(getString(R.string.del_trends_success));
                this.onRefresh();
                break;
            case ConstantHttp.ID_TOPLIST:
                // This activity is passed as the DynamicTopSuccess listener, so the dialog can
                // call setTopSuccess afterwards.
                new TopPriceDialog().showWithPrices(this.getFragmentManager(), object, this.pendingId, this);
                break;
            default:
                List<TrendsItem.TrendsItemBeanInfo> trendsList;
                // Stop whichever indicator started this load: page 1 means a refresh or the first
                // load, a higher page means a load-more.
                if (this.page == 1) {
                    this.swipeToLoadLayout.setRefreshing(false);
                } else {
                    this.swipeToLoadLayout.setLoadingMore(false);
                }
                try {
                    trendsList = (new TrendsItem(object)).mTrendsItemBeanInfoList;
                    if (trendsList != null && trendsList.size() != 0) {
                        // Page 1 replaces the adapter contents, and later pages append to them.
                        if (this.page == 1) {
                            this.netErrorLayout.setVisibility(View.GONE);
                            this.emptyText.setVisibility(View.GONE);
                            this.adapter.setItems(trendsList);
                            break;
                        } else {
                            this.adapter.addItems(trendsList);
                            break;
                        }
                    } else {
                        // An empty reply shows the "no trends" text when it is page 1 or nothing
                        // is listed yet; for a later page it also shows a "no more data" toast,
                        // and page keeps the empty page's number.
                        if (this.page == 1 || this.adapter.getItemCount() == 0) {
                            this.adapter.setItems(null);
                            this.showErrorState(false);
                        }

                        if (this.page > 1) {
                            this.showToast(this.getString(R.string.nomoredata_tip));
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
        }
    }

    /**
     * true fills and shows the network-error layout, and false shows the empty text. Neither
     * branch hides the other view; loadTrends hides both before each request.
     */
    private void showErrorState(boolean error) {
        if (error) {
            this.errorText.setText(this.getString(R.string.net_error_tip));
            this.retryButton.setText(this.getString(R.string.net_error_toretry));
            this.tipImage.setImageResource(R.drawable.icon_net_error);
            this.netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            this.emptyText.setText(this.getString(R.string.have_no_trends));
            this.emptyText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            this.onRefresh();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_trends);
        TitleBar titleBar = new TitleBar((RelativeLayout) this.findViewById(R.id.title_layout), this.getString(R.string.my_trends),
                Integer.valueOf(this.getResources().getColor(R.color.default_head_bg)), false, true, true, false,
                this.getString(R.string.publish));
        titleBar.getRightView().setOnClickListener(this);
        titleBar.getLeftView().setOnClickListener(this);
        this.swipeToLoadLayout = (SwipeToLoadLayout) this.findViewById(R.id.swipeToLoadLayout);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.swipe_target);
        this.netErrorLayout = (LinearLayout) this.findViewById(R.id.net_error_lay);
        this.tipImage = (ImageView) this.findViewById(R.id.imgTip);
        this.errorText = (TextView) this.findViewById(R.id.content);
        this.retryButton = (TextView) this.findViewById(R.id.btn_retry);
        this.emptyText = (TextView) this.findViewById(R.id.empty);
        this.findViewById(R.id.ll_edit).setVisibility(View.GONE);
        this.findViewById(R.id.btn_retry).setOnClickListener(new TrendsRefreshClickListener(this));
        this.adapter = new MyTrendsListAdapter(1);
        this.adapter.setOnItemDelListener(new TrendsItemActionListener(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.swipeToLoadLayout.setOnRefreshListener(this);
        this.swipeToLoadLayout.setOnLoadMoreListener(this);
        this.recyclerView.addOnScrollListener(new TrendsScrollListener(this));
        // Created before the first load because loadTrends posts through it; onDestroy detaches
        // it.
        this.presenter = new OkHttpPresenter(this, this);
        // The first load asks for page 1 with the progress indicator shown, while pull refreshes
        // and load-mores pass false.
        this.loadTrends(1, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detachView();
        }

    }

    @Override
    public void setTopSuccess() {
        // After a successful top request the list reloads from page 1 so the new order shows.
        this.showToast(this.getString(R.string.to_top_success));
        this.onRefresh();
    }
}
