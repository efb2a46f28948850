/*
 * Copies the owner's current recordTicks into both of its progress bars, so the two bars always
 * show the same value.
 */
package com.lordenia.eshop.imtencent;

final class ProgressUpdateTask implements Runnable {

	private RecordButton owner;

	ProgressUpdateTask(RecordButton record) {
		this.owner = record;
	}

	@Override
	public final void run() {
		owner.progressBar.setProgress(owner.recordTicks);
		owner.recordProgressBar.setProgress(owner.recordTicks);
	}

}
