/*
 * Handles the version-check reply in message 1. It reads the nested "version" object and shows the
 * update prompt only if the package URL is valid, external storage is mounted, and the server's
 * version number is above the installed one. The prompt is the app's AlertDialog activity, started
 * for result with request code 200. Other message codes are ignored.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动时的版本检查结果（消息1）：服务器版本号更高时弹出更新提示，确认后由 onActivityResult 的
 * 200 请求下载安装包。已是最新版本时不提示。
 */
final class ImHandler extends Handler {
    private MainActivity activity;

    ImHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    // Without a "version" object there is nothing to check.
                    JSONObject versionObj = new JSONObject(msg.obj.toString()).optJSONObject("version");
                    if (versionObj == null) {
                        break;
                    }
                    // A missing version_tag defaults to 0, which is never above a real installed
                    // version code, so no prompt appears.
                    int code = versionObj.optInt("version_tag", 0);
                    String versionName = versionObj.optString("version_name");
                    // getString throws when version_url or version_content is missing; the
                    // exception is printed and no prompt is shown.
                    String url = versionObj.getString("version_url");
                    String content = versionObj.getString("version_content");
                    // Example: tag 12 against installed 11 with a .apk URL prompts; tag 11 against
                    // 11 does not.
                    if (url.length() != 0 && url.indexOf(".apk") != -1
                            && CommonUtils.isExternalStorageMounted()
                            && code > CommonUtils.getVersionCode(activity)) {
                        // The version name is saved globally before the prompt opens.
                        AppStatus.updateVersionName = versionName;
                        Intent intent = new Intent(activity, AlertDialog.class);
                        intent.putExtra("title", activity.getString(R.string.set_version_upd) + versionName);
                        intent.putExtra("msg", content);
                        intent.putExtra("buttonRight", activity.getString(R.string.set_upd_now));
                        intent.putExtra("obj", url);
                        // A version_force of 1 adds the cancel and activityCancel extras for the
                        // dialog activity; any other value leaves them out.
                        if (versionObj.getInt("version_force") == 1) {
                            intent.putExtra("cancel", true);
                            intent.putExtra("activityCancel", false);
                        }
                        activity.startActivityForResult(intent, 200);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
