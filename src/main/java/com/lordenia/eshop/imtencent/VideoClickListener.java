/*
 * Opens VideoActivity for a cached video, passing the cache path built from the stored name under
 * the "path" extra.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class VideoClickListener implements View.OnClickListener {
	private String path;
	private Context context;
	private VideoMessage videoMessage;

	VideoClickListener(VideoMessage message, String pathname, Context context) {
		this.videoMessage = message;
		this.path = pathname;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// With a null context the click does nothing.
		if (context != null) {
			Intent i = new Intent(context, VideoActivity.class);
			i.putExtra("path", FileUtil.getCacheFilePath(path));
			context.startActivity(i);
		}
	}
}
