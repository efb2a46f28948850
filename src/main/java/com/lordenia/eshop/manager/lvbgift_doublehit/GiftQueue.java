/*
 * Routes incoming gifts to slots. A gift whose sender and gift id match a busy slot becomes a
 * combo on that slot. Any other gift goes into the buffer, and a free slot, if there is one,
 * starts showing the oldest buffered gift, which need not be the one just added.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import com.lordenia.eshop.entity.ImLvbItem;

import java.util.ArrayList;
import java.util.List;

public final class GiftQueue {
	// giftItemQueue(和定义的槽数量相等)，槽指的是GiftItemView
	List<GiftItemView> items = new ArrayList<GiftItemView>();
	// giftBuffer，按用户的ID分组
	GiftBuffer pending = new GiftBuffer();
	
	/**
	 * 添加礼物
	 */
	public final void addGift(ImLvbItem gift) {
		GiftItemView matched = null;
		for (GiftItemView item : this.items) {
			// 检测item是否属于本用户的本份礼物
			if (item.isAnimating() && item.isSameGift(gift)) {
				matched = item;
				break;
			}
		}
		// matched表示一个是不是连击的
		if(matched == null) {
			// 先检查队列中是否有空闲的槽
			GiftItemView spare = null;
			for (GiftItemView item : this.items) {
				if(!item.isAnimating()) {
					spare = item;
					break;
				}
			}
			// 放入到pending中
			pending.putGift(gift);
			if(spare != null) {
				this.startDisplay(spare);
			}
		} else {
			// Combo example: a slot counting to 3 that receives 2 more now counts to 5.
			matched.setGiftCount(gift.getGiftCount() + matched.giftCount);
		}
	}
	
	// 让GiftItemView进入动画开始执行的状态，修改一些状态为Animating,并且从pending中取出对应的礼物数量
	public final void startDisplay(final GiftItemView spare) {
			// 显示图片、数字和动画
			final ImLvbItem gift = pending.pollGift();
			// A null poll means the buffer is empty, and the slot stays idle.
			if (gift != null) {
				spare.bindGift(gift);
				spare.playAnimation(gift.getGiftCount()).addListener(new QueueAdvanceListener(this, spare));
			}
	}
}
