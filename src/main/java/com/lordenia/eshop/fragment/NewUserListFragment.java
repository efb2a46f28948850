/*
 * Shows a paged list of broadcasters filtered by a sex tab, with pull-to-refresh and load-more,
 * and opens a profile dialog for a tapped user that can step to the previous or next user. Every
 * list request goes through loadUserList using the shared page counter. okGoSuccess and okGoError
 * tell profile replies from list replies by the ID_QAV_USERDETAIL tag. showErrorState steps the
 * counter back when a later page fails or comes back empty. userIds and position, set by
 * UserItemClickListener, track where the dialog is in the list. Stepping past the last loaded user
 * sets pendingNext and fetches the next page, and that page's reply then opens the following
 * profile.
 */
package com.lordenia.eshop.fragment;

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
import com.lordenia.eshop.adapter.recycler.FragmentNewAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.PrivateLiveUser;
import com.lordenia.eshop.entity.PrivateLiveUser.PrivateLiveUserInfo;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.OnTabDoubleTapListener;
import com.lordenia.eshop.presenters.viewinface.UserInfoChange;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.recyclerView.GridSpacingDecoration;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * 最新直播主播列表
 */
public final class NewUserListFragment extends BaseLazyFragment implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, OKhttpView, OnTabDoubleTapListener, UserInfoChange {

    private View rootView;

    SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FragmentNewAdapter adapter;
    private LinearLayout netErrorLayout;
    TextView retryButton;
    private TextView contentText;
    private ImageView tipImage;
    /**
     * Current 1-based page. Page 1 replaces the adapter content and higher pages append to it.
     * Refresh, load-more and changeNext all change it.
     */
    int page = 1;
    /**
     * Sent as pagesize in every list request.
     */
    private int pageSize = 20;
    private OkHttpPresenter presenter;
    /**
     * IDs, as strings, that the profile dialog steps through. The tap listener replaces this list,
     * and so does okGoSuccess with the adapter's list after each appended page.
     */
    ArrayList<String> userIds = new ArrayList<>();
    /**
     * Set by changeNext when the dialog is at the last loaded user. The next page's reply then
     * advances to the following profile. showErrorState clears it if that page fails or is empty.
     */
    private boolean pendingNext =false;

    /**
     * Index into userIds of the profile the dialog is currently showing.
     */
    int position;
    private TextView manTab;
    private TextView womanTab;
    /**
     * Value sent as sex_type. The man tab sets 1 and the woman tab sets 0.
     */
    int sexType = 1;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        netErrorLayout = view.findViewById(R.id.net_error_lay);
        tipImage = view.findViewById(R.id.imgTip);
        contentText = view.findViewById(R.id.content);
        retryButton = view.findViewById(R.id.btn_retry);

        manTab = view.findViewById(R.id.tv_just_man);
        womanTab = view.findViewById(R.id.tv_just_woman);

        manTab.setOnClickListener(this);
        womanTab.setOnClickListener(this);
        // A logged-in user with a nonzero sex starts on the woman tab. Otherwise, including when
        // nobody is logged in, the man tab is selected.
        if(AppStatus.user!=null && AppStatus.user.getUser_sex()!=0){
            womanTab.setSelected(true);
            manTab.setSelected(false);
        }else{
            womanTab.setSelected(false);
            manTab.setSelected(true);
        }

        view.findViewById(R.id.btn_retry).setOnClickListener(
                new NewUserRetryClickListener(this));
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new GridSpacingDecoration(CommonUtils.dpToPx(getActivity(), 6.0F)));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new NewUserLoadMoreScrollListener(this));
        adapter = new FragmentNewAdapter();
        adapter.setOnItemClickListener(new UserItemClickListener(this));
        recyclerView.setAdapter(adapter);
        presenter = new OkHttpPresenter(getActivity(), this);
        // lazyLoad loads nothing until this flag is set, so it must come after the views and
        // presenter exist.
        prepared = true;
        // Keeps sexType in step with the tab chosen above: no user or sex 0 gives 1 (man tab), any
        // other sex gives 0 (woman tab).
        if(AppStatus.user==null || AppStatus.user.getUser_sex()==0){
            sexType = 1;
        }else{
            sexType = 0;
        }
        lazyLoad();
    }

    @Override
    protected final void lazyLoad() {
        // Starts from page 1 only when the views are ready, the fragment is visible and the loaded
        // flag is not set.
        if (prepared && visibleToUser && !loaded) {
            page = 1;
            loadUserList(1, true,sexType);
        }
    }

    @Override
    protected final void onUserInvisible() {
    }

    /**
     * 获取主播列表
     */
    final void loadUserList(int page, Boolean showLoading,int sex) {
        // Builds the request JSON, encrypts it with CryptoUtil and posts it under
        // ID_LVBPRI_LIST_RECOMMEND. account_id is 0 when nobody is logged in. The page argument is
        // sent as given, so callers must keep the page field in step themselves. The reply arrives
        // in okGoSuccess or okGoError.
        try {
            // Hides any earlier error or empty view before each request.
            netErrorLayout.setVisibility(View.GONE);
            JSONObject object = new JSONObject();
            object.put("account_id", AppStatus.user == null ? 0 : AppStatus.user.getUser_id());
            object.put("page", page);
            object.put("pagesize", pageSize);
            object.put("sex_type", sex);
            object.put("type",1);
            byte[] data = CryptoUtil.getDES3Encrypt((byte) -79, object);
            presenter.postBytes(data, showLoading, this, ConstantHttp.ID_LVBPRI_LIST_RECOMMEND,"");
        } catch (Exception e) {
            // If building or encrypting fails, only a toast is shown; page is not stepped back on
            // this path.
            CommonUtils.showToast(getResources().getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    @Override
    public final void onLoadMore() {
        // Advances page before requesting. If that page fails or is empty, showErrorState steps it
        // back; for example, page 3 failing returns the counter to 2.
        page++;
        loadUserList(page,false,sexType);
    }

    @Override
    public final void onRefresh() {
        // Refresh always restarts at page 1, so the reply replaces the adapter items instead of
        // appending to them.
        page = 1;
        loadUserList(1,false,sexType);
    }

    /**
     * With no items shown, fills the full-screen tip with either the network-error or the
     * empty-data text and image. With items already shown, it only toasts. It then steps page back
     * by one, never below 1, so the same page is asked for next time, and clears pendingNext.
     */
    private void showErrorState(boolean networkError) {
        if (networkError) {
            if (adapter.getItemCount() == 0) {
                contentText.setText(getString(R.string.net_error_tip));
                retryButton.setText(getString(R.string.net_error_toretry));
                tipImage.setImageResource(R.drawable.icon_net_error);
                netErrorLayout.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
            }
        } else {
            if (adapter.getItemCount() == 0) {
                contentText.setText(getString(R.string.nodata_tip));
                retryButton.setText(getString(R.string.net_error_toretry));
                tipImage.setImageResource(R.drawable.icon_data_empty);
                netErrorLayout.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
            }
        }
        if (page > 1) {
            page--;
        }
        pendingNext = false;
    }


    @Override
    public final void okGoError(int errorCode, String msg, int tag) {
        // A profile failure only toasts. A list failure first stops the indicator that matches the
        // page (refresh for page 1, load-more otherwise) and then goes to showErrorState.
        if (ConstantHttp.ID_QAV_USERDETAIL != tag) {
            if (page == 1) {
                swipeLayout.setRefreshing(false);
            } else {
                swipeLayout.setLoadingMore(false);
            }
            showErrorState(true);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
            } else {
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void okGoSuccess(JSONObject response, Call call, Response response1, int tag,Object obj) {
        // Replies are routed by tag. The profile tag opens QavManagerDialog2 with this fragment as
        // its UserInfoChange listener; every other tag is handled as a list page.
        switch (tag) {
            case ConstantHttp.ID_QAV_USERDETAIL:
                QavManagerDialog2 dialog2 = new QavManagerDialog2();
                dialog2.showUserInfoWithListener(getFragmentManager(), response,this);
                break;
            default:
                if (page == 1) {
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setLoadingMore(false);
                }

                try {
                    PrivateLiveUser user = new PrivateLiveUser(response);
                    List<PrivateLiveUserInfo> list = user.lvb_author_list;
                    // An empty first page clears the adapter. An empty later page keeps the shown
                    // items, and showErrorState toasts that there is no more data.
                    if (list == null || list.size() == 0) {
                        if (page == 1) {
                            adapter.setItems(null);
                        }
                        showErrorState(false);
                    } else {
                        if (page == 1) {
                            adapter.setItems(list);
                            // 回到顶部
                            recyclerView.smoothScrollToPosition(0);
                        } else {
                            adapter.appendItems(list);
                            // After appending, the navigation list is taken from the adapter so
                            // the new page's users can be stepped to.
                            userIds = adapter.getUserIds();
                            if (pendingNext) {
                                // Finishes a pending changeNext. If position is still at or past
                                // the last ID, it reports no more data; otherwise it moves one
                                // ahead and requests that profile.
                                if (position >= userIds.size() - 1) {
                                    CommonUtils.showToast(getString(R.string.nomoredata_tip),
                                            Toast.LENGTH_SHORT);
                                } else {
                                    position = position + 1;
                                    requestProfile(Integer.parseInt(userIds.get(position)));
                                }
                                pendingNext = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parsing failure is reported like a network error, which also steps page
                    // back.
                    e.printStackTrace();
                    showErrorState(true);
                }
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // presenter stays null if the view was never created.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public final void onDoubleTap() {
        if (adapter.getItemCount() > 0) {
            // 回到顶部
            recyclerView.smoothScrollToPosition(0);
        }
    }

    void requestProfile(int userId) {
        // Without a network, the failure goes through okGoError with the profile tag, so it only
        // shows a toast.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
        } else {
            try {
                JSONObject object = new JSONObject();
                // Requires a logged-in user. UserItemClickListener sends anyone not logged in to
                // the login screen before reaching here.
                object.put("account_id_from", AppStatus.user.getUser_id());
                object.put("account_id_to", userId);
                byte[] data = CryptoUtil.getDES3Encrypt((byte) -91,
                        object);
                presenter.postBytes(data, true, this,
                        ConstantHttp.ID_QAV_USERDETAIL, "response_result");
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip),
                        ConstantHttp.ID_QAV_USERDETAIL);
            }
        }
    }


    @Override
    public final void changeLast() {
        // Steps back one user in userIds. At index 0 it only toasts that there is no more data.
        if (position > 0) {
            position = position - 1;
            requestProfile(Integer.parseInt(userIds.get(position)));
        } else {
            CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void changeNext() {
        // At the last loaded user, the next page is requested with pendingNext set, and
        // okGoSuccess moves on once it arrives. Otherwise it advances directly. Example: with 20
        // users loaded and position 19, page 2 is requested.
        if (position >= userIds.size() - 1) {
            page = page + 1;
            pendingNext = true;
            loadUserList(page,false,sexType);
        } else {
            position = position + 1;
            requestProfile(Integer.parseInt(userIds.get(position)));
        }
    }

    @Override
    public final void onClick(View v){
        // Switching tabs updates both selections, sets sexType and reloads from page 1 through
        // onRefresh.
        switch (v.getId()){
            case R.id.tv_just_man:
                manTab.setSelected(true);
                womanTab.setSelected(false);
                sexType = 1;
                onRefresh();
                break;
            case R.id.tv_just_woman:
                manTab.setSelected(false);
                womanTab.setSelected(true);
                sexType = 0;
                onRefresh();
                break;
        }
    }
}
