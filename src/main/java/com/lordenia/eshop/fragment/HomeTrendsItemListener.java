/*
 * Routes item actions from the home trends list back into MyTrendsHomeFragment. A top click stores
 * the item's dynamic id on the fragment and then asks it for the top-price list. An icon click
 * builds an encrypted user-detail request and posts it through the fragment's presenter, with the
 * fragment as the callback. Offline and encoding failures go to the fragment's okGoError under the
 * same request code, which only shows a toast there.
 */
package com.lordenia.eshop.fragment;

import com.lordenia.eshop.adapter.recycler.MyTrendsListHomeAdapter;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.TrendsItem.TrendsItemBeanInfo;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class HomeTrendsItemListener implements MyTrendsListHomeAdapter.onItemDelListenr {
    private MyTrendsHomeFragment fragment;

    HomeTrendsItemListener(MyTrendsHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopClick(TrendsItemBeanInfo trendsItemBeanInfo) {
        // The id must be stored before requestTop, because the ID_TOPLIST success branch passes
        // topDynamicId to the price dialog.
        fragment.topDynamicId = trendsItemBeanInfo.getDynamic_id();
        fragment.requestTop();
    }
    @Override
    public void onDelClick(TrendsItemBeanInfo trendsItemBeanInfo) {

    }
    @Override
    public void onIconClick(int userId) {

        // When offline, the tap shows the network-error toast and no request is built.
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.okGoError(0, fragment.getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account_id_from", AppStatus.user.getUser_id());
                jsonObject.put("account_id_to", userId);
                byte[] requestBuffer = CryptoUtil.getDES3Encrypt((byte) 0xA5, jsonObject);
                // With ID_QAV_USERDETAIL as the code, a reply reaches the fragment's okGoSuccess,
                // which opens the user info dialog.
                fragment.httpPresenter.postBytes(requestBuffer, true, fragment, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
            } catch (Exception e) {
                e.printStackTrace();
                // A JSON or encryption exception is reported as a data error on the same request
                // code, so the user sees a toast, not a silent failure.
                fragment.okGoError(0, fragment.getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
            }
        }
    }
}
