/*
 * Applies results posted back to ChatSendActivity. Message 0 carries the chosen topics and
 * rebuilds the comma-joined topicId that is sent with the post. Message 1 carries newly picked
 * images, which are put ahead of the existing ones before the image grid is refreshed.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.entity.TopicItem;
import com.lordenia.eshop.entity.UploadImgItem;

import java.util.ArrayList;
import java.util.List;

final class ChatSendHandler extends Handler {
	private ChatSendActivity chatSendActivity;
	
	ChatSendHandler(ChatSendActivity chatSendActivity) {
		this.chatSendActivity = chatSendActivity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// topics picked in SelectTopicActivity: the post goes into them
			chatSendActivity.topics = (List<TopicItem>) message.obj;
			chatSendActivity.topicId = "";
			for (TopicItem topic : chatSendActivity.topics) {
				// A comma is added only once topicId is non-empty, so topics 3 and 8 give "3,8",
				// and an empty list leaves it "".
				chatSendActivity.topicId += (chatSendActivity.topicId.length() == 0 ? "" : ",") + topic.getTopic_id();
			}
			break;
		case 1:
			ArrayList<UploadImgItem> ups = (ArrayList<UploadImgItem>) message.obj;
			// Inserting at index 0 keeps the existing trailing item at the end of the list.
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
