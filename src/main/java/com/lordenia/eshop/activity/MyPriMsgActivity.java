/*
 * Shows the user's recent instant-messaging conversations, with the private-chat title when the
 * "type" extra is 1 and the group title otherwise, and lets the user select, delete or mark them
 * read. ConversationPresenter feeds the screen through the ConversationView callbacks: initView
 * rebuilds the conversations list, updateMessage swaps in fresh data for one conversation, and
 * refresh sorts the list and redraws RecentListAdapter, which was built over that same list.
 * Selection is kept as a flag on each ConversationItem (setEnabled), while editMode holds the
 * screen mode and is pushed to the adapter. The two static request helpers post encrypted JSON
 * through OkHttpPresenter, and the answers come back to okGoSuccess or okGoError, which branch on
 * the request code.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.FansGroupInfo;
import com.lordenia.eshop.imtencent.ConversationItem;
import com.lordenia.eshop.imtencent.ConversationPresenter;
import com.lordenia.eshop.imtencent.ConversationView;
import com.lordenia.eshop.imtencent.RecentListAdapter;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import com.lordenia.eshop.util.CryptoUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPriMsgActivity extends BaseActivity implements View.OnClickListener,
		ConversationView, OKhttpView {

	/**
	 * Read from the "type" intent extra with 1 as default; it picks the title and is handed
	 * unchanged to ConversationPresenter.
	 */
	int msgType;
	private ListView recentListView;
	/**
	 * Shared with recentAdapter, so every change to it has to be followed by notifyDataSetChanged,
	 * directly or through refresh, before the ListView shows it.
	 */
	List<ConversationItem> conversations = new LinkedList<ConversationItem>();
	RecentListAdapter recentAdapter;
	/**
	 * Position used by the fans-group branch of okGoSuccess; -1 means none, and that branch
	 * deletes only when the value is 0 or more.
	 */
	int selectedPosition = -1;
	ConversationPresenter conversationPresenter;
	private ImageView selectAllIcon;
	/**
	 * True when every item is flagged selected; the select-all button inverts it, and
	 * updateSelectAllState recomputes it from the items.
	 */
	private boolean allSelected = true;
	private RelativeLayout bottomBar;
	private Button editButton;
	private LinearLayout noDataLayout;
	/**
	 * 0 is normal browsing and 1 is selection mode with the bottom bar shown; the adapter starts
	 * at 0 and follows through setSelectMode.
	 */
	int editMode = 0;
	OkHttpPresenter httpPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_pri_msg);

		msgType = getIntent().getIntExtra("type", 1);
		httpPresenter = new OkHttpPresenter(this, this);
		TitleBar titleBar = new TitleBar((RelativeLayout)findViewById(R.id.title_layout), msgType == 1? getString(R.string.privsms): getString(R.string.message_prigroup_text),
				getResources().getColor(R.color.default_head_bg), false, true, true, false, getString(R.string.edit));
		titleBar.getBackView().setOnClickListener(this);
		editButton = titleBar.getRightButton();
		editButton.setOnClickListener(this);
		editButton.setTextColor(getResources().getColor(R.color.gray_888));

		recentListView = (ListView) findViewById(R.id.list_recent);
		recentAdapter = new RecentListAdapter(this, R.layout.im_recent_item, conversations, editMode);
		recentListView.setAdapter(recentAdapter);
		selectAllIcon = (ImageView)findViewById(R.id.select_all);
		bottomBar = (RelativeLayout)findViewById(R.id.controlBottom);
		findViewById(R.id.select_all_lay).setOnClickListener(this);
		findViewById(R.id.delSet).setOnClickListener(this);
		findViewById(R.id.readSet).setOnClickListener(this);

		noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
		((TextView)findViewById(R.id.txt_tip)).setText(R.string.no_message);
		recentAdapter.setOnIconItemClickListener(new RecentIconClickListener(this));
		recentListView.setOnItemClickListener(new PriMsgItemClickListener(this));
		recentListView.setOnItemLongClickListener(new PriMsgItemLongClickListener(this));
		// The presenter is built last, so the list, adapter, no-data layout and buttons already
		// exist before loadConversations can reach initView or refresh.
		conversationPresenter = new ConversationPresenter(this, msgType);
		conversationPresenter.loadConversations();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		conversationPresenter.unregister();
		if (httpPresenter != null)
			httpPresenter.detachView();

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
	 * 初始化会话列表
	 * @param conversationList
	 */
	@Override
	public void initView(List<TIMConversation> conversationList) {
		// Rebuilds the list without redrawing it, so the adapter only catches up when refresh or
		// notifyDataSetChanged runs.
		conversations.clear();
		for (TIMConversation item : conversationList){
			ConversationItem conversationItem = new ConversationItem(item);
			conversations.add(conversationItem);
		}
		if (conversations.size() == 0) {
			// 没有会话，列表不需要显示
			noDataLayout.setVisibility(View.VISIBLE);
			// Edit mode, button text and bottom bar are reset together, so selection mode cannot
			// stay active over an empty list.
			editMode = 0;
			recentAdapter.setSelectMode(editMode);
			editButton.setText(getString(R.string.edit));
			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void refresh() {
		// Any refresh hides the no-data layout, whether or not the list holds items.
		noDataLayout.setVisibility(View.GONE);
		// Sorting uses ConversationItem's natural order, so updateMessage can append at the end
		// and still have the item placed by that order.
		Collections.sort(conversations);
		recentAdapter.notifyDataSetChanged();
	}

	/**
	 * 刷新最近一条消息
	 * @param message  最近的消息
	 */
	@Override
	public void updateMessage(TIMMessage message) {
		if (message != null) {
			// The loop below relies on ConversationItem.equals to match this new wrapper with the
			// existing entry for the same conversation.
			ConversationItem conversationItem = new ConversationItem(message.getConversation());
			//单聊中只含一条自定义消息时只标记已读，不添加到列表
			if (message.getConversation().getType() == TIMConversationType.C2C && message.getElementCount() == 1L
					&& message.getElement(0).getType() == TIMElemType.Custom) {
				recentAdapter.notifyDataSetChanged();
				message.getConversation().setReadMessage();
				return;
			}
			// Only the first match is dropped; the new item is then filled from the message and
			// appended. For example, [A, B] with a message for A becomes [B, A'] until refresh
			// sorts it.
			for (Iterator<ConversationItem> iterator = conversations.iterator(); iterator.hasNext();) {
				if (conversationItem.equals(iterator.next())) {
					iterator.remove();
					break;
				}
			}
			conversationItem.fillFrom(message);
			conversations.add(conversationItem);
			refresh();
		}
	}

	@Override
	public void removeConversation(String identify) {

	}

	@Override
	public void okGoError(int requestCode_, String errorMessage, int errorCode) {
		// Only the message decides the toast; when it is null or empty the generic service-error
		// text is shown.
		if (!TextUtils.isEmpty(errorMessage)) {
			showToast(errorMessage);
		} else {
			showToast(getResources().getString(R.string.service_error_tip));
		}
	}

	@Override
	public void okGoSuccess(JSONObject object, Call call, Response response, int requestCode, Object tag) {
		JSONObject accountObject;
		// Branches on the request code that requestChatSetting or requestFansInfo gave the
		// presenter; any other code is ignored.
		if (requestCode == ConstantHttp.ID_QAV_USERDETAIL) {
			new QavManagerDialog2().showUserInfo(getSupportFragmentManager(), object);
		} else if (requestCode == ConstantHttp.ID_FANSGROUPINFOS) {
			try {
				// "notice" is required, and a missing one falls to the JSONException branch below.
				JSONObject notice = object.getJSONObject("notice");
				int isInFans = notice.optInt("is_in_fans");
				String fansNotice = notice.optString("fans_notice");
				// An is_in_fans of 2 means the user is no longer a member, so the selected
				// conversation is removed instead of the group being opened.
				if (isInFans == 2) {
					showToast("您已不是该粉丝团成员");
					// 删除选中的会话
					if (selectedPosition >= 0) {
						deleteConversation(selectedPosition);
					}
				} else {
					// Missing numbers default to -1. The "account" object is required, so a
					// response without it also ends in the data-error toast.
					int fansForbid = notice.optInt("fans_forbid", -1);
					String fansChatroomId = notice.optString("fans_chatroom_id");
					int fansGold = notice.optInt("fans_gold", -1);
					int fansId = notice.optInt("fans_id", -1);
					accountObject = object.getJSONObject("account");
					Bundle bundle = new Bundle();
					bundle.putSerializable("FansGroupInfo", new FansGroupInfo(accountObject, fansForbid, fansNotice, fansChatroomId,
							fansGold, fansId, "", -1));
					// Request code 1 makes onActivityResult reload the conversations when this
					// screen returns RESULT_OK.
					startActivityForResult(new Intent(MyPriMsgActivity.this, FansGroupActivity.class).putExtras(bundle), 1);
				}
			} catch (JSONException jsonException) {
				okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_FANSGROUPINFOS);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Code 2 carries the index of a conversation to delete in "position" (default 0); code
			// 1 follows the fans-group screen and reloads the list.
			if (requestCode == 2) {
				int selectedPosition = data.getIntExtra("position", 0);
				deleteConversation(selectedPosition);
			} else if (requestCode == 1) {

				conversationPresenter.loadConversations();      //刷新会话

			}
		}

	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_lay:
				finish();
				break;
			case R.id.title_right_btn:
				// Edit mode can be toggled only while there is at least one conversation.
				if (conversations.size() != 0) {
					if (editMode == 0) {
						editMode = 1;
						editButton.setText(getString(R.string.complete));
						// Entering edit mode recomputes the select-all icon from the current item
						// flags.
						updateSelectAllState();
						bottomBar.setVisibility(View.VISIBLE);
					} else {
						editMode = 0;
						editButton.setText(getString(R.string.edit));
						bottomBar.setVisibility(View.GONE);
					}
					recentAdapter.setSelectMode(editMode);
				}
				break;
			case R.id.select_all_lay:
				//全选、全不选
				for (int i = 0; i < conversations.size(); i++) {
					if (allSelected) {
						conversations.get(i).setEnabled(false);
					} else {
						conversations.get(i).setEnabled(true);
					}
				}

				allSelected = allSelected? false: true;

				if (allSelected) {
					selectAllIcon.setImageResource(R.drawable.select_btn);
				} else {
					selectAllIcon.setImageResource(R.drawable.unselect_btn);
				}

				recentAdapter.notifyDataSetChanged();
				break;
			case R.id.delSet:
				// Stays true only when no item is selected, which includes an empty list; in that
				// case a prompt is shown instead of the confirm dialog.
				boolean isAllChecked = true;
				for (int i = 0; i < conversations.size(); i++) {
					if (conversations.get(i).isEnabled()) {
						isAllChecked = false;
						break;
					}
				}
				if (isAllChecked) {
					showToast(getString(R.string.select_operate));
				} else {
					// 删除会话
					NotifyDialog notifyDialog = new NotifyDialog();
					// This method removes nothing; the confirm and cancel listeners are given this
					// activity and handle the answer.
					notifyDialog.showWithButtons("", getString(R.string.confirm_del), getString(R.string.cancel),
							getString(R.string.ok), getSupportFragmentManager(), new PriMsgDeleteCancelListener(this), new PriMsgDeleteConfirmListener(this));
				}
				break;
			case R.id.readSet:
				boolean isChecked = true;
				for (int i = 0; i < conversations.size(); i++) {
					if (conversations.get(i).isEnabled()) {
						isChecked = false;
						break;
					}
				}
				if (isChecked) {
					showToast("请选中要操作的选项");
				} else {
					//设置已读
					for (int i = conversations.size() - 1; i >= 0; i--) {
						if (conversations.get(i).isEnabled()) {
							TIMManager.getInstance().getConversation(conversations.get(i).getType(), conversations.get(i).getPeer()).setReadMessage();
						}
					}
					//刷新会话列表
					conversationPresenter.loadConversations();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 更新全选状态
	 */
	final void updateSelectAllState() {
		// Starts true and turns false at the first unselected item, so an empty list counts as all
		// selected.
		allSelected = true;
		for (int i = 0; i < conversations.size(); i++) {
			if (!conversations.get(i).isEnabled()) {
				allSelected = false;
				break;
			}
		}

		if (allSelected) {
			selectAllIcon.setImageResource(R.drawable.select_btn);
		} else {
			selectAllIcon.setImageResource(R.drawable.unselect_btn);
		}
	}

	/**
	 * 删除会话
	 */
	private void deleteConversation(int position) {
		// position must be a valid index, or get throws. The list is reloaded only when TIMManager
		// reports the deletion succeeded; otherwise it is left as it was.
		ConversationItem item = conversations.get(position);
		if (TIMManager.getInstance().deleteConversation(item.getType(), item.getPeer())){
			conversationPresenter.loadConversations();
		}
	}

	/**
	 * 请求与指定用户的私信设置，结果在 okGoSuccess 中以 32 处理
	 */
	static void requestChatSetting(MyPriMsgActivity activity, int accountId) {
		try {
			JSONObject params = new JSONObject();
			// Pairs the current user with the target account, encrypts the JSON through CryptoUtil
			// and posts it with the user-detail request code; any failure while building or
			// sending is reported through okGoError.
			params.put("account_id_from", AppStatus.user.getUser_id());
			params.put("account_id_to", accountId);
			byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) -91, params);
			activity.httpPresenter.postBytes(des3Encrypt, true, activity, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
		} catch (Exception e) {
			e.printStackTrace();
			activity.okGoError(0, activity.getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
		}
	}

	/**
	 * 请求粉丝团信息，结果在 okGoSuccess 中以 44 处理
	 */
	static void requestFansInfo(MyPriMsgActivity activity, int authorId) {
		// Without a network nothing is sent, and the net-error text goes through okGoError.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.okGoError(0, activity.getString(R.string.net_error), ConstantHttp.ID_FANSGROUPINFOS);
		} else {
			try {
				JSONObject params = new JSONObject();
				params.put("account_id", AppStatus.user.getUser_id());
				params.put("author_id", authorId);
				byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 1, params);
				// Posted to service/fans.do with ID_FANSGROUPINFOS, so okGoSuccess sends the
				// answer to its fans-group branch.
				activity.httpPresenter.postRequest("service/fans.do", des3Encrypt, true, activity, ConstantHttp.ID_FANSGROUPINFOS, "");
			} catch (Exception e) {
				e.printStackTrace();
				activity.okGoError(0, activity.getString(R.string.data_error_tip), ConstantHttp.ID_FANSGROUPINFOS);
			}
		}
	}
}
