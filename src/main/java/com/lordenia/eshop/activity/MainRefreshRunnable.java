/*
 * Runnable that calls MainActivity.loadCarTab only while AppStatus.user is set, and otherwise does
 * nothing.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;

final class MainRefreshRunnable implements Runnable {
    private MainActivity activity;

    MainRefreshRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        if (AppStatus.user != null) {
            activity.loadCarTab();
        }
    }
}
