/*
 * One cell of a sign-in grid: it inflates item_sign_grid into itself, bind fills the day label,
 * picture, text and signed marker, and setSigned changes only the marker.
 */
package com.lordenia.eshop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

public class SginGridView extends RelativeLayout {
	private TextView dateView;
	private ImageView imageView;
	private TextView contentView;
	private ImageView signIcon;

	public SginGridView(Context context) {
		super(context);
		init();
	}

	public SginGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SginGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		LayoutInflater.from(getContext()).inflate(R.layout.item_sign_grid,
				this);

		dateView = (TextView) findViewById(R.id.date);
		imageView = (ImageView) findViewById(R.id.iv_pic);
		contentView = (TextView) findViewById(R.id.content);
		signIcon = (ImageView) findViewById(R.id.iv_issgin);

	}


	/**
	 * The day number is formatted into the sign_day_x string resource and the picture is loaded
	 * from url by ImageLoader2. The signed icon is visible only when issign is true.
	 */
	public final void bind(int day,String url,String content,boolean issign) {
		dateView.setText(String.format(getContext().getString(R.string.sign_day_x), day));
		ImageLoader2.load(getContext(), imageView, url);
		contentView.setText(content);
		signIcon.setVisibility(issign?View.VISIBLE:View.GONE);
	}

	public final void setSigned(boolean isSigned) {
		signIcon.setVisibility(isSigned?View.VISIBLE:View.GONE);
	}
}
