/*
 * Holds gifts that are waiting for a free slot, grouped by sender id. Both methods lock the buffer
 * itself, the same monitor QueueAdvanceListener takes before it checks for emptiness. A key is
 * kept only while its list is non-empty, so a non-empty map always has a gift to poll.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import com.lordenia.eshop.entity.ImLvbItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GiftBuffer {
	/**
	 * LinkedHashMap keeps senders in first-arrival order, so pollGift serves the oldest waiting
	 * sender first, one gift per call.
	 */
	Map<Integer, List<ImLvbItem>> giftsByUser = new LinkedHashMap<Integer, List<ImLvbItem>>();
	
	public synchronized ImLvbItem pollGift() {
	    ImLvbItem gift = null;
	    if (this.giftsByUser.size() > 0) {
	    	List<ImLvbItem> gifts = null;
	    	Iterator<Integer> keyIterator = this.giftsByUser.keySet().iterator();
	    	if(keyIterator.hasNext()) {
	    		Integer userID = keyIterator.next();
	    		gifts = this.giftsByUser.get(userID);
	    	}
	    	if(gifts != null) {
	    		if (gifts.size() > 0) {
	    			gift = gifts.remove(0);
	    		}
	    		// Drops the sender once their last waiting gift is taken, which keeps the
	    		// non-empty-list rule.
	    		if (gifts.size() == 0) {
	    			this.giftsByUser.remove(gift.getUseridFrom());
	    		}	
	    	}	    	
	    }
	    return gift;
	}
	 
	public synchronized void putGift(ImLvbItem imLvbItem) {
		Integer liveListItemID =  imLvbItem.getUseridFrom();
		List<ImLvbItem> gifts = this.giftsByUser.get(liveListItemID);
		if (gifts != null)
		{
			boolean exists = false;
			 // A repeat of a gift that is already waiting from the same sender is merged into that
			 // entry through addGifCount instead of being queued again.
			 for (ImLvbItem lvbGift : gifts) {
				 if (lvbGift.getGiftId() == imLvbItem.getGiftId())
				 {
					 lvbGift.addGifCount(imLvbItem.getGiftCount());
					 exists = true;
					 break;
				 }
			 }
			 if (!exists)
			 {
				 gifts.add(imLvbItem);
			 }
		}
		else
		{
			List<ImLvbItem> items = new ArrayList<ImLvbItem>();
			items.add(imLvbItem);
			this.giftsByUser.put(imLvbItem.getUseridFrom(), items);
		}
	}
}
