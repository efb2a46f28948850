/*
 * Shows the invite-friends screen: the inviter reward text, a tip followed by a clickable details
 * link, and an invite code loaded in the background by AsyncCallBackTask through
 * InviteFriendsLoadCallback. onCreate wires the views and listeners and then starts the load.
 * showErrorLayout swaps the scrolling content for the error layout. shareInviteApk builds a share
 * link from the shown invite code and opens a share popup. SharePresenter is created in onCreate
 * and released in onDestroy.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.OverScrollView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.gift.ActionMenuPopup;
import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.eshop.presenters.viewinface.ShareView;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

public class InviteFriendsActivity extends BaseActivity implements ShareView{
	Context context;
	String inviteTips;//邀请提示信息
	String inviteUrl;//分享链接
	String inviteTitle;//分享标题
	String shareLogo = ConstantS.SHARE_LOGO;
	
	LinearLayout errorLayout;
	TextView inviteFriendsNumberView;
	private TextView seeInfoView;
	TextView inviteCodeView;
	OverScrollView allLayout;
	MessageDialog dialog;
	
	SharePresenter sharePresenter;
	private View popupBackground;
	ActionMenuPopup sharePopup;
	
	
	private AsyncCallBackTask inviteTask;
	/**
	 * The callback is built at field initialisation and holds this activity, so it exists before
	 * onCreate starts the first task.
	 */
	private AsyncCallBackTask.Callback inviteCallback=new InviteFriendsLoadCallback(InviteFriendsActivity.this);
	
	/**
	 * A still-running load is asked to cancel before a fresh task replaces it, because an
	 * AsyncTask instance can be executed only once; each retry therefore needs a new object.
	 */
	final void startInviteTask(){
		if(inviteTask != null && inviteTask.getStatus() == AsyncTask.Status.RUNNING){  
	        inviteTask.cancel(true);
	    }
		inviteTask=new AsyncCallBackTask(InviteFriendsActivity.this,inviteCallback);
		inviteTask.execute();
	}

	/**
	 * Static and given the activity explicitly; it hides the scroll content entirely and shows the
	 * error layout in its place.
	 */
	static void showErrorLayout(InviteFriendsActivity activity) {
		activity.errorLayout.setVisibility(View.VISIBLE);
		activity.allLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		context=InviteFriendsActivity.this;
		inviteTips = getString(R.string.invite_tips);
		getString(R.string.invite_title);
		
		sharePresenter=new SharePresenter(InviteFriendsActivity.this,this);
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), 
				getString(R.string.invite_friend), getResources().getColor(R.color.default_head_bg), true,false);
		titleBar.build().setOnClickListener(new InviteFriendsCloseListener(InviteFriendsActivity.this));
		
		popupBackground = findViewById(R.id.view_popwindow_bg);
		
		errorLayout = (LinearLayout) findViewById(R.id.error_lay);
		seeInfoView=(TextView) findViewById(R.id.seeInfo);
		inviteCodeView=(TextView) findViewById(R.id.invite_code_textview);
		inviteFriendsNumberView = (TextView) findViewById(R.id.invite_friends_number);
		// Paint.setFlags replaces the whole flag set, which also clears anti-aliasing; the next
		// line switches anti-aliasing back on.
		inviteFriendsNumberView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		inviteFriendsNumberView.getPaint().setAntiAlias(true);  
		allLayout = (OverScrollView) findViewById(R.id.all_layout);
		
		findViewById(R.id.btn_retry).setOnClickListener(new InviteFriendsClickListener(InviteFriendsActivity.this));
		findViewById(R.id.closeTip).setOnClickListener(new InviteFriendsClickListener(InviteFriendsActivity.this));
		final TextView inviterGold=(TextView) findViewById(R.id.inviterGold);
		// The reward amount comes from AppStatus.customConfig with a string resource appended as
		// its unit text.
		inviterGold.setText(AppStatus.customConfig.getInviterGold()+getString(R.string.chat_tip_4));
		
		String inviteText = getString(R.string.invite_tt);
		seeInfoView.setText(inviteText);
		
		SpannableString lookProtocol = new SpannableString(getString(R.string.invite_look_deatill));
		
		// Every span covers the whole details text, from 0 to its length, so the entire phrase is
		// clickable and styled alike.
		int spanLength = lookProtocol.length();
		//点击事件
		ClickableSpan clickableSpan = new InviteFriendsTipSpan(InviteFriendsActivity.this);
        lookProtocol.setSpan(clickableSpan, 0, spanLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        lookProtocol.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_common)), 0, spanLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        lookProtocol.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.white)), 0, spanLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int fontSize = 18;//sp
        // AbsoluteSizeSpan's int size is in pixels, so 18sp is converted using the display
        // metrics; at a scaled density of 2.0 this gives 36 px.
        fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics());
        lookProtocol.setSpan(new AbsoluteSizeSpan(fontSize), 0, spanLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The space keeps the link from running into the end of the tip text.
        seeInfoView.append(" ");
        seeInfoView.append(lookProtocol);
		
        // Without LinkMovementMethod, the ClickableSpan would never receive taps on this TextView.
        seeInfoView.setMovementMethod(LinkMovementMethod.getInstance());//添加正确的响应
        startInviteTask();
	}
	
	@Override
	public void shareCallback(int code) {
		
	}
	
	@Override
	protected void onDestroy() {
		// The pending load is cancelled before teardown so its callback is less likely to touch
		// views of a destroyed activity.
		if(inviteTask != null){
			inviteTask.cancel(true);
		}
		super.onDestroy();
		sharePresenter.release();
	}
	
	/**
	 * 分享邀请App
	 */
	public void shareInviteApk(View view){
		// No code is shown yet, for example before the load has filled it in, so sharing is
		// refused with a toast.
		if(TextUtils.isEmpty(inviteCodeView.getText().toString())){
			showToast(getString(R.string.invite_unset_code));
		}else{
			// For invite code AB12 the link is AppStatus.shareUrl +
			// "pages/invite/index.html?ic=AB12&app_tag=" + AppStatus.buildType.
			inviteUrl = AppStatus.shareUrl + "pages/invite/index.html?ic="+inviteCodeView.getText().toString() + "&app_tag=" + AppStatus.buildType;
			// The popup is constructed on the first share tap; later taps reuse the same instance
			// and only fade it back in.
			if(sharePopup==null){
				sharePopup=new ActionMenuPopup(InviteFriendsActivity.this, 2
						,0, new InviteFriendsClickListener(InviteFriendsActivity.this),findViewById(R.id.invite_friends_layout), popupBackground);
			}else{
				sharePopup.showWithFade();
			}
		}
	}
	
	
}
