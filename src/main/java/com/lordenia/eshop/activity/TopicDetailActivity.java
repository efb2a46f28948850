/*
 * Shows one topic, identified by the "topic_id" extra, with its header, pinned posts, recommended
 * posts and a paged list of latest posts. onCreate wires the views and calls loadTopic, which runs
 * an AsyncCallBackTask with loadTopicCallback; handleTopicResult parses the JSON reply into
 * topPosts, recommendPosts and latestPosts and binds them. Pull-to-refresh, the retry button and
 * the auto-load scroll listener all restart the same load, and pageIndex and isRefreshing decide
 * whether lists are cleared or appended to. Following a topic runs a second task with
 * attentionCallback, and results from the post detail screen are merged back into the lists in
 * place.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.FindTzAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.MyListView;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.TopicItem;
import com.lordenia.eshop.gift.FirstSendTzPopup;
import com.lordenia.eshop.listener.AutoLoadListener;
import com.lordenia.eshop.listener.AutoLoadListener.AutoLoadCallBack;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, OnHeaderRefreshListener {

	Context context;
	TopicItem topicItem;
	TextView titleText;
	RoundImageView topicIcon;
	TextView topicNameView;
	TextView topicDescView;
	TextView attentionButton;
	TextView seeAllButton;
	LinearLayout recomLayout;
	LinearLayout postTopLayout;
	MyListView hotListView;
	FindTzAdapter recommendAdapter;
	FindTzAdapter latestAdapter;
	PullToRefreshView refreshView;
	ListView latestListView;
	View popupBgView;
	private FirstSendTzPopup sharePopup;
	LinearLayout errorLayout;

	/**
	 * Backs latestAdapter, which is built on this same list instance, so entries must be changed
	 * in place and never replaced by a new list.
	 */
	List<ChatListItem> latestPosts = new ArrayList<ChatListItem>();
	List<ChatListItem> recommendPosts = new ArrayList<ChatListItem>();
	List<ChatListItem> topPosts = new ArrayList<ChatListItem>();
	MessageDialog dataHelper;
	private AsyncCallBackTask loadTask; // 载入动态任务
	private AsyncCallBackTask attentionTask = null;
	ImageView goTopButton;
	private TextView retryButton;

	int topicId;
	/**
	 * Mirrors the follow flag: 1 while the topic is not followed, 2 while it is, set each time a
	 * topic reply is parsed.
	 */
	int attentionState = 1;
	String message;
	String shareText;
	/**
	 * Starts at 1; every reload path resets it to 1, and lists are cleared only when it is 1 and
	 * isRefreshing is set.
	 */
	int pageIndex = 1;
	int pageSize = 15;
	boolean isRefreshing;
	/**
	 * Zero means no pull-to-refresh has run yet, so the first one is never throttled.
	 */
	private long lastRefreshTime = 0L;
	ImageLoader imageLoader = ImageLoader.getInstance();
	boolean isExpTopic = false;

	final void loadTopic() {
		// Only a task that is still running is cancelled; an AsyncTask instance can execute once,
		// so a new task is created for every load.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new AsyncCallBackTask(this, loadTopicCallback);
		loadTask.execute();
	}

	private AutoLoadCallBack loadMoreCallback = new TopicDetailAutoLoadCallback(this);

	private Callback loadTopicCallback = new TopicDetailLoadCallback(this);

	private Callback attentionCallback = new AttentTopicCallback(this);

	private class TopicChatClickListener implements View.OnClickListener {

		TextView textView;

		TopicChatClickListener(TextView v) {
			textView = v;
		}

		@Override
		public void onClick(View v) {
			// Without a logged-in user the prompt activity opens with request code 1, and
			// onActivityResult starts LoginActivity when it returns RESULT_OK.
			if (AppStatus.user == null) {
				Intent intent = new Intent(TopicDetailActivity.this, AlertDialog.class);
				intent.putExtra("msg", "您还没有登录哟");
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonLeft", "继续逛逛");
				intent.putExtra("buttonRight", "这就登录");
				startActivityForResult(intent, 1);
				return;
			}
			// Both tags are set in renderTopPosts: the row holds the chat id and its content view
			// holds the type.
			int chatId = (Integer) v.getTag();
			int type = (Integer) textView.getTag();
			// typePost is 1 only for type 1; every other type is sent as 0.
			int typePost = 0;
			if (type == 1) {
				typePost = 1;
			}
			Intent chatDetailIntent = new Intent(TopicDetailActivity.this, MyChatDetailsActivity.class);
			chatDetailIntent.putExtra("post_id", chatId);
			chatDetailIntent.putExtra("typePost", typePost);
			startActivityForResult(chatDetailIntent, 2);
		}

	}

	/**
	 * An empty latest list gets the full error layout with its retry button; once posts are on
	 * screen a toast is shown instead so they stay visible.
	 */
	final void showNetError() {
		if (latestPosts.size() == 0) {
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			showToast(getString(R.string.net_error));
		}
	}

	/**
	 * A null result or any parse exception ends in showNetError. On success the header, follow
	 * button and the three lists are updated in that order, each list cleared first only on a
	 * page-1 refresh.
	 */
	void handleTopicResult(String result) {
		if (result == null) {
			showNetError();
			return;
		}
		try {
			// json解析
			JSONObject json = new JSONObject(result);
			// Only 100 counts as success; otherwise error code -5086 shows a toast and the error
			// layout, but only while no latest posts are shown.
			if (json.getInt("response_result") == 100) {
				JSONObject topic = json.getJSONObject("topic");
				topicItem = new TopicItem(topic);
				topicNameView.setText(topicItem.getTopic_name());
				titleText.setText(topicItem.getTopic_name());
				// An empty icon url falls back to the default background color instead of loading
				// an image.
				if (topicItem.getTopic_icon().length() > 0) {
					// only reload the icon when its url changed
					if (topicIcon.getTag() == null
							|| !topicItem.getTopic_icon().equals(topicIcon.getTag().toString())) {
						topicIcon.setTag(topicItem.getTopic_icon());
						imageLoader.displayImage(topicItem.getTopic_icon(), topicIcon, AppStatus.imageOptions, null,
								null);
					}
				} else {
					topicIcon.setBackgroundColor(getResources().getColor(R.color.default_bg));
				}
				topicDescView.setText(topicItem.getTopic_desc());
				if (json.has("is_watch")) {
					topicItem.setAttention(json.getBoolean("is_watch"));
				}
				if (json.has("is_exp_topic")) {
					isExpTopic = json.getBoolean("is_exp_topic");
				}
				if (!topicItem.isAttention()) {
					attentionButton.setText(getString(R.string.attention));
					attentionState = 1;
				} else {
					attentionButton.setText(getString(R.string.disattention));
					attentionState = 2;
				}
				// On a first load or a retry isRefreshing is false, so the lists are not cleared
				// here.
				if (isRefreshing && pageIndex == 1) {
					topPosts.clear();
				}
				JSONArray top = json.getJSONArray("post_top_list");
				for (int i = 0; i < top.length(); i++) {
					ChatListItem chat = new ChatListItem(top.getJSONObject(i));
					topPosts.add(chat);
				}
				// The pinned block is hidden when there are no pinned posts; otherwise its rows
				// are rebuilt from the whole list.
				if (topPosts.size() == 0) {
					postTopLayout.setVisibility(View.GONE);
				} else {
					postTopLayout.setVisibility(View.VISIBLE);
					renderTopPosts();
				}
				if (isRefreshing && pageIndex == 1) {
					recommendPosts.clear();
				}
				JSONArray recomArray = json.getJSONArray("post_recommend_list");
				for (int i = 0; i < recomArray.length(); i++) {
					ChatListItem chat = new ChatListItem(recomArray.getJSONObject(i));
					recommendPosts.add(chat);
				}
				if (recommendPosts.size() > 0) {
					recomLayout.setVisibility(View.VISIBLE);
					// The adapter is created once and bound to recommendPosts; later replies only
					// notify it because the list object stays the same.
					if (recommendAdapter != null) {
						recommendAdapter.notifyDataSetChanged();
					} else {
						recommendAdapter = new FindTzAdapter(this, recommendPosts,
								findViewById(R.id.view_popwindow_bg), popupBgView, true, true, false);
						recommendAdapter.setSelectedIndex(1);
						hotListView.setAdapter(recommendAdapter);
					}
				} else {
					recomLayout.setVisibility(View.GONE);
				}
				// The see-all link appears only when exactly three recommended posts are held;
				// with 2 or 4 it is hidden.
				if (recommendPosts.size() == 3) {
					seeAllButton.setVisibility(View.VISIBLE);
				} else {
					seeAllButton.setVisibility(View.GONE);
				}
				if (isRefreshing && pageIndex == 1) {
					latestPosts.clear();
				}
				// The count before appending is kept so the list can scroll to the first new post
				// afterwards.
				int size = latestPosts.size();
				JSONArray latestArray = json.getJSONArray("post_list");
				// An empty page after the first means the end was reached: a toast is shown and
				// neither the adapter nor the analytics event is touched.
				if (pageIndex > 1 && latestArray.length() == 0) {
					showToast(getResources().getString(R.string.nomoredata_tip));
				} else {
					for (int i = 0; i < latestArray.length(); i++) {
						ChatListItem chat = new ChatListItem(latestArray.getJSONObject(i));
						latestPosts.add(chat);
					}
					if (latestAdapter == null) {
						latestAdapter = new FindTzAdapter(this, latestPosts, findViewById(R.id.view_popwindow_bg),
								popupBgView, true, true, false);
						latestAdapter.setSelectedIndex(2);
						latestListView.setAdapter(latestAdapter);
					} else {
						latestAdapter.notifyDataSetChanged();
						// For example with 15 posts already shown, the first new post is adapter
						// item 15, which is list position 16 once the header is counted.
						if (size > 0) {
							// the list has a header view, so the first new item sits at size + 1
							latestListView.smoothScrollToPosition(size + 1);
						}
					}
					// Sends a "topic_state" analytics event tagged with the topic name each time
					// latest posts are bound.
					Map<String, String> map = new HashMap<String, String>();
					map.put("topic_name", topicItem.getTopic_name());
					MobclickAgent.onEvent(this, "topic_state", map);
				}
			} else if (json.getInt("response_error_code") == -5086) {
				if (latestPosts.size() == 0) {
					showToast("等级不够");
					errorLayout.setVisibility(View.VISIBLE);
				}
			} else {
				showNetError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNetError();
		}
	}

	/**
	 * Rows are removed and inflated again on every call, so calling it twice does not duplicate
	 * pinned posts.
	 */
	final void renderTopPosts() {
		postTopLayout.removeAllViews();
		for (int i = 0; i < topPosts.size(); i++) {
			View viewTop = LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.item_topic_detail_top_post,
					null);
			// Only the last row hides its divider; with three pinned posts that is the row at i ==
			// 2.
			if (i == topPosts.size() - 1)
				viewTop.findViewById(R.id.view_line).setVisibility(View.GONE);
			TextView contentView = (TextView) viewTop.findViewById(R.id.content);
			contentView.setText(topPosts.get(i).getChat_content());
			viewTop.setTag(topPosts.get(i).getChat_id());
			contentView.setTag(topPosts.get(i).getTz_type());
			// Each row's listener keeps its content view so it can read the type tag when clicked.
			viewTop.setOnClickListener(new TopicChatClickListener(contentView));
			postTopLayout.addView(viewTop);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			if(requestCode == 1){
				startActivity(new Intent(this,LoginActivity.class));
			}
		}
		// Request code 2 is the post detail screen, and only its result code 2 carries changes.
		// The position extra indexes recommendPosts when topicTzListType is 1 and latestPosts
		// otherwise.
		if (requestCode == 2 && resultCode == 2) {
			int type = intent.getIntExtra("type", 0);
			int position = intent.getIntExtra("position", 0);
			int positionTag = intent.getIntExtra("topicTzListType", 0);
			if (positionTag == 1) {// 1 代表是兴趣话题
				// Type 1 removes the post, type 2 adds one to its like count and stores the isZan
				// flag, and, for the latest list only, type 5 stores commentNum through
				// setClickNum.
				if (type == 1) {
					recommendPosts.remove(position);
				} else if (type == 2) {
					recommendPosts.get(position).setZanNum(
							recommendPosts.get(position).getZanNum() + 1);
					recommendPosts.get(position).setZan(
							intent.getBooleanExtra("isZan", false));
				}
				recommendAdapter.notifyDataSetChanged();
			} else {
				if (type == 1) {
					latestPosts.remove(position);
				} else if (type == 2) {
					latestPosts.get(position).setZanNum(
							latestPosts.get(position).getZanNum() + 1);
					latestPosts.get(position).setZan(
							intent.getBooleanExtra("isZan", false));
				} else if (type == 5) {
					int commentNum = intent.getIntExtra("commentNum", 0);
					latestPosts.get(position).setClickNum(commentNum);
				}
				latestAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_lay:
			// The first click only constructs the popup; later clicks reuse it and call show.
			if (sharePopup == null) {
				sharePopup = new FirstSendTzPopup(this, this, popupBgView,
						popupBgView);

			} else {
				sharePopup.show();
			}
			break;
		case R.id.title_left_lay:
			finish();
			break;
		case R.id.goTopButton:
			latestListView.setSelection(0);
			goTopButton.setVisibility(View.GONE);
			break;
		case R.id.attention_topic:
			if (AppStatus.user == null) {
				Intent intent = new Intent(this, AlertDialog.class);
				intent.putExtra("msg", "您还没有登录哟");
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonLeft", "继续逛逛");
				intent.putExtra("buttonRight", "这就登录");
				startActivityForResult(intent, 1);
				return;
			}
			// A follow request still in progress is cancelled before a new task starts with
			// attentionCallback.
			if (attentionTask != null
					&& attentionTask.getStatus() == AsyncTask.Status.RUNNING) {
				attentionTask.cancel(true);
			}
			attentionTask = new AsyncCallBackTask(this, attentionCallback);
			attentionTask.execute();
			break;
		case R.id.see_all:
			startActivity(new Intent(this, HotRecommendTzActivity.class)
					.putExtra("topic_id", topicId));
			break;
		case R.id.send_normal_tz:// 普通动态
			sharePopup.dismiss();
			if (AppStatus.user == null) {
				Intent intent = new Intent(this, AlertDialog.class);
				intent.putExtra("msg", "您还没有登录哟");
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonLeft", "继续逛逛");
				intent.putExtra("buttonRight", "这就登录");
				startActivityForResult(intent, 1);
				return;
			}
			// For a topic flagged is_exp_topic no topic item is passed to the send screen.
			startActivity(new Intent(this, ChatSendActivity.class).putExtra("topicItem", isExpTopic ? null : topicItem));
			break;
		case R.id.send_experience_tz:// 心得攻略
			sharePopup.dismiss();
			if (AppStatus.user == null) {
				Intent intent = new Intent(this, AlertDialog.class);
				intent.putExtra("msg", "您还没有登录哟");
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonLeft", "继续逛逛");
				intent.putExtra("buttonRight", "这就登录");
				startActivityForResult(intent, 1);
				return;
			}
			startActivity(new Intent(this, TZLinkProductActivity.class));
			break;
		case R.id.cancel_send_tz:
			sharePopup.dismiss();
			break;
		// Retry hides the error layout and reloads page 1 without setting isRefreshing, so lists
		// are not cleared first.
		case R.id.btn_retry:
			errorLayout.setVisibility(View.GONE);
			isRefreshing = false;
			pageIndex = 1;
			loadTopic();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		context = this;
		topicId = getIntent().getIntExtra("topic_id", 0);

		// The title starts empty and is filled with the topic name once the reply is parsed; the
		// right icon opens the send popup.
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "",
				getResources().getColor(R.color.default_head_bg), true, true, R.drawable.icon_camera_theme_color,
				CryptoUtil.dip2px(this, 23.0F), CryptoUtil.dip2px(this, 23.0F));
		titleText = titleBar.getTitleView();
		titleBar.getLeftLayout().setOnClickListener(this);
		titleBar.getRightLayout().setOnClickListener(this);
		View topView = LayoutInflater.from(this).inflate(R.layout.activity_topic_detail_toplayout, null);

		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		latestListView = (ListView) findViewById(R.id.latest_news_listview);
		// The header is added before any adapter is set, which is why positions in the latest list
		// are offset by one.
		latestListView.addHeaderView(topView);
		popupBgView = findViewById(R.id.view_popwindow_bg);
		errorLayout = (LinearLayout) findViewById(R.id.error_lay);
		retryButton = (TextView) findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		postTopLayout = (LinearLayout) topView.findViewById(R.id.post_top_lay);
		topicIcon = (RoundImageView) topView.findViewById(R.id.topic_icon);
		topicNameView = (TextView) topView.findViewById(R.id.topic_name);
		topicDescView = (TextView) topView.findViewById(R.id.topic_desc);
		attentionButton = (TextView) topView.findViewById(R.id.attention_topic);
		seeAllButton = (TextView) topView.findViewById(R.id.see_all);
		recomLayout = (LinearLayout) topView.findViewById(R.id.recom_lay);
		hotListView = (MyListView) topView.findViewById(R.id.hot_listview);
		goTopButton = (ImageView) findViewById(R.id.goTopButton);
		goTopButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		seeAllButton.setOnClickListener(this);
		// Reaching the end of the list calls loadMoreCallback, which receives this activity.
		AutoLoadListener listener = new AutoLoadListener(loadMoreCallback, 10);
		latestListView.setOnScrollListener(listener);

		isRefreshing = false;
		loadTopic();
	}

	@Override
	protected void onDestroy() {
		// The load task is cancelled with interruption, while a running follow task is cancelled
		// without interruption so it can run to completion.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (attentionTask != null) {
			attentionTask.cancel(false);
		}
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Refreshes less than 15000 ms apart are ignored: after 10000 ms, for example, the header
		// is only reset 500 ms later and no request is made.
		if (lastRefreshTime != 0
				&& System.currentTimeMillis() - lastRefreshTime < 15000) {
			refreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshView.resetHeader();
				}
			}, 500);
		} else {
			// The time is recorded before the load starts, so a failed refresh still starts the 15
			// second wait.
			lastRefreshTime = System.currentTimeMillis();
			isRefreshing = true;
			pageIndex = 1;
			loadTopic();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
