/*
 * Sets ChatInput's voicePressed flag from the touch, then calls ChatInput.updateVoiceView so it
 * can react to the new state.
 */
package com.lordenia.eshop.imtencent;

import android.view.MotionEvent;
import android.view.View;

/**
 * "按住 说话": pressing the voice panel starts recording, lifting or cancelling the touch ends it.
 */
final class VoiceTouchListener implements View.OnTouchListener {
    private ChatInput input;

    VoiceTouchListener(ChatInput input) {
        this.input = input;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                input.voicePressed = true;
                ChatInput.updateVoiceView(input);
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release, so the pressed state is also cleared when a
            // parent takes over the gesture.
            case MotionEvent.ACTION_CANCEL:
                input.voicePressed = false;
                ChatInput.updateVoiceView(input);
                break;
            default:
                break;
        }
        // Consumes every event; returning false on the down event would stop the later UP or
        // CANCEL from arriving.
        return true;
    }
}
