/*
 * When a slot's whole animation set ends, this listener reuses that slot for the next buffered
 * gift. It holds the buffer's lock so that the emptiness check and the poll in startDisplay see
 * the same state.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class QueueAdvanceListener extends AnimatorListenerAdapter {
	private GiftQueue queue;
	private GiftItemView item;
	
	QueueAdvanceListener(GiftQueue queue, GiftItemView item) {
		this.queue = queue;
		this.item = item;
	}	    	
	
	@Override
    public final void onAnimationEnd(Animator animator) {
		super.onAnimationEnd(animator);
		synchronized(this.queue.pending) {
			if(!this.queue.pending.giftsByUser.isEmpty()){
		    	// 显示下一个槽
		    	this.queue.startDisplay(this.item);
		    }
		}
	}
}
