/*
 * A click listener that finishes the image list screen.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class ImgFileCloseListener implements View.OnClickListener {

    /** 图片列表页面 */
    private ImgFileActivity imgFileActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          图片列表页面
     */
    ImgFileCloseListener(ImgFileActivity activity) {
        this.imgFileActivity = activity;
    }

    @Override
    public void onClick(View v) {
        imgFileActivity.finish();
    }

}
