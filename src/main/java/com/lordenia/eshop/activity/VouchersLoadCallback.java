/*
 * Loads one page of the user's vouchers into MyVouchersActivity through the AsyncCallBackTask
 * callbacks. onPrepare shows the loading dialog. onStart sends the account id, valid -100, page
 * and page size to the vouchers service, keeping the reply in loadResponse, or null on failure.
 * onFinish resets both refresh ends and hides the dialog. It then either reports a load error or
 * adds the account_coupon_list entries to activity.vouchers and rebuilds the adapter.
 */
package com.lordenia.eshop.activity;

import android.view.View;

import com.lordenia.eshop.adapter.VouchersAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.VouchersItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class VouchersLoadCallback implements AsyncCallBackTask.Callback {

    private MyVouchersActivity activity;

    VouchersLoadCallback(MyVouchersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        try {
            activity.refreshView.resetHeader();
            activity.refreshView.resetFooter();
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            if (activity.loadResponse == null) {
                MyVouchersActivity.showLoadError(activity);
                return;
            }
            JSONObject jsonObject = new JSONObject(activity.loadResponse);
            int state = jsonObject.getInt("response_result");
            if (state != 100) {
                MyVouchersActivity.showLoadError(activity);
                return;
            }
            // Page 1 replaces the list; later pages append to it.
            if ((activity.page == 1) && (activity.vouchers.size() > 0)) {
                activity.vouchers.clear();
            }
            // The bottom layout is shown once a response succeeds, even if the list then turns out
            // empty.
            activity.bottomLayout.setVisibility(View.VISIBLE);

            JSONArray jsonArray = jsonObject.getJSONArray("account_coupon_list");
            // An empty later page keeps the current items and adapter, and only tells the user
            // there is no more data.
            if ((activity.page > 1) && (jsonArray.length() == 0)) {
                activity.showToast(activity.getString(R.string.nomoredata_tip));
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.getJSONObject(i);
                VouchersItem voucher = new VouchersItem(itemJson);
                activity.vouchers.add(voucher);
            }
            // Because of the early return above, an empty array here only happens on page 1 or
            // lower. So the empty layout means no vouchers came back at all.
            if (jsonArray.length() == 0) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                activity.emptyLayout.setVisibility(View.GONE);
				// A fresh adapter over the whole accumulated list is set for every non-empty page,
				// so the list view shows every page loaded so far.
				activity.adapter = new VouchersAdapter(activity, activity.vouchers);
				activity.listView.setAdapter(activity.adapter);
			}
        } catch (Exception e) {
            e.printStackTrace();
            MyVouchersActivity.showLoadError(activity);
        }
    }

    @Override
    public final void onPrepare() {
        if (activity.dialog == null) {
            activity.dialog = new MessageDialog(activity);
        }
        activity.dialog.show();
    }

    @Override
    public final void onStart() {
        byte[] payload;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account_id", AppStatus.user.getUser_id());
            jsonObject.put("valid", -100);
            jsonObject.put("page", activity.page);
            jsonObject.put("pagesize", activity.pageSize);
            payload = CryptoUtil.getDES3Encrypt((byte) 96, jsonObject);
            RequestPayload requestPayload = new RequestPayload(payload);
            activity.loadResponse = WebServiceClient.getInstance().send(requestPayload, "vouchers");
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadResponse = null;
        }
    }
}
