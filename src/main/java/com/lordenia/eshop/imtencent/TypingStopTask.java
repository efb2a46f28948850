package com.lordenia.eshop.imtencent;

/**
 * Runs 3000 ms after the last typing notice and puts the peer's nickname back as the title.
 */
final class TypingStopTask implements Runnable {
    private ChatActivity activity;

    TypingStopTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.titleText.setText(activity.peerNickname);
    }
}
