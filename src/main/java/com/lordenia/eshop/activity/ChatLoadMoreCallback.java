/*
 * Asks the chat-details activity for the next page of comments when the list is scrolled far
 * enough. It also fades a back-to-top image in or out as the scroll position changes.
 */
package com.lordenia.eshop.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.lordenia.eshop.listener.AutoLoadListener;

final class ChatLoadMoreCallback implements AutoLoadListener.AutoLoadCallBack {
	
	private MyChatDetailsActivity activity;
	
	ChatLoadMoreCallback(MyChatDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute(String lastTime) {
		// 总数正好是PAGE_SIZE的倍数
		if(activity.comments.size() % activity.pageSize == 0 
				&& activity.comments.size() != 0) {
			activity.page ++;
			activity.loadDetails();
		}
	}

	@Override
	public void showUp(int pixelsOffset) {
		// An offset of 1 shows the image with an 800 ms fade-in, and any other value hides it at
		// once.
		if(pixelsOffset == 1) {
			// The fade starts only while the image is GONE, so repeated calls with offset 1 do not
			// restart it.
			if(activity.goTopImage.getVisibility() == View.GONE) {
				AlphaAnimation anim = new AlphaAnimation(0, 1);
				anim.setDuration(800);
				activity.goTopImage.setVisibility(View.VISIBLE);
				activity.goTopImage.startAnimation(anim);
			}
		} else {
			activity.goTopImage.setVisibility(View.GONE);
		}
	}

}
