/*
 * Reconnects after a delay: the background step sleeps and then calls connect, but only if the
 * client is still logged in both before and after the sleep, so a close during the wait cancels
 * the reconnect. An interrupted sleep just goes on to the second check.
 */
package com.d.net.client;

import android.os.AsyncTask;

final class RetryTask extends AsyncTask<Void, Integer, Void> {

    private int delayMs;
    private ClientCallbackImpl owner;

    RetryTask(ClientCallbackImpl owner, int delayMs) {
        this.owner = owner;
        this.delayMs = delayMs;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        if (!owner.client.loggedIn) {
            return null;
        }

        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!owner.client.loggedIn) {
            return null;
        }

        owner.client.connect();

        return null;
    }

    @Override
    protected final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
