/*
 * SDK callback for a video download. On success it makes the message view clickable, so a tap
 * opens the cached file. On failure it only logs the code and message, leaving the view with no
 * click listener.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.util.Log;

import com.lordenia.eshop.adapter.MessageViewHolder;
import com.tencent.TIMCallBack;

final class VideoDownloadCallback implements TIMCallBack {
	private MessageViewHolder holder;
	private Context context;
	private VideoMessage videoMessage;
	private String uuid;

	VideoDownloadCallback(VideoMessage message, MessageViewHolder viewHolder, String UUID, Context context) {
		this.videoMessage = message;
		this.holder = viewHolder;
		this.uuid = UUID;
		this.context = context;
	}

	@Override
	public final void onError(int code, String errmsg) {
		Log.e("VideoMessage", "get video failed. code: " + code + " errmsg: " + errmsg);
	}

	@Override
	public final void onSuccess() {
		videoMessage.setClickListener(holder, uuid, context);
	}
}
