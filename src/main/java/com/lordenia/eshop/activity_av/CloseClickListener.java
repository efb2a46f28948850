package com.lordenia.eshop.activity_av;

import android.view.View;

/**
 * A tap on a photo closes the preview.
 */
final class CloseClickListener implements View.OnClickListener {

	private ImagePreviewActivity activity;

	CloseClickListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
