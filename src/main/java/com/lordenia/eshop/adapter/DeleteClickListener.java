/*
 * Asks for confirmation before a cart row is deleted by opening the AlertDialog screen for a
 * result with request code 1, with the row position in the "position" extra.
 */
package com.lordenia.eshop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.AlertDialog;

final class DeleteClickListener implements View.OnClickListener {
	private int position;
	private BuyListAdapter adapter;
	public DeleteClickListener(BuyListAdapter buyListAdapter, int position) {
		this.adapter = buyListAdapter;
		this.position = position;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.adapter.context, AlertDialog.class);
		intent.putExtra("msg", "确定删除吗?");
		intent.putExtra("titleIsCancel", true);
		intent.putExtra("buttonRight", "删除");
		intent.putExtra("position", this.position);
		((Activity) this.adapter.context).startActivityForResult(intent, 1);
	}
}
