/*
 * Detects a shake from sensor events. A sample is taken at most every 70 ms, the change in x, y
 * and z since the previous sample is turned into a speed, and onShake fires when that speed
 * reaches 3000. Nothing happens until the instance is registered with a SensorManager, and shakes
 * are ignored while no OnShakeListener is set.
 */
package com.lordenia.eshop.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeListener implements SensorEventListener {
	private long lastUpdateTime;
	private float lastX, lastY, lastZ;
	private ShakeListener.OnShakeListener onShakeListener;

	public void setOnShakeListener(ShakeListener.OnShakeListener onShakeListener) {
		this.onShakeListener = onShakeListener;
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
	@Override
	public final void onSensorChanged(SensorEvent sensorEvent) {
		long curTime = System.currentTimeMillis();
		long diffTime = curTime - lastUpdateTime;
		// The first event has lastUpdateTime 0, so diffTime is the whole current epoch time and
		// the speed is near zero; that event mostly seeds lastX, lastY and lastZ.
		if (diffTime < 70) {
			return;
		}
		lastUpdateTime = curTime;
		float x = sensorEvent.values[SensorManager.DATA_X];
		float y = sensorEvent.values[SensorManager.DATA_Y];
		float z = sensorEvent.values[SensorManager.DATA_Z];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// For example, a change of (15, 20, 0) over 80 ms has length 25, and 25 / 80 * 10000 =
		// 3125, which triggers onShake.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;
		if (speed >= 3000 && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	/**
	 * 摇晃监听接口
	 */
	public interface OnShakeListener {
		void onShake();
	}
	
}
