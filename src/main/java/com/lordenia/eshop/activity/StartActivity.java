/*
 * Boot screen that picks a working server, applies the boot configuration it returns, optionally
 * logs in a saved user, and then opens MainActivity directly or after a timed splash ad. onCreate
 * loads a comma-separated server URL list, makes the first entry AppStatus.shareUrl and calls
 * requestAppBoot. okGoError moves on to the next URL when a boot request fails with code -101. A
 * successful boot response in okGoSuccess stores config, initialises the live SDK and loads any
 * saved user from the local database. With a saved user, requestLogin runs and then the IM login,
 * whose callbacks (onSuccess/onError) end in enterMainOrSplash; without one, enterMainOrSplash is
 * called at once.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.ConfigCustom;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.imtencent.CallEventListener;
import com.lordenia.eshop.imtencent.ChatRefreshNotifier;
import com.lordenia.eshop.imtencent.MessageDispatcher;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动页面
 */
public class StartActivity extends Activity implements OKhttpView, ILiveCallBack {
	private static final String TAG = StartActivity.class.getSimpleName();
	private ImageView logoView, adView;
	/**
	 * Candidate server base URLs, tried in order; urlIndex is the one currently in use.
	 */
	private String[] urlList;
	private int urlIndex = 0;
	private Button retryButton;
	/**
	 * Set by pass so that onResume also forwards to MainActivity.
	 */
	boolean skipped = false;
	private OkHttpPresenter presenter;
	private AppDatabase session;
	/**
	 * Read only once in onCreate, so a splash image stored during this launch does not change
	 * whether the splash is shown now.
	 */
	private boolean noCachedImage = true;
	/**
	 * Splash duration from the boot response, defaulting to 3 when the field is absent.
	 */
	private int splashSeconds = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppConfig.getInstance().setAppType(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		// When the intent only brings an existing task to the front, the activity finishes at once
		// instead of booting again.
		if (!((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
			presenter = new OkHttpPresenter(this, this);
			retryButton = (Button) findViewById(R.id.retrybtn);
			logoView = (ImageView) findViewById(R.id.ic_tencent);
			adView = (ImageView) findViewById(R.id.ad_splash);
			noCachedImage = CryptoUtil.getString(this, "imageUrl", "").equals("");
			session = AppDatabase.getInstance(getApplicationContext());
			AppStatus.secretPwd = CryptoUtil.getString(StartActivity.this, "key_secretpwd", "");
			// The stored list is comma-separated, e.g. "a/,b/" gives two URLs; an empty preference
			// falls back to the single default AppStatus.serverUrl.
			String prefUrls = CryptoUtil.getString(this, "key_http_url", "");
			if (TextUtils.isEmpty(prefUrls)) {
				prefUrls = AppStatus.serverUrl;
			}
			urlList = prefUrls.split(",");
			AppStatus.shareUrl = urlList[urlIndex];
			requestAppBoot();

			logoView.setVisibility(View.VISIBLE);
			// Channel "a001" shows one logo, channel "a007" with buildType 7 shows another, and
			// every other channel hides the logo.
			if (!CryptoUtil.getMetaData(StartActivity.this, "UMENG_CHANNEL").equals("a001")) {
				if (AppStatus.buildType == 7 && CryptoUtil.getMetaData(StartActivity.this, "UMENG_CHANNEL").equals("a007")) {
					logoView.setImageResource(R.drawable.ic_logo_pp);
				} else {
					logoView.setVisibility(View.GONE);
				}
			} else {
				logoView.setImageResource(R.drawable.ic_logo_tencent);
			}
		} else {
			finish();
		}
	}

	private void requestAppBoot() {
		// With no network, the error goes through okGoError with code 0, which shows the retry
		// button rather than trying the next URL.
		if (!NetworkUtil.isNetworkAvailable(StartActivity.this)) {
			okGoError(0, getString(R.string.net_error), ConstantHttp.ID_INIT);
		} else {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("platform_tag", 0);
				jsonObject.put("channel", CryptoUtil.getMetaData(StartActivity.this, "UMENG_CHANNEL"));
				// The payload (platform tag 0 and channel) is encrypted with a command byte and
				// posted with a 12000 ms timeout.
				byte[] results = CryptoUtil.getDES3Encrypt((byte)0x9d, jsonObject);
				presenter.postBytesWithTimeout(results, false, this, ConstantHttp.ID_INIT, "", 12000);
			} catch (Exception e) {
				e.printStackTrace();
				okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_INIT);
			}
		}
	}

	@SuppressWarnings("static-access")
	private void showRetryButton() {
		retryButton.setVisibility(retryButton.VISIBLE);
	}

	private Handler handler = new Handler();
	private void enterMainOrSplash() {
		// The splash needs a cached image at launch and androidVerify not equal to 1; customConfig
		// has already been set by the boot response on every path that reaches here.
		if(!noCachedImage && AppStatus.customConfig.getAndroidVerify() != 1){
			// One extra second over the countdown, e.g. 3 s gives a 4000 ms delay before
			// StartMainTask runs.
			int delay = splashSeconds * 1000 + 1000;
			RelativeLayout startLayout = (RelativeLayout) findViewById(R.id.splash_layout);
			startLayout.setVisibility(View.VISIBLE);
			Button passButton = (Button) findViewById(R.id.passbtn);
			passButton.setAlpha(0.5f);
			CommonUtils.startCountDown(passButton, getString(R.string.skip)+"(0)",
					getString(R.string.skip),
					splashSeconds, 1);
			handler.postDelayed(new StartMainTask(this), delay);
		}else{
			// Launch extras are forwarded so MainActivity receives whatever started the app.
			Intent _Intent = new Intent();
			_Intent.setClass(StartActivity.this, MainActivity.class);
			if (getIntent() != null) {
				_Intent.putExtras(getIntent());
			}
			startActivity(_Intent);
			finish();
		}
	}

	/**
	 * Called only when AppStatus.user is non-null; sends account name, IMEI and MAC under its own
	 * command byte.
	 */
	private void requestLogin() {
		if (!NetworkUtil.isNetworkAvailable(StartActivity.this)) {
			okGoError(0, getString(R.string.net_error), ConstantHttp.ID_LOGIN_INIT);
		} else {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("account_name", AppStatus.user.getUser_account());
				jsonObject.put("imei", CryptoUtil.getImei(this));
				jsonObject.put("mac", CryptoUtil.getMAC(this));
				byte[] result = CryptoUtil.getDES3Encrypt((byte)0x41, jsonObject);
				presenter.postBytes(result, false, this, ConstantHttp.ID_LOGIN_INIT, "response_result");
			} catch (Exception e) {
				e.printStackTrace();
				okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LOGIN_INIT);
			}
		}
	}

	@Override
	public void okGoError(int requestCode, String message, int opCode) {
		// Failover: with two URLs, a -101 on index 0 retries with index 1, and a second -101 makes
		// urlIndex 2, which is past the end and shows the retry button.
		if ((opCode == ConstantHttp.ID_INIT) && (requestCode == -101)) {
				urlIndex++;
				if (urlIndex >= urlList.length) {
					showRetryButton();
				} else {
					AppStatus.shareUrl = urlList[urlIndex];
					AppStatus.shareUrl = urlList[urlIndex];
					requestAppBoot();
				}
		}else if(opCode == ConstantHttp.ID_INIT){
			showRetryButton();
		} else if (opCode == ConstantHttp.ID_LOGIN_INIT) {
			AppStatus.user = null;
			enterMainOrSplash();
		}
	}

	@Override
	public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int opCode, Object results) {
		switch (opCode) {
			case ConstantHttp.ID_INIT:
				int result = -1;
				try {
					result = jsonObject.optInt("response_result");
					// Only result 100 is accepted; any other value shows the retry button, and any
					// exception while parsing goes to okGoError with code 0, which also shows the
					// retry button.
					if (result == 100) {
						JSONObject appbootObject = jsonObject.optJSONObject("app_boot");
						String imageUrl = appbootObject.optString("img");
						String imgVersion = appbootObject.optString("version");
						int ad_type = appbootObject.optInt("type");
						String ad_url = appbootObject.optString("url");
						splashSeconds = appbootObject.optInt("duration", 3);
						String url = CryptoUtil.getString(StartActivity.this, "imageUrl", "");
						// Shows the image cached by an earlier launch; a new image is downloaded
						// only when the server version differs, and the version is saved right
						// away.
						if (!url.equals("")) {
							ImageLoader2.displayImage(StartActivity.this,adView,url);
						}
						String oldVersion = CryptoUtil.getString(StartActivity.this, "imgVersion", "-1");
						if (!oldVersion.equals(imgVersion)) {
							ImageLoader2.downloadImage(this, imageUrl, "imageUrl");
							CryptoUtil.putString(StartActivity.this, "imgVersion", imgVersion);
						}
						adView.setOnClickListener(new StartAdClickListener(this, ad_type, ad_url));

						JSONObject configObject = jsonObject.optJSONObject("fans");
						AppStatus.fansGroupMaxGold = configObject.optInt("max_gold");
						AppStatus.fansGroupMinGold = configObject.optInt("min_gold");
						JSONArray array = jsonObject.optJSONArray("visit_param");
						// Each entry gets a trailing "/" and entries are joined by ",", e.g.
						// ["h1","h2"] is saved as "h1/,h2/" for the next launch's urlList.
						if (array != null && array.length() > 0) {
							new StringBuilder("array = ").append(array.toString());
							StringBuffer buffer = new StringBuffer();
							for (int i = 0; i < array.length(); i++) {
								if (i == array.length() - 1) {
									buffer.append(array.get(i) + "/");
								} else {
									buffer.append(array.get(i) + "/,");
								}
							}
							new StringBuilder("string = ").append(buffer.toString());
							CryptoUtil.putString(StartActivity.this, "key_http_url", buffer.toString());
						}
						AppStatus.cityName = "eshop"+jsonObject.optString("txt")+"eshop";
						AppStatus.customConfig = new ConfigCustom(jsonObject);
						int sdkAppid = 1400000001, accountType = 10001;
						// A different SDK app id and account type pair is used when serverUrl
						// matches one of the three listed base URLs.
						if(AppStatus.serverUrl.equals("http://192.168.0.202:10025/")||
								AppStatus.serverUrl.equals("http://192.168.0.202:10026/")||
								AppStatus.serverUrl.equals("http://203.0.113.90:10022/")){
							sdkAppid = 1400000002;
							accountType = 10002;
						}
						ILiveSDK.getInstance().initSdk(getApplicationContext(), sdkAppid, accountType);
						ILiveSDK.getInstance().setCaptureMode(1);
						ILiveSDK.getInstance().getTIMManger().disableRecentContact();
						MessageDispatcher.getInstance();
						ChatRefreshNotifier.getInstance();
						// The database is closed on both paths; a read failure leaves
						// AppStatus.user as it was.
						try{
							session.openReadableDatabase();
							AppStatus.user = session.getUser();
							session.closeDatabase();
						}catch (Exception e){
							session.closeDatabase();
							e.printStackTrace();
						}
						if (AppStatus.user != null) {
							requestLogin();
						} else {
							enterMainOrSplash();
						}
					} else {
						showRetryButton();
					}
				} catch (Exception e) {
					e.printStackTrace();
					okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_INIT);
				}
				break;

			case ConstantHttp.ID_LOGIN_INIT:
				try {
					JSONObject jsonObject1 = jsonObject.getJSONObject("account");
					// Rebuilds the user from the "account" object while keeping the previously
					// stored password, then starts the IM login with this activity as the
					// callback.
					AppStatus.user = new User(jsonObject1, AppStatus.user.getUser_password());
					CallEventListener.login(AppStatus.user.getUser_id()+"", AppStatus.user.getUserSign(), this);
				} catch (Exception e) {
					okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_LOGIN_INIT);
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards to MainActivity if the user already chose to skip the splash.
		if (skipped) {
			Intent _Intent = new Intent(StartActivity.this, MainActivity.class);
			if (getIntent() != null) {
				_Intent.putExtras(getIntent());
			}
			startActivity(_Intent);
			finish();
		}
	}

	/**
	 * Skips the splash countdown and opens MainActivity at once with the launch extras.
	 */
	public void pass(View v) {
		skipped = true;
		Intent _Intent = new Intent(this, MainActivity.class);
		if (getIntent() != null) {
			_Intent.putExtras(getIntent());
		}
		startActivity(_Intent);
		finish();
	}

	public void retry(View v) {
		// A manual retry starts again from the first URL in the list.
		urlIndex = 0;
		AppStatus.shareUrl = urlList[urlIndex];
		retryButton.setVisibility(View.GONE);
		requestAppBoot();
	}

	@Override
	public void onBackPressed() {
		moveTaskToBack(false);
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}

	@Override
	public void onSuccess(Object data) {
		// Successful IM login finishes the boot sequence.
		enterMainOrSplash();
	}

	@Override
	public void onError(String module, int errCode, String errMsg) {
		Log.e(TAG, "login error : code " + errCode + " " + errMsg);
		// An IM login failure is handled like a failed account login, so the saved user is
		// cleared.
		okGoError(0, "im登录失败", ConstantHttp.ID_LOGIN_INIT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			// Detaches this view from the presenter so later responses no longer reach the
			// destroyed activity.
			presenter.detachView();
		}
	}
}
