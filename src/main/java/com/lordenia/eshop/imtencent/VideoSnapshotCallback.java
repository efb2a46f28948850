/*
 * Completes the delayed snapshot fetch for a sent video. Once the SDK reports success, it decodes
 * the file from the UUID's cache path and adds it as an ImageView to the message's view in the
 * holder captured when the fetch was requested. A failure is only logged, so the bubble stays
 * without a snapshot.
 */
package com.lordenia.eshop.imtencent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.MessageViewHolder;
import com.lordenia.eshop.application.AppStatus;
import com.tencent.TIMCallBack;
import com.tencent.TIMSnapshot;

final class VideoSnapshotCallback implements TIMCallBack {
	private MessageViewHolder holder;
	private TIMSnapshot snapshot;
	private VideoMessage videoMessage;

	VideoSnapshotCallback(VideoMessage message, MessageViewHolder viewHolder, TIMSnapshot snapshotInfo) {
		this.videoMessage = message;
		this.holder = viewHolder;
		this.snapshot = snapshotInfo;
	}

	@Override
	public final void onError(int code, String errmsg) {
		Log.e("VideoMessage", "get snapshot failed. code: " + code + " errmsg: " + errmsg);
	}

	@Override
	public final void onSuccess() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap snap = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(snapshot.getUuid()), options);
		// A file that cannot be decoded gives null, and then nothing is added.
		if (snap != null) {
			ImageView image = new ImageView(AppStatus.getInstance());
			image.setImageBitmap(snap);
			RelativeLayout videoView = videoMessage.buildView(holder);
			videoView.addView(image);
		}
	}
}
