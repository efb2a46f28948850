/*
 * Static alias whose one method forwards to NetworkUtil.isNetworkConnected, so a null context
 * gives false.
 */
package com.lordenia.eshop.util;

import android.content.Context;

/**
 * 聊天界面用的网络判断
 */
public final class NetUtils {

    private NetUtils() {
    }

    /** 网络已连接 */
    public static boolean isNetAvailable(Context c) {
        return NetworkUtil.isNetworkConnected(c);
    }
}
