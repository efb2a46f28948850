/*
 * Opens ImagePreviewActivity for a tapped photo, passing the author id, the tapped position and
 * the full allPhotoUrls list.
 */
package com.lordenia.eshop.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity_av.ImagePreviewActivity;

final class ImagePreviewClickListener implements View.OnClickListener {
	private QavManagerDialog2 dialog;

	ImagePreviewClickListener(QavManagerDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		Context context = view.getContext();
		// The view's tag must hold an Integer position into photoUrls.
		int position = (int) view.getTag();
		// Entries equal to "empty" are placeholders, so tapping one opens nothing.
		if (!dialog.photoUrls.get(position).equals("empty")) {
			Intent intent = new Intent(context, ImagePreviewActivity.class);
			intent.putExtra("hostid", dialog.authorId);
			intent.putExtra("imagePos", position);
			intent.putStringArrayListExtra("photo_paths", dialog.allPhotoUrls);
			context.startActivity(intent);
		}
	}
}
