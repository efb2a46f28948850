/*
 * Lets the user choose up to three topics from a server list and passes the chosen list to
 * ChatSendActivity. onCreate takes the already chosen topics, productId and isHaveTopic from the
 * intent, draws them as tags in a FlowLayout and calls loadTopics, which runs an AsyncCallBackTask
 * with a SelectTopicCallback. parseTopicResult turns a response string into rows appended to
 * topicList, which backs TopicAdapter. Tapping a row adds it to selectedTopics and redraws the
 * tags, and the confirm button posts selectedTopics to ChatSendActivity's Handler before
 * finishing.
 */
package com.lordenia.eshop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.TopicAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.FlowLayout;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.TopicItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * func:编辑话题
 * 
 */
public class SelectTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	ListView topicListView;
	PullToRefreshView refreshView;
	TopicAdapter topicAdapter;
	/**
	 * Grows with each parsed page and is the list the adapter shows; onItemClick indexes into it
	 * by row position.
	 */
	ArrayList<TopicItem> topicList = new ArrayList<TopicItem>();
	/**
	 * Starts at 1 and is reset to 1 on retry; page 1 decides whether an empty or failed load
	 * replaces the whole screen.
	 */
	int pageIndex = 1;
	int pageSize = 30;

	String topicKeyword;
	MessageDialog topicPicker;

	private LinearLayout errorLayout;
	private TextView retryButton;
	private View divider;

	// 已选话题
	private FlowLayout topicFlowLayout;
	/**
	 * Replaced in onCreate by the intent's list; onItemClick keeps it to at most three entries,
	 * and index 0 may hold the experience topic.
	 */
	List<TopicItem> selectedTopics = new ArrayList<TopicItem>();
	LinearLayout emptyLayout, bodyLayout;

	int productId;
	/**
	 * Set at most once from the server's experience_topic; once set, the first tag can no longer
	 * be removed.
	 */
	TopicItem experienceTopic;
	/**
	 * From isHaveTopic; when true, the experience topic is never inserted.
	 */
	boolean hasTopic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_topic);

		// 初始化数据
		selectedTopics = (List<TopicItem>) getIntent().getSerializableExtra("selectedTopicLists");
		productId = getIntent().getExtras().getInt("productId", 0);
		hasTopic = getIntent().getExtras().getBoolean("isHaveTopic", false);
		// 头部
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "选择话题", getResources().getColor(R.color.default_head_bg), false, true, true, false, getString(R.string.ok));
		titleBar.getTitleView().setTextSize(16);
		titleBar.getTitleView().setTextColor(getResources().getColor(R.color.default_theme_textcolor_normal));
		titleBar.getRightButton().setOnClickListener(this);
		titleBar.getTitleView().setOnClickListener(this);

		// 刷新
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh);

		topicListView = (ListView) findViewById(R.id.topic_listview);
		topicFlowLayout = (FlowLayout) findViewById(R.id.topic_layout);
		divider = findViewById(R.id.myview1);

		errorLayout = (LinearLayout) findViewById(R.id.error_lay);
		emptyLayout = (LinearLayout) findViewById(R.id.nodate_lay);
		bodyLayout = (LinearLayout) findViewById(R.id.body_lay);
		retryButton = (TextView) findViewById(R.id.btn_retry);

		// 添加响应
		topicListView.setOnItemClickListener(this);
		retryButton.setOnClickListener(this);

		// 刷新
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);

		// Already chosen tags are drawn before the first load starts.
		renderSelectedTopics();
		loadTopics();
	}

	private AsyncCallBackTask loadTask;
	private AsyncCallBackTask.Callback loadCallback = new SelectTopicCallback(this);

	final void loadTopics() {

		// A task still in the RUNNING state is cancelled with interruption before loadTask is
		// replaced; a task that has not started yet is left alone.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new AsyncCallBackTask(this, loadCallback);
		loadTask.execute();

	}

	/**
	 * A full-screen error appears only when the first page has loaded nothing; otherwise a toast
	 * keeps the rows already shown.
	 */
	final void showLoadError() {
		if (pageIndex == 1 && topicList.size() == 0) {
			errorLayout.setVisibility(View.VISIBLE);
			bodyLayout.setVisibility(View.GONE);
		} else {
			showToast(getString(R.string.net_error));
		}
	}

	// 解析话题列表结果
	final void parseTopicResult(String result) {
		// A null result is treated like any other failed load.
		if (result == null) {
			showLoadError();
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			// Only response_result 100 counts as success; any other value, or a missing key or
			// array (JSONException), falls to showLoadError.
			if (json.getInt("response_result") == 100) {
				if (json.has("experience_topic")) {
					JSONObject topicJson = json.getJSONObject("experience_topic");
					// The experience topic goes in front of the selection only if the caller
					// reported no topic and it hasn't been added before; a null id skips the
					// insert, but the tags are still redrawn.
					if (!hasTopic && experienceTopic == null) {
						if (!topicJson.isNull("id")) {
							experienceTopic = new TopicItem();
							experienceTopic.setTopic_id(topicJson.optInt("id", 0));
							experienceTopic.setTopic_name(topicJson.optString("name", ""));
							selectedTopics.add(0, experienceTopic);
						}
						renderSelectedTopics();
					}
				}
				JSONArray topicArray = json.getJSONArray("select_topic_list");
				for (int i = 0; i < topicArray.length(); i++) {
					TopicItem item = new TopicItem(topicArray.getJSONObject(i));
					topicList.add(item);
				}
				// The empty panel is shown only when page 1 produced no rows at all.
				if (pageIndex == 1 && topicList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					bodyLayout.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.GONE);
					bodyLayout.setVisibility(View.VISIBLE);
					// The adapter is created on the first non-empty load and only notified
					// afterwards, because it holds topicList itself.
					if (topicAdapter != null) {
						topicAdapter.notifyDataSetChanged();
					} else {
						topicAdapter = new TopicAdapter(this, topicList);
						topicListView.setAdapter(topicAdapter);
					}
				}
			} else {
				showLoadError();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showLoadError();
		}
	}

	/**
	 * Rebuilds every tag from selectedTopics on each call. Both spacings are 11.3 dp converted to
	 * pixels, and each TextView carries its TopicItem as a tag for the remove listeners.
	 */
	final void renderSelectedTopics() {

		if (selectedTopics.size() == 0) {
			topicFlowLayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			topicFlowLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			topicFlowLayout.removeAllViews();

			int spaceHor = CryptoUtil.dip2px(this, 11.3f);
			int spaceVer = CryptoUtil.dip2px(this, 11.3f);
			topicFlowLayout.setHorizontalSpacing(spaceHor);
			topicFlowLayout.setVerticalSpacing(spaceVer);

			LayoutInflater layoutInflater = LayoutInflater.from(this);
			for (int i = 0; i < selectedTopics.size(); i++) {
				View topicView = layoutInflater.inflate(R.layout.item_selected_three_topic, null);
				TextView nameText = (TextView) topicView.findViewById(R.id.topic_name);
				nameText.setText(selectedTopics.get(i).getTopic_name());
				nameText.setTag(selectedTopics.get(i));
				// The first tag can be removed only when productId is 0 and no experience topic
				// was inserted; every other tag is always removable.
				if (i == 0) {
					if (productId == 0 && experienceTopic == null) {
						topicView.setClickable(true);
						topicView.setOnClickListener(new RemoveTopicTagClickListener(this, nameText));
					} else {
						topicView.setClickable(false);
					}
				} else {
					topicView.setClickable(true);
					topicView.setOnClickListener(new RemoveOtherTopicTagClickListener(this, nameText));
				}
				topicFlowLayout.addView(topicView);

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_lay:
			finish();
			break;
		// Sends Message what 0 whose obj is the selectedTopics list itself, not a copy; the
		// activity finishes whether or not ChatSendActivity was found.
		case R.id.title_right_btn:
			if (null != AppStatus.findActivity("ChatSendActivity")) {
				Handler handler = ((ChatSendActivity) AppStatus.findActivity("ChatSendActivity")).getHandler();
				Message stockMsg = new Message();
				stockMsg.what = 0;
				stockMsg.obj = selectedTopics;
				handler.sendMessage(stockMsg);
			} finish();

			break;
		// Retry hides the error panel and reloads from page 1.
		case R.id.btn_retry:
			errorLayout.setVisibility(View.GONE);
			pageIndex = 1;
			loadTopics();
			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Once three topics are chosen, further taps are ignored without a message; a topic whose
		// topic_id is already in the selection gets a toast instead.
		if (selectedTopics.size() < 3) {
			boolean flag = false;
			for (int i = 0; i < selectedTopics.size(); i++) {
				if (selectedTopics.get(i).getTopic_id() == topicList.get(position).getTopic_id()) {
					flag = true;
					break;
				}
			}
			if (flag) {
				showToast("已选择过该话题~");
				return;
			}

			selectedTopics.add(topicList.get(position));
			renderSelectedTopics();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A pull at the footer runs SelectTopicLoadMoreTask after 300 ms; a pull at the header
		// runs SelectTopicRefreshTask after 500 ms.
		topicListView.postDelayed(new SelectTopicLoadMoreTask(this), 300);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		topicListView.postDelayed(new SelectTopicRefreshTask(this), 500);
	}

}
