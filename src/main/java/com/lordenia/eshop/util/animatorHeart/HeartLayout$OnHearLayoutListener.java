package com.lordenia.eshop.util.animatorHeart;

public interface HeartLayout$OnHearLayoutListener {
	/**
	 * @return true if really want to add a favor
	 */
	boolean onAddFavor();

}
