/*
 * Resets the peng button once its countdown reaches zero.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.common.view.ChronometerView;

/**
 * 碰一碰倒计时结束后恢复按钮的提示文字和默认图标
 */
final class PengTimerCallback implements ChronometerView.OnTickChangeListener {
    private MainActivity activity;

    PengTimerCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onTickChanged(ChronometerView view, long newTime) {
        // Testing for 0 or less also catches a tick that skips past zero; updatePengButton(0)
        // restores the button.
        if (newTime <= 0) {
            activity.updatePengButton(0);
        }
    }
}
