/*
 * Handles a tap on a topic label in the chat details. It opens TopicDetailActivity with the topic
 * id taken from the label's tag and the name taken from its text, but only when the topic's
 * required level allows it.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;

/**
 * 点击话题跳转
 * 没有登录提示跳转到登录页
 * */
final class TopicClickListener implements View.OnClickListener {

	private MyChatDetailsActivity activity;
	/**
	 * The minimum user level the topic requires; 0 lets signed-out users open it as well.
	 */
	private int level;
	private TextView textView;
	
	TopicClickListener(MyChatDetailsActivity activity, int topicLeve, TextView view) {
		this.activity = activity;
		this.level = topicLeve;
		this.textView = view;
	}

	@Override
	public void onClick(View v) {
		if(AppStatus.user == null) {
			// Signed-out users can open only level-0 topics. Any other level starts the
			// AlertDialog screen with request code 1 and a sign-in prompt.
			if(level == 0) {
				// 可以直接判断跳转
				activity.startActivity(new Intent(activity, TopicDetailActivity.class)
				.putExtra("topic_id", Integer.valueOf(textView.getTag().toString()))
				.putExtra("topic_name", textView.getText().toString()));
			} else {
				// 提示登录
				Intent intent = new Intent(activity, AlertDialog.class);
				intent.putExtra("msg", "您还没有登录哟");  
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonLeft", "继续逛逛");  
				intent.putExtra("buttonRight", "这就登录");  
				activity.startActivityForResult(intent, 1);
			}
		} else {
			// A user at level 2 is refused a level-3 topic but may open a level-2 one.
			if(AppStatus.user.getUser_level() < level) {
				activity.showToast("等级不够");
			} else {
				// The tag must hold a number string, since Integer.valueOf throws for anything
				// else.
				activity.startActivity(new Intent(activity, TopicDetailActivity.class)
				.putExtra("topic_id", Integer.valueOf(textView.getTag().toString()))
				.putExtra("topic_name", textView.getText().toString()));
			}
		}
	}

}
