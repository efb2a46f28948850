package com.lordenia.eshop.adapter.recycler;

import android.view.View;

import java.util.ArrayList;

/**
 * userIds holds every author id in list order, and position indexes into it.
 */
public interface FragmentNewAdapter$OnItemClickListener {
	void onClick(View v, int userId, ArrayList<String> userIds,
			int position);
}
