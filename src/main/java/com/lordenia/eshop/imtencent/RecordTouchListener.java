/*
 * Turns press-and-hold on a record button into a recording. A press starts the sound recorder and
 * a 10 ms tick timer, and a release or cancel calls stopRecord.
 */
package com.lordenia.eshop.imtencent;

import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Timer;

final class RecordTouchListener implements View.OnTouchListener {

	final RecordButton owner;

	RecordTouchListener(RecordButton tmpowner) {
		this.owner = tmpowner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press while busy is ignored. If canRecord refuses, onRecordDenied runs and nothing
			// starts.
			if (!owner.busy) {
				if (!owner.canRecord()) {
					owner.onRecordDenied();
				} else {
					owner.recordStartTime = Calendar.getInstance()
							.getTimeInMillis();
					owner.recordSound.start();
					owner.setRecording(true);
					owner.tickTimer = new Timer();
					// Delay 0 and period 10 ms, so the first tick runs at once; each accepted
					// press stores a new Timer on the owner.
					owner.tickTimer.schedule(new RecordTickTask(this), 0, 10);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.stopRecord();
			break;
		}
		// Returning true for every action keeps the touch stream coming, so the UP or CANCEL event
		// reaches this listener.
		return true;
	}
}
