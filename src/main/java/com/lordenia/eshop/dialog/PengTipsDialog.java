/*
 * Shows a tips dialog with a text, an unchecked checkbox and a confirm button. showDialog must run
 * before the framework builds the view, because onCreateView reads the stored content and onClick
 * uses the stored context. Confirm always dismisses the dialog. Only when the box is ticked does
 * it first record a per-user boolean through CryptoUtil.putBoolean.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

public final class PengTipsDialog extends DialogFragment implements OnClickListener {
	private View contentView;
	private String content;
	private Context context;
	private String dialogTag = "FragmentDialogPengTips";
	private CheckBox checkBox;

	public PengTipsDialog() {

	}

	public final void showDialog(Context context, FragmentManager fragmentManager, String content) {
		this.context = context;
		this.content = content;
		try {
			// show can throw once the activity is gone; the error is only logged and the dialog
			// stays hidden, with content and context already set.
			show(fragmentManager, dialogTag);
		} catch (Exception e) {
            Log.e(dialogTag, "show notify dialog error, activity has been destroyed");
        }
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		contentView = inflater.inflate(R.layout.fragment_dialog_peng_tips, container);
		TextView tvContent = (TextView) contentView.findViewById(R.id.content);
		tvContent.setText(content);
		checkBox = ((CheckBox) contentView.findViewById(R.id.checkBox));
		// The box starts unchecked on every view creation, so the flag is written only after an
		// explicit tick.
		checkBox.setChecked(false);
		contentView.findViewById(R.id.btnConfirm).setOnClickListener(this);
		return contentView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Width is 80% of the screen, e.g. 1080 px gives 864 px after the int cast; height
			// follows the content.
			dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			if (checkBox.isChecked()) {
				// The key includes the user id, so each account keeps its own flag.
				CryptoUtil.putBoolean(context, "key_peng_tips_" + AppStatus.user.getUser_id(), true);
			}
			dismiss();
			break;
		}
	}
}
