/*
 * Static microphone permission check through ContextCompat that can show a toast when RECORD_AUDIO
 * is not granted.
 */
package com.lordenia.eshop.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 音视频通话前的权限检查
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * 是否已允许使用麦克风
     *
     * @param showTip 未允许时是否提示
     */
    public static boolean checkPermission(Context c, boolean showTip) {
        // This only reads the current grant state and never requests the permission, so it keeps
        // returning false until the user grants it elsewhere.
        boolean granted = ContextCompat.checkSelfPermission(c, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted && showTip) {
            Toast.makeText(c, "无法使用麦克风，请在设置中允许本应用录音", Toast.LENGTH_SHORT).show();
        }
        return granted;
    }
}
