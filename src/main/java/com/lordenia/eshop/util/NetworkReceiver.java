/*
 * On each broadcast, reads the connectivity service to see whether Wi-Fi is connected. Only when
 * it is not does it check the mobile network state.
 */
package com.lordenia.eshop.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态广播接收器，判断手机是wifi网络还是移动网络
 */
final class NetworkReceiver extends BroadcastReceiver{

    @Override
    public final void onReceive(Context c, Intent i) {

        ConnectivityManager connectMgr = (ConnectivityManager) c
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State wifi = connectMgr.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState(); // 获取网络状态

        if (NetworkInfo.State.CONNECTED == wifi) {// 判断是否正在使用WIFI网络

        } else {
            NetworkInfo mobileInfo = connectMgr.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);
            // When the device reports no mobile network info, the state is null and the comparison
            // below is simply false, rather than throwing.
            NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState(); // 获取网络状态

            if (NetworkInfo.State.CONNECTED == mobile) {// 判断是否在使用移动网络

            }
        }
    }
}
