/*
 * Shows a paged two-column grid of live rooms for one group type taken from the fragment
 * arguments. onViewCreated builds the grid, adapter and load-more footer and then calls lazyLoad.
 * lazyLoad, dispatchUserVisible and QavListLoadMoreListener all lead into loadData, which posts an
 * encrypted page request through the presenter. okGoSuccess merges the returned rooms into the
 * adapter, and okGoError resets the footer; both call dispatchUserInvisible, which asks
 * MainActivity to refresh its home view. The page counter and adapter are shared with the click
 * and load-more listeners, and the footer's LOADING state keeps requests from overlapping.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.adapter.recycler.QavListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.recyclerView.GridSpacingDecoration;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreFooterView;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreScrollListener;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreStatus;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

public final class QavListFragment2 extends ScrollableLazyFragment implements OKhttpView {
    /**
     * Created in onViewCreated; QavListForbidConfirmListener also posts its admin request through
     * it, with this fragment as the callback.
     */
    OkHttpPresenter presenter;
    /**
     * Package-private so the click and load-more listeners can read the rooms currently shown.
     */
    QavListAdapter adapter;
    /**
     * 1-based page of the next request. lazyLoad and dispatchUserVisible reset it to 1, and
     * QavListLoadMoreListener advances it. Page 1 replaces the grid and later pages extend it.
     */
    int page = 1;
    private RecyclerView recyclerView;
    private LoadMoreFooterView loadMoreFooter;
    /**
     * Built by the field initialiser before any view exists; it is attached to the RecyclerView in
     * onViewCreated.
     */
    private LoadMoreScrollListener scrollListener = new QavListLoadMoreListener(this, 1);
    /**
     * Read from the groupid argument and sent as type; value 3 requires a signed-in user.
     */
    private int groupType;
    private int pageSize = 20;

    /**
     * The show flag is handed to the presenter with the request. After the guard, each path either
     * leaves the footer LOADING until a callback arrives or resets it to IDLE through okGoError.
     */
    void loadData(boolean show) {
        if (groupType == 3 && AppStatus.user == null) {
            // Reported under ID_LIST_FOLLOW, so okGoError only toasts; this is fine because the
            // footer was not set to LOADING on this path.
            okGoError(0, getString(R.string.set_login_first), ConstantHttp.ID_LIST_FOLLOW);
        } else {
            // Skip while loading, or when the end was reached on a later page
            if (loadMoreFooter.getState() == LoadMoreStatus.LOADING || (page > 1 && loadMoreFooter.getState() == LoadMoreStatus.END))
                return;

            // Set before the network check so that a second call returns at the guard; okGoError
            // puts it back to IDLE on each failure below.
            loadMoreFooter.setState(LoadMoreStatus.LOADING);

            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                okGoError(0, getString(R.string.net_error), ConstantHttp.ID_LVB_RECOMMED);
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page", page);
                jsonObject.put("pagesize", pageSize);
                jsonObject.put("type", groupType);
                // Guests send account id 0 and the fixed city id 100000 in place of their own
                // values.
                jsonObject.put("account_id", AppStatus.user != null ? AppStatus.user.getUser_id() : 0);
                jsonObject.put("account_city_id", AppStatus.user != null ? AppStatus.user.getAccount_city_id() : 100000);
                // Encrypted by CryptoUtil with byte code 2 and posted to service/live.do; the
                // answer returns to okGoSuccess or okGoError under ID_LVB_RECOMMED.
                byte[] sbody = CryptoUtil.getDES3Encrypt((byte) 2, jsonObject);
                presenter.postRequest("service/live.do", sbody, show, this, ConstantHttp.ID_LVB_RECOMMED, "");
            } catch (Exception ex) {
                ex.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LVB_RECOMMED);
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject respanse, Call call, Response response, int requestTag, Object object) {
        switch (requestTag) {
            // Answer to a forbid request from QavListForbidConfirmListener. lazyLoad only requests
            // page 1 again when the fragment is prepared, visible and not marked loaded.
            case ConstantHttp.ID_ADMIN_MANAGER:
                CommonUtils.showToast(getString(R.string.operate_success), Toast.LENGTH_SHORT);
                lazyLoad();
                break;
            case ConstantHttp.ID_LVB_RECOMMED:
                // Called before parsing, so MainActivity refreshes even when the body then fails
                // to parse, and it runs again through okGoError in that case.
                dispatchUserInvisible();
                try {
                    boolean exist;
                    ArrayList<ChatListItem> items = new ArrayList<>();
                    JSONArray result = respanse.getJSONArray("lvbroom_list");
                    // Page 1 clears the grid before the duplicate check, so none of its rooms
                    // count as already shown; later pages append.
                    if (page == 1)
                        adapter.clear();
                    // Example: with a type 1 room of chat id 7 on screen, an incoming type 1 room
                    // 7 is dropped but a type 2 room 7 is kept. Rooms of any list type other than
                    // 1 or 2 never match.
                    for (int i = 0; i < result.length(); i++) {
                        ChatListItem item = new ChatListItem(result.getJSONObject(i), "");

                        // Skip rooms of the same list type that are already shown
                        exist = false;
                        for (int j = 0; j < adapter.getItems().size(); j++) {
                            if ((adapter.getItems().get(j).getLvb_list_type() == 1 && item.getLvb_list_type() == 1
                                    || adapter.getItems().get(j).getLvb_list_type() == 2 && item.getLvb_list_type() == 2)
                                    && adapter.getItems().get(j).getChat_id() == item.getChat_id()) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist)
                            items.add(item);
                    }

                    // Returning the footer to IDLE lets loadData's guard pass for the next page.
                    loadMoreFooter.setState(LoadMoreStatus.IDLE);

                    adapter.addAll(items);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A parse failure is reported like a request failure: the footer resets and
                    // the data error text is shown.
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LVB_RECOMMED);
                }
                break;
        }
    }

    @Override
    public void okGoError(int code, String message, int requestTag) {
        // Only the list request owns the footer state; other tags, such as the admin request, just
        // show a toast.
        if (requestTag == ConstantHttp.ID_LVB_RECOMMED) {
            loadMoreFooter.setState(LoadMoreStatus.IDLE);
            dispatchUserInvisible();
        }
        // An empty message falls back to the generic service error text.
        if (!TextUtils.isEmpty(message))
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        else
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
    }

    @Override
    protected void lazyLoad() {
        // prepared is set only at the end of onViewCreated, so a visibility change before then
        // loads nothing.
        if (prepared && visibleToUser && !loaded) {
            page = 1;
            // Passes true for show. dispatchUserVisible instead reloads page 1 with false each
            // time, without the prepared and loaded checks.
            loadData(true);
        }
    }

    @Override
    public void dispatchUserVisible() {
        page = 1;
        loadData(false);
    }

    /**
     * Runs after each list response and list error. It asks MainActivity to refresh its home view
     * and does nothing inside any other activity.
     */
    private void dispatchUserInvisible() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshHome();
        }
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public View getScrollableView() {
        // Null until onViewCreated has run.
        return recyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qav_list_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new OkHttpPresenter(getActivity(), this);
        // getArguments() must not be null; a missing groupid gives type 0.
        groupType = getArguments().getInt("groupid", 0);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        // The span count stays at 2 whatever the verify flag says
        if (AppStatus.customConfig.getAndroidVerify() == 1) {
            int count = AppStatus.pushCount;
        }
        if (AppStatus.customConfig.getAndroidVerify() == 1) {
            int count = AppStatus.pushCount;
        }
        if (AppStatus.customConfig.getAndroidVerify() == 1) {
            int count = AppStatus.pushCount;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Spacing of 6 dp between cells, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new GridSpacingDecoration(CommonUtils.dpToPx(getActivity(), 6.0F)));
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInUpAnimator());

        adapter = new QavListAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(scrollListener);

        // The footer is created and added only while the field is still null, so it is attached at
        // most once per fragment instance.
        if (loadMoreFooter == null) {
            loadMoreFooter = new LoadMoreFooterView(getContext());
            adapter.addFooterView(loadMoreFooter);
        }

        // The listener reads this fragment's adapter items and current page at tap time.
        adapter.setItemClickListener(new QavListItemClickListener(this));

        // Marks the view ready before lazyLoad, so its guard can pass if the fragment is already
        // visible.
        prepared = true;
        lazyLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the room viewer started by QavListItemClickListener, which may return
        // the chat id of a room to remove from the grid.
        switch (requestCode) {
            case 1:

                if (resultCode == Activity.RESULT_OK) {
                    // -1 means no id came back. Only the first type 1 room with that chat id is
                    // removed.
                    int chatid = data.getIntExtra("chatId", -1);
                    if (chatid != -1)
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            if (adapter.getItems().get(i).getLvb_list_type() == 1
                                    && adapter.getItems().get(i).getChat_id() == chatid) {
                                adapter.removeItem(i);
                                break;
                            }
                        }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter is null if onViewCreated never ran, so detachView is called only when a
        // presenter exists.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
