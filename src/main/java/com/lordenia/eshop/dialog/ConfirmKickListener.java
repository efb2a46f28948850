/*
 * Confirms the action chosen in the manager list. It builds a JSON request with the current user,
 * the person at the dialog's selectedIndex, the room and chat room ids and type 2. It encrypts the
 * request with CryptoUtil.getDES3Encrypt and posts it through the owning QavManagerDialog's
 * presenter. Replies go back to that dialog under ConstantHttp.ID_ADMIN_MANAGER, so success and
 * error handling live there.
 */
package com.lordenia.eshop.dialog;

import android.content.DialogInterface;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

final class ConfirmKickListener implements DialogInterface.OnClickListener {
	private ManagerItemClickListener itemListener;

	ConfirmKickListener(ManagerItemClickListener managerItemClickListener) {
		this.itemListener = managerItemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Without a network no request is sent; the dialog's okGoError shows the net_error text as
		// a toast.
		if (!NetworkUtil.isNetworkAvailable(itemListener.dialog.getActivity())) {
			itemListener.dialog.okGoError(0, itemListener.dialog.getString(R.string.net_error), ConstantHttp.ID_ADMIN_MANAGER);
		} else {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("account_id", AppStatus.user.getUser_id());
				jsonObject.put("user_id", itemListener.dialog.persons.get(itemListener.dialog.selectedIndex).getAccount_id());
				jsonObject.put("lvbroom_id", itemListener.dialog.lvbRoomId);
				jsonObject.put("type", 2);
				jsonObject.put("chatroom_id", itemListener.dialog.chatroomId);
				byte[] params = CryptoUtil.getDES3Encrypt((byte) -89, jsonObject);
				itemListener.dialog.httpPresenter.postBytes(params, true, itemListener.dialog, ConstantHttp.ID_ADMIN_MANAGER, "response_result");
			} catch (Exception e) {
				e.printStackTrace();
				itemListener.dialog.okGoError(0, itemListener.dialog.getString(R.string.data_error_tip), ConstantHttp.ID_ADMIN_MANAGER);
			}
		}
	}
}
