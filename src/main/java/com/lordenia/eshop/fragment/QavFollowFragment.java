/*
 * Shows followed accounts in a RecyclerView with a load-more footer instead of a swipe layout,
 * fetching pages of ten and showing recommended authors when page 1 yields no items. loadList
 * posts the encrypted request through OkHttpPresenter, and okGoSuccess or okGoError receive the
 * result, with the tag separating list results from single-account detail results. Both list
 * callbacks reset the footer to idle and call refreshHome when hosted by MainActivity. page,
 * accountIds and currentIndex are shared with QavLoadMoreListener and QavIconClickListener, which
 * advance the page or select an account; changeLast and changeNext then browse neighbouring
 * accounts, loading another page when needed.
 */
package com.lordenia.eshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.adapter.recycler.FollowRecommendAdapter;
import com.lordenia.eshop.adapter.recycler.QavFollowAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.FollowRecommedList;
import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.UserInfoChange;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.recyclerView.ColorDividerDecoration;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreFooterView;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreScrollListener;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreStatus;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

public class QavFollowFragment extends ScrollableLazyFragment implements OKhttpView,UserInfoChange
{

    private FollowRecommendAdapter recommendAdapter;
    /**
     * Package-private so QavLoadMoreListener can check its items.
     */
    QavFollowAdapter qavAdapter;
    /**
     * 1-based page number sent by loadList; incremented by QavLoadMoreListener and changeNext,
     * reset to 1 by lazyLoad and dispatchUserVisible, and left unchanged by the response handlers.
     */
    int page = 1;
    ArrayList<String> accountIds = new ArrayList<>();
    private LoadMoreFooterView loadMoreFooter;
    /**
     * Created at field initialisation, so it exists before onViewCreated attaches it to the list.
     */
    private LoadMoreScrollListener loadMoreListener = new QavLoadMoreListener(this,LinearLayoutManager.VERTICAL);
    private OkHttpPresenter presenter;
    private RecyclerView recommendList;
    private LinearLayout recommendLayout;
    private RecyclerView recyclerView;
    int currentIndex;
    /**
     * Set when changeNext runs past the end of accountIds; okGoError leaves it set, so the next
     * successful list response performs the pending step.
     */
    private boolean loadingNext =false;

    public QavFollowFragment()
    {
    }

    /**
     * Requests one account's details with tag ID_QAV_USERDETAIL; when offline or when building the
     * request fails, okGoError with that tag only shows a toast.
     */
    void sendFollowRequest(int accountId){
        if(!NetworkUtil.isNetworkConnected(getActivity())) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
        }else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account_id_from", AppStatus.user.getUser_id());
                jsonObject.put("account_id_to",accountId);
                byte[] param = CryptoUtil.getDES3Encrypt((byte) 0xA5,jsonObject);
                presenter.postBytes(param,true,this,ConstantHttp.ID_QAV_USERDETAIL,"response_result");
            } catch (Exception e){
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
            }
        }
    }

    /**
     * Swaps the follow list for the recommend panel only when author_list is present and
     * non-empty; otherwise the empty follow list stays visible.
     */
    private void showRecommend(JSONObject jsonObject){

        JSONArray jsonArray1 = jsonObject.optJSONArray("author_list");
        if (jsonArray1 != null){
           try{
               if (jsonArray1.length() != 0){

                   recyclerView.setVisibility(View.GONE);
                   recommendLayout.setVisibility(View.VISIBLE);
                   ArrayList<FollowRecommedList> list = new ArrayList<>();
                   for (int i = 0;i<jsonArray1.length();i++){
                       JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                       list.add(new FollowRecommedList(jsonObject2));
                   }
                   recommendAdapter.setItems(list);
               }
           }catch (JSONException e){
               e.printStackTrace();
           }
        }

    }

    /**
     * Three cases: signed out clears the adapter and reports a login-first message; offline
     * reports a network error; otherwise it shows the list, hides the recommend panel and posts a
     * request for the current page. The first two use tag ID_LIST_FOLLOW, so okGoError also resets
     * the footer and refreshes the home screen as for a failed request.
     */
    void loadList(boolean showDialog){

        if (AppStatus.user == null) {
            qavAdapter.clear();
            qavAdapter.notifyDataSetChanged();
            okGoError(0,getString(R.string.set_login_first),ConstantHttp.ID_LIST_FOLLOW);
        }
        else if(!NetworkUtil.isNetworkConnected(getActivity())) {
            okGoError(0,getString(R.string.net_error),ConstantHttp.ID_LIST_FOLLOW);
        } else{
            try {
                recyclerView.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page", page);
                jsonObject.put("pagesize", 10);
                jsonObject.put("account_id", AppStatus.user.getUser_id() + "");
                byte[] param = CryptoUtil.getDES3Encrypt((byte) 0x5D, jsonObject);
                presenter.postBytes(param, showDialog, this, ConstantHttp.ID_LIST_FOLLOW, "account_list");
            } catch (Exception e) {

                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LIST_FOLLOW);
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls refreshHome only when hosted by MainActivity; in any other activity it does nothing.
     */
    private void dispatchUserInvisible(){
        if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshHome();
        }
    }

    /**
     * Steps back one account and requests its details, or toasts at index 0.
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
     * At the last index, or with an empty list, it increments page and loads with loadingNext set;
     * okGoSuccess then opens the next account once the page is added.
     */
    public void changeNext(){
        if (currentIndex >= accountIds.size() - 1){
            page ++;
            loadingNext = true;
            loadList(false);
        }
        else {
            currentIndex ++ ;
            sendFollowRequest(Integer.parseInt(accountIds.get(currentIndex)));
        }
    }

    /**
     * Loads page 1 with the dialog only when prepared, visible and not yet loaded.
     */
    protected void lazyLoad()
    {
        if(prepared &&  visibleToUser && !loaded){
            page = 1;
            loadList(true);
        }
    }

    /**
     * Reloads page 1 without the dialog.
     */
    public void dispatchUserVisible() {
        page = 1;
        loadList(false);
    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Returns the follow list, even while the recommend panel is shown in its place.
     */
    public View getScrollableView()
    {
        return recyclerView;
    }

    /**
     * List errors reset the footer and refresh the home screen; every error then toasts msg, or
     * the generic service-error text when msg is empty.
     */
    public void okGoError(int i, String msg, int tag) {
        if (tag == ConstantHttp.ID_LIST_FOLLOW){
            loadMoreFooter.setState(LoadMoreStatus.IDLE);
            dispatchUserInvisible();
        }
        if (!TextUtils.isEmpty(msg)){
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        }else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Detail responses open the account dialog; list responses refresh the home screen and reset
     * the footer before parsing.
     */
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int tag,
                            Object result) {
        if (tag == ConstantHttp.ID_QAV_USERDETAIL){
            QavManagerDialog2 qavManagerDialog2 = new QavManagerDialog2();
            qavManagerDialog2.showUserInfoWithListener(getFragmentManager(),jsonObject,this);
        }else {
            dispatchUserInvisible();
            loadMoreFooter.setState(LoadMoreStatus.IDLE);
            try {
                ArrayList<PersonAttrItem> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("account_list");
                // Page 1 clears the adapter so a reload replaces the contents; later pages append.
                if(page ==1 ){
                    qavAdapter.clear();
                }
                // A missing account_list leaves jsonArray null; the resulting exception is caught
                // below, so nothing is added and showRecommend is not reached.
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    list.add(new PersonAttrItem(jsonObject2));
                }
                qavAdapter.addAll(list);
                // accountIds is refreshed from the adapter after every list page, page 1 included,
                // replacing the list QavIconClickListener stored.
                accountIds = qavAdapter.getFooterCount();
                // Completes a changeNext that ran off the end: advance and open the next account
                // if the new page added one, otherwise toast; loadingNext is cleared either way.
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
                // Recommendations appear only when the first page leaves the adapter empty.
                if (page == 1 && qavAdapter.getItems().size() == 0)
                    showRecommend(jsonObject);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewgroup, @Nullable Bundle bundle)
    {
        return layoutInflater.inflate(R.layout.fragment_follow_new, viewgroup, false);
    }

    public void onDestroy()
    {
        super.onDestroy();
        if(presenter != null)
            presenter.detachView();
    }

    public void onResume()
    {
        super.onResume();
    }

    /**
     * Creates the follow adapter, attaches the load-more listener and footer, sets up the
     * recommend list and presenter, and calls lazyLoad last, once prepared is set.
     */
    public void onViewCreated(View view, @Nullable Bundle bundle)
    {
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ColorDividerDecoration(R.color.default_bg,1));
        qavAdapter = new QavFollowAdapter(getActivity());
        recyclerView.setAdapter(qavAdapter);
        recyclerView.addOnScrollListener(loadMoreListener);
        // The footer is created and added only while the field is still null.
        if (loadMoreFooter == null) {
            loadMoreFooter = new LoadMoreFooterView(getContext());
            qavAdapter.addFooterView(loadMoreFooter);
        }
        recommendLayout = view.findViewById(R.id.recommend_lay);
        recommendList = view.findViewById(R.id.recoomend_list);
        recommendAdapter = new FollowRecommendAdapter(getContext());
        recommendList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommendList.addItemDecoration(new ColorDividerDecoration(R.color.default_bg,1));
        recommendList.setAdapter(recommendAdapter);
        qavAdapter.setOnIconItemClickListener(new QavIconClickListener(this));
        // Recommend icons use PersonHomeIconClickListener, unlike the follow list.
        recommendAdapter.setOnIconItemClickListener(new PersonHomeIconClickListener(this));
        presenter = new OkHttpPresenter(getActivity(), this);
        prepared = true;
        lazyLoad();
    }
}
