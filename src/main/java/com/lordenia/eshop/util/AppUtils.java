/*
 * Static wrapper that forwards the microphone permission check, with its optional toast, to
 * PermissionUtil.checkPermission.
 */
package com.lordenia.eshop.util;

import android.content.Context;

/**
 * 聊天界面发起通话前的权限检查
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** 是否已允许使用麦克风，未允许时按需提示 */
    public static boolean hasPermission(Context c, boolean showTip) {
        return PermissionUtil.checkPermission(c, showTip);
    }
}
