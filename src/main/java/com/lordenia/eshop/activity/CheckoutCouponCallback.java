/*
 * Fetches the user's vouchers during checkout and picks one to apply. onPrepare shows a progress
 * dialog, and onStart asks for up to 100 vouchers in a single page and keeps the raw reply in
 * remarkText. onFinish parses that reply, keeps the voucher with the highest value for this order
 * and calls refreshPayAmounts. Nothing is recalculated when the reply is null, its result is not
 * 100 or the voucher list is empty.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.VouchersItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class CheckoutCouponCallback implements AsyncCallBackTask.Callback {
	private CheckoutActivity checkoutActivity;
	CheckoutCouponCallback(CheckoutActivity checkoutActivity) {
		this.checkoutActivity = checkoutActivity;
	}
	@Override
	public void onFinish() {
		String SAVE_REUSLT = "response_result";
		String ACCOUNT_COUPON_LIST = "account_coupon_list";
		try {
			if (checkoutActivity.sessionStore != null)
				checkoutActivity.sessionStore.dismiss();
			if (checkoutActivity.remarkText != null) {
				JSONObject result = new JSONObject(checkoutActivity.remarkText);
				int code = result.getInt(SAVE_REUSLT);
				if (code == 100) {
					JSONArray arr = result.getJSONArray(ACCOUNT_COUPON_LIST);
					if (arr.length() != 0) {
						// Pick the voucher worth the most for this order
						checkoutActivity.selectedVoucher = null;
						// The selection is reset before the scan, so the best voucher is worked
						// out from scratch each time. This method only sets useCardDiscount; it
						// never clears it.
						checkoutActivity.voucherBaseAmount = 0;
						for (int i = 0; i < arr.length(); i++) {
							JSONObject json = arr.getJSONObject(i);
							VouchersItem v = new VouchersItem(json);
							// A type 0 voucher is worth its vouchers_money and counts only when
							// productSum reaches coupon_min_amount. For example, a 20 voucher with
							// a minimum of 100 qualifies on a sum of 120 if the best value so far
							// is below 20.
							if (v.getVouchers_type() == 0) {
								if (v.getVouchers_money() > checkoutActivity.voucherBaseAmount
										&& checkoutActivity.productSum >= v
												.getCoupon_min_amount()) {
									checkoutActivity.voucherBaseAmount = v
											.getVouchers_money();
									checkoutActivity.selectedVoucher = v;
									checkoutActivity.useCardDiscount = true;
								}
							} else if (v.getVouchers_type() == 1) {
								// A type 1 voucher is worth the price of its matching cart item,
								// using the rush price when isrush is 1. Both types compete
								// against the same voucherBaseAmount, so a matching item priced 35
								// beats a type 0 voucher worth 20.
								for (int j = 0; j < checkoutActivity.buyItems
										.size(); j++) {
									if (checkoutActivity.buyItems.get(j)
											.getPid() == v
											.getVouchers_product_id()) {
										double price = checkoutActivity.buyItems.get(
												j).getIsrush() == 1 ? checkoutActivity.buyItems
												.get(j).getPrice_rush()
												: checkoutActivity.buyItems.get(j)
														.getPrice();
										if (price > checkoutActivity.voucherBaseAmount) {
											checkoutActivity.voucherBaseAmount = price;
											checkoutActivity.selectedVoucher = v;
											checkoutActivity.useCardDiscount = true;
										}
									}
								}
							}
						}
						// This runs whenever the list was non-empty, even if no voucher qualified
						// and selectedVoucher stays null.
						checkoutActivity.refreshPayAmounts();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepare() {
		if (checkoutActivity.sessionStore == null) {
			checkoutActivity.sessionStore = new MessageDialog(checkoutActivity);
		}
		checkoutActivity.sessionStore.show();
	}

	@Override
	public void onStart() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("account_id", AppStatus.user.getUser_id());
			jsonObject.put("valid", 0);
			jsonObject.put("page", 1);
			jsonObject.put("pagesize", 100);
			byte[] body = CryptoUtil.getDES3Encrypt((byte) 0x60, jsonObject);
			RequestPayload payload = new RequestPayload(body);
			// The reply is kept as a raw string for onFinish to parse.
			checkoutActivity.remarkText = WebServiceClient.getInstance().send(
					payload, "vouchers");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
