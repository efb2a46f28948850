package com.lordenia.eshop.common.view;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * Sends the message what to the handler once a second, and once more at the end, until the time
 * runs out or cancel is called.
 */
public class CountdownTimer extends CountDownTimer {

	private final Handler handler;
	private final int what;

	public CountdownTimer(long millisInFuture, Handler handler, int what) {
		super(millisInFuture, 1000);
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		handler.sendEmptyMessage(what);
	}

	@Override
	public void onFinish() {
		handler.sendEmptyMessage(what);
	}
}
