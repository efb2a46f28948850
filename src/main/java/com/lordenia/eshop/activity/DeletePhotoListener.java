/*
 * Runs when the user confirms deleting an album photo. It stores the list position on
 * MyAlbumActivity, then posts an encrypted request through the activity's presenter, with the
 * activity as the response receiver. Removing the row happens only in that response handler.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.PhotoList.PhotoInfo;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

/**
 * 确认删除相册照片：P 0x04 {account_id, photo_id}，成功（flag 3）后在 okGoSuccess 中移除 deletePosition
 */
final class DeletePhotoListener implements DialogInterface.OnClickListener {
	private MyAlbumActivity activity;
	private int position;
	private PhotoInfo info;

	DeletePhotoListener(MyAlbumActivity activity, int position, PhotoInfo info) {
		this.activity = activity;
		this.position = position;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position is set before the request so the success handler knows which row to remove;
		// it is set even if building the request fails.
		activity.deletePosition = position;
		try {
			JSONObject params = new JSONObject();
			params.put("account_id", AppStatus.user.getUser_id());
			params.put("photo_id", info.photo_id);
			byte[] data = CryptoUtil.getDES3Encrypt((byte) 4, params);
			// The request id ConstantHttp.ID_RANK_ORDER and the key name "response_result" are
			// handed to the presenter as they are.
			activity.presenter.postRequest("service/person.do", data, true, activity, ConstantHttp.ID_RANK_ORDER, "response_result");
		} catch (Exception e) {
			// If the request cannot be built, only a data error toast is shown and nothing is
			// sent.
			activity.showToast(activity.getString(R.string.data_error_tip));
		}
	}
}
