package com.lordenia.eshop.util.helper;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * CountDownButtonHelper
 * 
 * 计时帮助类
 */
public final class CountDownButtonHelper {
	private CountDownTimer timer; // 计时器
	/**
	 * Package-private so ButtonCountDownTimer can read it when the countdown ends.
	 */
	OnFinishListener onFinishListener; // 完成监听器

	private Button button;

	/**
	 * ｛构造函数｝
	 * 
	 * @param button
	 *            :按钮
	 * @param finishText
	 *            ：完成后按钮显示的文本
	 * @param tickText
	 *            ：计时中按钮显示的文本
	 * @param tickSpace
	 *            ：倒计时总时长-秒
	 * @param stopDelay
	 *            :计时间隔-秒
	 */
	public CountDownButtonHelper(Button button, String finishText, String tickText, int tickSpace, int stopDelay) {
		this.button = button;
		// Seconds become milliseconds, and each tick interval is 10 ms shorter than the full
		// period. For example, tickSpace 60 and stopDelay 1 give a 60000 ms total with 990 ms
		// ticks.
		timer = new ButtonCountDownTimer(this, tickSpace * 1000, stopDelay * 1000 - 10, button, tickText, finishText);
	}

	/**
	 * ｛设置完成监听｝
	 * 
	 * @param listener
	 */
	public final void setOnFinishListener(OnFinishListener listener) {
		this.onFinishListener = listener;
	}

	/**
	 * {启动计时器}
	 * 
	 * @param enabled
	 *            : 未使用，按钮始终设为可用
	 */
	public final void start(boolean enabled) {
		button.setEnabled(true);
		timer.start();
	}

	/**
	 * OnFinishListener
	 * 
	 * 完成监听器
	 */
	public interface OnFinishListener {

		public abstract void finish();

	}

}
