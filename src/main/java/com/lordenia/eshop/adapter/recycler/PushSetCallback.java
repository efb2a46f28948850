/*
 * Carries out one push-setting change for a row of PushSetAdapter, with all shared state kept in
 * the PushSetViewHolder. onPrepare shows a loading dialog. onStart builds a JSON request from the
 * logged-in user and the row's account, encrypts and sends it, and stores the reply text in
 * holder.followResult. onFinish reads that reply, so onStart must run before it. On a result code
 * of 100 it flips the row's push_type and sets the switch to match; otherwise it shows a toast.
 */
package com.lordenia.eshop.adapter.recycler;

import android.widget.Toast;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.PushSetItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

final class PushSetCallback implements AsyncCallBackTask.Callback {
    private PushSetViewHolder holder;

    PushSetCallback(PushSetViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        try {
            if (holder.loadingDialog != null)
                holder.loadingDialog.dismiss();

            // A null reply means nothing came back from onStart, either because the send returned
            // null or because it threw before assigning.
            if (holder.followResult == null) {
                Toast.makeText(holder.context, holder.context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jsonObject = new JSONObject(holder.followResult);
                // getInt throws if "response_result" is missing or not a number. The catch below
                // then only prints the trace, and the finally block still re-enables the switch.
                int response = jsonObject.getInt("response_result");
                if (response == 100) {
                    Toast.makeText(holder.context, R.string.operate_success, Toast.LENGTH_SHORT).show();
                    // The flip turns 1 into 0 and any other value into 1. The switch is then
                    // checked only when the new push_type is 1.
                    holder.adapter.items.get(holder.getLayoutPosition()).setPush_type(holder.adapter.items.get(holder.getLayoutPosition()).getPush_type() == 1 ? 0 : 1);
                    holder.pushToggle.setChecked(holder.adapter.items.get(holder.getLayoutPosition()).getPush_type() == 1);
                } else {
                    Toast.makeText(holder.context, holder.adapter.context.getString(R.string.service_error_tip), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Re-enabled once the request has finished, whatever its outcome.
            holder.pushToggle.setEnabled(true);
        }
    }

    @Override
    public void onPrepare() {
        // One dialog is created per holder and shown again on later requests.
        if (holder.loadingDialog == null) {
            holder.loadingDialog = new MessageDialog(holder.context);
        }
        holder.loadingDialog.show();
    }

    @Override
    public void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account_id_from", AppStatus.user.getUser_id());
            jsonObject.put("account_id_to", holder.adapter.items.get(holder.getLayoutPosition()).getAccount_id());
            // Action 4 is sent when push_type is 1 and action 3 otherwise. This reads the value
            // before onFinish flips it.
            jsonObject.put("action", holder.adapter.items.get(holder.getLayoutPosition()).getPush_type() == 1 ? 4 : 3);

            // The JSON is encrypted with CryptoUtil's DES3 helper, given the byte 0x5c, and the
            // result is wrapped in a RequestPayload and sent under "getFollowRes".
            byte[] params = CryptoUtil.getDES3Encrypt((byte) 0x5c, jsonObject);
            RequestPayload requestPayload = new RequestPayload(params);
            holder.followResult = WebServiceClient.getInstance().send(requestPayload, "getFollowRes");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
