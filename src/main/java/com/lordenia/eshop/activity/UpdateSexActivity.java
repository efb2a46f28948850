/*
 * Builds a two-row picker in code for either the sex value or the marriage value, and marks the
 * user's current value with a check. Each tap on a row stores that row's tag in selectedValue and
 * starts one submit task with UpdateSexCallback. The package-visible fields selectedValue,
 * responseBody and loadingDialog are reachable from that callback, which is given this activity.
 */
package com.lordenia.eshop.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

/**
 * 选择性别（flag "sex"：0女 1男）或婚姻状况（flag "marry"：0未婚 1已婚），点选后提交，
 * 成功后以 "data" 返回所选值（见 UpdateSexCallback）
 */
public class UpdateSexActivity extends BaseActivity implements View.OnClickListener {
	String type;
	int selectedValue = -1;
	String responseBody;
	MessageDialog loadingDialog;
	private AsyncCallBackTask submitTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("flag");
		// A missing flag falls back to the sex picker. Any flag other than "sex" shows the
		// marriage picker.
		if (type == null) {
			type = "sex";
		}
		boolean isSex = type.equals("sex");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		RelativeLayout titleLayout = new RelativeLayout(this);
		root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				CryptoUtil.dip2px(this, 48)));
		TitleBar titleBar = new TitleBar(titleLayout, isSex ? "性别" : "婚姻状况",
				getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(this);
		// With no logged-in user, current is -1, which matches neither option, so no row gets a
		// check.
		int current = AppStatus.user == null ? -1
				: (isSex ? AppStatus.user.getUser_sex() : AppStatus.user.getUser_marriage());
		// The first row is value 1 for sex (male) and value 0 for marriage (unmarried).
		addOption(root, isSex ? "男" : "未婚", isSex ? 1 : 0, current);
		addOption(root, isSex ? "女" : "已婚", isSex ? 0 : 1, current);
		setContentView(root);
	}

	/**
	 * The row's tag carries its numeric value, and the check mark is appended only when that value
	 * equals current.
	 */
	private void addOption(LinearLayout root, String text, int value, int current) {
		int pad = CryptoUtil.dip2px(this, 15);
		TextView option = new TextView(this);
		option.setText(value == current ? text + "  ✓" : text);
		option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		option.setTextColor(Color.BLACK);
		option.setPadding(pad, pad, pad, pad);
		option.setTag(value);
		option.setOnClickListener(this);
		root.addView(option);
	}

	@Override
	public void onClick(View v) {
		// The back layout's id comes from TitleBar. Every other clickable view here is an option
		// row whose tag is an Integer, which the cast below relies on.
		if (v.getId() == R.id.title_left_lay) {
			finish();
			return;
		}
		// Taps are ignored while a submit task is still running or when nobody is logged in, so at
		// most one submit started here is in flight.
		if (AppStatus.user == null || (submitTask != null
				&& submitTask.getStatus() == AsyncTask.Status.RUNNING)) {
			return;
		}
		selectedValue = (Integer) v.getTag();
		submitTask = new AsyncCallBackTask(this, new UpdateSexCallback(this));
		submitTask.execute();
	}
}
