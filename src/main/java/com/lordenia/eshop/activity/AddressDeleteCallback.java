/*
 * Deletes the address being edited on the address edit screen through the web service, then reacts
 * to the reply. onPrepare shows the activity's dialog and creates it on first use. onStart builds
 * and sends the encrypted request and leaves the raw reply in the activity's statusText. onFinish
 * hides the dialog and reads that same field. On success it also clears the locally stored address
 * when it matches the deleted one, then closes the screen with RESULT_OK.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressDeleteCallback implements AsyncCallBackTask.Callback {

    /** 新增收货地址编辑收货地址页面 */
    private AddressEditActivity addressEditActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          新增收货地址编辑收货地址页面
     */
    AddressDeleteCallback(AddressEditActivity activity) {
        this.addressEditActivity = activity;
    }

    @Override
    public void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The id is appended to an empty string, so the server receives it as a JSON string:
            // 12 becomes "12".
            jsonObject.put("address_ids", addressEditActivity.address.getAddress_id() + "");
            byte[] payloadBuf = CryptoUtil.getDES3Encrypt((byte) 71,
                    jsonObject);
            RequestPayload payload = new RequestPayload(payloadBuf);
            // Any exception here is only printed, so statusText keeps whatever value it had
            // before, and onFinish judges that value.
            addressEditActivity.statusText = WebServiceClient.getInstance().send(payload, "addressDel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepare() {
        if (addressEditActivity.addressApi == null) {
            addressEditActivity.addressApi = new MessageDialog(addressEditActivity);
        }
        addressEditActivity.addressApi.show();
    }

    @Override
    public void onFinish() {
        if (addressEditActivity.addressApi != null) {
            addressEditActivity.addressApi.dismiss();
        }

        // An empty or null reply is reported as a network failure.
        if (TextUtils.isEmpty(addressEditActivity.statusText)) {
            addressEditActivity.showToast(addressEditActivity.getResources().getString(R.string.net_error));
        } else {
            try {
                // 请求结果
                JSONObject object = new JSONObject(addressEditActivity.statusText);
                // A missing response_result defaults to -100, so a reply without it counts as an
                // error. The toast shows the server's error_msg, or the generic data error text
                // when error_msg is absent.
                if (object.optInt("response_result", -100) != 100) {
                    String msg =
                            object.optString(
                                    "error_msg",
                                    addressEditActivity.getString(R.string.data_error_tip));
                    addressEditActivity.showToast(msg);
                } else {
                    addressEditActivity.showToast("删除成功");
                    // 是否默认地址
                    try {
                        addressEditActivity.database.openWritableDatabase();
                        // The local record is cleared only when its address id equals the deleted
                        // one. The database is closed on both the normal path and the exception
                        // path.
                        if (addressEditActivity.database.getAddressId() == addressEditActivity.address.getAddress_id()) {
                            addressEditActivity.database.clearAddress();
                        }
                        addressEditActivity.database.closeDatabase();
                    } catch (Exception e) {
                        addressEditActivity.database.closeDatabase();
                        e.printStackTrace();
                    }
                    // This runs even if the database step failed, because that failure is caught
                    // above, so the caller still receives RESULT_OK.
                    addressEditActivity.setResult(Activity.RESULT_OK);
                    addressEditActivity.finish();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON ends here with the generic data error toast.
                e.printStackTrace();
                addressEditActivity.showToast(addressEditActivity.getResources().getString(R.string.data_error_tip));
            }
        }
    }

}
