package com.lordenia.eshop.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载完成回调
 */
public interface ImgCallBack {

    /**
     * @param imageView 要显示图片的控件
     * @param bitmap    加载到的图片，失败时为 null
     */
    void resultImgCall(ImageView imageView, Bitmap bitmap);
}
