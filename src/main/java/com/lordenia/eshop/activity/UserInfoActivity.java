/*
 * Shows the user's profile as six rows built in code, tagged 1 to 6, with values read from
 * AppStatus.user by refreshRows. Taps open editor screens for a result or, for age, a date picker
 * started with UserInfoDateSetListener. applySelectedDate turns the chosen birthday into an age
 * and posts it through OkHttpPresenter. On success the age is written to AppStatus.user and the
 * local database. Any change, made here or reported back by an editor with RESULT_OK, sets
 * RESULT_OK for this screen's caller.
 */
package com.lordenia.eshop.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 个人资料：昵称、签名（UpdateDataSimpleActivity）、性别、婚姻（UpdateSexActivity）、
 * 年龄（按所选生日计算后以 I 0x7C 提交）和登录密码（UserInfoPwdActivity）。有修改时返回 RESULT_OK。
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, OKhttpView {
	/**
	 * These are the date picker's starting values. With month 0-based as Calendar uses it, the
	 * defaults are 1 January 1995, and applySelectedDate reads the same three fields.
	 */
	int year = 1995, month, day = 1;
	/**
	 * Holds the age sent in the latest request, so okGoSuccess can store exactly that value.
	 */
	private int pendingAge;
	private OkHttpPresenter presenter;
	private TextView nickText, sexText, ageText, marryText, signText, pwdText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new OkHttpPresenter(this, this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		RelativeLayout titleLayout = new RelativeLayout(this);
		root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				CryptoUtil.dip2px(this, 48)));
		TitleBar titleBar = new TitleBar(titleLayout, "个人资料",
				getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(this);
		// Row tags 1 to 6 are the switch keys in onClick. For every row except age, the tag is
		// also the request code.
		nickText = addRow(root, getString(R.string.set_nick), 1);
		sexText = addRow(root, "性别", 2);
		ageText = addRow(root, getString(R.string.set_age), 3);
		marryText = addRow(root, "婚姻状况", 4);
		signText = addRow(root, getString(R.string.set_sign), 5);
		pwdText = addRow(root, "登录密码", 6);
		setContentView(root);
		refreshRows();
	}

	/**
	 * The title takes weight 1, which pushes the value text to the row's right end. The returned
	 * value view is what refreshRows fills.
	 */
	private TextView addRow(LinearLayout root, String title, int tag) {
		int pad = CryptoUtil.dip2px(this, 15);
		LinearLayout row = new LinearLayout(this);
		row.setPadding(pad, pad, pad, pad);
		row.setTag(tag);
		row.setOnClickListener(this);
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTextColor(Color.BLACK);
		row.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView valueView = new TextView(this);
		valueView.setTextColor(getResources().getColor(R.color.gray_888));
		row.addView(valueView);
		root.addView(row);
		return valueView;
	}

	private void refreshRows() {
		// Without a logged-in user the value views keep their empty text.
		if (AppStatus.user == null) {
			return;
		}
		nickText.setText(AppStatus.user.getUser_nick());
		int sex = AppStatus.user.getUser_sex();
		// Any sex or marriage value other than 0 or 1 shows as not set, and an age of 0 also shows
		// as not set.
		sexText.setText(sex == 0 ? "女" : sex == 1 ? "男" : "未设置");
		ageText.setText(AppStatus.user.getUser_age() == 0 ? "未设置" : AppStatus.user.getUser_age() + "");
		int marriage = AppStatus.user.getUser_marriage();
		marryText.setText(marriage == 0 ? "未婚" : marriage == 1 ? "已婚" : "未设置");
		signText.setText(AppStatus.user.getAccount_craft());
		// Only whether a password exists is shown, never the password itself.
		pwdText.setText(TextUtils.isEmpty(AppStatus.user.getUser_password()) ? "未设置" : "修改");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_lay) {
			finish();
			return;
		}
		// The back button is checked first, so it works even when logged out. Every row tap
		// without a user opens login instead.
		if (AppStatus.user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		switch ((Integer) v.getTag()) {
		case 1:
			startActivityForResult(new Intent(this, UpdateDataSimpleActivity.class).putExtra("flag", "nick"), 1);
			break;
		case 2:
			startActivityForResult(new Intent(this, UpdateSexActivity.class).putExtra("flag", "sex"), 2);
			break;
		case 3:
			new DatePickerDialog(this, new UserInfoDateSetListener(this), year, month, day).show();
			break;
		case 4:
			startActivityForResult(new Intent(this, UpdateSexActivity.class).putExtra("flag", "marry"), 4);
			break;
		case 5:
			startActivityForResult(new Intent(this, UpdateDataSimpleActivity.class).putExtra("flag", "signature"), 5);
			break;
		case 6:
			// Tag 1 sets a first password; 2 changes it and asks for the old one.
			int tag = TextUtils.isEmpty(AppStatus.user.getUser_password()) ? 1 : 2;
			startActivityForResult(new Intent(this, UserInfoPwdActivity.class).putExtra("tag", tag), 6);
			break;
		default:
			break;
		}
	}

	/**
	 * 按 year/month/day 计算周岁并提交，生日未到则减一岁
	 */
	final void applySelectedDate() {
		// Age is computed in whole years, with one subtracted if this year's birthday has not
		// arrived. For example, a year difference of 24 with current month index 2 and birth month
		// index 5 gives 23. The same month with an earlier current day also subtracts one.
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		if (now.get(Calendar.MONTH) < month
				|| (now.get(Calendar.MONTH) == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		// A birthday later this year, or any date in the future, gives 0 or less and is refused
		// without a request.
		if (age <= 0) {
			showToast(getString(R.string.set_input_true_age));
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast(getString(R.string.net_error));
			return;
		}
		try {
			// pendingAge is set before the request is made, so the success handler stores the
			// value actually sent.
			pendingAge = age;
			JSONObject obj = new JSONObject();
			obj.put("account_id", AppStatus.user.getUser_id());
			obj.put("age", age);
			// okGoSuccess does not check the request id, since this screen posts only this one
			// request.
			presenter.postBytes(CryptoUtil.getDES3Encrypt((byte) 124, obj), true, this, 124, "");
		} catch (Exception e) {
			e.printStackTrace();
			showToast(getString(R.string.data_error_tip));
		}
	}

	@Override
	public void okGoSuccess(JSONObject jobj, Call call, Response response, int what, Object extraData) {
		// Both the in-memory user and the local login record are updated. The database is closed
		// on both paths, and a database error is only logged, so the toast and the result still
		// follow.
		AppStatus.user.setUser_age(pendingAge);
		AppDatabase db = AppDatabase.getInstance(getApplicationContext());
		try {
			db.openWritableDatabase();
			db.updateLoginField(6, pendingAge);
			db.closeDatabase();
		} catch (Exception e) {
			db.closeDatabase();
			e.printStackTrace();
		}
		showToast(getString(R.string.set_success));
		refreshRows();
		setResult(RESULT_OK);
	}

	@Override
	public void okGoError(int error, String tips, int what) {
		showToast(TextUtils.isEmpty(tips) ? getString(R.string.service_error_tip) : tips);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Editors signal a change with RESULT_OK. The rows are then reread from AppStatus.user,
		// not from the returned intent.
		if (resultCode == RESULT_OK) {
			refreshRows();
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		}
	}
}
