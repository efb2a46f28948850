/*
 * Shows one group's rooms as a paged list, with a slider of ads on top for group 0.
 * Pull-to-refresh, load-more and the retry button all go through loadList, which encrypts a page
 * request and posts it through the presenter. QavListCallback then fills the adapter and adjusts
 * page. The listener classes in this package read and write the package-private fields directly,
 * so page, slideAds, adapter and the status views are state shared among them. The first load
 * waits until the views are built and the fragment is visible.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.eshop.adapter.recycler.RecyclerQavAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.SlideAdItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OnTabDoubleTapListener;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.recyclerView.ColorDividerDecoration;
import com.lordenia.eshop.util.recyclerView.GridSpacingDecoration;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import org.json.JSONObject;

public final class QavListFragment extends BaseLazyFragment implements
        View.OnClickListener, OnLoadMoreListener, OnRefreshListener,
        OnTabDoubleTapListener {

    SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    LinearLayout netErrorLayout;
    TextView retryButton;
    TextView contentText;
    ImageView tipImage;

    /**
     * One-based number of the last page requested: onLoadMore increments it before posting, and
     * QavListCallback decrements it when a later page comes back empty or fails.
     */
    int page = 1;
    /**
     * Rows per request; onViewCreated sets 15 for group 0 and 20 for the two-column grid.
     */
    private int pageSize = 15;
    /**
     * Read from the groupid argument and sent as the request's type; 0 also selects the
     * single-column layout and the slider-aware empty check.
     */
    int groupId;
    /**
     * Slider ads kept across pages; QavListCallback clears the list when page 1 arrives.
     */
    ArrayList<SlideAdItem> slideAds = new ArrayList<>();
    RecyclerQavAdapter adapter;
    OkHttpPresenter presenter;

    /**
     * Hides the error layout before every request. A signed-out user is sent as account 0 with
     * city 100000. The loading flag goes to postBytes as given: true for the first load and retry,
     * false for swipe gestures.
     */
    private void loadList(int page, boolean loading) {
        try {
            netErrorLayout.setVisibility(View.GONE);
            JSONObject jObj = new JSONObject();
            jObj.put("page", page);
            jObj.put("pagesize", pageSize);
            jObj.put("type", groupId);
            jObj.put("account_id", AppStatus.user != null ? AppStatus.user.getUser_id() : 0);
            jObj.put("account_city_id", AppStatus.user != null ? AppStatus.user.getAccount_city_id() : 100000);
            byte[] b = CryptoUtil.getDES3Encrypt((byte) -61, jObj);
            presenter.postBytes(b, loading, this, ConstantHttp.ID_LVB_RECOMMED, "");
        } catch (Exception e) {
            CommonUtils.showToast(getResources().getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    @Override
    protected void lazyLoad() {
        // prepared and visibleToUser come from BaseLazyFragment; prepared is set only at the end
        // of onViewCreated, so becoming visible before the views exist loads nothing.
        if (!prepared || !visibleToUser || loaded) {
            return;
        }
        page = 1;
        loadList(page, true);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qav_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if onViewCreated never ran, hence the check before detaching.
        if (presenter != null)
            presenter.detachView();
    }

    /**
     * 双击回到顶部
     */
    @Override
    public void onDoubleTap() {
        // Skipped when the list is empty, where there is no position 0 to scroll to.
        if (adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slider's auto scroll while the fragment is paused; onResume starts it again.
        adapter.stopPagerAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.startPagerAutoScroll();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; QavListCallback undoes it on an empty or failed page.
        page++;
        loadList(page, false);
    }

    @Override
    public void onRefresh() {
        // Also called by QavListCallback after an admin action succeeds.
        page = 1;
        loadList(page, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the player started by QavItemClickListener; when it returns a
        // chatId, the first list-type-1 row with that id is removed, and -1 means no id came back.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            int chatid = data.getIntExtra("chatId", -1);
            if (chatid != -1) {
                for (int i = 0; i < adapter.getChatItems().size(); i++) {
                    if (adapter.getChatItems().get(i).getLvb_list_type() == 1 && adapter.getChatItems().get(i).getChat_id() == chatid) {
                        adapter.removeChatItem(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long start = System.currentTimeMillis();
        // getArguments() must be set; a missing groupid key gives group 0.
        groupId = getArguments().getInt("groupid", 0);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.net_error_lay);
        retryButton = (TextView) view.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        contentText = (TextView) view.findViewById(R.id.content);
        tipImage = (ImageView) view.findViewById(R.id.imgTip);
        // Group 0 uses a single column with black dividers; other groups use a two-column grid
        // with 6dp spacing.
        if (groupId == 0) {
            pageSize = 15;

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new ColorDividerDecoration(Color.BLACK, 4));
        } else {
            pageSize = 20;
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new GridSpacingDecoration(CommonUtils.dpToPx(getActivity(), 6.0f)));
        }
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInUpAnimator());
        adapter = new RecyclerQavAdapter(groupId);
        // The adapter is wrapped for a scale-in animation; setFirstOnly(false) replays it on every
        // bind, not only the first.
        jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter animationAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(adapter);
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(1000);//设定动画持续时间 ms
        animationAdapter.setInterpolator(new OvershootInterpolator(.5f));//自定义插补
        recyclerView.setAdapter(animationAdapter);
        // Replies go to QavListCallback, row taps go to QavItemClickListener and slider taps go to
        // SlideAdClickListener; all of them hold this fragment.
        presenter = new OkHttpPresenter(getActivity(), new QavListCallback(this));
        adapter.setItemClickListener(new QavItemClickListener(this));
        adapter.setPagerClickListener(new SlideAdClickListener(this));

        //设置下拉刷新和上拉加载监听
        swipeLayout.setOnRefreshListener((OnRefreshListener) this);
        swipeLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        // Reaching the bottom of the list sets the load-more state on the swipe layout.
        recyclerView.setOnScrollListener(new QavScrollListener(this));
        // Must come before lazyLoad, whose guard checks prepared.
        prepared = true;
        /**初始化的时候去加载列表数据**/
        lazyLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Both the empty state and the network-error state set this text, so either one
                // reloads page 1 with the loading flag on.
                if (retryButton.getText().toString().equals(getString(R.string.net_error_toretry))) {
                    page = 1;
                    loadList(page, true);
                }
                break;

        }

    }
}
