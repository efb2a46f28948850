/*
 * Confirm-button handler of RentVehicleFragment's purchase dialog. It builds a purchase request
 * from the fragment's current vehicle and period selection and posts it through the fragment's
 * presenter. Problems are reported through the fragment's okGoError under ID_BUYVEHICLE, so they
 * appear as toasts rather than the list error layout.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

/**
 * 提交
 */
final class ConfirmPurchaseListener implements DialogInterface.OnClickListener {
    private RentVehicleFragment fragment;

    ConfirmPurchaseListener(RentVehicleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity())) {
            this.fragment.okGoError(0, this.fragment.getString(R.string.net_error), ConstantHttp.ID_BUYVEHICLE);
        } else if (this.fragment.vehicleBean != null && this.fragment.vehicleInfos != null && this.fragment.vehicleInfos.size() != 0) {
            try {
                JSONObject mDataJson = new JSONObject();
                mDataJson.put("app_version", CommonUtils.getVersionName(this.fragment.getContext()));
                mDataJson.put("platform_tag", 0);
                mDataJson.put("account_id", AppStatus.user.getUser_id());
                mDataJson.put("vehicle_id", this.fragment.selectedVehicleId);
                // The price comes from the selected vehicle and the day id from the selected
                // period (index 0 to 2), so both indexes must be in range of the loaded lists.
                mDataJson.put("vehicle_price", (double) this.fragment.vehicleBean.mVehicleBeanInfos.get(this.fragment.selectedVehicleIndex).getVehicle_price());
                mDataJson.put("vehicle_day_id", this.fragment.vehicleBean.mVehiclePriceInfos.get(this.fragment.selectedDayIndex).getId());
                byte[] dataBytes = CryptoUtil.getDES3Encrypt((byte) -94, mDataJson);
                fragment.presenter.postBytes(dataBytes, true, this.fragment, ConstantHttp.ID_BUYVEHICLE, "");
            } catch (Exception e1) {
                e1.printStackTrace();
                // Any failure while building, encrypting or posting is shown as a data error
                // toast.
                this.fragment.okGoError(0, this.fragment.getString(R.string.data_error_tip), ConstantHttp.ID_BUYVEHICLE);
            }
        }
    }
}
