package com.lordenia.eshop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down whole seconds and shows what is left as mm:ss. The listener is told after every
 * one-second step with the seconds left; the last call, with 0, ends the count.
 */
public class ChronometerView extends TextView implements Runnable {

	private long secondsLeft;
	private OnTickChangeListener listener;

	public ChronometerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnTickChangeListener {
		void onTickChanged(ChronometerView view, long newTime);
	}

	public void setOnTickListener(OnTickChangeListener listener) {
		this.listener = listener;
	}

	public void setCallback(OnTickChangeListener listener) {
		this.listener = listener;
	}

	public void setCountdownListener(OnTickChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows seconds and restarts the count from there, replacing any count still running.
	 */
	public void start(int seconds) {
		removeCallbacks(this);
		secondsLeft = Math.max(seconds, 0);
		showTime();
		if (secondsLeft > 0) {
			postDelayed(this, 1000);
		}
	}

	public void startCountdown(int seconds) {
		start(seconds);
	}

	public void setSeconds(int seconds) {
		start(seconds);
	}

	public void setStartSeconds(int seconds) {
		start(seconds);
	}

	@Override
	public void run() {
		secondsLeft--;
		showTime();
		if (secondsLeft > 0) {
			postDelayed(this, 1000);
		}
		if (listener != null) {
			listener.onTickChanged(this, secondsLeft);
		}
	}

	private void showTime() {
		setText(String.format(Locale.US, "%02d:%02d", secondsLeft / 60, secondsLeft % 60));
	}
}
