/*
 * On a dialog button click, builds a JSON body with the app version, user id and the chat item
 * author's id, encrypts it and posts it to service/fans.do tagged ID_FANSGROUPINFOS, with the
 * SendGiftPopup as the callback.
 */
package com.lordenia.eshop.gift;

import android.content.DialogInterface;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

final class SkipToFansGroupListener implements DialogInterface.OnClickListener {
	private SendGiftPopup activity;

	SkipToFansGroupListener(SendGiftPopup activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			final JSONObject json = new JSONObject();
			json.put("app_version", CommonUtils.getVersionName(activity.activity));
			json.put("platform_tag", 0);
			json.put("account_id", AppStatus.user.getUser_id());
			json.put("author_id", activity.chatItem.getAccount_id());

			// Unlike the join request, the body has no action_type and getDES3Encrypt gets a
			// different first argument.
			final byte[] src = CryptoUtil.getDES3Encrypt((byte) 1, json);
			activity.httpPresenter.postRequest("service/fans.do", src, true, activity, ConstantHttp.ID_FANSGROUPINFOS, "");
		} catch (Exception e) {
			// Errors are shown through okGoError under ID_SEND_GIFT with code 0, giving the
			// data_error_tip toast.
			activity.okGoError(0, activity.activity.getString(R.string.data_error_tip), ConstantHttp.ID_SEND_GIFT);
		}
	}
}
