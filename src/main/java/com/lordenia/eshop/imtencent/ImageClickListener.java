package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.util.CommonUtils;

import java.io.File;

/**
 * Opens the picture of an ImageMessage full screen. ImageViewActivity reads it from the cache by
 * name, so it is copied there first.
 */
final class ImageClickListener implements View.OnClickListener {
    private ImageMessage message;
    private Context context;

    ImageClickListener(ImageMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        String name = new File(message.getPath()).getName();
        if (!FileUtil.isCacheFileExist(name)) {
            CommonUtils.copyFile(message.getPath(), FileUtil.getCacheFilePath(name));
        }
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("filename", name);
        context.startActivity(intent);
    }
}
