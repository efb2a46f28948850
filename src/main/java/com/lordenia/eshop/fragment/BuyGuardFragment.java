/*
 * Lets the user pick a guard from a grid and one of three duration tiers, shows the chosen guard's
 * privileges and tier prices, and buys it. Once the views exist and the fragment is visible, an
 * encrypted list request goes through OkHttpPresenter. okGoSuccess parses the response into
 * guardBean and renders the current selection, while okGoError switches to a retry layout. The
 * selection indices and room ids sit in package-private fields that the companion listener classes
 * read to send the purchase or open recharge. A successful purchase returns its details to the
 * host activity and closes it.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity.RidingAndGuardActivity;
import com.lordenia.eshop.adapter.GuardListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.GridViewMy;
import com.lordenia.eshop.common.view.MyFlowLayout;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.GuardBean;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Serves as click listener for its own tier, confirm and retry views and as the presenter's result
 * callback, so list and purchase responses both arrive in okGoSuccess or okGoError, keyed by
 * request type.
 */
public final class BuyGuardFragment extends BaseLazyFragment implements View.OnClickListener, OKhttpView {

    /**
     * These ids are copied from the host activity in onActivityCreated and sent with each purchase
     * request.
     */
    int lvbRoomId;
    String chatRoomId;
    int authorId;
    private View rootView;
    private LinearLayout thirtyDayLayout;//包月按钮
    private LinearLayout ninetyDayLayout;//包季度按钮
    private LinearLayout oneYearLayout;//包年 按钮
    private LinearLayout contentLayout;//购买布局
    private LinearLayout netErrorLayout;//错误布局
    private TextView retryButton;//错误布局上的重试按钮
    private TextView tipContentText;//错误布局上的文字
    private ImageView tipImage;//错误布局上的小图片
    private GridViewMy guardGridView;//骑士列表
    private MyFlowLayout privilegeFlowLayout;//特权流布局
    private LinearLayout.LayoutParams itemLayoutParams;//特权流布局每项条目样式
    private Button confirmButton;//购买按钮
    private TextView thirtyDayPrice;//包月按钮所对应的钱
    private TextView ninetyDayPrice;//包季 按钮所对应的钱
    private TextView oneYearPrice;//包年按钮对应的钱
    private TextView myCoinText;//自己的钱
    /**
     * Holds 0, 1 or 2, matching the three tier buttons and the first three entries of the price
     * list.
     */
    int selectedPriceIndex = 0;//所购买的价格索引
    int selectedGuardIndex = 0;//所选中的骑士
    private GuardListAdapter guardAdapter;//骑士列表适配器
    /**
     * The same list object as guardBean.mGuardBeanInfos, also handed to the adapter; it is null
     * until the first list response.
     */
    ArrayList<GuardBean.GuardBeanInfo> guardInfos;
    OkHttpPresenter guardPresenter;//网络请求类
    GuardBean guardBean;//数据实体类
    /**
     * Taken from the selected guard in dispatchUserVisible, then sent in the purchase body and
     * placed in the result intent.
     */
    int guarderId;

    /**
     * Handles the return from RechargeActivity, which RechargeDialogClickListener starts with
     * request code 1.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //1代表来自充值界面
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Shows the balance from AppStatus.user, or 0 when no user is set, and marks the
            // host's result as OK with tag 5 without finishing it.
            myCoinText.setText(AppStatus.user != null ? AppStatus.user.getUser_coin() + "" : "0");
            Intent intent = new Intent();
            intent.putExtra("tag", 5);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Wires views and listeners, then triggers the first lazy load; rootView must already be
     * inflated by onCreateView.
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        guardPresenter = new OkHttpPresenter(getContext(), this);
        // The host must be a RidingAndGuardActivity, or this cast throws.
        authorId = ((RidingAndGuardActivity) getActivity()).getAuthorId();
        lvbRoomId = ((RidingAndGuardActivity) getActivity()).getRoomId();
        chatRoomId = ((RidingAndGuardActivity) getActivity()).getChatroomId();
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(25, 10, 0, 0);

        thirtyDayLayout = (LinearLayout) rootView.findViewById(R.id.ll_thirty);
        ninetyDayLayout = (LinearLayout) rootView.findViewById(R.id.ll_ninty);
        oneYearLayout = (LinearLayout) rootView.findViewById(R.id.ll_ohe);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        confirmButton = (Button) rootView.findViewById(R.id.bt_confirm);
        thirtyDayPrice = (TextView) rootView.findViewById(R.id.tv_thirty_price);
        ninetyDayPrice = (TextView) rootView.findViewById(R.id.tv_ninty_price);
        oneYearPrice = (TextView) rootView.findViewById(R.id.tv_ohe_price);
        myCoinText = (TextView) rootView.findViewById(R.id.tv_mycoin);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.net_error_lay);
        retryButton = (TextView) rootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        tipContentText = (TextView) rootView.findViewById(R.id.content);
        tipImage = (ImageView) rootView.findViewById(R.id.imgTip);
        privilegeFlowLayout = (MyFlowLayout) rootView.findViewById(R.id.flowlayout);
        guardGridView = (GridViewMy) rootView.findViewById(R.id.gv_guard);

        thirtyDayLayout.setOnClickListener(this);
        ninetyDayLayout.setOnClickListener(this);
        oneYearLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        guardAdapter = new GuardListAdapter(getContext());
        guardGridView.setAdapter(guardAdapter);
        myCoinText.setText(AppStatus.user != null ? AppStatus.user.getUser_coin() + "" : "0");


        guardGridView.setOnItemClickListener(new GuardItemClickListener(this));


        // prepared is set only after every view has been found, so lazyLoad, which needs prepared,
        // visibleToUser and not loaded, cannot start a request whose response touches views that
        // are not yet found.
        prepared = true;
        lazyLoad();
        // The thirty-day tier starts highlighted to match the initial selectedPriceIndex of 0.
        thirtyDayLayout.setSelected(true);
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {

            // Tier buttons only move the highlight and selectedPriceIndex; all three prices are
            // already on screen, and the index is read when the purchase is sent.
            case R.id.ll_thirty:
                thirtyDayLayout.setSelected(true);
                ninetyDayLayout.setSelected(false);
                oneYearLayout.setSelected(false);
                selectedPriceIndex = 0;
                dispatchUserInvisible();

                break;
            case R.id.ll_ninty:
                thirtyDayLayout.setSelected(false);
                ninetyDayLayout.setSelected(true);
                oneYearLayout.setSelected(false);
                selectedPriceIndex = 1;
                dispatchUserInvisible();
                break;
            case R.id.ll_ohe:
                thirtyDayLayout.setSelected(false);
                ninetyDayLayout.setSelected(false);
                oneYearLayout.setSelected(true);
                selectedPriceIndex = 2;
                dispatchUserInvisible();
                break;
            case R.id.bt_confirm:
                // Nothing is sent here; BuyConfirmClickListener builds the purchase request when
                // the dialog's OK button is pressed.
                NotifyDialog buyConfirmDialog = new NotifyDialog();
                DialogInterface.OnClickListener cancelListener = new BuyConfirmCancelListener(this);
                DialogInterface.OnClickListener okListener = new BuyConfirmClickListener(this);
                buyConfirmDialog.showWithButtons(getString(R.string.tips), getString(R.string.goods_confirmbuy_tips),
                        getString(R.string.cancel), getString(R.string.ok), getFragmentManager(), cancelListener, okListener);
                break;
            case R.id.btn_retry:
                loadGuardList();
                break;
        }
    }

    /**
     * Requests the guard list; every failure, including no network, goes to okGoError under
     * ID_GUARDlIST, which shows the retry layout.
     */
    private void loadGuardList() {

        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_GUARDlIST);
        }else{

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("app_version", CommonUtils.getVersionName(getContext()));
                jsonObject.put("platform_tag", 0);//平台
                // A single page of up to 100 guards is requested, and no further pages are
                // fetched.
                jsonObject.put("page", 1);
                jsonObject.put("pagesize", 100);
                byte[] protocolJson = CryptoUtil.getDES3Encrypt((byte) -106, jsonObject);
                guardPresenter.postBytes(protocolJson, true, this, ConstantHttp.ID_GUARDlIST, "");

            } catch (Exception e) {
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_GUARDlIST);
            }
        }
    }

    /**
     * Redraws the privileges, tier prices and grid highlight for selectedGuardIndex, and does
     * nothing until a non-empty list has loaded.
     */
    void dispatchUserVisible() {
        if (guardBean == null || guardInfos == null || guardInfos.size() == 0) {
            return;
        }

        // selectedGuardIndex must lie inside guardInfos, or get throws.
        ArrayList<GuardBean.GuardBeanInfo.privilegeinfo> privilegeinfos = guardInfos.get(selectedGuardIndex).getPrivilegeinfos();
        // Clearing first keeps repeated selections from stacking privilege chips.
        privilegeFlowLayout.removeAllViews();

        for (int i = 0; i < privilegeinfos.size(); i++) {
            TextView view = new TextView(getContext());
            view.setText(privilegeinfos.get(i).getPrivilege_name());
            // An is_privilege of 1 draws the chip selected with white text; any other value leaves
            // it unselected and gray.
            if (privilegeinfos.get(i).getIs_privilege() == 1) {
                view.setSelected(true);
                view.setTextColor(Color.WHITE);

            } else {
                view.setSelected(false);
                view.setTextColor(Color.GRAY);
            }
            view.setBackgroundResource(R.drawable.rectangle_privilege_bg);
            view.setPadding(8, 5, 8, 5);
            view.setLayoutParams(itemLayoutParams);

            privilegeFlowLayout.addView(view);
        }

        // Each tier price is day / base_day * discount * guard price, cut to an int. For day 90,
        // base_day 30, discount 0.5 and price 99 this gives 148.5, shown as 148. The price list
        // needs at least three entries, or these get calls throw.
        double t1 = guardBean.mGuardPriceInfos.get(0).getDay() / guardBean.base_day * guardBean.mGuardPriceInfos.get(0).getDiscount();

        int thirtyPrice = (int)(guardBean.mGuardBeanInfos.get(selectedGuardIndex).getGuarder_price() * t1);
        int ninetyPrice = (int)(guardBean.mGuardPriceInfos.get(1).getDay() / guardBean.base_day * guardBean.mGuardPriceInfos.get(1).getDiscount() * guardBean.mGuardBeanInfos.get(selectedGuardIndex).getGuarder_price());
        int oheYearPrice = (int)(guardBean.mGuardPriceInfos.get(2).getDay() / guardBean.base_day * guardBean.mGuardPriceInfos.get(2).getDiscount() * guardBean.mGuardBeanInfos.get(selectedGuardIndex).getGuarder_price());

       thirtyDayPrice.setText( thirtyPrice + getString(R.string.chat_tip_4));
       ninetyDayPrice.setText(ninetyPrice + getString(R.string.chat_tip_4));
       oneYearPrice.setText(oheYearPrice + getString(R.string.chat_tip_4));

       dispatchUserInvisible();
       // guarderId follows the selection, so the purchase and the result intent name the guard
       // whose prices are shown.
       guarderId = guardInfos.get(selectedGuardIndex).getGuarder_id();
       guardAdapter.setSelectedIndex(selectedGuardIndex);

    }

    private void dispatchUserInvisible() {
        if (guardBean == null || guardInfos == null || guardInfos.size() == 0) {
            return;
        }
        guardBean.mGuardPriceInfos.get(selectedPriceIndex).getDay();
        guardBean.mGuardPriceInfos.get(selectedPriceIndex).getDiscount();
        guardBean.mGuardBeanInfos.get(selectedGuardIndex).getGuarder_price();
    }

    /**
     * Loads only once the views are ready, the fragment is visible and no list has loaded. This
     * class sets loaded only after a successful list response, so a failed load is tried again on
     * a later call.
     */
    @Override
    protected final void lazyLoad() {
        if (prepared && visibleToUser && !loaded) {
            loadGuardList();
        }
    }

    @Override
    protected final void onUserInvisible() {

    }

    /**
     * Dispatches presenter responses by the request type that was passed to postBytes.
     */
    @Override
    public final void okGoSuccess(JSONObject result, Call call, Response response, int type, Object tag) {
        switch (type) {
            case ConstantHttp.ID_GUARDlIST:
                contentLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                // Parses the response, shares its guard list with the adapter and renders the
                // current selection before marking the data as loaded.
                guardBean = new GuardBean(result);
                guardInfos = guardBean.mGuardBeanInfos;
                guardAdapter.setGuardList(guardInfos);
                dispatchUserVisible();
                loaded = true;
                break;
            case ConstantHttp.ID_BUYGUARD:

                int account_gold = result.optInt("account_gold");
                int is_refresh = result.optInt("is_refresh");
                int accountLevel = result.optInt("account_level");
                int equip_guarder_id = result.optInt("equip_guarder_id");
                // The local user takes the new balance and level from the response before they are
                // returned to the host.
                AppStatus.user.setUser_coin(account_gold);
                AppStatus.user.setUser_level(accountLevel);
                String equip_guarder_use_time = result.optString("equip_guarder_use_time");

                // Tag 1 marks a completed purchase in the result intent, which the host receives
                // as the activity finishes.
                Intent intent = new Intent();
                intent.putExtra("tag", 1);
                intent.putExtra("account_name", AppStatus.user.getUser_nick());
                intent.putExtra("account_icon", AppStatus.user.getUser_icon());
                intent.putExtra("accountLevel", accountLevel);
                intent.putExtra("equip_guarder_use_time", equip_guarder_use_time);
                intent.putExtra("guarder_id", guarderId);
                // selectedGuardIndex still points at the purchased guard, so its level comes from
                // the same entry.
                intent.putExtra("guarder_level", guardInfos.get(selectedGuardIndex).getGuarder_level());
                intent.putExtra("is_refresh", is_refresh);
                intent.putExtra("equip_guarder_id", equip_guarder_id);

                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();

                break;

        }
    }

    /**
     * List errors swap in the error layout with its retry button; purchase errors show a dialog or
     * a toast instead.
     */
    @Override
    public final void okGoError(int resultStatus, String info, int type) {

        if (type == ConstantHttp.ID_GUARDlIST) {
            tipContentText.setText(getString(R.string.net_error_tip));
            retryButton.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_net_error);
            netErrorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else if (type == ConstantHttp.ID_BUYGUARD) {
            // Status -5072 opens a dialog whose OK button starts recharge and whose cancel goes to
            // GuardCoinShortageCancelListener.
            if (resultStatus == -5072) {
                NotifyDialog warnDialog = new NotifyDialog();
                DialogInterface.OnClickListener cancelListener = new GuardCoinShortageCancelListener(BuyGuardFragment.this);
                DialogInterface.OnClickListener okListener = new RechargeDialogClickListener(BuyGuardFragment.this);
                warnDialog.showWithButtons(getString(R.string.coin_shortage_short),
                        getString(R.string.confirm_to_recharge), getString(R.string.cancel), getString(R.string.ok),
                        getFragmentManager(), cancelListener, okListener);
            } else if (!TextUtils.isEmpty(info)) {//返回提示信息
                // For any other status, a non-empty message is shown as it is; without one, a
                // generic service error text is shown.
                CommonUtils.showToast(info, Toast.LENGTH_SHORT);
            }else{
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Only inflates and keeps the root view; all view lookups happen in onActivityCreated.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_buyguard, container, false);
        return rootView;
    }
}
