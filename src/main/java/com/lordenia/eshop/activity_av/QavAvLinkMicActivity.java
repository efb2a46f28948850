/*
 * Runs a full-screen random video-match screen that previews the camera through a Tencent live
 * pusher and hands matched users off to a call screen. onCreate sends an encrypted request to
 * service/secret.do, and its success in okGoSuccess builds the pusher, its config, the video view
 * and the beauty and filter controls, and may join an IM group whose system messages refresh the
 * online and pair counts. The match button, pusher events and quitPeng send further requests to
 * the same endpoint, told apart by request id. okGoSuccess and okGoError route each response by
 * that id. The close response reads state left by earlier steps (isSponsor, isPaid, the incoming
 * call data, accountInfo) to choose between a delayed call, a paid call or simply finishing.
 */
package com.lordenia.eshop.activity_av;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.BitmapBytesUtil;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.autolayout.AutoLayoutConfig;
import com.lordenia.eshop.autolayout.AutoLayoutInflater;
import com.lordenia.eshop.common.view.TXHorizontalPickerView;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.dialog.PengTipsDialog;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.entity.PengInfoItem;
import com.lordenia.eshop.imtencent.CallActivity;
import com.lordenia.eshop.imtencent.CallDelayActivity;
import com.lordenia.eshop.presenters.ImHelper;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.ImView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.tencent.callsdk.ILVIncomingNotification;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.lordenia.eshop.util.CryptoUtil;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class QavAvLinkMicActivity extends AutoLayoutInflater
		implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		ImView, OKhttpView, ITXLivePushListener {

	/**
	 * Set only by startPublish and cleared by releaseLivePusher; onStop and onResume pause or
	 * resume the pusher only while it is true.
	 */
	boolean isPushing = false;
	private boolean frontCamera = true; //默认为前置摄像头
	private boolean flashOn = false;    //默认为闪关灯关闭
	/**
	 * Stored by onIncomingCall; the unpaid-sponsor branch of the close response reads its sponsor
	 * id and user info, so that branch needs an incoming call to have arrived first.
	 */
	private ILVIncomingNotification incomingNotification;
	/**
	 * The whole response of a successful host-match request, kept so the paid-sponsor branch of
	 * the close response can read is_payer and the peer account.
	 */
	private JSONObject accountInfo;

	private ImHelper groupPresenter;
	OkHttpPresenter presenter;
	MessageDialog loadingDialog;

	TXHorizontalPickerView filterPicker;
	ArrayAdapter<String> filterAdapter;
	private ArrayList<String> glassTypes;

	private PengInfoItem pengInfo;
	private TextView onlineNumberText;
	private ImageView matchButton;
	private ImageView flashButton;
	private LinearLayout faceBeautyLayout;
	private ImageView filterButton;
	private SeekBar beautySeekBar;
	private SeekBar whiteningSeekBar;
	private SeekBar exposureSeekBar;

	/**
	 * The pusher, config and video view stay null until the first request succeeds, so every use
	 * before that point is guarded by a null check.
	 */
	TXLivePusher livePusher;
	TXCloudVideoView videoView;
	TXLivePushConfig pushConfig;
	ImageView initImage;


	@Override
	protected final boolean isActionBarEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AutoLayoutConfig.getInstance().init(this,true,true);
		setContentView(R.layout.qav_avlinkmic);

		presenter = new OkHttpPresenter(this,this);
		pengInfo = (PengInfoItem) getIntent().getSerializableExtra("PengInfoItem");

		flashButton = (ImageView) findViewById(R.id.mFlashState);
		findViewById(R.id.setBack).setOnClickListener(this);
		findViewById(R.id.setCamera).setOnClickListener(this);
		findViewById(R.id.closeFaceBeauty).setOnClickListener(this);
		flashButton.setOnClickListener(this);
		initImage = (ImageView) findViewById(R.id.initImg);

		onlineNumberText = (TextView) findViewById(R.id.woman_online);
		matchButton = (ImageView) findViewById(R.id.woman_match);
		matchButton.setOnClickListener(this);

		ImageView loadingView = (ImageView) findViewById(R.id.linkmic_loading);
		loadingView.setImageResource(R.drawable.gift_main);
		AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
		if (loadingDrawable != null) {
			loadingDrawable.start();
		}
		// Fills the counters from the extras before any server push arrives; pengInfo must be
		// present in the intent or this line throws.
		updateOnlineStatus(pengInfo.getOnline_number(),pengInfo.getPair_user_count());

		if (!NetworkUtil.isNetworkAvailable(this)) {
			okGoError(0,getString(R.string.net_error),ConstantHttp.ID_SECRET_PENG);
		} else {
			try {
				JSONObject job = new JSONObject();
				job.put("account_id",AppStatus.user.getUser_id());
				job.put("account_sex",AppStatus.user.getUser_sex());
				// The payload is encrypted with an opcode byte; the response comes back through
				// okGoSuccess or okGoError under ID_SECRET_PENG.
				byte[] b = CryptoUtil.getDES3Encrypt((byte) 1,job);
				presenter.postRequest("service/secret.do",
						b,true,this,ConstantHttp.ID_SECRET_PENG,"");
			}catch (Exception e) {
				e.printStackTrace();
				okGoError(0,getString(R.string.data_error_tip),ConstantHttp.ID_SECRET_PENG);
			}
		}

		// The cost tip dialog shows while the per-user flag stays false; the key contains the user
		// id, so each account has its own flag.
		if (!CryptoUtil.getBoolean(this,"key_peng_tips_"+AppStatus.user.getUser_id(),false)) {
			String format = String.format(getString(R.string.peng_cost_tips), AppStatus.user.getSecret_cost());
			new PengTipsDialog().showDialog(this,getSupportFragmentManager(),format);
		}
	}

	/**
	 * A negative online count leaves the text unchanged. The button changes only when user sex is
	 * 0: a pair count of 0 shows the empty image and removes the click listener, and a count above
	 * 0, such as 3, starts the animation and restores the listener. For any other sex value the
	 * button is left as it is.
	 */
	private void updateOnlineStatus(int onlineUserNumber, int pairUserCount) {
		if (onlineUserNumber>=0) {
			onlineNumberText.setText(String.format(getString(R.string.peng_online_number),onlineUserNumber));
		}
		if (pairUserCount==0&&AppStatus.user.getUser_sex()== 0) {
			matchButton.setImageResource(R.drawable.peng_random_match_none);
			matchButton.setOnClickListener(null);
		}else if (pairUserCount>0&&AppStatus.user.getUser_sex()==0) {
			matchButton.setImageResource(R.drawable.line_peng_qiang);
			AnimationDrawable matchDrawable = (AnimationDrawable) matchButton.getDrawable();
			matchDrawable.start();
			matchButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoView!=null)
			videoView.onPause();
		// Pausing only while pushing keeps pausePusher from being called on a pusher that was
		// never started.
		if ( isPushing && livePusher!=null) {
			livePusher.pausePusher();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pusher is released before the presenter and IM helper are detached, so the camera
		// and stream stop even if those later calls fail.
		releaseLivePusher();
		if (presenter!=null) {
			presenter.detachView();
		}
		if (groupPresenter!=null)
			groupPresenter.release();
	}

	/**
	 * 退出对话框
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.tips));
		builder.setMessage(getString(R.string.peng_finish_av));
		builder.setPositiveButton(getString(R.string.ok), new LinkMicLeaveDialogListener(this));
		builder.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this));
		builder.show();
	}

	/**
	 * Requests leaving the match; the response (request 71) starts the call or closes the page.
	 */
	void quitPeng(boolean isSponsor, boolean isPaid) {
		// These flags are read later in okGoSuccess when the close response arrives, so they must
		// be set before the request is sent.
		this.isSponsor = isSponsor;
		this.isPaid = isPaid;
		if (!NetworkUtil.isNetworkAvailable(this)) {
			okGoError(0,getString(R.string.net_error),ConstantHttp.ID_SECRET_PENG_CLOSE);
			return;
		}
		try {
			JSONObject job = new JSONObject();
			job.put("account_id",AppStatus.user.getUser_id());
			byte[] b = CryptoUtil.getDES3Encrypt((byte) 8,job);
			// The third argument is the inverse of isSponsor here, while every other request in
			// this class passes true.
			presenter.postRequest("service/secret.do",
					b,!isSponsor,this,ConstantHttp.ID_SECRET_PENG_CLOSE,"");
		}catch (Exception e) {
			e.printStackTrace();
			okGoError(0,getString(R.string.data_error_tip),ConstantHttp.ID_SECRET_PENG_CLOSE);
		}
	}

	private void releaseLivePusher() {
		// The placeholder image is shown on every call. The teardown below runs only while a
		// pusher exists, and nulling it at the end turns repeat calls into no-ops.
		initImage.setVisibility(View.VISIBLE);
		if (livePusher!= null) {
			isPushing = false;
			livePusher.stopCameraPreview(true);
			livePusher.stopScreenCapture();
			// The listener is detached before stopPusher so late push events do not reach
			// onPushEvent and open another error dialog.
			livePusher.setPushListener(null);
			livePusher.stopPusher();
			videoView.setVisibility(View.GONE);
			if (pushConfig!=null)
				pushConfig.setPauseImg(null);
			if (videoView!=null)
				videoView.onDestroy();
			livePusher = null;
		}
	}

	/**
	 * Needs livePusher, pushConfig and videoView, which exist only after the ID_SECRET_PENG
	 * response has succeeded. The beauty values come from the fields, which default to 7 and 3 and
	 * follow the seek bars.
	 */
	void initLivePusher() {
		videoView.setVisibility(View.VISIBLE);
		pushConfig.setVideoFPS(20);
		pushConfig.setPauseImg(300, 10);
		Bitmap bitmap = BitmapBytesUtil.readBitmap(getResources(), R.drawable.pause_publish);
		pushConfig.setPauseImg(bitmap);
		pushConfig.setPauseFlag(3);
		pushConfig.setBeautyFilter(beautyLevel, whiteningLevel);
		livePusher.setMirror(true);
		livePusher.setMute(true);
		livePusher.setVideoQuality(4, false, false);
		livePusher.setConfig(pushConfig);
		// The listener is registered before the preview starts so no early push event is missed.
		livePusher.setPushListener(this);
		livePusher.startCameraPreview(videoView);
	}

	void startPublish() {
		if (!TextUtils.isEmpty(pushUrl) && pushUrl.trim().toLowerCase().startsWith("rtmp://")) {
			livePusher.startPusher(pushUrl.trim());
			isPushing = true;
		} else {
			isPushing = false;
			showToast(getString(R.string.illegal_push_address));
		}
	}

	/**
	 * Styles 1 to 8 each pick one filter bitmap. Any other value, including 0, leaves bmp null,
	 * and null is passed to setFilter.
	 */
	protected final void setFilterStyle(int style){
		Bitmap bmp = null;
		switch (style){
			case 1:
				bmp = decodeRawBitmap(getResources(), R.drawable.langman);
				break;
			case 2:
				bmp = decodeRawBitmap(getResources(), R.drawable.qingxin);
				break;
			case 3:
				bmp = decodeRawBitmap(getResources(), R.drawable.weimei);
				break;
			case 4:
				bmp = decodeRawBitmap(getResources(), R.drawable.fennen);
				break;
			case 5:
				bmp = decodeRawBitmap(getResources(), R.drawable.huaijiu);
				break;
			case 6:
				bmp = decodeRawBitmap(getResources(), R.drawable.landiao);
				break;
			case 7:
				bmp = decodeRawBitmap(getResources(), R.drawable.qingliang);
				break;
			case 8:
				bmp = decodeRawBitmap(getResources(), R.drawable.rixi);
				break;
		}

		if(livePusher != null)
			livePusher.setFilter(bmp);
	}
	/**
	 * The raw stream is opened only to fill the TypedValue with the resource's density and is
	 * closed at once. Setting inTargetDensity to that same density makes decodeResource return the
	 * image unscaled, whatever the screen density.
	 */
	private static Bitmap decodeRawBitmap(Resources res, int resId) {
		TypedValue value = new TypedValue();
		InputStream is = res.openRawResource(resId, value);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = value.density;
		return BitmapFactory.decodeResource(res, resId, opts);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to the same confirmation dialog as the back button, so the
		// screen never closes without it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	private int callId;
	private int callType;
	/**
	 * The pusher is released first so the camera is free for the call. The call id, type and
	 * notification are kept for the close response. If the user info is not valid JSON, the
	 * exception is printed and swallowed after the preview has already stopped.
	 */
	public final void onIncomingCall(int callid, int callType, ILVIncomingNotification notification) {
		try{
			releaseLivePusher();
			callId = callid;
			this.callType = callType;
			incomingNotification = notification;
			JSONObject obj = new JSONObject(notification.getUserInfo());
			// Falls back to a placeholder nickname when nick_from is absent.
			String nick_from = obj.optString("nick_from",getString(R.string.peng_no_nickuser));
			loadingDialog = new MessageDialog(this, "\""+nick_from+"\""+getString(R.string.peng_found_avchat));
			loadingDialog.show();
			new Handler().postDelayed(new RefreshLinkMicRunnable(this),800);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loginCallback(int code) {

	}

	/**
	 * Type 2 messages and system types above 25 are dropped; only system type 25 reaches
	 * updateOnlineStatus with the counts carried in the message.
	 */
	@Override
	public void msgBack(ImLvbItem item, int type) {
		boolean isReflesh = false;
		if (type==2)
			return;
		if (item.getSystemInfoType() > 25)
			return;
		switch (item.getSystemInfoType()) {
			case 25:
				isReflesh = true;
				updateOnlineStatus(item.getPengOnlineNumber(),item.getPengUserCount());
				break;
		}
		if (isReflesh == false)
			return;
	}

	@Override
	public void okGoError(int error, String msg,int reqID) {
		// Two request ids get blocking dialogs with their own listeners. Every other id shows the
		// server message, or a generic service error when that message is empty.
		if (reqID==ConstantHttp.ID_EDIT_QAVSTAUS) {
			NotifyDialog notifyDialog = new NotifyDialog();
			notifyDialog.showWithCancelable(getString(R.string.tips), getString(R.string.peng_failadd), getString(R.string.get), false, getSupportFragmentManager(), new LinkMicEmptyDialogListener(this));
		}else if (reqID ==ConstantHttp.ID_SECRET_PENG_CLOSE) {
			NotifyDialog notifyDialog = new NotifyDialog();
			notifyDialog.showWithCancelable(getString(R.string.tips), getString(R.string.peng_quitfail), getString(R.string.get), false, getSupportFragmentManager(), new LinkMicNoopDialogListener(this));
		}else if (!TextUtils.isEmpty(msg)) {
			showToast(msg);
		}else {
			showToast(getResources().getString(R.string.service_error_tip));
		}
	}

	boolean isSponsor;
	boolean isPaid;
	String pushUrl;
	@Override
	public void okGoSuccess(JSONObject JObject,Call call,Response response,int statusCode,Object extraData) {
		switch (statusCode) {
			case ConstantHttp.ID_SECRET_PENG:
				try{
					// Throws when account_secret is missing, which lands in the catch below and
					// shows the data-error toast.
					JSONObject obj = JObject.getJSONObject("account_secret");
					pushUrl = obj.optString("upstream_address");
					findViewById(R.id.woman_top).setVisibility(View.VISIBLE);
					livePusher = new TXLivePusher(this);
					pushConfig = new TXLivePushConfig();
					videoView = (TXCloudVideoView)findViewById(R.id.video_view);
					loadingDialog = new MessageDialog(this,getString(R.string.anchor_initequipment),false,false);
					loadingDialog.show();
					// The loading dialog is followed by a task posted 800 ms later on a Handler
					// bound to the main thread's looper.
					new Handler().postDelayed(new LinkMicRefreshRunnable(this),800);
					faceBeautyLayout = (LinearLayout) findViewById(R.id.layoutFaceBeauty);
					beautySeekBar = (SeekBar) findViewById(R.id.beauty_seekbar);
					beautySeekBar.setOnSeekBarChangeListener(this);
					exposureSeekBar = (SeekBar) findViewById(R.id.exposure_seekbar);
					exposureSeekBar.setOnSeekBarChangeListener(this);
					whiteningSeekBar = (SeekBar) findViewById(R.id.whitening_seekbar);
					whiteningSeekBar.setOnSeekBarChangeListener(this);
					filterButton = (ImageView) findViewById(R.id.setFilter);
					filterButton.setOnClickListener(this);
					// Nine filter labels are loaded into the picker, and index 0 is selected at
					// start.
					glassTypes = new ArrayList<String>();
					glassTypes.add(getString(R.string.anchor_glass_type1));
					glassTypes.add(getString(R.string.anchor_glass_type2));
					glassTypes.add(getString(R.string.anchor_glass_type3));
					glassTypes.add(getString(R.string.anchor_glass_type4));
					glassTypes.add(getString(R.string.anchor_glass_type5));
					glassTypes.add(getString(R.string.anchor_glass_type6));
					glassTypes.add(getString(R.string.anchor_glass_type7));
					glassTypes.add(getString(R.string.anchor_glass_type8));
					glassTypes.add(getString(R.string.anchor_glass_type9));
					filterPicker = (TXHorizontalPickerView) findViewById(R.id.filterPicker);
					filterAdapter = new TabTitleAdapter(this,this,0,glassTypes);
					filterPicker.setAdapter(filterAdapter);
					filterPicker.setSelectedIndex(0);

					// The IM group listener is set up only when the match info carries a pair
					// group id; otherwise online counts come only from the intent extras.
					if (!TextUtils.isEmpty(pengInfo.getPair_group_id())) {
						groupPresenter = new ImHelper(this,this,pengInfo.getPair_group_id(),true);
						groupPresenter.addMessageListener();
					}
				}catch (Exception e) {
					okGoError(0,getString(R.string.data_error_tip), ConstantHttp.ID_SECRET_PENG);
				}
				break;
			case ConstantHttp.ID_SECRET_PENG_HOST:
				try{
					JSONObject obj = JObject.optJSONObject("account");
					// A non-zero account_id means a partner was found. Anything else, including a
					// missing account object, shows the no-user toast and disables the match
					// button.
					if (obj!=null && obj.optInt("account_id")!=0) {
						try{
							releaseLivePusher();
							// Stored in the field for the paid-sponsor path of the close response;
							// the local of the same name below reads only the nested account.
							accountInfo = JObject;
							JSONObject accountInfo = JObject.optJSONObject("account");
							String nick_from = accountInfo.optString("account_nickname",getString(R.string.peng_no_nickuser));
							loadingDialog = new MessageDialog(this, "\""+nick_from+"\""+getString(R.string.peng_found_avchat));
							loadingDialog.show();
							new Handler().postDelayed(new ForceRefreshLinkMicRunnable(this),800);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						showToast(getString(R.string.peng_user_none));
						matchButton.setImageResource(R.drawable.peng_random_match_none);
						matchButton.setOnClickListener(null);
					}
				}catch (Exception e) {
					e.printStackTrace();
					okGoError(0,getString(R.string.data_error_tip), ConstantHttp.ID_SECRET_PENG_HOST);
				}
				break;
			case ConstantHttp.ID_SECRET_PENG_CLOSE:
				// Sponsor and unpaid opens the delayed call screen with the data saved by
				// onIncomingCall. Sponsor and paid starts a call with the peer from accountInfo.
				// Non-sponsors start nothing.
				if (isSponsor && !isPaid) {
					startActivity(new Intent(this, CallDelayActivity.class)
							.putExtra("callId", callId)
							.putExtra("callType", callType)
							.putExtra("sponsorId", incomingNotification.getSponsorId())
							.putExtra("custMsg", incomingNotification.getUserInfo()));
				}else if (isSponsor && isPaid) {
					try{
						int userCost = 0;
						int is_payer = accountInfo.optInt("is_payer");
						JSONObject account = accountInfo.optJSONObject("account");
						JSONObject accountInfo = new JSONObject();
						accountInfo.put("userid_from",AppStatus.user.getUser_id());
						accountInfo.put("nick_from",AppStatus.user.getUser_nick());
						accountInfo.put("headurl_from",AppStatus.user.getUser_icon());
						accountInfo.put("peng_type",6);
						accountInfo.put("peng_ispay",is_payer);
						// When is_payer is 0, the user's own secret_cost goes into the call
						// payload and userCost stays 0. Otherwise userCost is read from user_cost
						// in this close response.
						if (is_payer== 0) {
							accountInfo.put("secret_cost",AppStatus.user.getSecret_cost());
						}else{
							userCost = JObject.optInt("user_cost");
						}
						accountInfo.toString();
						ArrayList<String> identfiers = new ArrayList<>();
						identfiers.add(""+account.optInt("account_id"));
						JSONObject accountInfo2= new JSONObject();
						accountInfo2.put("userid_to",account.optInt("account_id"));
						accountInfo2.put("nick_to",account.optString("account_nickname"));
						accountInfo2.put("headurl_to",account.optString("account_image"));
						// The peer's id, nickname and image are published in AppStatus before
						// CallActivity starts.
						AppStatus.callPeerInfo = accountInfo2;
						CallActivity.start(this,2, identfiers,accountInfo.toString(),is_payer,""+account.optInt("account_id"),1,userCost);
					}catch (Exception e) {

					}
				}
				// Every close response finishes the screen with RESULT_OK, whichever branch ran
				// above.
				setResult(RESULT_OK);
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setBack:
				showExitDialog();
				break;
			case R.id.setFilter:
				faceBeautyLayout.setVisibility(faceBeautyLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			case R.id.setCamera:
				// The flag flips even without a pusher, but the camera and config change only once
				// the pusher exists.
				frontCamera = !frontCamera;
				if (livePusher!=null) {
					livePusher.switchCamera();
					pushConfig.setFrontCamera(frontCamera);
				}
				break;
			case R.id.mFlashState:
				if (livePusher!=null) {
					// The button image follows the toggled flag even when turnOnFlashLight reports
					// no flash and the toast is shown.
					flashOn = !flashOn;
					if (!livePusher.turnOnFlashLight(flashOn)) {
						showToast(getString(R.string.anchor_noflash));
					}
					flashButton.setImageResource(flashOn ? R.drawable.qav_flash_close : R.drawable.qav_flash);
				}
				break;
			case R.id.closeFaceBeauty:
				faceBeautyLayout.setVisibility(View.GONE);
				break;
			case R.id.woman_match:
				if (!NetworkUtil.isNetworkAvailable(this)) {
					okGoError(0,getString(R.string.net_error),ConstantHttp.ID_SECRET_PENG_HOST);
					return;
				}
				try{
					JSONObject job = new JSONObject();
					job.put("account_id",AppStatus.user.getUser_id());
					// A match request with its own opcode; okGoSuccess handles the reply under
					// ID_SECRET_PENG_HOST.
					byte[] b = CryptoUtil.getDES3Encrypt((byte) 11,job);
					presenter.postRequest("service/secret.do",
							b,true,this,ConstantHttp.ID_SECRET_PENG_HOST,"");
				}catch (Exception e) {
					e.printStackTrace();
					okGoError(0,getString(R.string.data_error_tip),ConstantHttp.ID_SECRET_PENG_HOST);
				}
				break;
		}
	}

	/**
	 * Starting beauty and whitening levels used by initLivePusher; the seek bars overwrite them.
	 */
	int beautyLevel = 7;
	int whiteningLevel = 3;
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.exposure_seekbar) {
			if (livePusher!=null) {
				// Maps progress onto exposure around a midpoint of 10: progress 0 gives -1.0, 10
				// gives 0.0, 15 gives 0.5 and 20 gives 1.0.
				livePusher.setExposureCompensation((progress-10)/10f);
			}
		}else{
			// Both sliders share one call, so moving either one sends the current pair of values
			// to setBeautyFilter.
			if(seekBar.getId() == R.id.beauty_seekbar) {
				beautyLevel = progress;
			} else if (seekBar.getId() == R.id.whitening_seekbar) {
				whiteningLevel = progress;
			}
			if (livePusher!=null) {
				if(!livePusher.setBeautyFilter(beautyLevel,whiteningLevel))
					showToast(getString(R.string.anchor_cantsupport_beaut));
			}
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onPushEvent(int event, Bundle param) {
		new StringBuilder("event = ").append(event).append(", param = ").append(param.getString("EVT_DESCRIPTION"));
		// Event 1002 triggers a status report request under ID_EDIT_QAVSTAUS, and a failure there
		// opens a blocking dialog through okGoError.
		if (event == 1002) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				okGoError(0,getString(R.string.net_error),ConstantHttp.ID_EDIT_QAVSTAUS);
				return;
			}
			try{
				JSONObject job = new JSONObject();
				job.put("account_id",AppStatus.user.getUser_id());
				byte[] b = CryptoUtil.getDES3Encrypt((byte) 7,job);
				presenter.postRequest("service/secret.do",
						b,true,this,ConstantHttp.ID_EDIT_QAVSTAUS,"");
			}catch (Exception e) {
				e.printStackTrace();
				okGoError(0,getString(R.string.data_error_tip),ConstantHttp.ID_EDIT_QAVSTAUS);
			}
		} else if (event == 1101) {
			showToast(getString(R.string.anchor_erro_type1));
		} else if (event == 1102) {
			showToast(getString(R.string.anchor_erro_type2));
		}
		// Every negative event tears down the pusher and shows a blocking dialog. Events -1301,
		// -1302 and -1307 get their own messages, and all others share a generic one.
		if (event < 0) {
			String errorMsg = getString(R.string.anchor_erro_type3);
			if (event == -1301) {
				errorMsg = getString(R.string.anchor_erro_type4);
			} else if (event == -1302) {
				errorMsg = getString(R.string.anchor_erro_type5);
			} else if(event == -1307) {
				errorMsg = getString(R.string.anchor_erro_type6);
			}
			releaseLivePusher();
			NotifyDialog notifyDialog2 = new NotifyDialog();
			notifyDialog2.showWithCancelable(getString(R.string.tips), errorMsg, getString(R.string.get), false, getSupportFragmentManager(), new ReconnectDialogListener(this));
		}
	}

	@Override
	public void onNetStatus(Bundle bundle) {

	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoView!=null)
			videoView.onResume();
		// Mirrors onStop: the stream resumes only if it had been started and the pusher still
		// exists.
		if ( isPushing && livePusher!=null) {
			livePusher.resumePusher();
		}
	}

}
