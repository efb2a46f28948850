package com.lordenia.eshop.imtencent;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;

final class ChatGiftClickListener implements Message.OnGiftItemClickLister {
	private ChatActivity activity;

	ChatGiftClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGiftClick(int giftid) {	//礼物点击的具体事件
		// Without a current user the gift is not queued; only a toast is shown.
		if(AppStatus.user==null){
			activity.showToast(activity.getString(R.string.chat_gift_click));
			return;
		}
		//将当前点击的giftId加入队列
		activity.pendingGiftQueue.add(giftid);
		//设置当前礼物是否正在轮播
		activity.resumePending = activity.paused;
		// While paused is set or canPlayGift is false, the gift just waits in the queue; message
		// 6 is sent only from idle.
		if (activity.canPlayGift && !activity.paused) {
			//发送指令，加载当前礼物的资源
			activity.giftHandler.sendEmptyMessage(6);
		}
	}
}
