/*
 * Handles what == 1 messages that carry a CommentItem: it makes that comment the reply target,
 * clears the edit box, sets the hint and toggles the soft keyboard. Other what values are ignored.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

final class TzCommentReplyHandler implements Handler.Callback {
	private TZCommentListActivity activity;
	
	TzCommentReplyHandler(TZCommentListActivity zCommentListActivity) {
		super();
		this.activity = zCommentListActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			activity.replyItem = (CommentItem)msg.obj;
			activity.commentEdit.setText("");
			
			// replying to one's own comment falls back to a plain comment
			if(AppStatus.user == null
					|| activity.replyItem.getComment_userid() == AppStatus.user.getUser_id()) {
				activity.commentEdit.setHint(R.string.comment_say);
				activity.replyItem = null;
			}else {
				activity.commentEdit.setHint("回复@" + activity.replyItem.getComment_name() + ":");
			}
			
			CommonUtils.toggleSoftInput(activity);
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
