package com.lordenia.eshop.util.animatorHeart;

/**
 * Sizes (in pixels) and timing for one flying heart, filled in by HeartLayout.
 */
public class HeartConfig {
	/** x where the path starts, and the distance of its start above the container's bottom. */
	public int startX;
	public int bottomOffset;
	/** Random range added to the path's control points' x, offset by verticalOffset. */
	public int bezierXRand;
	public int verticalOffset;
	/** Path length, its random extra, and the divisor giving the curve's control distance. */
	public int length;
	public int lengthRand;
	public int bezierFactor;
	/** Size of the heart view. */
	public int width;
	public int height;
	/** Flight time in milliseconds. */
	public int duration;
}
