/*
 * Plays downloaded voice bytes. It writes them to a temp audio file, streams that file through
 * MediaUtil, and starts the icon animation. It then registers a stop listener that resets the
 * animation when playback ends.
 */
package com.lordenia.eshop.imtencent;

import android.graphics.drawable.AnimationDrawable;

import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class VoiceDownloadCallback implements TIMValueCallBack<byte[]> {
	/**
	 * Package-visible so that VoicePlayStopListener can stop and reset this same animation.
	 */
	final AnimationDrawable drawable;

	VoiceDownloadCallback(VoiceMessage message, AnimationDrawable b) {
		this.drawable = b;
	}

	@Override
	public final void onError(int code, String desc) {
	}

	@Override
	public final void onSuccess(byte[] data) {
		byte[] voice =  data;
		try {
			File tempFile = FileUtil.getTempFile(FileCategory.AUDIO);
			FileOutputStream tempFileStream = new FileOutputStream(tempFile);
			try {
				tempFileStream.write(voice);
			} finally {
				// The write stream is closed in finally before the file is opened for reading, so
				// the bytes are flushed first.
				tempFileStream.close();
			}
			FileInputStream is = new FileInputStream(tempFile);
			MediaUtil.getInstance().playStream(is);
			drawable.start();
			MediaUtil.getInstance().setEventListener(new VoicePlayStopListener(this));
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}
}
