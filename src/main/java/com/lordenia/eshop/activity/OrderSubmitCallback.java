/*
 * Submits a checkout order and handles the server's answer. onPrepare shows the shared dialog, and
 * onStart builds the order JSON from the selected address, payment choices and every item in
 * buyItems, encrypts it and stores the response in payResult. onFinish parses that string. On
 * success it deducts used coins, removes the bought items from the local cart, opens the order
 * success screen and finishes checkout 500 ms later through FinishActivityRunnable. On failure it
 * shows a message mapped from the error code.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderSubmitCallback implements AsyncCallBackTask.Callback {
	/**
	 * Package-visible so that FinishActivityRunnable can reach the activity and finish it.
	 */
	final CheckoutActivity activity;

	OrderSubmitCallback(CheckoutActivity checkoutActivity) {
		this.activity = checkoutActivity;
	}

	@Override
	public final void onFinish() {
		if (this.activity.sessionStore != null) {
			this.activity.sessionStore.dismiss();
		}
		if (TextUtils.isEmpty(this.activity.payResult)) {
			this.activity.showToast(this.activity.getResources().getString(R.string.net_error));
			return;
		}
		try {
			JSONObject itemObj = new JSONObject(this.activity.payResult);
			if (itemObj.optInt("response_result", -100) == 100) {
				// Coins are touched only if some were used. The database gets the balance minus
				// coinUsed before the in-memory value changes, so both start from the same
				// pre-order balance: 200 with 50 used stores 150 in both places.
				if (this.activity.coinUsed > 0) {
					try {
						this.activity.addressDb.openWritableDatabase();
						this.activity.addressDb.updateLoginField(3, Integer.valueOf(AppStatus.user.getUser_coin() - this.activity.coinUsed));
						this.activity.addressDb.closeDatabase();
					} catch (Exception e) {
						this.activity.addressDb.closeDatabase();
						e.printStackTrace();
					}
					AppStatus.user.setUser_coin(AppStatus.user.getUser_coin() - this.activity.coinUsed);
				}
				// Cart rows are deleted one by one by cart id. If a delete throws, the remaining
				// rows stay and the catch still closes the database.
				try {
					this.activity.addressDb.openWritableDatabase();
					int i = 0;
					while (i < this.activity.buyItems.size()) {
						this.activity.addressDb.deleteCartItem(this.activity.buyItems.get(i).getCarId());
						i++;
					}
					this.activity.addressDb.closeDatabase();
				} catch (Exception e2) {
					this.activity.addressDb.closeDatabase();
					e2.printStackTrace();
				}
				// order_no is required, and getString throws into the catch below if it is absent.
				// order_id is optional and defaults to 0.
				this.activity.orderId = itemObj.getString("order_no");
				int orderId = itemObj.optInt("order_id", 0);
				Intent intent = new Intent(this.activity, OrderSuccessActivity.class);
				intent.putExtra("pkid", this.activity.orderId);
				intent.putExtra("order_id", orderId);
				// The amount is rounded to two decimals by formatting and parsing it back.
				// Locale.CHINA uses '.' as the decimal mark, so parseDouble accepts the text:
				// 9.999 becomes "10.00" and then 10.0.
				intent.putExtra("paySum", Double.parseDouble(String.format(Locale.CHINA, "%.2f", this.activity.payAmount)));
				intent.putExtra("pay_style", this.activity.payType);
				this.activity.startActivity(intent);
				// Checkout is not finished at once. It closes 500 ms after the success screen is
				// started.
				new Handler().postDelayed(new FinishActivityRunnable(this), 500);
				return;
			}
			// getInt throws if the code is missing, which ends in the network error toast. Codes
			// not listed keep the generic retry message.
			int errorCode = itemObj.getInt("response_error_code");
			String tip = "系统内部异常，请重试.";
			switch (errorCode) {
			case -6010:
				tip = "货到付款禁止使用购物券";
				break;
			case -6009:
				tip = "订单金额少于购物券使用限制";
				break;
			case -5090:
				tip = "您已被禁止下单";
				break;
			case -5089:
				tip = "您已被禁止货到付款下单";
				break;
			case -5080:
				tip = "商品库存不足.";
				break;
			case -5076:
				tip = "订单详细不能为空.";
				break;
			case -5075:
				tip = "活动已更新，请重启app重试.";
				break;
			case -5074:
				tip = "产品价格已更新，请清除购物车重试.";
				break;
			case -5073:
				tip = "使用金币超出规定.";
				break;
			case -5072:
				tip = "使用金币超出帐号金币数量.";
				break;
			case -5069:
				tip = "购物券已过期.";
				break;
			case -5068:
				tip = "购物券已被兑换过.";
				break;
			case -5067:
				tip = "购物券未找到.";
				break;
			}
			this.activity.showToast(tip);
		} catch (JSONException e22) {
			e22.printStackTrace();
			this.activity.showToast(this.activity.getResources().getString(R.string.net_error));
		}
	}

	@Override
	public final void onPrepare() {
		if (this.activity.sessionStore == null) {
			this.activity.sessionStore = new MessageDialog(this.activity);
		}
		this.activity.sessionStore.show();
	}

	@Override
	public final void onStart() {
		try {
			JSONObject params = new JSONObject();
			params.put("account_id", AppStatus.user.getUser_id());
			params.put("platform_tag", 0);
			params.put("phone", this.activity.selectedAddress.getAddress_contact_phone());
			params.put("contacts", this.activity.selectedAddress.getAddress_contact());
			// With no province name only the detail line is used. Otherwise province, city, area
			// and detail are joined without separators.
			String detailsAddress = this.activity.selectedAddress.getProvince_name() == null ? this.activity.selectedAddress.getAddress_detail()
					: this.activity.selectedAddress.getProvince_name() + this.activity.selectedAddress.getCity_name()
							+ this.activity.selectedAddress.getArea_name() + this.activity.selectedAddress.getAddress_detail();
			params.put("address", detailsAddress);
			params.put("address_id", this.activity.selectedAddress.getAddress_id());
			params.put("province_id", this.activity.selectedAddress.getProvince_id());
			params.put("city_id", this.activity.selectedAddress.getCity_id());
			params.put("area_id", this.activity.selectedAddress.getArea_id());
			params.put("remark", this.activity.messageEdit.getText().toString().trim());
			params.put("pay_id", this.activity.payType);
			params.put("freight", this.activity.postage);
			// The price uses the same two-decimal rounding as the success screen, so the amount
			// sent matches the amount displayed.
			params.put("price", Double.parseDouble(String.format(Locale.CHINA, "%.2f", this.activity.payAmount)));
			params.put("gold", this.activity.coinUsed);
			params.put("account_coupon_id", this.activity.vouchersId);
			// The boolean choice is sent as 1 or 0.
			params.put("is_use_sub", this.activity.useCardDiscount  ? 1 : 0);
			params.put("version", CommonUtils.getVersionName(this.activity));
			params.put("channel", CryptoUtil.getMetaData(this.activity, "UMENG_CHANNEL"));
			JSONArray nopostarray = new JSONArray();
			String logo = "";
			int i = 0;
			while (i < this.activity.buyItems.size()) {
				JSONObject param1 = new JSONObject();
				param1.put("product_id", this.activity.buyItems.get(i).getPid());
				param1.put("product_specifi_no", this.activity.buyItems.get(i).getSelStyleId());
				param1.put("product_specifi", this.activity.buyItems.get(i).getSelStyle());
				param1.put("product_number", this.activity.buyItems.get(i).getSelNum());
				// Items with isrush equal to 1 are priced at the rush price, and all others at the
				// regular price.
				Object selPrice = this.activity.buyItems.get(i).getIsrush() == 1  ? this.activity.buyItems.get(i)
						.getPrice_rush() : this.activity.buyItems.get(i).getPrice();
				param1.put("product_price", selPrice);
				param1.put("product_is_need_freight", this.activity.buyItems.get(i).getNopostage());
				param1.put("product_buy_type", this.activity.buyItems.get(i).getIsrush());
				param1.put("source_post_id", this.activity.buyItems.get(i).getIsFromChat());
				param1.put("product_thumb_image", this.activity.buyItems.get(i).getpIcon());
				param1.put("supplier_no", this.activity.buyItems.get(i).getSupplier_no());
				param1.put("lvb_author_id", this.activity.buyItems.get(i).getHostid());
				// logo keeps the first non-empty icon. With icons "", "b" and "c", it ends as "b".
				logo = logo.equals("") ? this.activity.buyItems.get(i).getpIcon() : logo;
				// Putting each entry at index i keeps order_detail in the same order as buyItems.
				nopostarray.put(i, param1);
				i++;
			}
			params.put("image", logo);
			params.put("order_detail", nopostarray);
			byte[] requestByte = CryptoUtil.getDES3Encrypt((byte) 90, params);
			new StringBuilder("json post = ").append(params.toString());
			RequestPayload payLoad = new RequestPayload(requestByte);
			this.activity.payResult = WebServiceClient.getInstance().send(payLoad, "postData");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
