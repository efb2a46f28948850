/*
 * Base for heart animators: holds the config and one Random, and supplies a random tilt and the
 * upward path that a heart follows. Subclasses implement animate and call these helpers.
 */
package com.lordenia.eshop.util.animatorHeart;

import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HeartAnimatorBase {
	protected final HeartConfig config;

	private final Random random;

	public HeartAnimatorBase(HeartConfig config) {
		this.config = config;
		random = new Random();
	}

	public abstract void animate(View target, ViewGroup container);

	public final float randomAngle() {
		// nextFloat lies in [0, 1), so the tilt falls in [-14.3, 14.3) degrees.
		return random.nextFloat() * 28.6f - 14.3f;
	}

	public final Path createPath(AtomicInteger favorCount, View container,
								 int divide) {
		final Random random = this.random;
		final HeartConfig config = this.config;
		// nextInt needs a positive bound, so config.bezierXRand and config.lengthRand must be
		// above zero, and config.bezierFactor must be nonzero for the division below.
		final int bezierXRand = random.nextInt(config.bezierXRand);
		final int bezierXRand2 = random.nextInt(config.bezierXRand);
		final int bottom = container.getHeight() - config.bottomOffset;
		// Each running heart adds 15 px: 2 running with config.length 100 give 30 + 200 = 230, and
		// then up to config.lengthRand - 1 more is added.
		final int length = (favorCount.intValue() * 15) + (config.length << 1);
		final int lengthRand = length + random.nextInt(config.lengthRand);
		final int dividend = lengthRand / config.bezierFactor;
		final int bezierFactor1x = bezierXRand + config.verticalOffset;
		final int bezierFactor2x = bezierXRand2 + config.verticalOffset;
		final int y = bottom - lengthRand;
		// Division binds first, so this is the midpoint height: bottom 1000 and lengthRand 300
		// give 850.
		final int lengthDivide = bottom - lengthRand / 2;
		final Path path = new Path();
		// Two cubic contours: one from the bottom at startX up to the midpoint, and one from the
		// midpoint up to y, with dividend setting how far the control points pull vertically.
		path.moveTo(config.startX, bottom);
		path.cubicTo(config.startX, bottom - dividend, bezierFactor1x,
				lengthDivide + dividend, bezierFactor1x, lengthDivide);
		path.moveTo(bezierFactor1x, lengthDivide);
		path.cubicTo(bezierFactor1x, lengthDivide - dividend, bezierFactor2x,
				y + dividend, bezierFactor2x, y);
		return path;
	}
}
