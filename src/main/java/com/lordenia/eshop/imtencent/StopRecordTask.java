/*
 * Calls stopRecord on its RecordButton, so a stop can be posted to a handler as a Runnable.
 */
package com.lordenia.eshop.imtencent;

final class StopRecordTask implements Runnable {

	private RecordButton owner;

	StopRecordTask(RecordButton record) {
		this.owner = record;
	}

	@Override
	public final void run() {
		owner.stopRecord();
	}

}
