/*
 * Submits the exchange of a coin product for delivery to the address the user chose. onStart sends
 * the account, product, address ids and text, and the trimmed note from the message box, then
 * stores the response string in the activity's remark field. onFinish dismisses the dialog that
 * onPrepare showed and parses that string. On success it shows a confirmation, sets RESULT_OK and
 * closes the screen. Otherwise it shows a message chosen by the error code.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CoinProductExchangeCallback implements AsyncCallBackTask.Callback {
	private CoinProductExchangeActivity activity;

	CoinProductExchangeCallback(CoinProductExchangeActivity coinProductExchangeActivity) {
		this.activity = coinProductExchangeActivity;
	}

	@Override
	public final void onFinish() {
		if (this.activity.messageDialog != null) {
			this.activity.messageDialog.dismiss();
		}
		if (TextUtils.isEmpty(this.activity.remark)) {
			this.activity.showToast(this.activity.getResources().getString(R.string.net_error));
			return;
		}
		try {
			JSONObject itemObj = new JSONObject(this.activity.remark);
			// On success the screen returns RESULT_OK before finishing, so the caller that started
			// it for a result can react to the completed exchange.
			if (itemObj.optInt("response_result", -100) == 100) {
				this.activity.showToast("兑换成功");
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.finish();
				return;
			}
			// The generic service message is the default. Only codes -5085, -5080 and -5072
			// replace it with a specific message, and any other code, including a missing one read
			// as 0, keeps the default.
			String tip = this.activity.getString(R.string.service_error_tip);
			switch (itemObj.optInt("response_error_code", 0)) {
			case -5085:
				tip = "金币商品不存在，可能兑换活动已结束";
				break;
			case -5080:
				tip = "库存不足";
				break;
			case -5072:
				tip = "金币不足";
				break;
			}
			this.activity.showToast(tip);
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.showToast(this.activity.getString(R.string.data_error_tip));
		}
	}

	@Override
	public final void onPrepare() {
		if (this.activity.messageDialog == null) {
			this.activity.messageDialog = new MessageDialog(this.activity);
		}
		this.activity.messageDialog.show();
	}

	@Override
	public final void onStart() {
		try {
			JSONObject paramsMaps = new JSONObject();
			paramsMaps.put("account_id", AppStatus.user.getUser_id());
			paramsMaps.put("product_id", this.activity.productId);
			// A null province name sends only the detail line. Otherwise province, city, area and
			// detail are joined with no separator, so parts "A", "B", "C", "D" become "ABCD".
			paramsMaps.put("address", this.activity.address.getProvince_name() == null ? this.activity.address.getAddress_detail() : this.activity.address
					.getProvince_name()
					+ this.activity.address.getCity_name()
					+ this.activity.address.getArea_name()
					+ this.activity.address.getAddress_detail());
			paramsMaps.put("address_id", this.activity.address.getAddress_id());
			paramsMaps.put("province_id", this.activity.address.getProvince_id());
			paramsMaps.put("city_id", this.activity.address.getCity_id());
			paramsMaps.put("area_id", this.activity.address.getArea_id());
			// The JSON "remark" key carries the user's note. The activity field of the same name
			// is a different value and receives the server response below.
			paramsMaps.put("remark", this.activity.messageEdit.getText().toString().trim());
			byte[] requestByte = CryptoUtil.getDES3Encrypt((byte) 126, paramsMaps);
			RequestPayload payLoad = new RequestPayload(requestByte);
			this.activity.remark = WebServiceClient.getInstance().send(payLoad, "exchange");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
