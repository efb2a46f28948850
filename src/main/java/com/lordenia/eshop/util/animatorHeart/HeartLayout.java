/*
 * A RelativeLayout that launches floating hearts. init reads the size of a reference heart icon,
 * and onMeasure derives a centred x for that size. addHeart builds a config from styled
 * attributes, resource defaults and these sizes, then hands a new image view with a random heart
 * drawable to a fresh HeartAnimator. clearAnimation stops and removes every heart child.
 */
package com.lordenia.eshop.util.animatorHeart;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordenia.liveabroad.R;

import java.util.Random;

public class HeartLayout extends RelativeLayout implements View.OnClickListener {
	private static int[] heartDrawables = { R.drawable.heart9,
			R.drawable.heart10, R.drawable.heart11, R.drawable.heart0,
			R.drawable.heart1, R.drawable.heart2, R.drawable.heart3,
			R.drawable.heart4, R.drawable.heart5, R.drawable.heart6,
			R.drawable.heart7, R.drawable.heart8 };

	private static int[] multiArray = { 9, 99, 999, 9999, 99999, 999999, 9999999,
			99999999, 999999999, Integer.MAX_VALUE };

	private int centerX; // div 2
	private int bitmapHeight; // height of a single favor
	private int bezierOffset;
	private int bitmapWidth;
	private int verticalOffset;
	private Bitmap heartBitmap;
	private HeartAnimatorBase animator;

	private AttributeSet attrs = null;
	private int defStyleAttr = 0;
	private int measureWidth;
	private Random random = new Random();

	public HeartLayout(Context context) {
		super(context);
		init(context);
	}

	public HeartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		init(context);
	}

	public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.attrs = attrs;
		this.defStyleAttr = defStyleAttr;
		init(context);
	}

	@Override
	public void clearAnimation() {
		// remove all views
		for (int index = 0; index < getChildCount(); index++) {
			getChildAt(index).clearAnimation();
		}
		removeAllViews();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}


	public void addHeart() {
		HeartImageView favorImageView = new HeartImageView(getContext());
		int rdIdx = random.nextInt(heartDrawables.length);
		Drawable d = new BitmapDrawable(favorImageView.getResources(),
				BitmapFactory.decodeResource(favorImageView.getResources(), heartDrawables[rdIdx]));
		favorImageView.setImageDrawable(d);
		// With the one-argument constructor attrs is null, so only style values or the defaults
		// below apply.
		TypedArray attrArray = getContext().obtainStyledAttributes(attrs, com.lordenia.eshop.R.styleable.HeartLayout, defStyleAttr, 0);

		// Moves the start x by 10 px per heart: from 30 with centerX 100 it goes 20, 10, 0, -10
		// and then swings between 0 and -10; a value outside ±centerX, such as before the first
		// measure when centerX is 0, is reset to centerX.
		if (verticalOffset <= centerX && verticalOffset >= 0) {
			this.verticalOffset -= 10;
		} else if (verticalOffset >= -centerX && verticalOffset <= 0) {
			verticalOffset += 10;
		} else {
			verticalOffset = centerX;
		}

		HeartConfig config = new HeartConfig();
		Resources res = attrArray.getResources();
		// Styleable entries are read by index, each defaulting to a measured value or a resource.
		config.startX = (int) attrArray.getDimension(0, centerX);
		config.bottomOffset = (int) attrArray.getDimension(1, bezierOffset);
		config.bezierXRand = (int) attrArray.getDimension(2, res.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));
		config.length = (int) attrArray.getDimension(5, res.getDimensionPixelOffset(R.dimen.heart_anim_length));
		config.lengthRand = (int) attrArray.getDimension(3, res.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));
		config.bezierFactor = attrArray.getInteger(8, res.getInteger(R.integer.heart_anim_bezier_factor));
		config.verticalOffset = verticalOffset;
		config.height = bitmapHeight;
		config.width = bitmapWidth;
		config.duration = attrArray.getInteger(9, res.getInteger(R.integer.anim_duration));
		animator = new HeartAnimator(config);
		// Recycled before animating, since every needed value has already been copied into config.
		attrArray.recycle();

		animator.animate(favorImageView, this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		// Width 400 and heart height 60 give 200 - 30 = 170; hearts added before the first measure
		// see 0.
		centerX = measureWidth / 2 - bitmapHeight / 2;
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.ly_periscope, this);
		// Decoded only for its pixel size and recycled at the end of init.
		heartBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_like_pressed);
		bitmapWidth = heartBitmap.getWidth();
		bitmapHeight = heartBitmap.getHeight();
		// 20sp plus half of the heart bitmap width
		bezierOffset = (int) (20 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f) + bitmapWidth / 2;
		// Starts at the icon height; addHeart resets it to centerX whenever it lies outside
		// ±centerX.
		verticalOffset = bitmapHeight;
		heartBitmap.recycle();
	}

	public interface OnHearLayoutListener {
		/**
		 * @return true if really want to add a favor
		 */
		boolean onAddFavor();

	}
}
