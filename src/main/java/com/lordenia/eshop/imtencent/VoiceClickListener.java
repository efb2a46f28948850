/*
 * Each click fetches the sound data of element 0 again through the SDK and passes it to
 * VoiceDownloadCallback. That callback plays the sound and runs the icon animation given here.
 */
package com.lordenia.eshop.imtencent;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.tencent.TIMSoundElem;

final class VoiceClickListener implements View.OnClickListener {
	private AnimationDrawable drawable;
	private VoiceMessage voiceMessage;

	VoiceClickListener(VoiceMessage message, AnimationDrawable voiceIconBackground) {
		this.voiceMessage = message;
		this.drawable = voiceIconBackground;
	}

	@Override
	public final void onClick(View v) {
		((TIMSoundElem) voiceMessage.timMessage.getElement(0)).getSound(new VoiceDownloadCallback(voiceMessage, drawable));
	}
}
