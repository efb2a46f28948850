package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.Intent;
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

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.activity.RidingAndGuardActivity;
import com.lordenia.eshop.adapter.VehicleAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.GridViewMy;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.VehicleBean;
import com.lordenia.eshop.entity.VehicleBean.VehicleBeanInfo;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Lets the user buy a vehicle for one of three rental periods with coins. The first time the
 * fragment is both prepared and visible it posts an encrypted list request. okGoSuccess parses the
 * reply into VehicleBean, fills VehicleAdapter and computes the three period prices. The period
 * layouts set selectedDayIndex and grid clicks set selectedVehicleIndex through
 * VehicleItemClickListener. Package-private fields are shared with the listener classes in this
 * package. Confirm opens a NotifyDialog whose listener posts the purchase. Success stores the new
 * coin count and level and returns a tag 2 result to the host; error -5072 opens a recharge prompt
 * instead.
 */
public final class RentVehicleFragment extends BaseLazyFragment implements View.OnClickListener, OKhttpView {

    /**
     * Indexes mVehiclePriceInfos: 0, 1 and 2 match the thirty, ninty and ohe layouts.
     */
    int selectedDayIndex = 0;
    /**
     * Indexes mVehicleBeanInfos and is set by grid clicks.
     */
    int selectedVehicleIndex = 0;
    /**
     * Refreshed only in updatePrices; it is sent with the purchase and returned in the result
     * intent.
     */
    int selectedVehicleId;
    private LinearLayout thirtyLayout;
    private TextView thirtyPriceText;
    private LinearLayout nintyLayout;
    private LinearLayout oheLayout;
    private TextView nintyPriceText;
    private ImageView tipImage;
    /**
     * Package-private so ConfirmPurchaseListener can post the purchase through it.
     */
    OkHttpPresenter presenter;
    /**
     * After a load this is the same list object as vehicleBean.mVehicleBeanInfos.
     */
    ArrayList<VehicleBeanInfo> vehicleInfos;
    VehicleBean vehicleBean;
    private View rootView;
    private LinearLayout contentLayout;
    private TextView oghePriceText;
    private GridViewMy vehicleGrid;
    private LinearLayout netErrorLayout;
    private TextView contentText;
    private TextView retryButton;
    private TextView myCoinText;
    private Button confirmButton;
    private VehicleAdapter vehicleAdapter;

    // 按所选车辆计算三个租期的价格并刷新选中状态
    final void updatePrices() {
        // Needs a loaded bean with at least three price entries. Each shown price is day /
        // base_day × discount × selected vehicle price, truncated to int. For example, day 90,
        // base_day 30, discount 0.8 and price 100 gives 240. The first price multiplies in the
        // vehicle price when it is displayed; the other two include it in the variable.
        if (this.vehicleBean != null && this.vehicleInfos != null && this.vehicleInfos.size() != 0) {
            if (vehicleBean == null || vehicleInfos == null || vehicleInfos.size() == 0) {
                return;
            }
            double thirtyPrice = vehicleBean.mVehiclePriceInfos.get(0).getDay() / vehicleBean.base_day * vehicleBean.mVehiclePriceInfos.get(0).getDiscount();
            double nintyPrice = vehicleBean.mVehiclePriceInfos.get(1).getDay() / vehicleBean.base_day * vehicleBean.mVehiclePriceInfos.get(1).getDiscount() * vehicleBean.mVehicleBeanInfos.get(selectedVehicleIndex).getVehicle_price();
            double oghePrice = vehicleBean.mVehiclePriceInfos.get(2).getDay() / vehicleBean.base_day * vehicleBean.mVehiclePriceInfos.get(2).getDiscount() * vehicleBean.mVehicleBeanInfos.get(selectedVehicleIndex).getVehicle_price();
            thirtyPriceText.setText(((int) (vehicleBean.mVehicleBeanInfos.get(selectedVehicleIndex).getVehicle_price() * thirtyPrice)) + getString(R.string.chat_tip_4));
            nintyPriceText.setText(((int) nintyPrice) + getString(R.string.chat_tip_4));
            oghePriceText.setText(((int) oghePrice) + getString(R.string.chat_tip_4));
            this.updateSelectedPrice();
            // The selected id and the adapter highlight are updated after the prices, so the grid
            // and the purchase use the same index.
            this.selectedVehicleId = this.vehicleInfos.get(this.selectedVehicleIndex).getVehicle_id();
            this.vehicleAdapter.setSelectedIndex(this.selectedVehicleIndex);
        }
    }

    private void updateSelectedPrice() {
        if (vehicleBean != null && vehicleInfos != null && vehicleInfos.size() != 0) {
            vehicleBean.mVehiclePriceInfos.get(selectedDayIndex).getDay();
            vehicleBean.mVehiclePriceInfos.get(selectedDayIndex).getDiscount();
            vehicleBean.mVehicleBeanInfos.get(selectedVehicleIndex).getVehicle_price();
        }
    }

    private void loadVehicleList() {
        // Without a network the list error layout with retry is shown instead of requesting.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_VEHICLElIST);
            return;
        }
        try {
            JSONObject mDataJson = new JSONObject();
            mDataJson.put("app_version", CommonUtils.getVersionName(getContext()));
            mDataJson.put("platform_tag", 0);
            // Requests a single page of up to 100 vehicles; there is no paging beyond it.
            mDataJson.put("page", 1);
            mDataJson.put("pagesize", 100);
            byte[] dataBytes = CryptoUtil.getDES3Encrypt((byte) -93, mDataJson);
            presenter.postBytes(dataBytes, true, this, ConstantHttp.ID_VEHICLElIST, "");
        } catch (Exception e3) {
            e3.printStackTrace();
            okGoError(0, this.getString(R.string.data_error_tip), ConstantHttp.ID_VEHICLElIST);
        }
    }

    @Override
    protected final void lazyLoad() {
        // Fetches only when views are bound, the page is visible and no list has loaded. loaded is
        // set only on success, so a failed load is tried again on the next visibility or on retry.
        if (this.prepared && this.visibleToUser && !this.loaded) {
            loadVehicleList();
        }
    }

    @Override
    protected final void onUserInvisible() {
    }

    @Override
    public final void okGoError(int errorCode, String message, int url) {
        // List failures replace the content with the error layout. Purchase failures show a dialog
        // or a toast, leaving the content in place.
        if (url == ConstantHttp.ID_VEHICLElIST) {
            contentText.setText(getString(R.string.net_error_tip));
            retryButton.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_net_error);
            netErrorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            // The cancel and ok labels are passed with the no-op and recharge listeners in the
            // same order.
            if (errorCode == -5072) {
                NotifyDialog dialog = new NotifyDialog();
                dialog.showWithButtons(getString(R.string.coin_shortage_short), getString(R.string.confirm_to_recharge),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        getFragmentManager(),
                        new DismissDialogListener(this),
                        new RechargeRedirectListener(this));
            } else if (!TextUtils.isEmpty(message)) {
                showToast(message);
            } else {
                showToast(getResources().getString(R.string.service_error_tip));
            }
        }
    }

    /**
     * JsonObject
     *
     * @param object JsonObject
     * @param call   Call
     * @param url    OkGoRequest标记url
     * @param data   Object
     */
    @Override
    public final void okGoSuccess(JSONObject object, Call call, Response response, int url, Object data) {
        switch (url) {
            case ConstantHttp.ID_VEHICLElIST: {
                contentLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                vehicleBean = new VehicleBean(object);
                this.vehicleInfos = this.vehicleBean.mVehicleBeanInfos;
                this.vehicleAdapter.setVehicles(this.vehicleInfos);
                updatePrices();
                // Set only after the list has been applied, which keeps later visibility changes
                // from fetching again.
                loaded = true;
                break;
            }
            case ConstantHttp.ID_BUYVEHICLE: {
                // optInt turns a missing field into 0, and that 0 is then stored on the user.
                int accountCoin = object.optInt("account_gold");
                int accountLevel = object.optInt("account_level");
                AppStatus.user.setUser_coin(accountCoin);
                AppStatus.user.setUser_level(accountLevel);
                Intent mIntent = new Intent();
                // Tag 2 marks a purchase; the host receives the buyer's name and the vehicle id
                // and name, then this screen closes.
                mIntent.putExtra("tag", 2);
                mIntent.putExtra("account_name", AppStatus.user.getUser_nick());
                mIntent.putExtra("vehicle_id", this.selectedVehicleId);
                mIntent.putExtra("vehicle_name", this.vehicleBean.mVehicleBeanInfos.get(this.selectedVehicleIndex).getVehicle_name());
                getActivity().setResult(Activity.RESULT_OK, mIntent);
                getActivity().finish();
                break;
            }
        }
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here so it exists before lazyLoad below can post.
        this.presenter = new OkHttpPresenter(this.getContext(), this);
        ((RidingAndGuardActivity) getActivity()).getAuthorId();
        ((RidingAndGuardActivity) getActivity()).getRoomId();
        ((RidingAndGuardActivity) getActivity()).getChatroomId();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        thirtyLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_thirty);
        nintyLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_ninty);
        oheLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_ohe);
        contentLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_content);
        confirmButton = (Button) this.rootView.findViewById(R.id.bt_confirm);
        thirtyPriceText = (TextView) this.rootView.findViewById(R.id.tv_thirty_price);
        nintyPriceText = (TextView) this.rootView.findViewById(R.id.tv_ninty_price);
        oghePriceText = (TextView) this.rootView.findViewById(R.id.tv_ohe_price);
        myCoinText = (TextView) this.rootView.findViewById(R.id.tv_mycoin);
        netErrorLayout = (LinearLayout) this.rootView.findViewById(R.id.net_error_lay);
        retryButton = (TextView) this.rootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        contentText = (TextView) this.rootView.findViewById(R.id.content);
        tipImage = (ImageView) this.rootView.findViewById(R.id.imgTip);
        vehicleGrid = (GridViewMy) this.rootView.findViewById(R.id.gv_vehicle);
        thirtyLayout.setOnClickListener(this);
        nintyLayout.setOnClickListener(this);
        oheLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        vehicleAdapter = new VehicleAdapter(getContext());
        vehicleGrid.setAdapter(vehicleAdapter);
        StringBuilder builder = new StringBuilder();
        // Shows 0 coins when no user is set.
        int coin = AppStatus.user == null ? 0 : AppStatus.user.getUser_coin();
        myCoinText.setText(builder.append(coin).toString());
        vehicleGrid.setOnItemClickListener(new VehicleItemClickListener(this));
        // Views are bound, so prepared is set and lazyLoad runs at once in case the page is
        // already visible. Otherwise the next visibility callback starts the load.
        this.prepared = true;
        lazyLoad();
        // Marks the 30-day option so the UI matches the initial selectedDayIndex of 0.
        this.thirtyLayout.setSelected(true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 comes from RechargeRedirectListener. On success the coin text is
            // refreshed from AppStatus.user and a tag 5 result is preset for the host without
            // closing this screen.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    this.myCoinText.setText("" + AppStatus.user.getUser_coin());
                    Intent intent = new Intent();
                    intent.putExtra("tag", 5);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
                return;
            default:
                return;

        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Exactly one period layout is selected at a time, and the day index follows it.
            case R.id.ll_thirty:
                this.thirtyLayout.setSelected(true);
                this.nintyLayout.setSelected(false);
                this.oheLayout.setSelected(false);
                this.selectedDayIndex = 0;
                updateSelectedPrice();
                return;
            case R.id.ll_ninty:
                this.thirtyLayout.setSelected(false);
                this.nintyLayout.setSelected(true);
                this.oheLayout.setSelected(false);
                this.selectedDayIndex = 1;
                updateSelectedPrice();
                return;
            case R.id.ll_ohe:
                this.thirtyLayout.setSelected(false);
                this.nintyLayout.setSelected(false);
                this.oheLayout.setSelected(true);
                this.selectedDayIndex = 2;
                updateSelectedPrice();
                return;
            case R.id.bt_confirm:
                // The purchase is posted only from the ok button; cancel uses a listener that does
                // nothing.
                new NotifyDialog().showWithButtons(getString(R.string.tips), getString(R.string.goods_confirmbuy_tips),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        getFragmentManager(),
                        new IgnoreDialogListener(this),
                        new ConfirmPurchaseListener(this));
                return;
            case R.id.btn_retry:
                // Retry reloads regardless of loaded.
                this.loadVehicleList();
                return;
            default:
                return;

        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the child views are looked up later in onActivityCreated.
        this.rootView = inflater.inflate(R.layout.fragment_bugvehicle, container, false);
        return this.rootView;
    }

}
