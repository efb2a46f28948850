/*
 * Routes item actions from MyTrendsFragment's list back into that fragment. A top click stores the
 * item's dynamic id on the fragment before asking it for the top-price list. An icon click goes
 * three ways. Without a logged-in user, it opens the login screen. When offline, it reports
 * through the fragment's okGoError, which shows a toast. Otherwise it encrypts the current and
 * tapped user ids and posts them through the fragment's presenter, with the fragment as callback.
 * The reply then opens the user info dialog in okGoSuccess.
 */
package com.lordenia.eshop.fragment;

import android.content.Intent;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.adapter.recycler.MyTrendsListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.TrendsItem.TrendsItemBeanInfo;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class TrendsItemListener implements MyTrendsListAdapter.onItemDelListenr {
    private MyTrendsFragment fragment;

    TrendsItemListener(MyTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopClick(TrendsItemBeanInfo trendsItemBeanInfo) {
        // Must run before requestTop, whose reply hands topDynamicId to the price dialog.
        fragment.topDynamicId = trendsItemBeanInfo.getDynamic_id();
        fragment.requestTop();
    }
    @Override
    public void onDelClick(TrendsItemBeanInfo trendsItemBeanInfo) {

    }
    @Override
    public void onIconClick(int userId) {
        // The login check comes first because the request body reads the current user's id.
        if (AppStatus.user == null) {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        } else if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            // Uses the user-detail request code, so the fragment only shows a toast and leaves the
            // list state alone.
            fragment.okGoError(0, fragment.getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account_id_from", AppStatus.user.getUser_id());
                jsonObject.put("account_id_to", userId);
                byte[] requestBuffer = CryptoUtil.getDES3Encrypt((byte) 0xA5, jsonObject);
                fragment.httpPresenter.postBytes(requestBuffer, true, fragment, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
            } catch (Exception e) {
                e.printStackTrace();
                // A JSON or encryption exception becomes a data-error toast through the same
                // request code.
                fragment.okGoError(0, fragment.getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
            }
        }
    }
}
