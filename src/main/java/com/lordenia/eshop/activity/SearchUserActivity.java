/*
 * Looks up one account in a fans group by its numeric id, then lets the user message, invite or
 * remove that account. onCreate reads the FansGroupInfo extra and wires the views. searchUser and
 * the button handlers build a JSON body, encrypt it with CryptoUtil and post it through the
 * OkHttpPresenter, and okGoSuccess and okGoError handle each reply according to the ConstantHttp
 * request id. A successful search fills userId, userNickname, userHeadUrl, isAuthor and isInFans,
 * which every later action reads. Invite and kick-out hand back a type code and cur_user_id as the
 * activity result before finishing.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.FansGroupInfo;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;

import com.lordenia.eshop.util.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 
 * 
 * 粉丝搜索用户 
 * 
 *
 */
public class SearchUserActivity extends BaseActivity implements View.OnClickListener, OKhttpView {
	/**
	 * Created in onCreate with this activity as both context and view, and detached in onDestroy.
	 */
	private OkHttpPresenter presenter;
	private EditText searchEdit;
	private Button messageButton, kickoutButton, inviteButton;
	
	/**
	 * Account id of the group owner, taken from FansGroupInfo and sent as author_id with search
	 * and profile requests; invite and kick-out send the logged-in user's id as author_id instead.
	 */
	private int authorId;
	/**
	 * Id of the account the last search found; it stays 0 until a search succeeds and is the
	 * target of every later action.
	 */
	private int userId;
	/**
	 * 1 means the found account is already in the group, which decides which buttons are shown.
	 */
	private int isInFans;
		
	private RoundImageView userIcon;
	private TextView userNameText;
	private String userNickname;
	private String userHeadUrl;
	private FansGroupInfo fansGroupInfo;
	/**
	 * Read from is_author with a default of 0 and passed to the chat screen as isHost.
	 */
	private int isAuthor;
	private RelativeLayout contentLayout;
	
	private LinearLayout errorLayout;
	private TextView contentText, retryButton;
	private ImageView tipImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user);
		presenter =new OkHttpPresenter(this,this);
		// The caller must put a FansGroupInfo extra under this key, because the next line reads
		// from it straight away.
		fansGroupInfo = (FansGroupInfo) getIntent().getSerializableExtra("FansGroupInfo");	
		authorId=fansGroupInfo.getAccount_id();
		findViewById(R.id.title_left_img).setOnClickListener(this);
		contentLayout= (RelativeLayout) findViewById(R.id.rl_content);
		searchEdit = (EditText) findViewById(R.id.et_search);
		messageButton = (Button) findViewById(R.id.btn_message);
		kickoutButton = (Button) findViewById(R.id.btn_keckout);
		inviteButton = (Button) findViewById(R.id.btn_invite);
		inviteButton.setOnClickListener(this);
		kickoutButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);		
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		userIcon = (RoundImageView) findViewById(R.id.iv_user_icon);
		userIcon.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new SearchUserEditorListener(this));
		errorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
		tipImage = (ImageView) findViewById(R.id.imgTip);
		contentText = (TextView) findViewById(R.id.content);
		retryButton = (TextView) findViewById(R.id.btn_retry);
		
				
	}
	
	/**
	 * Sends a search only for a non-empty trimmed keyword that parses as an int: " 1024 " becomes
	 * account_id 1024, while "abc" or an out-of-range number throws inside the try and only shows
	 * the data error toast.
	 */
	final void searchUser(){
		String keyword = searchEdit.getText().toString().trim();
		if(keyword.length()==0){
			showToast(getString(R.string.search_content_empty));
			return;
		}
		
		try {
			int accountId = Integer.parseInt(keyword);
			
			JSONObject json = new JSONObject();
			
			json.put("app_version", CommonUtils.getVersionName(this));
			json.put("platform_tag", 0);
			
			
			json.put("account_id", accountId);
			json.put("author_id", authorId);

			// The reply comes back in okGoSuccess under ID_SEARCHFANS.
			byte[] des2Encrypt = CryptoUtil.getDES3Encrypt((byte)6, json);
			presenter.postRequest("service/fans.do", des2Encrypt, false, this, ConstantHttp.ID_SEARCHFANS, "");
			
		} catch (Exception e) {
			showToast(getString(R.string.data_error_tip));
		}
		
	}
	
	/**
	 * Hides the result card and shows the shared error panel with either the network-error or the
	 * not-found text and image; the retry button stays hidden in both cases.
	 */
	private void showErrorView(boolean hasNetError){
		contentLayout.setVisibility(View.GONE);
		if (hasNetError) {
			contentText.setText(getString(R.string.net_error_tip));
			retryButton.setText(getString(R.string.net_error_toretry));
			retryButton.setVisibility(View.GONE);
			tipImage.setImageResource(R.drawable.icon_net_error);
			errorLayout.setVisibility(View.VISIBLE);
		}else{
			contentText.setText(getString(R.string.nofound));
			retryButton.setVisibility(View.GONE);
			tipImage.setImageResource(R.drawable.icon_data_empty);
			errorLayout.setVisibility(View.VISIBLE);			
		}		
	}
	
	@Override
	public void okGoError(int errcode, String msg,int requestCode) {
		// For this one code the current content stays as it is and no error view is shown, but the
		// toast below still appears.
		if(errcode==-6606){
			
		}else{
			showErrorView(true);
		}
		// Falls back to the generic service error text when the server sends no message.
		if(!TextUtils.isEmpty(msg)){
			CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
		}else{
			CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void okGoSuccess(JSONObject json, Call call, Response response,
			int requestCode, Object object) {
		// requestCode is the ConstantHttp id that was passed to the post call that produced this
		// reply.
		switch(requestCode){
		
		case ConstantHttp.ID_SEARCHFANS:
			// Only is_exsit 2 shows not-found; any other value, including a missing key (optInt
			// gives 0), is treated as a hit and reads the account object.
			int isExsit = json.optInt("is_exsit");
			if(isExsit==2){
				showErrorView(false);
			}else{
				errorLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				// The fields stored here are what onClick and onActivityResult later use to build
				// their requests and intents.
				JSONObject accountJson = json.optJSONObject("account");
				userId = accountJson.optInt("account_id");
				isAuthor=accountJson.optInt("is_author", 0);
				isInFans = accountJson.optInt("is_in_fans");
				userNickname = accountJson.optString("account_nickname");
				userHeadUrl = accountJson.optString("account_image");
				
				userNameText.setText(userNickname);
				
				ImageLoader2.loadImage(this, userIcon, userHeadUrl);
				
				// A member gets kick-out and message buttons; anyone else gets only invite.
				if(isInFans==1){					
					inviteButton.setVisibility(View.GONE);
					kickoutButton.setVisibility(View.VISIBLE);
					messageButton.setVisibility(View.VISIBLE);
				}else{					
					inviteButton.setVisibility(View.VISIBLE);
					kickoutButton.setVisibility(View.GONE);
					messageButton.setVisibility(View.GONE);
				}
			}
			
			break;
		// Reply to the avatar tap, shown in a dialog together with the room and chatroom ids from
		// fansGroupInfo.
		case ConstantHttp.ID_QAV_USERDETAIL:
			QavManagerDialog2 dialog = new QavManagerDialog2();
			dialog.showUserInfoWithRoom(getSupportFragmentManager(), json, userId, fansGroupInfo.getLvbroom_id(), true, fansGroupInfo.getFans_chatroom_id(), 1, true);
			break;
		case ConstantHttp.ID_INVITEANDKICKOUT:
			// An offline user (is_online 0) gets a notice dialog and the activity stays open;
			// otherwise the result is type 2 with the user's id and the activity finishes.
			int isOnline=json.optInt("is_online");
			if(isOnline==0){
				new NotifyDialog().showWithCancelable(
						getString(R.string.tips),
						getString(R.string.invite_unline),
						getString(R.string.get), true,
						getSupportFragmentManager(),
						(new EmptyDialogClickListener(SearchUserActivity.this)));
			}else{
				showToast(getString(R.string.invite_ed));
				setResult(RESULT_OK,new Intent().putExtra("type", 2).putExtra("cur_user_id", userId));
				finish();
			}
			break;
		// Kick-out succeeded, so the result is type 1 with the user's id.
		case ConstantHttp.ID_KICKOUT:
			showToast(getString(R.string.kickout_ed));
			setResult(RESULT_OK,new Intent().putExtra("type", 1).putExtra("cur_user_id", userId));
			finish();
			break;
		}
	}
	
	/**
	 * Request code 1 is the confirmation started by the kick-out button. Only RESULT_OK sends the
	 * request, with action_type 2 (invite uses 1) to the same path and cipher tag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode==RESULT_OK){
			if(requestCode==1){
				try {
					JSONObject json = new JSONObject();
					
					json.put("app_version", CommonUtils.getVersionName(this));
					json.put("platform_tag", 0);
					
					
					json.put("user_id", userId);
					json.put("action_type", 2);
					json.put("author_id", AppStatus.user.getUser_id());

					byte[] des2Encrypt = CryptoUtil.getDES3Encrypt((byte)3, json);
					presenter.postRequest("service/fans.do", des2Encrypt, false, this, ConstantHttp.ID_KICKOUT, "");
					
				} catch (Exception e) {
					showToast(getString(R.string.data_error_tip));
				}
			}
		}		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		// Profile lookup for the found user goes through postBytes rather than a path. Build
		// errors go through okGoError with code 0, which shows the network error view and the data
		// error toast.
		case R.id.iv_user_icon:
			int accountId = userId;

			try {
				JSONObject json = new JSONObject();

				json.put("account_id_from", AppStatus.user.getUser_id());
				json.put("account_id_to", accountId);
				json.put("author_id", authorId);
				json.put("lvbroom_id", fansGroupInfo.getLvbroom_id());
				json.put("chatroom_id", fansGroupInfo.getChatroom_id());
				

				byte[] des2Encrypt = CryptoUtil.getDES3Encrypt((byte) 165, json);
				presenter.postBytes(des2Encrypt,true, this, ConstantHttp.ID_QAV_USERDETAIL,"response_result");

			} catch (Exception e) {
				e.printStackTrace();
				okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
			}
			break;
		// Opens a one-to-one chat whose userName is the decimal string of userId.
		case R.id.btn_message:
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", TIMConversationType.C2C);
			intent.putExtra("userName", ""+userId);
			intent.putExtra("userNick", userNickname);
			intent.putExtra("userHeadUrl", userHeadUrl);
			intent.putExtra("isHost", isAuthor);
			startActivity(intent);
			
			break;
		// Kick-out only asks for confirmation here; the request itself is sent from
		// onActivityResult.
		case R.id.btn_keckout:
			Intent intent1 = new Intent(this, AlertDialog.class);
			intent1.putExtra("msg", getString(R.string.confirm_kickout));
			intent1.putExtra("titleIsCancel", true);
			intent1.putExtra("buttonRight", getString(R.string.ok));
			startActivityForResult(intent1, 1);
			break;
		case R.id.btn_invite:
			try {
				JSONObject json = new JSONObject();
				
				json.put("app_version", CommonUtils.getVersionName(this));
				json.put("platform_tag", 0);
				
				
				json.put("user_id", userId);
				json.put("action_type", 1);
				json.put("author_id", AppStatus.user.getUser_id());

				byte[] des2Encrypt = CryptoUtil.getDES3Encrypt((byte)3, json);
				presenter.postRequest("service/fans.do", des2Encrypt, false, this, ConstantHttp.ID_INVITEANDKICKOUT, "");
				
			} catch (Exception e) {
				showToast(getString(R.string.data_error_tip));
			} 
			break;
			case R.id.btn_retry:
				searchUser();
				break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// Releases the presenter created in onCreate.
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		} 
	}

	
	
}
