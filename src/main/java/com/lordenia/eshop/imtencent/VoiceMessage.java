/*
 * Chat message for a voice clip. One constructor wraps a received SDK message; the other builds an
 * outgoing one from a recorded path and duration, plus a JSON custom element with nicknames and
 * avatars. fillContent draws an icon and the duration, in mirrored order for own and peer
 * messages. It also makes the bubble clickable, so a tap downloads and plays the clip.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.MessageViewHolder;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoiceMessage extends Message {

	@Override
	public final void createContent(Context context) {
	}

	@Override
	public final void fillContent(MessageViewHolder viewHolder, Context context) {
		LinearLayout timContentLayout;

		timContentLayout = new LinearLayout(AppStatus.getInstance());
		timContentLayout.setOrientation(LinearLayout.HORIZONTAL);
		timContentLayout.setGravity(Gravity.CENTER);

		ImageView voiceIcon = new ImageView(AppStatus.getInstance());
		// The background must be an animation-list drawable, because it is cast to
		// AnimationDrawable and handed to the click listener to animate during playback.
		voiceIcon.setBackgroundResource(timMessage.isSelf() ? R.drawable.im_right_voice
				: R.drawable.im_left_voice);
		AnimationDrawable animation = (AnimationDrawable) voiceIcon.getBackground();

		TextView durationText = new TextView(AppStatus.getInstance());
		durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		durationText.setTextColor(AppStatus.getInstance().getResources().getColor(timMessage.isSelf() ? R.color.white : R.color.black));
		// Element 0 must be a sound element. The duration is printed followed by a ’ mark; for
		// example, 7 gives "7’".
		durationText.setText(String.valueOf(((TIMSoundElem) timMessage.getElement(0)).getDuration()) + "’");

		float durationHeight = 18;
		// The 18 dp height and 14 dp width are converted to pixels; for example, 18 dp at density
		// 2.0 gives 36 px, and the int cast truncates fractions.
		int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, durationHeight, context.getResources().getDisplayMetrics());
		float drawableWidth = 14;
		int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawableWidth, context.getResources().getDisplayMetrics());
		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsDrawable = new LinearLayout.LayoutParams(
				dpWidth, dpHeight);
		// Own messages put the text before the icon, peer messages the icon first. Whichever comes
		// second gets a 10 pixel left margin, since setMargins takes raw pixels.
		if (timMessage.isSelf()) {
			timContentLayout.addView(durationText);
			paramsDrawable.setMargins(10, 0, 0, 0);
			voiceIcon.setLayoutParams(paramsDrawable);

			timContentLayout.addView(voiceIcon);
		} else {
			voiceIcon.setLayoutParams(paramsDrawable);

			timContentLayout.addView(voiceIcon);

			paramsText.setMargins(10, 0, 0, 0);
			durationText.setLayoutParams(paramsText);
			timContentLayout.addView(durationText);
		}

		// The layout is fully built before the bubble is cleared. Each bind then adds it and sets
		// a new click listener bound to this bind's animation.
		clearView(viewHolder);
		buildView(viewHolder).addView(timContentLayout);
		buildView(viewHolder).setOnClickListener(new VoiceClickListener(this, animation));

		updateStatus(viewHolder);
	}

	public VoiceMessage(TIMMessage message) {
		this.timMessage = message;
	}

	public VoiceMessage(long duration, String path, String nickFrom, String nickTo, String avatarTo, int roomId, int hostId) {
		timMessage = new TIMMessage();
		TIMSoundElem tempSound = new TIMSoundElem();

		tempSound.setPath(path);
		tempSound.setDuration(duration);
		// If adding the sound fails, construction stops and no custom element is added.
		if (timMessage.addElement(tempSound) != 0) {
			return;
		}

		JSONObject object = new JSONObject();
		try {
			object.put("nick_from", nickFrom);
			object.put("nick_to", nickTo);
			String fromAvatar = AppStatus.user.getUser_icon();
			object.put("headurl_from", fromAvatar);
			object.put("headurl_to", avatarTo);
			// host_id is included only for positive ids.
			if (hostId > 0) {
				object.put("host_id", hostId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		TIMCustomElem custom = new TIMCustomElem();

		// getBytes uses the default charset, which is UTF-8 on Android.
		custom.setData(object.toString().getBytes());
		if (timMessage.addElement(custom) != 0) {
			return;
		}
	}
}
