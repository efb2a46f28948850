/*
 * Saves one profile field edited in UpdateDataSimpleActivity. activity.flag selects the field:
 * nick, age, signature, zhaohu or autoreply. onStart sends the trimmed edit text under the
 * matching JSON key and stores the raw reply in activity.originalValue. On success, onFinish
 * writes nick and age to the local login database and all five fields to AppStatus.user, returns
 * the text as "data" with RESULT_OK, and finishes. Otherwise it shows a toast with the server's
 * message or a generic one.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateDataCallback implements AsyncCallBackTask.Callback {
      private UpdateDataSimpleActivity activity;
      UpdateDataCallback(UpdateDataSimpleActivity activity){
          this.activity=activity;
      }
    @Override
    public void onPrepare() {
        // The dialog is created once and reused; onFinish dismisses it.
        if (activity.presenter == null) {
            activity.presenter = new MessageDialog(activity);
        }
        activity.presenter.show();
    }

    @Override
    public void onStart() {
        // Cleared first so any failure below leaves null, which onFinish reports as a network
        // error. An empty reply is treated the same way, through TextUtils.isEmpty.
        activity.originalValue = null;
        try {
            JSONObject newItem = new JSONObject();
            // A logged-in user is required. A null AppStatus.user throws here, is caught, and ends
            // in the network-error toast.
            newItem.put("account_id", AppStatus.user.getUser_id());
            // A flag matching none of the five values sends only account_id.
            if (activity.flag.equals("nick")) {
                newItem.put("nickname", activity.editText.getText().toString().trim());
            } else if (activity.flag.equals("age")) {
                // Age is sent as a number, with 0 passed to CryptoUtil.parseInt as its second
                // argument.
                newItem.put("age", CryptoUtil.parseInt(activity.editText.getText().toString().trim(), 0));
            } else if ("signature".equals(activity.flag)) {
                // The signature is sent under the key "craft".
                newItem.put("craft", activity.editText.getText().toString().trim());
            } else if (activity.flag.equals("zhaohu")) {
                newItem.put("push_msg",activity.editText.getText().toString().trim());
            } else if (activity.flag.equals("autoreply")){
                newItem.put("reply_msg",activity.editText.getText().toString().trim());
            }

            byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 124, newItem);
            RequestPayload requestPayload = new RequestPayload(des3Encrypt);
            activity.originalValue = WebServiceClient.getInstance().send(requestPayload, "userinfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (activity.presenter != null) {
            activity.presenter.dismiss();
        }
        if (TextUtils.isEmpty(activity.originalValue)) {
            activity.showToast(activity.getResources().getString(R.string.net_error));
        } else {
            try {
                JSONObject response = new JSONObject(activity.originalValue);
                // A missing response_result defaults to -100, so the reply falls into the error
                // branch instead of throwing.
                int result = response.optInt("response_result", -100);
                if (result == 100) {// 请求成功
                    activity.showToast(activity.getString(R.string.set_success));
                    AppDatabase db = AppDatabase.getInstance(activity.getApplicationContext());
                    try {
                        db.openWritableDatabase();
                        if (activity.flag.equals("nick")) {
                            // Only nick and age are written to the database. The signature,
                            // greeting and auto-reply fields change only AppStatus.user.
                            db.updateLoginField(4, activity.editText.getText().toString().trim());
                            AppStatus.user.setUser_nick(activity.editText.getText().toString().trim());
                        } else if (activity.flag.equals("age")) {
                            db.updateLoginField(6, activity.editText.getText().toString().trim());
                            AppStatus.user.setUser_age(CryptoUtil.parseInt(activity.editText.getText().toString().trim(), 0));
                        } else if ("signature".equals(activity.flag)) {
                            AppStatus.user.setAccount_craft(activity.editText.getText().toString().trim());
                        } else if("zhaohu".equals(activity.flag)){
                            AppStatus.user.setPush_msg(activity.editText.getText().toString().trim());
                        } else if("autoreply".equals(activity.flag)){
                            AppStatus.user.setReply_msg(activity.editText.getText().toString().trim());
                        }
                        // The database is closed on both the normal and exception paths. An
                        // exception skips the remaining updates, but the result is still returned
                        // below.
                        db.closeDatabase();
                    } catch (Exception e) {
                        db.closeDatabase();
                        e.printStackTrace();
                    }
                    // 返回数据到父顿
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", activity.editText.getText().toString().trim()));
                    activity.finish();
                } else {
                    // The server's response_error_msg is shown when present; otherwise a generic
                    // service-error text is shown.
                    if(TextUtils.isEmpty(response.optString("response_error_msg"))) {
                        activity.showToast(activity.getString(R.string.service_error_tip));
                    }else{
                        activity.showToast(response.optString("response_error_msg"));
                    }
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON ends here and shows the data-error toast without
                // finishing the activity.
                e.printStackTrace();
                // 数据解析异常
                activity.showToast(activity.getString(R.string.data_error_tip));
            }
        }
    }
}
