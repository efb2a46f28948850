/*
 * Tencent IM connection listener that shows MainActivity's imConnectLayout while disconnected and
 * hides it once connected. The disconnect code and description are ignored, and the Wi-Fi
 * authentication callback does nothing.
 */
package com.lordenia.eshop.activity;

import android.view.View;

import com.tencent.TIMConnListener;

/**
 * im - 网络连接类，用于监听与服务器的连接状态
 */
final class MainConnListener implements TIMConnListener {
    private MainActivity activity;

    MainConnListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onConnected() {
        activity.imConnectLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onDisconnected(int code, String desc) {
        activity.imConnectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onWifiNeedAuth(String name) {
        //Wi-Fi 需要认证
    }
}
