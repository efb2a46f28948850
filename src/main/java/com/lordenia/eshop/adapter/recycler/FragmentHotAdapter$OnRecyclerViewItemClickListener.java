package com.lordenia.eshop.adapter.recycler;

import android.view.View;

import com.lordenia.eshop.entity.ChatListItem;

/**
 * Callbacks for a tap on a row and a tap on its account area.
 */
public interface FragmentHotAdapter$OnRecyclerViewItemClickListener {
	void onItemClick(View view, int position, ChatListItem item);
	void onAccountLayClick(View view, int position, ChatListItem item);
}
