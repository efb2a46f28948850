/*
 * Opens the user card for a tapped ranking row by posting an encrypted request;
 * QavRankFragment.okGoSuccess shows the answer in QavManagerDialog2. A tap does nothing unless a
 * user is signed in and the fragment has a room id above 0 and a non-empty chat room id. Tapping
 * one's own row only shows a toast.
 */
package com.lordenia.eshop.fragment;

import android.text.TextUtils;

import com.lordenia.eshop.adapter.recycler.BaseRecyclerAdapter.OnItemClickListener;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.QavRankItem;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class QavRankItemClickListener implements OnItemClickListener {
    private QavRankFragment fragment;

    QavRankItemClickListener(QavRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Object data) {
        // data must be a QavRankItem; any other type throws ClassCastException before the checks
        // run.
        QavRankItem item = (QavRankItem) data;
        // Without a signed-in user or room context, the tap is ignored with no message.
        if (AppStatus.user == null || fragment.roomId <= 0 || TextUtils.isEmpty(fragment.chatroomId))
            return;

        // Rows are matched by user id, so the signed-in user's own row never opens a card.
        if (item.getUser().getUser_id() == AppStatus.user.getUser_id()) {
            QavRankFragment.showToast(fragment.getString(R.string.cant_set_yourself));
            return;
        }

        int accountId = item.getUser().getUser_id();
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            // Errors use ID_QAV_USERDETAIL, so okGoError only toasts and the ranking views stay as
            // they are.
            fragment.okGoError(0, fragment.getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // AppStatus.user is non-null here because of the guard above.
            jsonObject.put("account_id_from", AppStatus.user.getUser_id());
            jsonObject.put("account_id_to", accountId);
            jsonObject.put("author_id", fragment.authorId);
            jsonObject.put("lvbroom_id", fragment.roomId);
            jsonObject.put("chatroom_id", fragment.chatroomId);
            byte[] sbody = CryptoUtil.getDES3Encrypt((byte) -91, jsonObject);
            fragment.presenter.postBytes(sbody, true, fragment, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
        } catch (Exception ex) {
            ex.printStackTrace();
            fragment.okGoError(0, fragment.getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
        }
    }
}
