/*
 * Shows a host's contribution ranking with pull-to-refresh and opens a user card when a ranked row
 * or icon is tapped. Arguments fix the ranking type, host, room and the viewer's roles. lazyLoad
 * posts QavRankRefreshTask to switch on the refresh indicator. onRefresh and the retry button
 * reset to page 1 and call dispatchUserInvisible, which posts the encrypted ranking request.
 * okGoSuccess fills the adapter or shows the empty state, okGoError ends the refresh and picks an
 * error view, and ID_QAV_USERDETAIL answers from the two click listeners open QavManagerDialog2.
 */
package com.lordenia.eshop.fragment;

import android.content.Context;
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.eshop.adapter.recycler.RecyclerRankAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.QavRankItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.recyclerView.ColorDividerDecoration;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

public final class QavRankFragment extends BaseLazyFragment implements View.OnClickListener, com.aspsine.swipetoloadlayout.OnRefreshListener, OKhttpView {
    OkHttpPresenter presenter;
    /**
     * Package-private so QavRankRefreshTask can switch its refreshing state.
     */
    SwipeToLoadLayout refreshLayout;
    /**
     * chatroomId, authorId and roomId come from the arguments and are sent by both click
     * listeners; room actions on a user card need authorId and roomId above 0.
     */
    String chatroomId;
    int authorId;
    int roomId;
    private RecyclerView recyclerView;
    private LinearLayout netErrorLayout;
    private TextView retryButton;
    private RecyclerRankAdapter adapter;
    private TextView contentText;
    private ImageView tipImage;
    /**
     * Private 1-based page; each request path in this class sets it to 1 first.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * From typeid: value 1 is sent as ranking type 2 and any other value as 3.
     */
    private int type;
    private int guarderLevel;
    private int isHost;
    private int isManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qav_rank, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // typeid defaults to 1 and the other numeric arguments to 0; getArguments() must not be
        // null.
        type = getArguments().getInt("typeid", 1);
        authorId = getArguments().getInt("author_id", 0);
        isHost = getArguments().getInt("is_host", 0);
        isManager = getArguments().getInt("is_manager", 0);
        guarderLevel = getArguments().getInt("guarder_level", 0);
        roomId = getArguments().getInt("room_id", 0);
        chatroomId = getArguments().getString("chatroom_id", "");

        presenter = new OkHttpPresenter(getActivity(), this);
        refreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.net_error_lay);
        retryButton = (TextView) view.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        contentText = (TextView) view.findViewById(R.id.content);
        tipImage = (ImageView) view.findViewById(R.id.imgTip);

        adapter = new RecyclerRankAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One-pixel dividers in the gray_ddd color between rows.
        ColorDividerDecoration divider = new ColorDividerDecoration(getResources().getColor(R.color.gray_ddd), 1);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new QavRankItemClickListener(this));
        adapter.setOnIconItemClickListener(new QavRankIconClickListener(this));
        refreshLayout.setOnRefreshListener(this);

        // Marks the view ready before lazyLoad so its guard can pass if the fragment is already
        // visible.
        prepared = true;
        lazyLoad();
    }

    /**
     * Sends the ranking request for the current page and hides the error layout first, so a retry
     * clears the previous error view. Without network it calls okGoError with code 0; with an
     * empty list that shows the retry layout.
     */
    private void dispatchUserInvisible() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            //网络连接失败
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_RANK_ORDER);
        } else {
            try {
                netErrorLayout.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app_version", CommonUtils.getVersionName((Context) getActivity()));
                jsonObject.put("platform_tag", 0);
                jsonObject.put("account_id", AppStatus.user != null ? AppStatus.user.getUser_id() : 0);
                jsonObject.put("lvb_author_id", authorId);
                jsonObject.put("type", type == 1 ? 2 : 3);
                jsonObject.put("page", page);
                jsonObject.put("pagesize", pageSize);
                // Encrypted with byte code -67 and posted with false as the presenter flag; the
                // user-card requests pass true.
                byte[] sbody = CryptoUtil.getDES3Encrypt((byte) -67, jsonObject);
                presenter.postBytes(sbody, false, this, ConstantHttp.ID_RANK_ORDER, "lvbroom_contribute_list");
            } catch (Exception ex) {
                ex.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_RANK_ORDER);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        if (prepared && visibleToUser && !loaded) {
            page = 1;
            // The task runs later on the layout's message queue, not inside onViewCreated.
            refreshLayout.post(new QavRankRefreshTask(this));
        }
    }

    // Refresh callback of the SwipeToLoadLayout
    @Override
    public void onRefresh() {
        page = 1;
        dispatchUserInvisible();
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is set in onViewCreated, so this assumes the view was created.
        presenter.detachView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void okGoError(int code, String message, int requestTag) {
        // Ranking errors stop the refresh or load-more animation and step the page back, so a
        // retry asks for the same page, then choose an error view. Other tags only show a toast.
        if (requestTag == ConstantHttp.ID_RANK_ORDER) {
            if (page == 1)
                refreshLayout.setRefreshing(false);
            else
                refreshLayout.setLoadingMore(false);

            if (page > 1)
                page--;

            // Code 0 is what this class's local failures pass: with an empty list it shows the
            // network error view and retry button, otherwise only a toast. Any other code, such as
            // the -1 from okGoSuccess, shows the empty-ranking view, and only when the list is
            // empty.
            if (code == 0) {
                if (adapter.getItemCount() == 0) {
                    contentText.setText(getString(R.string.net_error_tip));
                    retryButton.setVisibility(View.VISIBLE);
                    tipImage.setImageResource(R.drawable.icon_net_error);
                    netErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
                }
            } else {
                if (adapter.getItemCount() == 0) {
                    contentText.setText(R.string.rank_nodate);
                    retryButton.setVisibility(View.GONE);
                    tipImage.setImageResource(R.drawable.icon_data_empty);
                    netErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // An empty message falls back to the generic service error text.
            if (!TextUtils.isEmpty(message))
                CommonUtils.showToast(message, Toast.LENGTH_SHORT);
            else
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void okGoSuccess(JSONObject respanse, Call call, Response response, int requestTag, Object object) {

        switch (requestTag) {
            case ConstantHttp.ID_RANK_ORDER:
                if (page == 1)
                    refreshLayout.setRefreshing(false);
                else
                    refreshLayout.setLoadingMore(false);

                // Page 1 replaces the list before the new rows are added.
                if (page == 1)
                    adapter.clearItems();
                ArrayList<QavRankItem> datas = new ArrayList<>();
                JSONArray jsonArray = respanse.optJSONArray("lvbroom_contribute_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element becomes a QavRankItem, kept in server order.
                    datas.add(new QavRankItem(jsonArray.optJSONObject(i)));
                }
                // No rows at all goes through okGoError with code -1, which shows the
                // empty-ranking view rather than the network error view.
                if (adapter.getItemCount() == 0 && datas.size() == 0) {
                    okGoError(-1, "", ConstantHttp.ID_RANK_ORDER);
                } else {
                    if (datas.size() > 0)
                        adapter.addItems(datas);
                }

                break;
            // User-card answer requested by QavRankItemClickListener or QavRankIconClickListener.
            case ConstantHttp.ID_QAV_USERDETAIL: {

                QavManagerDialog2 qavManagerDialog = new QavManagerDialog2();
                // With a known host and room, the dialog also gets the room context and the
                // viewer's host, guarder and manager roles; otherwise it shows only the user info.
                if (authorId > 0 && roomId > 0) {
                    qavManagerDialog.showUserInfoWithRoom(getFragmentManager(), respanse, authorId, roomId, isHost == 1, chatroomId, guarderLevel, isManager == 1);
                } else
                    qavManagerDialog.showUserInfo(getFragmentManager(), respanse);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry restarts from page 1 and calls the request directly, without switching on the
            // refresh indicator.
            case R.id.btn_retry:
                page = 1;
                dispatchUserInvisible();
                break;
        }
    }
}
