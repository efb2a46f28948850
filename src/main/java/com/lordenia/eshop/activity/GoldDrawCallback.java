/*
 * Runs one paid draw for a coin product. onStart sends the account id and the draw cost, and
 * stores the response in the activity's itemMessage field. On success, onFinish opens an
 * AlertDialog activity whose request code and button depend on whether the balance can cover
 * another draw. It then deducts the cost from the in-memory user and the local database, refreshes
 * the buttons, and sets the activity result with the item's position and stock. Failures show a
 * toast chosen by the error code.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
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

final class GoldDrawCallback implements AsyncCallBackTask.Callback {
	private CoinProductDetailActivity activity;

	GoldDrawCallback(CoinProductDetailActivity coinProductDetailActivity) {
		this.activity = coinProductDetailActivity;
	}

	@Override
	public final void onFinish() {
		if (this.activity.messageDialog != null) {
			this.activity.messageDialog.dismiss();
		}
		if (TextUtils.isEmpty(this.activity.itemMessage)) {
			this.activity.showToast(this.activity.getResources().getString(R.string.net_error));
			return;
		}
		try {
			JSONObject dataObj = new JSONObject(this.activity.itemMessage);
			if (dataObj.optInt("response_result", -100) == 100) {
				Intent intent;
				String tip;
				// The check uses the balance before the deduction made further down. With 30 coins
				// and a cost of 10, 30 - 10 = 20 is not below 10, so the dialog offers a retry
				// with request code 1. With 15 coins, 15 - 10 = 5 is below 10, so it shows OK with
				// request code 2.
				if (AppStatus.user.getUser_coin() - this.activity.product.getDraw_gold() < this.activity.product.getDraw_gold()) {
					intent = new Intent(this.activity, AlertDialog.class);
					tip = "很遗憾没有中奖";
					intent.putExtra("msg", tip);
					intent.putExtra("titleIsCancel", true);
					intent.putExtra("buttonRight", this.activity.getString(R.string.ok));
					this.activity.startActivityForResult(intent, 2);
				} else {
					intent = new Intent(this.activity, AlertDialog.class);
					tip = "很遗憾没有中奖";
					intent.putExtra("msg", tip);
					intent.putExtra("titleIsCancel", true);
					intent.putExtra("buttonRight", "再抽一次");
					this.activity.startActivityForResult(intent, 1);
				}
				// The deduction comes after the branch so that the check above still sees the
				// pre-draw balance.
				AppStatus.user.setUser_coin(AppStatus.user.getUser_coin() - this.activity.product.getDraw_gold());
				try {
					// The new balance is written to login field 3 of the local database. The
					// database is closed on both paths, and a failure here does not undo the
					// in-memory deduction.
					this.activity.database.openWritableDatabase();
					this.activity.database.updateLoginField(3, Integer.valueOf(AppStatus.user.getUser_coin()));
					this.activity.database.closeDatabase();
				} catch (Exception e) {
					this.activity.database.closeDatabase();
					e.printStackTrace();
				}
				this.activity.updateButtonStates();
				// The result carries the list position and the current stock so the calling screen
				// can update that row.
				this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pos", this.activity.position).putExtra("stock", this.activity.product.getStock()));
				return;
			}
			int error_code = dataObj.optInt("response_error_code", 0);
			String tip;
			// Only -5073 and -5072 get their own messages. Any other code, including a missing one
			// read as 0, falls back to the service error text.
			switch (error_code) {
			case -5073:
				tip = "使用金币超出规定";
				break;
			case -5072:
				tip = this.activity.getString(R.string.coin_shortage_short);
				break;
			default:
				tip = this.activity.getString(R.string.service_error_tip);
				break;
			}
			this.activity.showToast(tip);
		} catch (JSONException e2) {
			e2.printStackTrace();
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
			paramsMaps.put("draw_gold", this.activity.product.getDraw_gold());
			byte[] requestByte = CryptoUtil.getDES3Encrypt((byte) 127, paramsMaps);
			RequestPayload payLoad = new RequestPayload(requestByte);
			this.activity.itemMessage = WebServiceClient.getInstance().send(payLoad, "gold_draw");
		} catch (Exception e) {
			e.printStackTrace();
			// A null response makes onFinish show the network error instead of parsing an earlier
			// draw's reply.
			this.activity.itemMessage = null;
		}
	}
}
