package com.lordenia.eshop.activity_av;

/**
 * Opens the camera preview once the room is loaded and the chat joined.
 */
final class InitRunnable implements Runnable {

    private QavAvHostActivity activity;

    InitRunnable(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        QavAvHostActivity.startPreview(activity);
    }
}
