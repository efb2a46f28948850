/*
 * Copies the date chosen in a DatePickerDialog into the activity's year, month and day fields,
 * then calls applySelectedDate. The month keeps the picker's zero-based value, so March arrives as
 * 2.
 */
package com.lordenia.eshop.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class UserInfoDateSetListener implements DatePickerDialog.OnDateSetListener {
	private UserInfoActivity userInfoActivity;
	UserInfoDateSetListener(UserInfoActivity userInfoActivity) {
		this.userInfoActivity = userInfoActivity;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		userInfoActivity.year = year;
		userInfoActivity.month = monthOfYear;
		userInfoActivity.day = dayOfMonth;
		userInfoActivity.applySelectedDate();
	}
}
