/*
 * Shows another user's profile as two pager pages: an info page with follow and chat buttons, and
 * a list page of that user's posts, for the id passed in the "user_id" extra. onCreate binds the
 * views, puts both pages into the ViewPager and starts loadUserInfo. Each server request runs as
 * an AsyncCallBackTask whose result goes to a callback object built with this activity.
 * loadUserInfo, loadDynamics and the follow button each cancel their own task if it is still
 * running before starting a new one. The static helpers take the activity and update its views,
 * and the fields pageNo, mList and dataLoaded are read by loadDynamics, onItemClick and those
 * helpers.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.adapter.DynamicListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMConversationType;

import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页
 *
 */
public class PersonHomePageActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnFooterRefreshListener,
		OnHeaderRefreshListener {

	private ViewPager viewPager;
	private View infoView;
	private View dynamicView;
	TextView infoTab, dynamicTab;
	View redIndicator;

	RoundImageView userIcon;// 头像
	TextView nickText;// 昵称
	RelativeLayout sexLevelLayout;// 性别和等级的布局
	int userSex;// 性别 0为女 1为男 其他为未设置
	int userAge;// 年龄
	int maritalStatus;// 婚姻状况 0未婚 1已婚 其他为未设置
	ImageView sexIcon;// 性别图片
	TextView levelText;// 等级

	TextView ageText, sexText, marriageText;
	TextView watchButton;// 关注按钮
	private TextView priMsgButton;// 私信按钮
	private TextView btnRetry;

	TextView attentionNumText;// 关注人数
	TextView fansNumText;// 粉丝数
	TextView zanNumText;// 赞数
	TextView collectedNumText;// 收藏的体验贴数

	int userId; // 要查看的用户id
	private AsyncCallBackTask userInfoTask;
	private AsyncCallBackTask focusTask;
	MessageDialog userEntity;
	String userTag;

	// 动态
	PullToRefreshView dynamicRefreshView;
	ListView dynamicListView;
	LinearLayout noMsgLayout;// 没有数据的布局
	LinearLayout errorLayout;// 错误的布局
	DynamicListAdapter dynamicAdapter;
	private AsyncCallBackTask dynamicTask;

	boolean focused; // 是否关注过此人
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Starts at 0, meaning neither action, until showUserInfo sets it from focused.
	 */
	int focusState = 0; // 关注操作 1 关注 2 取消关注
	String userName;
	String userHeadUrl; // 用户头像
	String userNick; // 用户昵称

	List<View> pageViews = new ArrayList<View>();
	RelativeLayout allLayout;// 全部的布局
	int halfScreenWidth = 0;// 屏幕宽度的一半

	LinearLayout homeErrorLayout;// 顶部载入失败
	int loadedCount = 0; // 载入次数
	String level;// 等级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_home_page);

		// Falls back to 0 when the extra is absent; the follow button compares this id with the
		// logged-in user's id, and the chat button sends it as the peer name.
		userId = getIntent().getIntExtra("user_id", 0);

		// Each of the two tabs gets half the screen, e.g. a 1080-pixel-wide screen gives 540,
		// which becomes the red indicator's width below.
		halfScreenWidth = CryptoUtil.getDevice(PersonHomePageActivity.this)
				.getScreenWidth() / 2;

		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout),
				getString(R.string.person_home), getResources()
						.getColor(R.color.default_bg), true, false);
		// The title bar's left area is the back control handled in onClick.
		titleBar.getLeftLayout().setOnClickListener(this);

		allLayout = (RelativeLayout) findViewById(R.id.all_lay);

		homeErrorLayout = (LinearLayout) findViewById(R.id.home_error_lay);

		userIcon = (RoundImageView) findViewById(R.id.user_icon);
		nickText = (TextView) findViewById(R.id.usernick);

		sexLevelLayout = (RelativeLayout) findViewById(R.id.sex_level_lay);
		sexIcon = (ImageView) findViewById(R.id.user_sex);
		levelText = (TextView) findViewById(R.id.user_level);
		findViewById(R.id.level_award);

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		findViewById(R.id.attention_lay);
		findViewById(R.id.fans_lay);
		findViewById(R.id.zan_lay);
		findViewById(R.id.collected_tz_lay);

		attentionNumText = (TextView) findViewById(R.id.attention_num);
		fansNumText = (TextView) findViewById(R.id.fans_num);
		zanNumText = (TextView) findViewById(R.id.zan_num);
		collectedNumText = (TextView) findViewById(R.id.collected_tz_num);

		redIndicator = findViewById(R.id.view_red);
		redIndicator.getLayoutParams().width = halfScreenWidth;

		infoTab = (TextView) findViewById(R.id.info);
		dynamicTab = (TextView) findViewById(R.id.dynamic);

		infoTab.setOnClickListener(this);
		dynamicTab.setOnClickListener(this);

		// This retry button lives in the activity layout's top error area and is handled by
		// HomeBannerClickListener, not by onClick.
		btnRetry = (TextView) findViewById(R.id.btn_retry);
		btnRetry.setOnClickListener(new HomeBannerClickListener(this));

		LayoutInflater inflater = LayoutInflater.from(PersonHomePageActivity.this);
		// Inflated without a parent; TabPagerAdapter attaches and detaches these views as the
		// pager needs them.
		infoView = inflater.inflate(R.layout.person_home_page_info, null);
		dynamicView = inflater.inflate(R.layout.person_home_page_dynamic, null);

		ageText = (TextView) infoView.findViewById(R.id.txt_age);
		sexText = (TextView) infoView.findViewById(R.id.txt_sex);
		marriageText = (TextView) infoView.findViewById(R.id.txt_marry);

		watchButton = (TextView) infoView.findViewById(R.id.watch_user);
		priMsgButton = (TextView) infoView.findViewById(R.id.pri_msg);
		watchButton.setOnClickListener(this);
		priMsgButton.setOnClickListener(this);

		dynamicRefreshView = (PullToRefreshView) dynamicView
				.findViewById(R.id.dynamic_refreshview);
		dynamicListView = (ListView) dynamicView.findViewById(R.id.dynamic_listview);
		noMsgLayout = (LinearLayout) dynamicView.findViewById(R.id.nodate_lay);
		errorLayout = (LinearLayout) dynamicView.findViewById(R.id.error_lay);
		// A second view with the same id inside the list page; this local shadows the field, and
		// its clicks reach onClick's R.id.btn_retry case, which hides errorLayout and reloads the
		// list.
		TextView btnRetry = (TextView) dynamicView.findViewById(R.id.btn_retry);

		dynamicListView.setOnItemClickListener(this);
		btnRetry.setOnClickListener(this);

		dynamicRefreshView.setOnHeaderRefreshListener(this);
		dynamicRefreshView.setOnFooterRefreshListener(this);

		// Index 0 is the info page and index 1 the list page; the tab clicks in onClick rely on
		// this order.
		pageViews.add(infoView);
		pageViews.add(dynamicView);

		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new TabPagerAdapter());
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		// onCreate itself requests only the profile; the list request goes through loadDynamics.
		loadUserInfo();
	}

	
	final void loadUserInfo() {
		// A still-running profile request is cancelled so the new one replaces it;
		// userInfoCallback is a field initializer, so it is already set by the time onCreate
		// reaches here.
		if (userInfoTask != null && userInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			userInfoTask.cancel(true);
		}
		userInfoTask = new AsyncCallBackTask(this, userInfoCallback);
		userInfoTask.execute();
	}

	
	final void loadDynamics() {
		// The request is skipped only when data was already loaded and pageNo is 1: the first call
		// with dataLoaded false runs; after markDataLoaded, a call with pageNo 1 does nothing,
		// while pageNo 2 still runs.
		if (!dataLoaded || pageNo != 1) {
			if (dynamicTask != null && dynamicTask.getStatus() == AsyncTask.Status.RUNNING) {
				dynamicTask.cancel(true);
			}
			dynamicTask = new AsyncCallBackTask(this, dynamicCallback);
			dynamicTask.execute();
		}
	}

	/**
	 * 动态载入失败：没有数据时显示错误布局，否则提示网络错误
	 */
	static void showDynamicError(PersonHomePageActivity activity) {
		// Items already on screen stay visible when a later request fails; the error layout only
		// replaces an empty list.
		if (activity.mList.size() == 0) {
			activity.errorLayout.setVisibility(View.VISIBLE);
		} else {
			activity.showToast(activity.getString(R.string.net_error));
		}
	}

	/**
	 * 切换顶部载入失败布局和全部的布局
	 */
	static void showHomeError(PersonHomePageActivity activity, boolean error) {
		if (error) {
			activity.homeErrorLayout.setVisibility(View.VISIBLE);
			// GONE rather than INVISIBLE, so the profile area takes no space while the error is
			// shown.
			activity.allLayout.setVisibility(View.GONE);
		} else {
			activity.homeErrorLayout.setVisibility(View.GONE);
			activity.allLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 标记动态数据已经获取
	 */
	static boolean markDataLoaded(PersonHomePageActivity activity, boolean loaded) {
		// Sets the flag to true and returns true regardless of the loaded argument; from then on
		// loadDynamics skips requests while pageNo is 1.
		activity.dataLoaded = true;
		return true;
	}

	/**
	 * 显示性别、年龄、婚姻状况和关注按钮
	 */
	static void showUserInfo(PersonHomePageActivity activity) {
		// A sex value other than 0 or 1 hides the whole sex and level badge instead of picking a
		// style.
		if (activity.userSex == 0) {
			activity.sexText.setText("女");
			activity.sexLevelLayout.setBackgroundResource(R.drawable.sex_level_girl_bg);
			activity.sexIcon.setImageResource(R.drawable.icon_white_girl);
		} else if (activity.userSex == 1) {
			activity.sexText.setText("男");
			activity.sexLevelLayout.setBackgroundResource(R.drawable.sex_level_boy_bg);
			activity.sexIcon.setImageResource(R.drawable.icon_white_boy);
		} else {
			activity.sexText.setText("未设置");
			activity.sexLevelLayout.setVisibility(View.GONE);
		}
		// Appends the unit to the raw number, so with userAge still at its default 0 this shows
		// 0岁.
		activity.ageText.setText(activity.userAge + "岁");
		if (activity.maritalStatus == 0) {
			activity.marriageText.setText("未婚");
		} else if (activity.maritalStatus == 1) {
			activity.marriageText.setText("已婚");
		} else {
			activity.marriageText.setText("未设置");
		}
		// focusState records the action the button now offers: 2 (unfollow) when already
		// following, 1 (follow) otherwise.
		if (activity.focused) {
			activity.watchButton.setText(activity.getString(R.string.disattention));
			activity.focusState = 2;
		} else {
			activity.watchButton.setText(activity.getString(R.string.attention_plaussign));
			activity.focusState = 1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the not-logged-in prompt opened by the chat button; an OK result from
		// it opens the login screen, and other results do nothing.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				startActivity(new Intent(this, LoginActivity.class));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_lay:
			finish();
			break;
		// Only the list page's retry button reaches here; the top one has its own listener.
		case R.id.btn_retry:
			errorLayout.setVisibility(View.GONE);
			loadDynamics();
			break;
		case R.id.info:
			viewPager.setCurrentItem(0);
			break;
		case R.id.dynamic:
			viewPager.setCurrentItem(1);
			break;
		case R.id.watch_user: // 关注
			// A visitor who is not logged in goes straight to login, and following yourself is
			// refused locally before any request is made.
			if (AppStatus.user == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				if (AppStatus.user.getUser_id() == userId) {
					showToast(getString(R.string.cant_focus_yourself));
				} else {
					// A follow request still running from an earlier tap is cancelled so the
					// request from this tap replaces it.
					if (focusTask != null
							&& focusTask.getStatus() == AsyncTask.Status.RUNNING) {
						focusTask.cancel(true);
					}

					focusTask = new AsyncCallBackTask(this, focusCallback);
					focusTask.execute();
				}
			}
			break;
		case R.id.pri_msg: // 聊天
			// Without a login, an AlertDialog activity asks first; its answer comes back to
			// onActivityResult under request code 1.
			if (AppStatus.user == null) {
				Intent intent = new Intent(PersonHomePageActivity.this,
						AlertDialog.class);
				intent.putExtra("msg", "您还没有登录哟");
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonLeft", "继续逛逛");
				intent.putExtra("buttonRight", "这就登录");
				startActivityForResult(intent, 1);
			} else {
				Intent chatIntent = new Intent(PersonHomePageActivity.this, ChatActivity.class);
				// If ChatActivity is already on the back stack, the activities above it are
				// cleared instead of stacking a new chat on top.
				chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				chatIntent.putExtra("chatType", TIMConversationType.C2C);
				// The peer is identified by the numeric user id as text, e.g. 42 becomes "42";
				// nick and avatar URL are sent as they currently stand, null if never set.
				chatIntent.putExtra("userName", "" + userId);
				chatIntent.putExtra("userNick", userNick);
				chatIntent.putExtra("userHeadUrl", userHeadUrl);
				startActivity(chatIntent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loading the next page runs in LoadMoreRunnable after a 300 ms delay on the refresh
		// view's message queue.
		dynamicRefreshView.postDelayed(new LoadMoreRunnable(this), 300);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull from the top runs HeaderRefreshRunnable after 500 ms.
		dynamicRefreshView.postDelayed(new HeaderRefreshRunnable(this), 500);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items whose tz_type is 2 do not open; every other item opens its detail page with
		// chat_id passed as post_id.
		if (mList.get(position).getTz_type() != 2) {
			startActivity(new Intent(PersonHomePageActivity.this,
					MyChatDetailsActivity.class).putExtra("post_id",
					mList.get(position).getChat_id()));
		}
	}

	/**
	 * Paging state: pageNo starts at the first page, and pageSize is 15 items per request.
	 */
	int pageNo = 1;
	int pageSize = 15;
	/**
	 * Items backing the list page; showDynamicError and onItemClick read it.
	 */
	List<ChatListItem> mList = new ArrayList<ChatListItem>();
	/**
	 * Set by markDataLoaded and checked by loadDynamics.
	 */
	boolean dataLoaded = false; // 数据是否已经获取

	/**
	 * Serves the two prebuilt page views in pageViews; each page's view is also its key object,
	 * which is why isViewFromObject compares by identity.
	 */
	private class TabPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes the same prebuilt view, which stays in pageViews for reuse when the page is
		 * instantiated again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}
	}

	/**
	 * 获取该人的个人信息
	 */
	private AsyncCallBackTask.Callback userInfoCallback = new PersonHomeInfoCallback(this);

	/**
	 * 获取动态消息
	 */
	private AsyncCallBackTask.Callback dynamicCallback = new PersonDynamicCallback(this);

	/**
	 * 关注/取消关注
	 */
	private AsyncCallBackTask.Callback focusCallback = new AttentionCallback(this);

}
