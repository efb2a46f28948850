/*
 * Shows the signed-in user's followed accounts in a swipe-to-refresh list, fetching pages of ten
 * and switching to a recommended-author list when the first page comes back empty. loadPage builds
 * an encrypted request and posts it through the shared OkHttpPresenter. Results return through
 * okGoSuccess or okGoError, which use the tag to tell list responses from single-account detail
 * responses and stop the refresh or load-more spinner according to page. The page field is shared
 * between loading and result handling and is stepped back when a later page fails or is empty.
 * accountIds and currentIndex, set by the icon click listeners, let changeLast and changeNext step
 * through neighbouring accounts, fetching another page when the end is reached.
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.adapter.FragmentFollowAdapter;
import com.lordenia.eshop.adapter.recycler.FollowRecommendAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.FollowRecommedList;
import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.OnTabDoubleTapListener;
import com.lordenia.eshop.presenters.viewinface.UserInfoChange;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.recyclerView.ColorDividerDecoration;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * Implements the listener interfaces itself, so swipe gestures, the retry button, presenter
 * callbacks and tab double-taps all route into this one instance.
 */
public final class FollowFragment extends BaseLazyFragment implements android.view.View.OnClickListener, OnLoadMoreListener, OnRefreshListener, OKhttpView, OnTabDoubleTapListener, UserInfoChange
{
    private TextView retryButton;
    private TextView contentText;
    private ImageView tipImage;
    private MessageDialog loadingDialog;
    /**
     * 1-based number of the follow-list page last requested; reset to 1 by refresh, retry and lazy
     * load, and incremented by load-more and changeNext.
     */
    private int page;
    /**
     * Package-private so FollowScrollLoadListener can put it into load-more state.
     */
    SwipeToLoadLayout swipeLayout;
    private LinearLayout errorLayout;
    private OkHttpPresenter presenter;
    private RecyclerView recyclerView;
    private FollowRecommendAdapter recommendAdapter;
    private LinearLayout recommendLayout;
    private RecyclerView recommendList;
    /**
     * Account ids in list order, as strings, used by changeLast and changeNext; replaced by the
     * icon click listeners and by getAccountIds after each appended page.
     */
    ArrayList<String> accountIds;
    /**
     * Position in accountIds of the account whose details were last requested.
     */
    int currentIndex;
    /**
     * Set when changeNext runs past the end of accountIds, so okGoSuccess opens the next account
     * once the new page has been appended.
     */
    private boolean loadingNext;
    private FragmentFollowAdapter followAdapter;

    public FollowFragment()
    {
        page = 1;
        accountIds = new ArrayList<String>();
        loadingNext = false;
    }

    /**
     * Requests details of one account with tag ID_QAV_USERDETAIL; success opens QavManagerDialog2
     * in okGoSuccess. When offline or when building the request fails, it reports through
     * okGoError with the same tag, so only a toast appears and the list state is untouched.
     */
    void sendFollowRequest(int user_id_to){
        if(!NetworkUtil.isNetworkConnected(getActivity())) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
        }else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account_id_from",AppStatus.user.getUser_id());
                jsonObject.put("account_id_to",user_id_to);
                byte[] param = CryptoUtil.getDES3Encrypt((byte) 0xA5,jsonObject);
                presenter.postBytes(param,true,this,ConstantHttp.ID_QAV_USERDETAIL,"response_result");
            } catch (Exception e){
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
            }
        }
    }

    /**
     * Hides the recommend and error panels, optionally shows the loading dialog, then either shows
     * the sign-in prompt or posts a request for ten accounts of the given page tagged
     * ID_LIST_FOLLOW. The page field, not the argument, decides which spinner is stopped here and
     * in the result callbacks.
     */
    private void loadPage(int page,Boolean showDialog)
    {
        try{
            swipeLayout.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            if(showDialog){
                // The dialog is created once and reused; onDestroy dismisses it and clears the
                // field.
                if (loadingDialog == null)
                    loadingDialog = new MessageDialog(getActivity());
                loadingDialog.show();}
            // Signed out: stop whichever spinner is active and let showLoadResult with state false
            // show the login prompt.
            if(AppStatus.user == null)
            {
                if(this.page == 1){
                    swipeLayout.setRefreshing(false);
                }
                else{
                    swipeLayout.setLoadingMore(false);
                }
                showLoadResult(true, false);
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page",page);
                jsonObject.put("pagesize",10);
                // account_id is sent as a string, while page and pagesize are numbers.
                jsonObject.put("account_id",AppStatus.user.getUser_id()+"");
                byte[] param = CryptoUtil.getDES3Encrypt((byte) 0x5D,jsonObject);
                presenter.postBytes(param,false,this,ConstantHttp.ID_LIST_FOLLOW,"account_list");

            }
        }catch (Exception e) {
            // Any JSON or encryption failure here only shows a network-error toast.
            CommonUtils.showToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog and chooses what the empty-state panel shows. state false means signed
     * out: the list is cleared and the retry button is relabelled as a login button, which onClick
     * recognises by its text. state true with error shows the network-error panel if the list is
     * empty, else a toast; without error it shows the no-data panel for an empty first page, else
     * a no-more-data toast. Beyond page 1 it always decrements page, so the same page is asked for
     * again: page 3 fails, page becomes 2, the next load-more increments back to 3.
     */
    private void showLoadResult(boolean error,boolean state){
        if(loadingDialog != null)
            loadingDialog.dismiss();
        if(state){
            if(error){

                if (followAdapter.getItemCount() == 0){
                    contentText.setText(getString(R.string.net_error_tip));
                    retryButton.setText(getString(R.string.net_error_toretry));
                    tipImage.setImageResource(R.drawable.icon_net_error);
                    errorLayout.setVisibility(View.VISIBLE);
                }else {
                    CommonUtils.showToast(getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
                }
            }
            else if(page==1&& followAdapter.getItemCount() == 0){
                contentText.setText(getString(R.string.nodata_tip));
                retryButton.setText(getString(R.string.net_error_toretry));
                tipImage.setImageResource(R.drawable.icon_system_msg_nodata);
                errorLayout.setVisibility(View.VISIBLE);
            }
            else{
                CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
            }
        }
        else{
            if(followAdapter != null){
                followAdapter.setAccounts((List<PersonAttrItem>)null);
            }
            contentText.setText(getString(R.string.nodata_tip));
            retryButton.setText(getString(R.string.login));
            tipImage.setImageResource(R.drawable.icon_system_msg_nodata);
            errorLayout.setVisibility(View.VISIBLE);
        }

        if(page>1)
            page--;
    }

    /**
     * Advances page before loading, so the field names the page in flight when the response
     * arrives.
     */
    @Override
    public void onLoadMore()
    {
        page++;
        loadPage(page,false);
    }

    /**
     * Loads page 1 with the dialog only when the view is prepared, which onViewCreated sets, the
     * fragment is visible and nothing has been loaded yet.
     */
    @Override
    protected void lazyLoad()
    {
        if(prepared &&  visibleToUser && !loaded){
            page = 1;
           loadPage(page,true);
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Steps back one account and requests its details; at index 0 only a no-more-data toast is
     * shown. Ids go through Integer.parseInt, so a non-numeric id throws NumberFormatException.
     */
    public void changeLast(){
        if (currentIndex  > 0){
            currentIndex -- ;
            sendFollowRequest(Integer.parseInt(accountIds.get(currentIndex)));
        }else{
            CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
        }

    }

    /**
     * At the last index, or with an empty list where size - 1 is -1, it loads the next page with
     * loadingNext set instead of moving; okGoSuccess finishes the step. Example: ten ids with
     * currentIndex 9 increments page and loads; once ten more ids are appended, index 10 is
     * opened.
     */
    public void changeNext(){
        if (currentIndex >= accountIds.size() - 1){
            page ++;
            loadingNext = true;
            loadPage(page,false);
        }
        else {
            currentIndex ++ ;
            sendFollowRequest(Integer.parseInt(accountIds.get(currentIndex)));
        }
    }



    /**
     * Pull-to-refresh restarts at page 1 without the dialog, since the swipe layout shows its own
     * progress.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadPage(page,false);
    }

    /**
     * Detail errors only toast msg, or the generic service-error text when msg is empty. List
     * errors dismiss the dialog, stop the spinner matching page, clear the list on page 1 so the
     * network-error panel can appear, and then showLoadResult also steps page back when it is
     * above 1.
     */
    public void okGoError(int i, String msg, int tag) {
        if (tag == ConstantHttp.ID_QAV_USERDETAIL){
            if (!TextUtils.isEmpty(msg)){
                CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
            }else {
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            }
        }else {
            if(loadingDialog != null)
                loadingDialog.dismiss();
            if(page==1)
                swipeLayout.setRefreshing(false);
            else
                swipeLayout.setLoadingMore(false);
            if(page==1)
                followAdapter.setAccounts((List<PersonAttrItem>)null);
            showLoadResult(true,true);
        }
    }

    /**
     * Dispatches on tag: detail responses open the account dialog; list responses stop the dialog
     * and spinner before parsing account_list.
     */
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int tag,
                            Object result) {
        if (tag == ConstantHttp.ID_QAV_USERDETAIL){
            QavManagerDialog2 qavManagerDialog2 = new QavManagerDialog2();
            qavManagerDialog2.showUserInfoWithListener(getFragmentManager(),jsonObject,this);
        }else {
            if(loadingDialog != null)
                loadingDialog.dismiss();
            if(page==1)
                swipeLayout.setRefreshing(false);
            else
                swipeLayout.setLoadingMore(false);

            try{
                JSONArray jsonArray = jsonObject.optJSONArray("account_list");
                // Missing or empty list: page 1 switches to recommendations; later pages toast,
                // roll page back and clear loadingNext so no changeNext step stays pending.
                if(jsonArray == null || jsonArray.length() == 0){
                    if(page==1){
                        //点击关注列表没有数据，则显示关注推荐列表
                        followAdapter.setAccounts((List<PersonAttrItem>)null);
                        JSONArray jsonArray1 = jsonObject.optJSONArray("author_list");
                        try{
                            // Only a non-empty author_list swaps the swipe layout for the
                            // recommend panel; otherwise showLoadResult(false, true) shows the
                            // no-data panel for the now-empty first page.
                            if (jsonArray1 != null && jsonArray1.length() != 0){
                            swipeLayout.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.VISIBLE);
                            ArrayList<FollowRecommedList> list = new ArrayList<>();
                            for (int i = 0;i<jsonArray1.length();i++){
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                                list.add(new FollowRecommedList(jsonObject2));
                            }
                            recommendAdapter.setItems(list);
                            }else {
                                showLoadResult(false,true);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    else {
                        CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
                        page--;
                        loadingNext = false;
                    }
                }else
                {
                    ArrayList<PersonAttrItem> list = new ArrayList<PersonAttrItem>(jsonArray.length());
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        list.add(new PersonAttrItem(jsonObject2));
                    }
                    // Page 1 replaces the adapter contents and hides the error panel; later pages
                    // append and refresh accountIds from the adapter, so accountIds changes on
                    // page 1 only through the icon click listeners.
                    if(page == 1) {
                        errorLayout.setVisibility(View.GONE);
                        followAdapter.setAccounts(list);
                    }else {
                        followAdapter.appendAccounts(list);
                        accountIds = followAdapter.getAccountIds();
                        // Completes a changeNext that ran off the end: if the appended page added
                        // ids past currentIndex, open the next one, otherwise toast; loadingNext
                        // is cleared either way.
                        if (loadingNext){
                            if (currentIndex >= accountIds.size() - 1){
                                CommonUtils.showToast(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
                            }
                            else {
                                currentIndex ++ ;
                                sendFollowRequest(Integer.parseInt(accountIds.get(currentIndex)));
                            }
                            loadingNext = false;
                        }
                    }
                }
            }catch (Exception e){
                // Parse failures are only printed; the dialog and spinners were already stopped
                // above.
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code 1 is the login screen started from onClick; a successful login reloads page 1
     * with the dialog.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            loadPage(1,true);
        }
    }

    /**
     * The retry button doubles as the login button, chosen by comparing its current label with the
     * login string set by showLoadResult; otherwise it restarts at page 1.
     */
    public void onClick(View v1)
    {
        if(getString(R.string.login).equals(retryButton.getText().toString()))
        {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 1);
        }
        else
        {
            page = 1;
            //刷新
            loadPage(1,true);

        }
    }

    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewgroup, @Nullable Bundle bundle)
    {
        return layoutInflater.inflate(R.layout.fragment_follow, viewgroup, false);
    }

    /**
     * Dismisses and drops the dialog and detaches the presenter from this view.
     */
    public void onDestroy()
    {
        super.onDestroy();
        if(loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = null;
        if(presenter != null)
            presenter.detachView();
    }

    /**
     * Tab double-tap scrolls back to the top only when the list has items.
     */
    public void onDoubleTap()
    {
        if(followAdapter.getItemCount() > 0){
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void onResume()
    {
        super.onResume();
    }

    /**
     * Binds views, listeners, adapters and the presenter, and only then sets prepared and calls
     * lazyLoad, so the first load runs after everything loadPage and the callbacks touch exists.
     */
    public void onViewCreated(View view, @Nullable Bundle bundle)
    {
        swipeLayout =  view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        errorLayout = view.findViewById(R.id.net_error_lay);
        tipImage = view.findViewById(R.id.imgTip);
        contentText = view.findViewById(R.id.content);
        retryButton = view.findViewById(R.id.btn_retry);
        recommendLayout = view.findViewById(R.id.recommend_lay);
        recommendList = view.findViewById(R.id.recoomend_list);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Puts the swipe layout into load-more state when the list comes to rest at its bottom.
        RecyclerView.OnScrollListener onScrollListener = new FollowScrollLoadListener(this);
        recyclerView.addOnScrollListener(onScrollListener);
        // btn_retry is the same view as retryButton.
        view.findViewById(R.id.btn_retry).setOnClickListener(this);
        followAdapter = new FragmentFollowAdapter();
        recommendAdapter = new FollowRecommendAdapter(getContext());
        // Both the follow list and the recommend list store the id list and position on this
        // fragment before requesting an account's details.
        followAdapter.setOnIconItemClickListener(new FollowIconClickListener(this));
        recommendAdapter.setOnIconItemClickListener(new RecommendIconClickListener(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ColorDividerDecoration(R.color.default_bg,1));
        recyclerView.setAdapter(followAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        recommendList.setLayoutManager(linearLayoutManager1);
        recommendList.addItemDecoration(new ColorDividerDecoration(R.color.default_bg,1));
        recommendList.setAdapter(recommendAdapter);
        presenter = new OkHttpPresenter(getActivity(), this);
        prepared = true;
        lazyLoad();
    }
}
