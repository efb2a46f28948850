package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lordenia.liveabroad.R;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;

/**
 * Full-screen dialog for a short chat video: a camera preview and a button that records while
 * held, for at most 1500 ticks of 10 ms. Two bars show the time used. A recording of at least one
 * second is saved in the cache and handed to the chat's sendVideo by file name.
 */
public final class RecordButton extends DialogFragment {

	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable tickRunnable = new ProgressUpdateTask(this);
	final Runnable maxTimeRunnable = new StopRecordTask(this);
	ProgressBar progressBar;
	ProgressBar recordProgressBar;
	int recordTicks;
	/** True while a recording runs; presses are ignored meanwhile. */
	boolean busy;
	long recordStartTime;
	/** The recorder for the current take; made ready by canRecord, started by the touch. */
	MediaRecorder recordSound;
	Timer tickTimer;
	private Camera camera;
	private CameraPreview preview;
	private String fileName;

	public static void show(FragmentManager fm) {
		new RecordButton().show(fm, "RecordButton");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(Color.BLACK);
		preview = new CameraPreview(context, camera);
		root.addView(preview);

		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.VERTICAL);
		bottom.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout bars = new LinearLayout(context);
		// Both bars fill from the middle outwards.
		progressBar = newBar(context);
		progressBar.setRotation(180);
		recordProgressBar = newBar(context);
		bars.addView(progressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bars.addView(recordProgressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bottom.addView(bars, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView recordView = new ImageView(context);
		recordView.setImageResource(R.drawable.im_btn_video_record);
		recordView.setOnTouchListener(new RecordTouchListener(this));
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		recordView.setPadding(pad, pad, pad, pad);
		bottom.addView(recordView);
		root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setRecording(false);
		return root;
	}

	private static ProgressBar newBar(Context context) {
		ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setMax(1500);
		return bar;
	}

	/**
	 * Readies a recorder writing to a new cache file; false when there is no camera or the
	 * recorder cannot be prepared.
	 */
	boolean canRecord() {
		if (camera == null) {
			return false;
		}
		try {
			camera.unlock();
			recordSound = new MediaRecorder();
			recordSound.setCamera(camera);
			recordSound.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recordSound.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recordSound.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
			recordSound.setOrientationHint(90);
			fileName = "video_" + System.currentTimeMillis() + ".mp4";
			recordSound.setOutputFile(FileUtil.getCacheFilePath(fileName));
			recordSound.setPreviewDisplay(preview.getHolder().getSurface());
			recordSound.prepare();
			return true;
		} catch (Exception e) {
			releaseRecorder();
			return false;
		}
	}

	void onRecordDenied() {
		Toast.makeText(getActivity(), R.string.anchor_erro_type3, Toast.LENGTH_SHORT).show();
	}

	void setRecording(boolean recording) {
		busy = recording;
		int visibility = recording ? View.VISIBLE : View.INVISIBLE;
		progressBar.setVisibility(visibility);
		recordProgressBar.setVisibility(visibility);
	}

	/**
	 * Ends the running take, if any. A take of at least one second is sent and closes the dialog;
	 * a shorter one is thrown away.
	 */
	void stopRecord() {
		if (!busy) {
			return;
		}
		tickTimer.cancel();
		handler.removeCallbacks(tickRunnable);
		handler.removeCallbacks(maxTimeRunnable);
		boolean saved = Calendar.getInstance().getTimeInMillis() - recordStartTime >= 1000;
		try {
			recordSound.stop();
		} catch (RuntimeException e) {
			saved = false;
		}
		releaseRecorder();
		setRecording(false);
		recordTicks = 0;
		tickRunnable.run();
		ChatView chatView = chatView();
		if (saved && chatView != null) {
			chatView.sendVideo(fileName);
			dismiss();
		} else {
			new File(FileUtil.getCacheFilePath(fileName)).delete();
			Toast.makeText(getActivity(), R.string.chat_audio_too_short, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The chat this dialog records for: the hosting activity, or a chat fragment beside it.
	 */
	private ChatView chatView() {
		if (getActivity() instanceof ChatView) {
			return (ChatView) getActivity();
		}
		for (Fragment fragment : getFragmentManager().getFragments()) {
			if (fragment instanceof ChatView) {
				return (ChatView) fragment;
			}
		}
		return null;
	}

	private void releaseRecorder() {
		if (recordSound != null) {
			recordSound.reset();
			recordSound.release();
			recordSound = null;
			camera.lock();
		}
	}

	@Override
	public void onDestroyView() {
		if (tickTimer != null) {
			tickTimer.cancel();
		}
		handler.removeCallbacks(tickRunnable);
		handler.removeCallbacks(maxTimeRunnable);
		releaseRecorder();
		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.onDestroyView();
	}
}
