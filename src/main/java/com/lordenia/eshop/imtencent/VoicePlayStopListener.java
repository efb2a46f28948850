/*
 * When playback stops, stops the voice icon animation and selects frame 0, so the icon returns to
 * its first frame.
 */
package com.lordenia.eshop.imtencent;

final class VoicePlayStopListener implements MediaUtil.EventListener {
	private VoiceDownloadCallback downloadCallback;

	VoicePlayStopListener(VoiceDownloadCallback callback) {
		this.downloadCallback = callback;
	}

	@Override
	public final void onStop() {
		downloadCallback.drawable.stop();
		downloadCallback.drawable.selectDrawable(0);
	}
}
