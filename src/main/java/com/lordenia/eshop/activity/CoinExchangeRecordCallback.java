/*
 * Loads one page of the user's coin exchange records into the activity's list. onPrepare may show
 * a loading dialog, onStart sends the account id, page and page size and stores the raw response
 * string in the activity's emptyTip field, and onFinish parses that string, so onStart has to run
 * before onFinish. Parsed items go into the activity's shared records list, which keeps growing
 * across pages and is cleared only when page 1 arrives. The list adapter is created on the first
 * successful load and reused after that.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.adapter.CoinExchangeRecordAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CoinRecordItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CoinExchangeRecordCallback implements AsyncCallBackTask.Callback {
	private CoinExchangeRecordActivity activity;

	CoinExchangeRecordCallback(CoinExchangeRecordActivity pkgBuyActivity) {
		this.activity = pkgBuyActivity;
	}

	@Override
	public final void onFinish() {
		// The refresh indicator is stopped and the dialog dismissed before anything is parsed, so
		// every outcome, including a failure, leaves the screen idle.
		this.activity.completeRefresh();
		if (this.activity.sessionStore != null) {
			this.activity.sessionStore.dismiss();
		}
		// A null or empty response, which onStart produces on any exception, is reported with
		// onLoadFailed(true). An empty record list on a successful response is reported with
		// false, which keeps "no data" apart from "error".
		if (TextUtils.isEmpty(this.activity.emptyTip)) {
			this.activity.onLoadFailed(true);
			return;
		}
		try {
			JSONObject itemObj = new JSONObject(this.activity.emptyTip);
			// Only 100 counts as success. A response without the key defaults to -100 and so takes
			// the failure path at the end of the try block.
			if (itemObj.optInt("response_result", -100) == 100) {
				JSONArray itemArr = new JSONArray(itemObj.optString("exchange_record_list"));
				if (itemArr.length() == 0) {
					this.activity.onLoadFailed(false);
					return;
				}
				// Only page 1 clears the list, so later pages append. For example, with 10 rows
				// shown, a page 2 response of 5 items leaves 15 rows.
				if (this.activity.pageIndex == 1) {
					this.activity.records.clear();
				}
				for (int i = 0; i < itemArr.length(); i++) {
					CoinRecordItem item = new CoinRecordItem(itemArr.getJSONObject(i));
					this.activity.records.add(item);
				}
				// Once the adapter exists it only needs a refresh. Otherwise it is built over the
				// same records list and attached to the list view.
				if (this.activity.recordAdapter != null) {
					this.activity.recordAdapter.notifyDataSetChanged();
					return;
				}
				this.activity.recordAdapter = new CoinExchangeRecordAdapter(this.activity, this.activity.records);
				this.activity.recordListView.setAdapter(this.activity.recordAdapter);
				return;
			}
			this.activity.onLoadFailed(true);
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.onLoadFailed(true);
		}
	}

	@Override
	public final void onPrepare() {
		if (this.activity.sessionStore == null) {
			this.activity.sessionStore = new MessageDialog(this.activity);
		}
		// The blocking dialog appears only for a first page over an empty list. Refreshing rows
		// that are already shown or loading later pages does not cover the screen.
		if (this.activity.pageIndex == 1 && this.activity.records.size() == 0) {
			this.activity.sessionStore.show();
		}
	}

	@Override
	public final void onStart() {
		try {
			JSONObject params = new JSONObject();
			params.put("account_id", AppStatus.user.getUser_id());
			params.put("page", this.activity.pageIndex);
			params.put("pagesize", this.activity.pageSize);
			byte[] requestByte2 = CryptoUtil.getDES3Encrypt((byte) -1, params);
			RequestPayload payLoad = new RequestPayload(requestByte2);
			this.activity.emptyTip = WebServiceClient.getInstance().send(payLoad, "coinExchangeRecord");
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the field makes onFinish report a failure instead of reparsing an earlier
			// page's response.
			this.activity.emptyTip = null;
		}
	}
}
