package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.entity.UploadImgItem;

import java.util.ArrayList;

final class ChatSendHandler extends Handler {
	private ChatSendActivity chatSendActivity;
	
	ChatSendHandler(ChatSendActivity chatSendActivity) {
		this.chatSendActivity = chatSendActivity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			ArrayList<UploadImgItem> ups = (ArrayList<UploadImgItem>) message.obj;
			chatSendActivity.uploadImages.addAll(0, ups);
			// Drop the trailing item once the list reaches six entries
			if (chatSendActivity.uploadImages.size() >= 6) {
				chatSendActivity.uploadImages.remove(chatSendActivity.uploadImages.size() - 1);
			}
			chatSendActivity.imageAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
