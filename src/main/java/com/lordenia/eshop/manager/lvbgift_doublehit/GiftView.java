/*
 * Vertical container that holds the gift slots. setSlotCount has to come before initSlots, which
 * creates the queue and that many hidden slots, one by default. addGift relies on initSlots having
 * run, because the queue is created there.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lordenia.eshop.entity.ImLvbItem;

public class GiftView extends LinearLayout {
	private GiftQueue queue;
	private int slotCount = 1;
	public GiftView(Context context) {
		this(context, null);
	}

	public GiftView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 初始化队列的槽,总共调用addView了slotCount次
	 */
	public final void initSlots() {
		queue = new GiftQueue();
		this.setOrientation(LinearLayout.VERTICAL);
		for(int i=0; i<this.slotCount; i++) {
			GiftItemView itemView = new GiftItemView(getContext());
			// Slots start hidden; FlyInStartListener shows a slot when its animation begins.
			itemView.setVisibility(View.INVISIBLE);
			queue.items.add(itemView);
			this.addView(itemView);
		}
	}

	public final void setSlotCount(int slotCount) {
		this.slotCount = slotCount;
	}
	
	public final void addGift(ImLvbItem gift) {
		queue.addGift(gift);
	}
}
