/*
 * Message centre with three entries (notices, feedback and comments), each showing an unread badge
 * read from AppStatus.readMsgItem. Clicking an entry when logged out opens LoginActivity. When
 * logged in, it zeroes that entry's unread count, redraws the badges and opens
 * SystemMsgTypeListActivity with the matching type code.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.liveabroad.R;

public class SystemnMsgActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Type codes sent to SystemMsgTypeListActivity, which maps 1, 5 and 6 to the feedback, notice
	 * and comment titles.
	 */
	private static int TYPE_FEEDBACK = 1;
	private static int TYPE_NOTICE = 5;
	private static int TYPE_COMMENT = 6;
	private TextView feedbackCountView, noticeCountView, commentCountView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_msg);
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.message_msg_text), getResources()
				.getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(this);
		findViewById(R.id.notice_layout).setOnClickListener(this);
		findViewById(R.id.feedback_layout).setOnClickListener(this);
		findViewById(R.id.comment_layout).setOnClickListener(this);
		noticeCountView = (TextView) findViewById(R.id.notice_readnum_tip);
		feedbackCountView = (TextView) findViewById(R.id.feedback_readnum_tip);
		commentCountView = (TextView) findViewById(R.id.comment_readnum_tip);
		// RESULT_OK is set at creation, so the caller gets OK however the screen is closed.
		setResult(Activity.RESULT_OK);
		refreshUnreadBadges();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * A badge is hidden at 0 and capped above 99, e.g. 7 shows "7" and 120 shows "99+".
	 */
	private void refreshUnreadBadges() {
		if (AppStatus.readMsgItem.getMsg_feedback() == 0) {
			feedbackCountView.setVisibility(View.GONE);
		} else {
			feedbackCountView.setVisibility(View.VISIBLE);
			feedbackCountView.setText(AppStatus.readMsgItem.getMsg_feedback() > 99 ? "99+"
					: (AppStatus.readMsgItem.getMsg_feedback() + ""));
		}
		if (AppStatus.readMsgItem.getMsg_notify() == 0) {
			noticeCountView.setVisibility(View.GONE);
		} else {
			noticeCountView.setVisibility(View.VISIBLE);
			noticeCountView.setText(AppStatus.readMsgItem.getMsg_notify() > 99 ? "99+"
					: (AppStatus.readMsgItem.getMsg_notify() + ""));
		}
		if (AppStatus.readMsgItem.getMsg_comment() == 0) {
			commentCountView.setVisibility(View.GONE);
		} else {
			commentCountView.setVisibility(View.VISIBLE);
			commentCountView.setText(AppStatus.readMsgItem.getMsg_comment() > 99 ? "99+"
					: (AppStatus.readMsgItem.getMsg_comment() + ""));
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// The title bar's left area closes the screen.
			case R.id.title_left_lay:
				finish();
				break;
			case R.id.notice_layout:	//系统通知
				// A logged-out user goes to login and the unread count is left unchanged.
				if (AppStatus.user == null) {
					Intent loginIntent = new Intent(SystemnMsgActivity.this, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					if (AppStatus.readMsgItem.getMsg_notify() > 0) {
						// The count is cleared locally before the list opens, so the badge
						// disappears even if the list fails to load.
						AppStatus.readMsgItem.setMsg_notify(0);
					}
					refreshUnreadBadges();
					Intent _intent = new Intent(SystemnMsgActivity.this, SystemMsgTypeListActivity.class);
					_intent.putExtra("type", TYPE_NOTICE);
					startActivity(_intent);
				}
				break;
			case R.id.feedback_layout:
				// Same flow as notices, for the feedback count and type 1.
				if (AppStatus.user == null) {
					Intent loginIntent = new Intent(SystemnMsgActivity.this, LoginActivity.class);
					startActivity(loginIntent);
				}else{
					if (AppStatus.readMsgItem.getMsg_feedback() > 0) {
						AppStatus.readMsgItem.setMsg_feedback(0);
					}
					refreshUnreadBadges();
					Intent _intent = new Intent(SystemnMsgActivity.this, SystemMsgTypeListActivity.class);
					_intent.putExtra("type", TYPE_FEEDBACK);
					startActivity(_intent);
				}
				break;
			case R.id.comment_layout:
				// Same flow again, for the comment count and type 6.
				if (AppStatus.user == null) {
					Intent loginIntent = new Intent(SystemnMsgActivity.this, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					if (AppStatus.readMsgItem.getMsg_comment() > 0) {
						AppStatus.readMsgItem.setMsg_comment(0);
					}
					refreshUnreadBadges();
					Intent _intent = new Intent(SystemnMsgActivity.this, SystemMsgTypeListActivity.class);
					_intent.putExtra("type", TYPE_COMMENT);
					startActivity(_intent);
				}
				break;
		}
	}

}
