package com.lordenia.eshop.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Fills a screen's empty title_layout with a back area on the left (title_left_lay holding
 * title_left_img), a centred title (title_center_text), a right text button (title_right_btn),
 * a right image area (title_right_lay holding title_right_img) and a small progress spinner
 * (title_progress). Screens set their own click listeners on the parts they show.
 */
public class TitleBar {

	private final RelativeLayout leftLayout;
	private final RelativeLayout rightLayout;
	private final ImageView rightImage;
	private final TextView titleText;
	private final Button rightButton;
	private final ProgressBar progressBar;

	/**
	 * Title only; a null colour keeps the layout's own background.
	 */
	public TitleBar(RelativeLayout layout, String title, Integer bgColor) {
		Context context = layout.getContext();
		if (bgColor != null) {
			layout.setBackgroundColor(bgColor);
		}
		int pad = dp(context, 12);

		leftLayout = new RelativeLayout(context);
		leftLayout.setId(R.id.title_left_lay);
		leftLayout.setPadding(pad, 0, pad, 0);
		ImageView backImage = new ImageView(context);
		backImage.setId(R.id.title_left_img);
		backImage.setImageResource(R.drawable.icon_back);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(context, 24), dp(context, 24));
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		leftLayout.addView(backImage, lp);
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(leftLayout, lp);

		titleText = new TextView(context);
		titleText.setId(R.id.title_center_text);
		titleText.setText(title);
		// white on the coloured bars; a light bar (a screen may pass one) gets dark text
		titleText.setTextColor(bgColor != null && isLight(bgColor)
				? context.getResources().getColor(R.color.default_theme_textcolor_normal) : Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleText.setSingleLine(true);
		titleText.setGravity(Gravity.CENTER);
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(titleText, lp);

		progressBar = new ProgressBar(context);
		progressBar.setId(R.id.title_progress);
		lp = new RelativeLayout.LayoutParams(dp(context, 20), dp(context, 20));
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.LEFT_OF, R.id.title_center_text);
		layout.addView(progressBar, lp);

		rightLayout = new RelativeLayout(context);
		rightLayout.setId(R.id.title_right_lay);
		rightLayout.setPadding(pad, 0, pad, 0);
		rightImage = new ImageView(context);
		rightImage.setId(R.id.title_right_img);
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLayout.addView(rightImage, lp);
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(rightLayout, lp);

		rightButton = new Button(context);
		rightButton.setId(R.id.title_right_btn);
		// a light pill, so the text colours screens give this button (grey, red) read on any bar
		rightButton.setBackgroundResource(R.drawable.ph_title_button);
		rightButton.setTextColor(context.getResources().getColor(R.color.default_theme_textcolor));
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(rightButton, lp);

		leftLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * showBack shows the back area; showRight shows the (empty) right image area.
	 */
	public TitleBar(RelativeLayout layout, String title, Integer bgColor, boolean showBack, boolean showRight) {
		this(layout, title, bgColor);
		leftLayout.setVisibility(showBack ? View.VISIBLE : View.GONE);
		rightLayout.setVisibility(showRight ? View.VISIBLE : View.GONE);
	}

	/**
	 * As above, with rightImageRes drawn in the right area at the given pixel size.
	 */
	public TitleBar(RelativeLayout layout, String title, Integer bgColor, boolean showBack, boolean showRight,
			int rightImageRes, int imageWidth, int imageHeight) {
		this(layout, title, bgColor, showBack, showRight);
		rightImage.setImageResource(rightImageRes);
		rightImage.getLayoutParams().width = imageWidth;
		rightImage.getLayoutParams().height = imageHeight;
	}

	/**
	 * showRightButton shows title_right_btn with rightText; the other flags show the spinner,
	 * the back area and the right image area.
	 */
	public TitleBar(RelativeLayout layout, String title, Integer bgColor, boolean showProgress, boolean showBack,
			boolean showRightButton, boolean showRight, String rightText) {
		this(layout, title, bgColor, showBack, showRight);
		progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		rightButton.setText(rightText);
		rightButton.setVisibility(showRightButton ? View.VISIBLE : View.GONE);
	}

	private static boolean isLight(int color) {
		return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 186000;
	}

	private static int dp(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public View getLeftLayout() {
		return leftLayout;
	}

	public View getLeftView() {
		return leftLayout;
	}

	public View getLeftButton() {
		return leftLayout;
	}

	public View getBackView() {
		return leftLayout;
	}

	/**
	 * The back area, for the screen's close listener.
	 */
	public View build() {
		return leftLayout;
	}

	public View getRightLayout() {
		return rightLayout;
	}

	public View getRightView() {
		return rightButton;
	}

	public Button getRightButton() {
		return rightButton;
	}

	public TextView getTitleView() {
		return titleText;
	}

	public TextView getTitleText() {
		return titleText;
	}
}
