/*
 * Timer task that counts recording ticks on the timer thread and hands UI work to the owner's
 * handler.
 */
package com.lordenia.eshop.imtencent;

import java.util.TimerTask;

final class RecordTickTask extends TimerTask {
	private RecordTouchListener owner;

	RecordTickTask(RecordTouchListener record) {
		this.owner = record;
	}

	@Override
	public final void run() {
		// The counter is changed off the UI thread, and the tick and limit runnables are posted
		// rather than run, so they execute on the handler's thread.
		owner.owner.recordTicks += 1;
		owner.owner.handler.post(owner.owner.tickRunnable);
		// 1500 ticks of 10 ms: the recording time limit is reached
		if (owner.owner.recordTicks == 1500) {
			// The equality test makes the limit fire once; later ticks past 1500 do not post it
			// again.
			owner.owner.handler.post(owner.owner.maxTimeRunnable);
		}
	}
}
