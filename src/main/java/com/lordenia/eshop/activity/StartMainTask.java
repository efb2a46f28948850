/*
 * Runnable that, unless StartActivity.skipped is set, opens MainActivity with the start intent's
 * extras copied over and then finishes the start screen.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;

final class StartMainTask implements Runnable {
	private StartActivity activity;
	
	StartMainTask(StartActivity startActivity) {
		super();
		this.activity = startActivity;
	}

	@Override
	public void run() {
		if(!activity.skipped) {
			Intent intent = new Intent(activity, MainActivity.class);
			if(activity.getIntent() != null) intent.putExtras(activity.getIntent());
			activity.startActivity(intent);
			
			activity.finish();
		}
	}
}
