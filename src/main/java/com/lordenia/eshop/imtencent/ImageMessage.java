/*
 * Wraps a received picture message, or builds an outgoing one from a local path plus a JSON
 * element of sender and receiver details. getPath reads the image element's path, which both
 * saving and drawing use. createContent copies that file into the app's Pictures directory.
 * fillContent decodes it twice, first for size and then downsampled, to show the thumbnail and
 * attach a full-screen opener.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordenia.eshop.adapter.MessageViewHolder;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.tencent.TIMCustomElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Picture message: element 0 is the image, element 1 the custom JSON with nicks and avatars, as in
 * the other message kinds. The bubble shows a thumbnail at most 200 px wide or high.
 */
public final class ImageMessage extends Message {

    private static final int THUMB_SIZE = 200;

    public ImageMessage(TIMMessage message) {
        timMessage = message;
    }

    /**
     * isOri sends the original picture; otherwise the compressed level 1 is asked for.
     */
    public ImageMessage(String path, boolean isOri, String nickFrom, String nickTo, String headUrlTo, int roomId, int hostId) {
        timMessage = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        // A non-zero result means the image element was not added; the constructor then stops, so
        // no custom element follows.
        if (timMessage.addElement(elem) != 0) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("nick_from", nickFrom);
            json.put("nick_to", nickTo);
            // The sender's avatar comes from the current user rather than a parameter, so
            // AppStatus.user must be set.
            json.put("headurl_from", AppStatus.user.getUser_icon());
            json.put("headurl_to", headUrlTo);
            if (hostId > 0) {
                json.put("host_id", hostId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(json.toString().getBytes());
        timMessage.addElement(customElem);
    }

    final String getPath() {
        // A message whose element 0 is not a TIMImageElem makes this cast throw.
        return ((TIMImageElem) timMessage.getElement(0)).getPath();
    }

    /** 保存: copies the picture into the app's Pictures directory. */
    @Override
    public void createContent(Context context) {
        File dir = AppStatus.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File source = new File(getPath());
        // A missing external directory or a missing source file both end in save_fail.
        if (dir == null || !source.exists()) {
            Toast.makeText(context, context.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        CommonUtils.copyFile(source.getAbsolutePath(), new File(dir, source.getName()).getAbsolutePath());
        Toast.makeText(context, context.getString(R.string.save_photo_succ), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void fillContent(MessageViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getPath(), options);
        int sample = 1;
        // Doubles the sample until both sides fit: a 1000x600 picture goes from 1 to 2 (500) to 4
        // (250) to 8 (125x75). An unreadable file leaves both sizes negative, so sample stays 1.
        while (options.outWidth / sample > THUMB_SIZE || options.outHeight / sample > THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap thumb = BitmapFactory.decodeFile(getPath(), options);
        // A null thumb adds no image, but the click listener and status are still set.
        if (thumb != null) {
            ImageView imageView = new ImageView(AppStatus.getInstance());
            imageView.setImageBitmap(thumb);
            buildView(viewHolder).addView(imageView);
        }
        buildView(viewHolder).setOnClickListener(new ImageClickListener(this, context));
        updateStatus(viewHolder);
    }
}
