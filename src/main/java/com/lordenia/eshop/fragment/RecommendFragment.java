/*
 * Shows a paged grid of recommended hosts and keeps it moving with a repeating timer. Loading
 * starts in lazyLoad once the view is prepared and visible, goes through loadPage to the
 * presenter, and comes back in okGoSuccess or okGoError, keyed by the request flag. page,
 * hasMoreData and isFirstLoad are shared with RecommendItemListener and RetryClickListener, which
 * change them before calling loadPage. One timer and task pair, started by dispatchUserInvisible
 * and torn down by stopAutoRefresh, messages the adapter every four seconds while the list is
 * shown. User-info requests and the dialog's previous and next navigation share userIds and
 * currentIndex.
 */
package com.lordenia.eshop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.adapter.recycler.FragmentRecommendAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.PrivateLiveUser;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.OnTabDoubleTapListener;
import com.lordenia.eshop.presenters.viewinface.UserInfoChange;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.recyclerView.GridSpacingDecoration;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class RecommendFragment extends BaseLazyFragment implements OnRefreshListener, OKhttpView, OnTabDoubleTapListener, UserInfoChange {

    private View rootView;
    private int groupId;

    SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    private LinearLayout netErrorLayout;
    TextView retryButton;
    private TextView contentText;
    private ImageView tipImage;

    /**
     * 1-based page number; the item listener raises it before each next-page load, and
     * showErrorOrEmpty steps it back after a failure.
     */
    int page = 1;
    /**
     * A reply with fewer regular entries than this marks the last page.
     */
    private int pageSize = 8;
    FragmentRecommendAdapter adapter;
    OkHttpPresenter presenter;
    /**
     * Ids and position for the user-info dialog's previous and next navigation, set by
     * RecommendItemListener on each avatar click.
     */
    ArrayList<String> userIds = new ArrayList<>();
    int currentIndex;
    /**
     * True until a non-empty reply has filled both lists; it decides between setData and setItems.
     */
    boolean isFirstLoad = true;
    boolean hasMoreData = true;
    private Timer refreshTimer;
    private TimerTask refreshTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_qav_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // groupid picks the request shape in loadPage: 2 asks by city, and any other value is sent
        // as type.
        groupId = getArguments().getInt("groupid", 0);

        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = view.findViewById(R.id.swipe_target);

        netErrorLayout =  view.findViewById(R.id.net_error_lay);
        tipImage = view.findViewById(R.id.imgTip);
        contentText = view.findViewById(R.id.content);
        retryButton = view.findViewById(R.id.btn_retry);

        // A timer still running from an earlier view is kept: its task drives the new adapter.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }

        view.findViewById(R.id.btn_retry).setOnClickListener(new RetryClickListener(this));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new GridSpacingDecoration(CommonUtils.dpToPx(getActivity(), 6.0F)));
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        adapter = new FragmentRecommendAdapter(getActivity());
        adapter.setOnItemClickListener(new RecommendItemListener(this));
        recyclerView.setAdapter(adapter);

        presenter = new OkHttpPresenter(getActivity(), this);
        prepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also stops the timer, whose thread would otherwise keep posting to the adapter after the
        // fragment is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
        stopAutoRefresh();
    }

    @Override
    protected void lazyLoad() {
        if(!prepared || !visibleToUser || loaded) {
            return;
        }

        // Notify the main activity while the first-host-base flag is still set
        if (AppStatus.user != null && CryptoUtil.getBoolean(getContext(), "key_isfirst_hostbase", true)) {
            // Assumes the host activity is MainActivity; the cast throws ClassCastException
            // otherwise.
            Handler handler = ((MainActivity)getActivity()).getTabHandler();
            Message msg = handler.obtainMessage();
            msg.arg1 = 0;
            msg.what = 20;
            handler.sendMessage(msg);
        }
        page = 1;
        // The timer is restarted here only when the adapter already holds items; for an empty
        // adapter it starts after the first non-empty reply.
        if(adapter != null && adapter.getItemCount() > 0) {
            dispatchUserInvisible();
        }
        // The Boolean passed here goes unchanged to postBytes; onRefresh passes false instead.
        loadPage(page, true);

    }

    // Requests the user's info; the response (type 32) opens the user dialog
    void followUser(int userid) {
        // With no network, this reports through okGoError so the message appears as a toast, and
        // sends nothing.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("account_id_from", AppStatus.user.getUser_id());
            param.put("account_id_to", userid);
            byte[] enData = CryptoUtil.getDES3Encrypt((byte) -91, param);
            presenter.postBytes(enData, true, this, ConstantHttp.ID_QAV_USERDETAIL, "response_result");

        } catch (Exception e2) {
            e2.printStackTrace();
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
        }
    }

    /**
     * Builds the list request for the given page and posts it with flag ID_LVBPRI_LIST_RECOMMEND.
     * It hides the tip layout first so a retry clears it, and val goes to postBytes as is.
     */
    void loadPage(int page, Boolean val) {
        try {
            netErrorLayout.setVisibility(View.GONE);
            JSONObject params = new JSONObject();
            params.put("account_id", AppStatus.user == null ? 0 : AppStatus.user.getUser_id());
            params.put("page", page);
            params.put("pagesize", pageSize);
            byte[] en_data;
            if (groupId == 2) {
                // Without a logged-in user the request uses the fixed city id 100000.
                params.put("city_id", AppStatus.user != null ? AppStatus.user.getAccount_city_id() : 100000);
                en_data = CryptoUtil.getDES3Encrypt((byte) -92, params);
            } else {
                params.put("type", groupId);
                params.put("top_count", 16);
                en_data = CryptoUtil.getDES3Encrypt((byte) -79, params);
            }
            presenter.postBytes(en_data, val, this, ConstantHttp.ID_LVBPRI_LIST_RECOMMEND, "");

        } catch (Exception e2) {
            // A failure while building the request only shows a toast; page is not stepped back
            // here.
            CommonUtils.showToast(getResources().getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
            e2.printStackTrace();
        }
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int flag, Object id) {
        switch (flag) {
            case ConstantHttp.ID_LVBPRI_LIST_RECOMMEND:
                // Stops the pull-to-refresh spinner on every list reply, before parsing, so a
                // parse failure does not leave it spinning.
                swipeLayout.setRefreshing(false);
                try {
                    PrivateLiveUser liveu = new PrivateLiveUser(jsonObject);
                    List<PrivateLiveUser.PrivateLiveUserInfo> userlists = liveu.lvb_author_list;
                    List<PrivateLiveUser.PrivateLiveUserInfo> toplists = liveu.top_author_list;
                    // Example: with pageSize 8, a reply of 5 entries sets hasMoreData false, so
                    // the next onChange wraps to page 1.
                    if (userlists.size() < pageSize) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                    }
                    if (isFirstLoad) {
                        // Only a response with no user entries and no top entries shows the empty
                        // layout. isFirstLoad stays true, so the next load takes this path again.
                        if (toplists.size() == 0 && userlists.size() == 0) {
                            showErrorOrEmpty(false, false);
                        } else {
                            // setData fills both the regular and the top list, and then the
                            // auto-refresh timer starts.
                            adapter.setData(userlists, toplists);
                            dispatchUserInvisible();
                            isFirstLoad = false;
                        }
                    } else {
                        // Later pages pass only the regular list; the top list from these replies
                        // is not used.
                        adapter.setItems(userlists);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // A reply that cannot be parsed is handled as a network error: a toast if
                    // items are shown, the error layout if not.
                    showErrorOrEmpty(true, false);
                }
                break;
            case ConstantHttp.ID_QAV_USERDETAIL:
                QavManagerDialog2 dialog = new QavManagerDialog2();
                // The dialog gets this fragment as its UserInfoChange, which drives changeLast and
                // changeNext.
                dialog.showUserInfoWithListener(getFragmentManager(), jsonObject, this);
                break;
            case ConstantHttp.ID_ADMIN_MANAGER:
                CommonUtils.showToast(getString(R.string.operate_success), Toast.LENGTH_SHORT);
                // After an admin action, reloads from page 1 through the same path as
                // pull-to-refresh.
                onRefresh();
                break;
        }
    }

    @Override
    public void okGoError(int code, String msg, int flag) {
        // Only the list request changes the layout; other flags end in a toast with the server
        // message or a generic one.
        if (flag == ConstantHttp.ID_LVBPRI_LIST_RECOMMEND) {
            swipeLayout.setRefreshing(false);
            showErrorOrEmpty(true, false);
        } else if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * With netError and items on screen, the items stay and a toast is shown; otherwise the tip
     * layout appears with the retry text that RetryClickListener checks for.
     */
    private void showErrorOrEmpty(boolean netError, boolean month) {
        String errorMsg;
        if (netError) {
            if(adapter.getItemCount() == 0) {
                errorMsg = getString(R.string.net_error_tip);
                contentText.setText(errorMsg);
                retryButton.setText(getString(R.string.net_error_toretry));
                tipImage.setImageResource(R.drawable.icon_net_error);
                netErrorLayout.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
            }
        } else {
            contentText.setText(getString(R.string.nodata_tip));
            retryButton.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_data_empty);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        // Rolls back the page the failed load moved to, so the next onChange asks for it again: if
        // page 3 fails, page becomes 2 and the next onChange requests 3.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onRefresh() {
        // Resets all three so the reply takes the first-load path and replaces both lists.
        page = 1;
        isFirstLoad = true;
        hasMoreData = true;
        loadPage(page, false);
    }

    private void dispatchUserInvisible() {
        // Cancels any running timer first; a cancelled Timer cannot be scheduled again, so a fresh
        // one is made, first firing after 4000 ms and then every 4000 ms.
        stopAutoRefresh();
        refreshTimer = new Timer();
        refreshTask = new AutoRefreshTask(this);
        refreshTimer.schedule(refreshTask, 4000, 4000);
    }

    /**
     * Both fields are nulled after cancelling, so a second call does nothing.
     */
    private void stopAutoRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    protected void onUserInvisible() {
        // Stops messaging the adapter while the tab is hidden; lazyLoad or a first-load reply
        // starts it again.
        stopAutoRefresh();

    }

    @Override
    public void onDoubleTap() {
        if(adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void changeLast() {
        // Example: at index 0 there is no earlier user, so only a toast is shown.
        if (currentIndex > 0) {
            currentIndex--;
            followUser(Integer.parseInt(userIds.get(currentIndex)));
        } else {
            CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void changeNext() {
        // Example: with 3 ids and index 2, the end is reached and nothing is requested; a
        // non-numeric id would make parseInt throw NumberFormatException.
        if (currentIndex >= userIds.size() - 1) {
            CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
        } else {
            currentIndex++;
            followUser(Integer.parseInt(userIds.get(currentIndex)));
        }
    }
}
