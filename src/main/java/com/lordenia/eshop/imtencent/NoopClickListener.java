/*
 * Click listener that ignores the activity it is given and does nothing on a click.
 */
package com.lordenia.eshop.imtencent;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
	NoopClickListener(CallActivity activity) {
	}

	@Override
	public final void onClick(View v) {
	}
}
