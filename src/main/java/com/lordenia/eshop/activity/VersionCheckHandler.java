/*
 * Handles what == 1 messages whose obj is a JSON update-check reply holding a version object. An
 * update dialog is shown only when version_url contains .apk, external storage is mounted and
 * version_tag is greater than the installed version code. In that case the new name is recorded in
 * AppStatus.updateVersionName and AlertDialog is opened for result with request code 2. When the
 * installed code is not lower, the set_top_version toast is shown instead.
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

final class VersionCheckHandler extends Handler {
	private SetActivity activity;
	
	VersionCheckHandler(SetActivity setActivity) {
		super();
		this.activity = setActivity;
	}


	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
        case 1:
        	try {
        		String result = msg.obj.toString();
        		
        		JSONObject obj = new JSONObject(result);
        		JSONObject versionObj = obj.getJSONObject("version");
        		// A missing version_tag reads as 0.
        		int code = versionObj.optInt("version_tag", 0);
        		String versionName = versionObj.optString("version_name");
        		// version_url, version_content and version_force are read with throwing getters,
        		// so if any is missing a JSONException is raised and only its trace is printed.
        		String url = versionObj.getString("version_url");
        		String content = versionObj.getString("version_content");
        		
        		boolean mustUpdate = false;
        		if(versionObj.getInt("version_force") == 1) {
        			mustUpdate = true;
        		}
        		
        		// Without an .apk URL or mounted storage, nothing is shown, not even a toast.
        		if (url.length() != 0
    					&& url.indexOf(".apk") != -1) {
    				if (CommonUtils.isExternalStorageMounted()){
    					if (code > CommonUtils.getVersionCode(activity)) {
    						AppStatus.updateVersionName = versionName;
    						
    						Intent intent = new Intent(activity, AlertDialog.class);
    						intent.putExtra("title", activity.getString(R.string.set_version_upd) + versionName);
    						intent.putExtra("msg", content);
    						intent.putExtra("buttonRight", activity.getString(R.string.set_upd_now));
    						intent.putExtra("obj", url);
    						
    						// A forced update (version_force 1) adds cancel true and
    						// activityCancel false to the dialog intent.
    						if(mustUpdate) {
    							intent.putExtra("cancel", true);
    							intent.putExtra("activityCancel", false);
    						}
    						
    						activity.startActivityForResult(intent, 2);
    					} else {
    						activity.showToast(activity.getString(R.string.set_top_version));
    					}
    				}
    		    } 
        	}catch(JSONException e) {
        		e.printStackTrace();
        	}
            break;
        }
	}
}
