/*
 * Handles a tap on the start-screen ad. Action 1 opens url in WebViewActivity with fromAd set,
 * action 2 hands url to the system as an ACTION_VIEW intent, and other values do nothing.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class StartAdClickListener implements View.OnClickListener {
	private StartActivity activity;
	private int action;
	private String url;
	
	StartAdClickListener(StartActivity startActivity, int action, String url) {
		super();
		this.activity = startActivity;
		this.action = action;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if(action == 1) {
			// Setting skipped stops StartMainTask from opening MainActivity afterwards.
			activity.skipped = true;
		    
			activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("surl", url).putExtra("fromAd", true).putExtra("stitle", "活动"));
		}else if(action == 2) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		}
	}
}
