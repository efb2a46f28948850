package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera is passed in and never opened or released here, so the caller owns it.
 */
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private Camera camera;

	public CameraPreview(Context c, Camera camera) {
		super(c);
		this.camera = camera;
		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		holder = getHolder();
		holder.addCallback(this);
	}

	public final void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, now tell the camera where to draw the
		// preview.
		try {
			// With a null camera the surface is created but no preview starts.
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (IOException e) {
			// A failure is only logged, so the preview stays off until surfaceChanged runs it
			// again.
			Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
		}
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (camera == null) {
			return;
		}
		// If your preview can change or rotate, take care of those events here.
		// Make sure to stop the preview before resizing or reformatting it.
		if (this.holder.getSurface() == null) {
			// preview surface does not exist
			return;
		}
		// stop preview before making changes
		try {
			// The preview must stop before the display and parameters change; failures are ignored
			// because it may not be running yet.
			camera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}
		// start preview with new settings
		try {
			camera.setPreviewDisplay(this.holder);
			// Turns the preview 90 degrees clockwise so it shows upright on a portrait screen.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			parameters.set("orientation", "portrait");
			// Focus settings
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			// set parameters
			camera.setParameters(parameters);
			// start preview
			camera.startPreview();
		} catch (Exception e) {
			// setParameters throws if a mode such as continuous focus is not supported; that is
			// only logged and the preview stays stopped.
			Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
		}
	}
}
