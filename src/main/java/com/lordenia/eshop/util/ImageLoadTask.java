/*
 * Decodes a local image file off the main thread at reduced size and hands the bitmap to a
 * callback on the main thread. doInBackground decodes only the first path. It reads just the
 * bounds to choose a sample factor near a 200-pixel side, then decodes the pixels. onPostExecute
 * passes non-null results, together with the stored ImageView, to the callback. The helper and
 * context arguments are not stored.
 */
package com.lordenia.eshop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 图片加载类
 */
public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    private ImageView iv = null;
    private ImgCallBack callback = null;

    /**
     *
     * @param helper AppHelper
     * @param context 上下文
     * @param iv    使用的imageview
     * @param callback 图片加载完成后的回调
     */
    ImageLoadTask(AppHelper helper,
                  Context context,
                  ImageView iv,
                  ImgCallBack callback) {
        this.iv = iv;
        this.callback = callback;
    }

    /**
     * 对图片解码
     *
     * @param urlStrs 图地址
     * @return 解码后的bitmap
     */
    private static Bitmap decodeSampledBitmap(String... urlStrs) {

        try {
            if (urlStrs != null && urlStrs.length > 0) {


                int maxSideSize = 200;
                String strPath = urlStrs[0];
                int reqWidth = maxSideSize;
                int reqHeight = maxSideSize;

                final BitmapFactory.Options options = new BitmapFactory.Options();
                int inSampleFactor = 1;
                //只获取图片的宽高
                options.inJustDecodeBounds = true;
                //读取图片的宽高，并保存到options中去
                BitmapFactory.decodeFile(strPath, options);

                // Raw height and width of image
                final int height = options.outHeight;
                final int width = options.outWidth;

                // The factor is the smaller of the two rounded side ratios. For example, 1600x1200
                // against 200 gives ratios 8 and 6, so the factor is 6. Images no larger than 200
                // on both sides keep factor 1.
                if (height > reqHeight || width > reqWidth) {
                    // Calculate ratios of height and width to requested height and width
                    int heightRatio = Math.round((float) height / (float) reqHeight);
                    int widthRatio = Math.round((float) width / (float) reqWidth);

                    if (heightRatio < widthRatio) {
                        inSampleFactor = heightRatio;
                    } else {
                        inSampleFactor = widthRatio;
                    }
                }

                options.inSampleSize = inSampleFactor;
                // Bounds-only mode must be switched off, or the second decode would again return
                // no pixels.
                options.inJustDecodeBounds = false;

                return BitmapFactory.decodeFile(strPath, options);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Bitmap doInBackground(String... urlStrs) {

        return decodeSampledBitmap(urlStrs);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        // A failed decode yields null, and in that case the callback is not invoked.
        if (result != null) {
            callback.resultImgCall(iv, result);
        }
    }
}
