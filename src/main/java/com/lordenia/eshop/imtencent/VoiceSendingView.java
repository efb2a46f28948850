/*
 * Lays itself out in code as a centered vertical column on a translucent black background: an
 * ImageView whose background is a frame animation, then a white hint text. showRecording and
 * hideRecording only start and stop that animation. The view's visibility is left to the caller.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Overlay shown while a voice message is recorded: the animated voice waves over the hint text.
 */
public class VoiceSendingView extends LinearLayout {

    private AnimationDrawable frameAnimation;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        ImageView wave = new ImageView(context);
        wave.setBackgroundResource(R.drawable.im_right_voice);
        // The cast requires im_right_voice to be an animation-list drawable; any other drawable
        // type throws a ClassCastException here.
        frameAnimation = (AnimationDrawable) wave.getBackground();
        addView(wave);
        TextView hint = new TextView(context);
        hint.setTextColor(0xffffffff);
        hint.setText(R.string.chat_press_talk);
        addView(hint);
    }

    public void showRecording() {
        frameAnimation.start();
    }

    public void hideRecording() {
        frameAnimation.stop();
    }
}
