/*
 * Moves one heart along a path. Each frame it places the heart at the elapsed fraction of the
 * measured length, tilts it toward the chosen rotation, pops its scale and fades it out. Building
 * the animation switches the container to a hardware layer.
 */
package com.lordenia.eshop.util.animatorHeart;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeartFlightAnimation extends Animation {
	private PathMeasure pathMeasure;
	private float pathLength;
	private View target;
    private float rotation;
	
	public HeartFlightAnimation(Path path, float rotation, View container, View target) {
		pathMeasure = new PathMeasure(path, false);
		pathLength = pathMeasure.getLength();
		this.target = target;
        this.rotation = rotation;
        container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// Scale phases use a fixed 3000 ms timeline whatever duration is set: time 0.05 is 150 ms,
		// which maps 0.75 of the way from 0.2 to 1.1 and gives 0.875.
		float currentMillis = 3000 * interpolatedTime;

        Matrix matrix = transformation.getMatrix();
		// POSITION_MATRIX_FLAG fills the matrix with translation only, so the heart moves without
		// turning along the tangent.
		pathMeasure.getMatrix(pathLength * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);
		target.setRotation(rotation * interpolatedTime);

		float scale;
		if (currentMillis < 200) {
			scale = HeartAnimator.mapRange(interpolatedTime, 0.0, 200f / 3000f, 0.2f, 1.1f);
		} else if (currentMillis < 300) {
			scale = HeartAnimator.mapRange(interpolatedTime, 200f / 3000f, 300f / 3000f, 1.1f, 1.0);
		} else {
			scale = 1.00f;
		}
		target.setScaleX(scale);
		target.setScaleY(scale);

		// Opacity falls linearly, reaching 0 at the end.
		transformation.setAlpha(1.0f - interpolatedTime);
	}

}
