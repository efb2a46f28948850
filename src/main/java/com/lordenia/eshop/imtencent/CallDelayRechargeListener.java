/*
 * Dialog button listener that opens RechargeActivity from CallDelayActivity.
 */
package com.lordenia.eshop.imtencent;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.eshop.activity.RechargeActivity;

final class CallDelayRechargeListener implements DialogInterface.OnClickListener {
	private CallDelayActivity activity;

	CallDelayRechargeListener(CallDelayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The activity also serves as the Context for the explicit Intent, and which is not
		// checked, so every button wired to this listener opens the recharge screen.
		activity.startActivity(new Intent(activity, RechargeActivity.class));
	}
}
