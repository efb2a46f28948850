/*
 * A click listener that finishes the image category screen.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class ImgFileTypeCloseListener implements View.OnClickListener {

    /** 图片分类页面 */
    private ImgFileTypeActivity imgFileTypeActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          图片分类页面
     */
    ImgFileTypeCloseListener(ImgFileTypeActivity activity) {
        this.imgFileTypeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        imgFileTypeActivity.finish();
    }
}
