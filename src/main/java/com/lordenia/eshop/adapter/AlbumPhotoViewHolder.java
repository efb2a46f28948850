/*
 * Holds one photo cell of an album RecyclerView and handles its taps and its delete result.
 * Tapping the cell opens ImagePreviewActivity over MyAlbumAdapter.photoPaths. The showText view is
 * wired to a PhotoDeleteClickListener that posts through this holder's OkHttpPresenter. The
 * presenter reports back to okGoSuccess or okGoError here, and a success asks the static
 * MyAlbumAdapter.modifyListener to reload. Both click paths cast the tapped view's tag to int, so
 * binding code must store the position on itemView and the photo id on showText.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity_av.ImagePreviewActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class AlbumPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OKhttpView {
    ImageView photoImage, deleteButton;
    TextView stateText, showText;
    OkHttpPresenter presenter;

    public AlbumPhotoViewHolder(View itemView) {
        super(itemView);

        photoImage = itemView.findViewById(R.id.iv_image);
        deleteButton = itemView.findViewById(R.id.iv_del);
        stateText = itemView.findViewById(R.id.tv_state);
        showText = itemView.findViewById(R.id.tv_show);
        itemView.setOnClickListener(this);
        Context context = itemView.getContext();
        // Each holder gets its own presenter, with the holder itself as the callback view, so
        // responses arrive at the two methods below.
        presenter = new OkHttpPresenter(context, this);
        showText.setOnClickListener(new PhotoDeleteClickListener(this, context));
    }

    @Override
    public void okGoError(int error, String errorMsg, int tag) {
        // Only responses tagged ID_SETALBUMCOVER are handled; PhotoDeleteClickListener sends its
        // request under that tag, and other tags are ignored.
        if (tag == ConstantHttp.ID_SETALBUMCOVER) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void okGoSuccess(JSONObject resultDesc, Call call, Response response, int tag, Object op) {
        if (tag == ConstantHttp.ID_SETALBUMCOVER) {// 删除图片
            CommonUtils.showToast(AppStatus.getInstance().getString(R.string.operate_success), Toast.LENGTH_SHORT);
            // The listener is a static field on MyAlbumAdapter that may be unset, so it is checked
            // before being asked to reload.
            if (MyAlbumAdapter.modifyListener != null) {
                MyAlbumAdapter.modifyListener.onReflash();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // The item view's tag must hold an Integer position; any other tag makes this cast throw.
        int position = (int) v.getTag();
        // Adapter positions are offset by one from photoPaths: position 3 opens index 2, and
        // position 0 opens nothing.
        if (position != 0) {
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            intent.putExtra("hostid", AppStatus.user.getUser_id());
            intent.putExtra("imagePos", position - 1);
            intent.putStringArrayListExtra("photo_paths", MyAlbumAdapter.photoPaths);
            context.startActivity(intent);
        }
    }
}
