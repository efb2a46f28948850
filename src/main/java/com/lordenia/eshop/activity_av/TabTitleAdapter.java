/*
 * Lists filter names as one-line text rows, each of whose TextView carries its position as a tag
 * and this adapter as its click listener. A click colours the chosen row gray and the others black
 * inside the first child of activity.filterPicker. It then passes the position to setFilterStyle.
 */
package com.lordenia.eshop.activity_av;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Filter names of the link-mic picker; a tap marks the name and applies its filter.
 */
final class TabTitleAdapter extends ArrayAdapter<String> implements View.OnClickListener {

	private QavAvLinkMicActivity activity;

	TabTitleAdapter(QavAvLinkMicActivity activity, Context context, int resId, List<String> titles) {
		// Resource id 0 is passed because getView inflates its own rows.
		super(context, 0, titles);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		// The tag is set on every bind because rows are recycled, so onClick always reads the
		// current position.
		text.setTag(position);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text.setText(getItem(position));
		text.setOnClickListener(this);
		return convertView;
	}

	@Override
	public final void onClick(View v) {
		int style = (Integer) v.getTag();
		// Assumes the rows are the children of filterPicker's first child in adapter order, so
		// child index i matches position i.
		ViewGroup container = (ViewGroup) activity.filterPicker.getChildAt(0);
		for (int i = 0; i < getCount(); i++) {
			View view = container.getChildAt(i);
			// Children that are not TextViews are skipped.
			if (view instanceof TextView) {
				((TextView) view).setTextColor(i == style ? Color.GRAY : Color.BLACK);
			}
		}
		activity.setFilterStyle(style);
	}
}
