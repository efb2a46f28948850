/*
 * Feeds each camera preview frame from the video SDK into the activity's beauty preprocessor,
 * together with the frame's size, rotation and format.
 */
package com.lordenia.eshop.imtencent;

import android.os.Build;

import com.tencent.av.sdk.AVVideoCtrl;

final class PreviewFrameListener implements AVVideoCtrl.AfterPreviewListener {
	private CallActivity activity;

	PreviewFrameListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFrameReceive(AVVideoCtrl.VideoFrame videoFrame) {
		// Below API 17 (Jelly Bean MR1) the frame is skipped, so beautyPreprocessor is never
		// called on those devices.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			activity.beautyPreprocessor.processFrame(videoFrame.data, videoFrame.width, videoFrame.height, videoFrame.rotate, videoFrame.videoFormat, videoFrame.videoFormat);
	}
}
