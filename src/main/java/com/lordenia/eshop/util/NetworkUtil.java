/*
 * Static checks on the connectivity service's active network; each returns false when the context,
 * the manager or the active network is null.
 */
package com.lordenia.eshop.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context c) {
        if (c == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) c.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** 当前是否有可用的网络 */
    public static boolean isNetworkAvailable(Context c) {
        NetworkInfo info = activeNetwork(c);
        // Available only means the network could be used, while connected also needs a live link,
        // so isNetworkConnected is the stricter test.
        return info != null && info.isAvailable();
    }

    /** 当前网络是否已连接 */
    public static boolean isNetworkConnected(Context c) {
        NetworkInfo info = activeNetwork(c);
        return info != null && info.isConnected();
    }
}
