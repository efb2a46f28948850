/*
 * Finishes whichever activity it was built with, so any screen can reuse it as its title bar back
 * action.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回按钮，关闭当前页面
 */
final class TitleBackListener implements View.OnClickListener {
    private Activity activity;

    TitleBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
