/*
 * Handles taps on a conversation avatar in the recent-conversations list by asking the server for
 * that user's details. When offline it reports a network error through the owning
 * QavMessageDialog's okGoError. Otherwise it encrypts a JSON request with CryptoUtil and posts it
 * through the dialog's httpPresenter, and the reply arrives in the dialog's okGoSuccess under
 * ID_QAV_USERDETAIL.
 */
package com.lordenia.eshop.dialog;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.imtencent.RecentListAdapter;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class  ConversationIconClickListener implements RecentListAdapter.OnIconItemClickLister {
    private QavMessageDialog qavDialog;

    ConversationIconClickListener(QavMessageDialog qavDialog) {
        this.qavDialog = qavDialog;
    }

    @Override
    public void onIconclick(String id, int position) {
        // A non-numeric id throws NumberFormatException here, before the network check and outside
        // the try.
        int uid = Integer.parseInt(id);
        //请求头像用户信息
        if (!NetworkUtil.isNetworkAvailable(qavDialog.getActivity())){
            qavDialog.okGoError(0,qavDialog.getString(R.string.net_error),ConstantHttp.ID_QAV_USERDETAIL);
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("account_id_from", AppStatus.user.getUser_id());
                params.put("account_id_to", uid);
                params.put("author_id", AppStatus.user.getUser_id());
                params.put("lvbroom_id",qavDialog.roomId);
                params.put("chatroom_id",qavDialog.chatroomId);
                byte[] data = CryptoUtil.getDES3Encrypt((byte)0xa5, params);
                qavDialog.httpPresenter.postBytes(data, true, qavDialog, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building or encrypting the request is shown as a data error
                // under the same request code.
                qavDialog.okGoError(0,qavDialog.getString(R.string.data_error_tip),ConstantHttp.ID_QAV_USERDETAIL);
            }
        }
    }

}
