/*
 * Sends the request behind a photo cell's delete control. It builds a JSON body from the current
 * user's id and the photo id in the tapped view's tag, then encrypts it with
 * CryptoUtil.getDES3Encrypt. It posts the result to service/person.do through the owning holder's
 * presenter under tag ID_SETALBUMCOVER. The response lands in that holder's okGoSuccess or
 * okGoError.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class PhotoDeleteClickListener implements View.OnClickListener {
    private AlbumPhotoViewHolder holder;
    private Context context;

    PhotoDeleteClickListener(AlbumPhotoViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject jsonDt = new JSONObject();
            jsonDt.put("account_id", AppStatus.user.getUser_id());
            // The tapped view's tag must be an Integer photo id; any other tag makes the cast
            // throw, which leads to the toast below.
            jsonDt.put("photo_id", (int) v.getTag());
            byte[] lBytes = CryptoUtil.getDES3Encrypt((byte) 4, jsonDt);
            // Reuses the holder's presenter, so its response is routed to AlbumPhotoViewHolder's
            // callbacks and not to this listener.
            holder.presenter.postRequest("service/person.do", lBytes, true, this, ConstantHttp.ID_SETALBUMCOVER, "");
        } catch (Exception e) {
            // Any exception from building, encrypting or posting ends in the generic data-error
            // toast.
            CommonUtils.showToast(context.getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
        }
    }
}
