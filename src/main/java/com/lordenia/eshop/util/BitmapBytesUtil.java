/*
 * Static helpers that turn bitmaps into JPEG bytes and decode drawable resources as RGB_565
 * bitmaps; the other names are aliases that delegate to toByteArray and readBitmap.
 */
package com.lordenia.eshop.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片与字节数组之间的转换
 */
public final class BitmapBytesUtil {

    private BitmapBytesUtil() {
    }

    /** 按 JPEG 压缩成上传用的字节 */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 out of 100; JPEG has no alpha channel, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public static byte[] toBytes(Bitmap bitmap) {
        return toByteArray(bitmap);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return toByteArray(bitmap);
    }

    /** 以较省内存的 RGB_565 读取资源图片 */
    public static Bitmap readBitmap(Resources res, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, id, options);
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return readBitmap(res, id);
    }
}
