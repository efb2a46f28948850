/*
 * Lists the members of one fan group and lets the group owner search, inspect and kick members.
 * Setup in onViewCreated reads the group from the fragment arguments; then lazyLoad, onRefresh and
 * the retry button all reload the list through dispatchUserInvisible, whose reply arrives in
 * okGoSuccess. Replies are told apart by flag: the kick-out and user-detail flags are handled
 * first, and any other flag is parsed as the member list. selectedUserId carries the member being
 * acted on between onActivityResult, the listeners and the kick-out reply.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lordenia.eshop.activity.FansGroupActivity;
import com.lordenia.eshop.activity.SearchUserActivity;
import com.lordenia.eshop.activity_av.QavAvHostActivity;
import com.lordenia.eshop.adapter.recycler.FragmentMemberAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.FansGroupInfo;
import com.lordenia.eshop.entity.MemberBean;
import com.lordenia.eshop.entity.MemberBeanInfo;
import com.lordenia.eshop.presenters.ImHelper;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.recyclerView.ColorDividerDecoration;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public final class FansGroupFragment extends BaseLazyFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, FansGroupActivity.OnTabDoubleTapListener, OKhttpView {

    SwipeToLoadLayout swipeLayout;
    private RecyclerView memberList;
    private FragmentMemberAdapter adapter;

    /**
     * Member acted on by the last kick-out or search result; it is read again when the kick-out
     * reply arrives.
     */
    int selectedUserId;
    int authorId;
    /**
     * 1 when the current user owns the group, else 0; it is passed to the adapter and hides search
     * for non-owners.
     */
    private int isOwner;
    private boolean isLiveManager;

    FansGroupInfo groupInfo;

    OkHttpPresenter presenter;
    /**
     * Replaced wholesale by each list reply, never appended to.
     */
    private ArrayList<MemberBeanInfo> members = new ArrayList<>();
    private LinearLayout netErrorLayout;
    private TextView retryButton;
    private TextView contentText;
    private ImageView tipImage;
    private TextView searchButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_fans_group, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The arguments must carry a FansGroupInfo under this key, and AppStatus.user must be set;
        // otherwise the owner check below throws NullPointerException.
        groupInfo = (FansGroupInfo) getArguments().get("FansGroupInfo");
        isLiveManager = getArguments().getBoolean("isLiveManager");

        // Example: a group account id of 10 and a current user id of 10 give isOwner 1, so search
        // stays visible.
        isOwner = groupInfo.getAccount_id() == AppStatus.user.getUser_id() ? 1 : 0;

        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        memberList = view.findViewById(R.id.swipe_target);

        netErrorLayout = view.findViewById(R.id.net_error_lay);
        tipImage = view.findViewById(R.id.imgTip);
        contentText = view.findViewById(R.id.content);
        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);

        searchButton = view.findViewById(R.id.et_search);
        searchButton.setOnClickListener(this);
        if(isOwner == 0){
            searchButton.setVisibility(View.GONE);
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // The scroll, icon and kick-out listeners get this fragment so they can reach its fields
        // and methods.
        memberList.addOnScrollListener(new MemberScrollLoadListener(this));
        view.findViewById(R.id.btn_retry).setOnClickListener(this);
        adapter = new FragmentMemberAdapter(isOwner);
        adapter.setIconClickListener(new MemberIconClickListener(this));
        adapter.setBtnClickListener(new KickOutClickListener(this));


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        memberList.setLayoutManager(layoutManager);
        memberList.addItemDecoration(new ColorDividerDecoration(R.color.default_bg, 1));
        memberList.setAdapter(adapter);

        presenter = new OkHttpPresenter(getActivity(), this);
        // prepared must be set before lazyLoad, which returns early until the view exists.
        prepared = true;
        lazyLoad();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }

    }

    @Override
    protected void lazyLoad() {
        // Requests only once the view is prepared and the fragment is visible; a set loaded flag
        // skips the request.
        if (!prepared || !visibleToUser || loaded) {
            return;
        } else {
            dispatchUserInvisible();
        }

    }

    // Requests a member's info; the response (type 32) opens the user dialog
    void showUserInfo(int userId) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            // With no network, this reuses the error path so a toast appears and nothing is
            // posted.
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
        } else {
            try {
                JSONObject param = new JSONObject();
                param.put("account_id_from", AppStatus.user.getUser_id());
                param.put("account_id_to", userId);
                param.put("author_id", groupInfo.getAccount_id());
                param.put("lvbroom_id", groupInfo.getLvbroom_id());
                param.put("chatroom_id", groupInfo.getChatroom_id());
                byte[] enData = CryptoUtil.getDES3Encrypt((byte) -91, param);
                // The reply is handled in okGoSuccess under ID_QAV_USERDETAIL.
                presenter.postBytes(enData, true, this, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
            } catch (Exception e2) {
                e2.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
            }
        }
    }

    private void showErrorOrEmpty(boolean netError) {
        String errorMsg;
        if (netError) {
            // A failed reload with members on screen keeps them and only shows a toast; the full
            // error layout is used only when the list is empty.
            if (adapter.getItemCount() == 0) {
                errorMsg = getString(R.string.net_error_tip);
                contentText.setText(errorMsg);
                retryButton.setText(getString(R.string.net_error_toretry));
                tipImage.setImageResource(R.drawable.icon_net_error);
                netErrorLayout.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
            }
        } else {
            // Empty data always shows the tip layout, with the same retry text as the error case.
            contentText.setText(getString(R.string.nodata_tip));
            retryButton.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_data_empty);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    // Loads the fan group member list
    private void dispatchUserInvisible() {
        try {
            // Shows the list and hides the tip layout up front, so a retry from the error layout
            // switches back.
            swipeLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            JSONObject params = new JSONObject();
            params.put("app_version", CommonUtils.getVersionName(getActivity()));
            params.put("platform_tag", 0);
            params.put("author_id", groupInfo.getAccount_id());
            byte[] en_data;
            en_data = CryptoUtil.getDES3Encrypt((byte) 5, params);
            // Posted with flag ID_GETFANSLIST, so the reply falls into the last branch of
            // okGoSuccess.
            presenter.postRequest("service/fans.do", en_data, true, this, ConstantHttp.ID_GETFANSLIST, "");

        } catch (Exception e2) {
            CommonUtils.showToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
            e2.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {

        // The list request carries no page, so load-more is ended at once without fetching
        // anything.
        swipeLayout.setLoadingMore(false);

    }

    @Override
    public void onDoubleTap() {
        // Does nothing on an empty list.
        if (adapter.getItemCount() > 0) {
            memberList.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onRefresh() {
        dispatchUserInvisible();
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, okhttp3.Response response2, int flag, Object extend) {
        if (flag == ConstantHttp.ID_INVITEANDKICKOUT) {
            CommonUtils.showToast(getString(R.string.kickout_ed), Toast.LENGTH_SHORT);
            // Tells the live host screen to forbid the user only while that screen is open;
            // findActivity returns null otherwise.
            if (AppStatus.findActivity("QavAvHostActivity") != null) {
                ((QavAvHostActivity) AppStatus.findActivity("QavAvHostActivity")).forbidUser(selectedUserId);
            }
            // Also removes the member from the fan chat room, then reloads the list to drop the
            // row.
            ImHelper.removeGroupMember(groupInfo.getFans_chatroom_id(), selectedUserId);

            dispatchUserInvisible();

        } else if (flag == ConstantHttp.ID_QAV_USERDETAIL) {
            QavManagerDialog2 dialog = new QavManagerDialog2();
            // The owner flag passed to the dialog is computed here again from the current user id.
            dialog.showUserInfoWithRoom(getFragmentManager(), response, groupInfo.getAccount_id(), groupInfo.getLvbroom_id(), groupInfo.getAccount_id() ==
                    AppStatus.user.getUser_id(), groupInfo.getChatroom_id(), groupInfo.getAccount_level(), isLiveManager);
        } else {
            // Any other flag is treated as the member list reply.
            swipeLayout.setRefreshing(false);
            try {
                // MemberBean parses the reply and gets the group owner's details; a parse failure
                // only shows a toast and leaves the adapter unchanged.
                MemberBean member = new MemberBean(response, groupInfo.getAccount_id(), groupInfo.getAccount_level(), groupInfo.getAccount_sex(),
                                groupInfo.getAuthor_name(), groupInfo.getUser_icon());
                members = member.mMemberBeanInfos;
                if (members == null || members.size() == 0) {
                    // Clears the adapter before showing the empty layout.
                    adapter.setMembers(null);
                    showErrorOrEmpty(false);
                } else {
                    netErrorLayout.setVisibility(View.GONE);
                    adapter.setMembers(members);
                }

            } catch (Exception e2) {
                CommonUtils.showToast(getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void okGoError(int code, String msg, int flag) {
        // Kick-out and user-info errors only show a toast. A list error keeps the members shown,
        // so the error layout is chosen only when there are none.
        if (flag != ConstantHttp.ID_INVITEANDKICKOUT && flag != ConstantHttp.ID_QAV_USERDETAIL) {
            swipeLayout.setRefreshing(false);
            showErrorOrEmpty(true);
        } else if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 is the search screen started from onClick; the type extra tells what was
        // done to cur_user_id.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data.getIntExtra("type", 0) == 1) {
                    selectedUserId = data.getIntExtra("cur_user_id", 0);
                    // For type 1, passes flag 48 with null response objects to okGoSuccess, after
                    // selectedUserId has been set.
                    okGoSuccess(null, null, null, 48, null);
                } else if (data.getIntExtra("type", 0) == 2) {
                    selectedUserId = data.getIntExtra("cur_user_id", 0);
                    // For type 2, lifts the forbid on the live host screen if that screen is open.
                    if (AppStatus.findActivity("QavAvHostActivity") != null) {
                        ((QavAvHostActivity) AppStatus.findActivity("QavAvHostActivity")).unforbidUser(selectedUserId);
                    }
                }
            } else if (requestCode == 2) {
                // requestCode 2 posts action_type 2 for selectedUserId and authorId; the reply
                // comes back under ID_INVITEANDKICKOUT.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", selectedUserId);
                    jsonObject.put("action_type", 2);
                    jsonObject.put("author_id", authorId);
                    byte[] enData = CryptoUtil.getDES3Encrypt((byte) 3, jsonObject);
                    presenter.postRequest("service/fans.do", enData, true, this, ConstantHttp.ID_INVITEANDKICKOUT, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Search opens SearchUserActivity with the group and request code 1; the only other
        // registered view, the retry button, reloads the list.
        if (v.getId() == R.id.et_search) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("FansGroupInfo", groupInfo);
            Intent intent2 = new Intent(getContext(), SearchUserActivity.class).putExtras(bundle);
            startActivityForResult(intent2, 1);
        } else {
            dispatchUserInvisible();
        }

    }
}
