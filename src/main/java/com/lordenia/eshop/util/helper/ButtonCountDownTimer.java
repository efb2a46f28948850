package com.lordenia.eshop.util.helper;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * ButtonCountDownTimer
 * 
 * CountDown计时帮助类
 */
final class ButtonCountDownTimer extends CountDownTimer {
	private Button button;
	private String finishText;
	private String tickText;

	private CountDownButtonHelper helper;

	/**
	 * ｛构造函数｝
	 * 
	 * @param helper
	 *            :helper
	 * @param millisInFuture
	 *            :总时长
	 * @param countDownInterval
	 *            :跳跃的时间
	 * @param button
	 *            :按钮
	 * @param tickText
	 *            :计时中显示文字
	 * @param finishText
	 *            :完成后显示文字
	 */
	ButtonCountDownTimer(CountDownButtonHelper helper, long millisInFuture, long countDownInterval, Button button, String tickText,
			String finishText) {
		super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔

		this.helper = helper;
		this.button = button;
		this.tickText = tickText;
		this.finishText = finishText;
	}

	/**
	 * {倒计时完成}
	 */
	@Override
	public final void onFinish() {
		button.setEnabled(true);
		button.setText(finishText);

		// The listener is read from the helper when the countdown ends, so a listener set after
		// start() is still called.
		if (helper.onFinishListener != null)
			helper.onFinishListener.finish();
	}

	/**
	 * ｛倒计时每次跳动｝
	 * 
	 * @param millisUntilFinished
	 */
	@Override
	public final void onTick(long millisUntilFinished) {
		// 剩余秒数
		long remainingMinute = (millisUntilFinished + 15) / 1000;
		// Adding 15 ms before the integer division keeps a tick that arrives a few ms early from
		// showing one second too few. For example, 59990 ms shows 60 instead of 59.
		button.setText(tickText + "(" + remainingMinute + ")");
	}
}
