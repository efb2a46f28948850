/*
 * Click listener for one row's attention button; a click posts message what=1 to the adapter's
 * handler, with the row position as arg1 and the action as arg2.
 */
package com.lordenia.eshop.adapter;

import android.view.View;

final class AttentionClickListener implements View.OnClickListener {
	
	private int position;
	private int action;
	private PersonAttentionAdapter adapter;
	
	public AttentionClickListener(PersonAttentionAdapter adapter, int position, int action){
		this.adapter = adapter;
		this.position = position;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		adapter.handler.sendMessage(adapter.handler.obtainMessage(1, position, action));
	}
}
