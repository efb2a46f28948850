package com.lordenia.eshop.adapter.recycler;

import android.view.View;

import java.util.ArrayList;

public interface FragmentRecommendAdapter$OnItemClickListener {
	void onClick(View v, int userId, ArrayList<String> userIds,
			int position);

	/**
	 * Called when the change control on the second title is tapped.
	 */
	void onChange();
}
