/*
 * Receives WeChat payment results: onCreate and onNewIntent hand the incoming intent to an IWXAPI
 * built with the app id from WxPayConfig, which then calls back onResp. For a pay response the
 * code signals the first open order-related activity found through AppStatus.findActivity, shows a
 * toast, and on failure or cancel also posts an encrypted error report. The activity finishes once
 * a response has been handled.
 */
package com.lordenia.eshop.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lordenia.eshop.activity.MyOrderActivity;
import com.lordenia.eshop.activity.MyOrderDetailsActivity;
import com.lordenia.eshop.activity.OrderSuccessActivity;
import com.lordenia.eshop.activity.RechargeOrderActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.wxapi.common.WxPayConfig;
import com.lordenia.liveabroad.R;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		new StringBuilder("appid = ").append(WxPayConfig.getInstance().getAppId());
		// 初始化appId
		wxApi = WXAPIFactory.createWXAPI(this, WxPayConfig.getInstance().getAppId());
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when this activity instance is
		// reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
    public void onReq(BaseReq req) {
	}

	@Override
    public void onResp(BaseResp resp) {

        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		// Responses of any other type skip notification and reporting but still reach finish()
		// below.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			// Only errCode 0 counts as success; every other code takes the failure branch, with -2
			// handled as a cancel below.
			if (resp.errCode == 0) {
				// 支付成功，通知页面刷新
                if (AppStatus.findActivity("MyOrderDetailsActivity") != null) {
                    MyOrderDetailsActivity r = (MyOrderDetailsActivity) AppStatus
                            .findActivity("MyOrderDetailsActivity");
					r.getHandler().sendEmptyMessage(ConstantS.HANDLER_PAY_WX);
                } else if (AppStatus.findActivity("MyOrderActivity") != null) {
                    MyOrderActivity r = (MyOrderActivity) AppStatus
                            .findActivity("MyOrderActivity");
					r.getHandler().sendEmptyMessage(ConstantS.HANDLER_PAY_WX);
                } else if (AppStatus.findActivity("OrderSuccessActivity") != null) {
                    OrderSuccessActivity r = (OrderSuccessActivity) AppStatus
                            .findActivity("OrderSuccessActivity");
					r.getHandler().sendEmptyMessage(ConstantS.HANDLER_PAY_WX);
                } else if (AppStatus.findActivity("RechargeOrderActivity") != null) {
                    RechargeOrderActivity r = (RechargeOrderActivity) AppStatus
                            .findActivity("RechargeOrderActivity");
					r.getHandler().sendEmptyMessage(ConstantS.HANDLER_PAY_WX);
				}

				CommonUtils.showToast("\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT);
			} else {
				// 支付失败或取消
                if (AppStatus.findActivity("MyOrderDetailsActivity") != null) {
                    MyOrderDetailsActivity r = (MyOrderDetailsActivity) AppStatus
                            .findActivity("MyOrderDetailsActivity");
					r.getHandler().sendEmptyMessage(ConstantS.HANDLER_PAY_WX_ERROR);
                } else if (AppStatus.findActivity("MyOrderActivity") != null) {
                    MyOrderActivity r = (MyOrderActivity) AppStatus
                            .findActivity("MyOrderActivity");
					r.getHandler().sendEmptyMessage(ConstantS.HANDLER_PAY_WX_ERROR);
                } else if (AppStatus.findActivity("OrderSuccessActivity") != null) {
                    OrderSuccessActivity r = (OrderSuccessActivity) AppStatus
                            .findActivity("OrderSuccessActivity");
					r.getHandler().sendEmptyMessage(ConstantS.HANDLER_PAY_WX_ERROR);
                } else if (AppStatus.findActivity("RechargeOrderActivity") != null) {
                    RechargeOrderActivity r = (RechargeOrderActivity) AppStatus
                            .findActivity("RechargeOrderActivity");
					r.getHandler().sendEmptyMessage(ConstantS.HANDLER_PAY_WX_ERROR);
				}
				// errCode -2 selects the cancel toast; any other non-zero code selects the generic
				// error toast.
				if (resp.errCode == -2) {
                    CommonUtils
                            .showToast("\u652f\u4ed8\u53d6\u6d88", Toast.LENGTH_SHORT);
				} else {
                    CommonUtils
                            .showToast("\u652f\u4ed8\u5f02\u5e38,\u8bf7\u91cd\u8bd5.", Toast.LENGTH_SHORT);
				}

				// 上报支付错误信息
				try {
					// The report carries the app version, platform tag 0, the raw error code and a
					// description chosen by whether the code is -2.
					JSONObject object = new JSONObject();
                    object.put("app_version", CommonUtils.getVersionName((Context) this));
					object.put("platform_tag", 0);
					object.put("error_type_name", "\u5fae\u4fe1\u652f\u4ed8");
					object.put("error_code", resp.errCode);
					object.put("error_info", resp.errCode == -2 ? "\u7528\u6237\u53d6\u6d88\u652f\u4ed8" : "\u652f\u4ed8\u9519\u8bef");
                    // A null AppStatus.user throws here; the exception is caught below, so no
                    // report is sent but finish() still runs.
                    object.put("user_id", AppStatus.user.getUser_id());

					// The JSON object is encrypted with CryptoUtil.getDES3Encrypt and the 0xad
					// byte before it is uploaded as the body.
					byte[] payload = CryptoUtil.getDES3Encrypt( (byte) 0xad, object);
                    // The request is asynchronous, so finish() below does not wait for it; the
                    // reply goes to PayResultCallback.
                    OkGo.<String> post(AppStatus.shareUrl + "service/interface.do").upBytes(payload)
                            .execute(new PayResultCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// Reached for every response, pay or not, so the activity closes once the result has been
		// handled.
		finish();

	}
}
