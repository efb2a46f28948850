/*
 * A settings screen that opens other screens from its rows, keeps four switches in step with the
 * cached user in AppStatus.user, and sends switch changes to the server. Rows that need a result
 * use startActivityForResult, and onActivityResult acts on codes 1 (confirmed logout), 2, 3
 * (confirmed cache clear) and 4 (refresh after login or profile). The static submit methods post
 * an encrypted JSON body through the presenter, and the result comes back to okGoSuccess or
 * okGoError, keyed by the same ConstantHttp id. Success inverts the cached flag, and failure
 * resets the switch from it. onResume calls refreshSwitches, so the switches start from cached
 * data each time the screen is shown.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.SwitchButton;
import com.lordenia.eshop.common.view.SwitchButton.OnChangedListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.imtencent.CallEventListener;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.PushDataHandler;
import com.lordenia.eshop.util.wxpay.StartupTask;
import com.lordenia.liveabroad.R;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SetActivity extends BaseActivity implements
		View.OnClickListener, OKhttpView {

	private RelativeLayout personInfoLayout;
	private RelativeLayout secretLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout cacheLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout loginLayout;
	private TextView versionText;
	private TextView loginText;
	private RelativeLayout feedbackLayout;// feedback
	private RelativeLayout pushLayout;// 推送

	private RelativeLayout videoPriceLayout;// 价格

	// 开关
	SwitchButton pushSwitch, pengSwitch, addressSwitch, chatTipSwitch;

	// 网络
	OkHttpPresenter presenter;
	/**
	 * One listener is shared by all four switches.
	 */
	private OnChangedListener switchListener = new SetSwitchChangeListener(this);

	/**
	 * Passed to StartupTask when the update row is tapped, so the version check reports back
	 * through this handler.
	 */
	private Handler handler = new VersionCheckHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set);

		// The presenter sends its results to this activity's okGoSuccess and okGoError, and it is
		// detached in onDestroy.
		presenter = new OkHttpPresenter(this, this);

		TitleBar _Tbar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.set_set), getResources().getColor(R.color.default_head_bg), true, false);
		_Tbar.getLeftView().setOnClickListener(this);

		personInfoLayout = (RelativeLayout) findViewById(R.id.lay_personinfo);
		secretLayout = (RelativeLayout) findViewById(R.id.lay_secret);
		aboutLayout = (RelativeLayout) findViewById(R.id.lay_about);
		cacheLayout = (RelativeLayout) findViewById(R.id.lay_cache); // 清除缓存
		updateLayout = (RelativeLayout) findViewById(R.id.lay_update);
		feedbackLayout = (RelativeLayout) findViewById(R.id.lay_ques);
		videoPriceLayout = (RelativeLayout) findViewById(R.id.lay_video_price);
		pushLayout = (RelativeLayout) findViewById(R.id.lay_push);
		loginLayout = (RelativeLayout) findViewById(R.id.lay_login);
		loginText = (TextView) findViewById(R.id.txt_login);

		versionText = (TextView) findViewById(R.id.update_curdata);
		versionText.setText("v" + CommonUtils.getVersionName((Context) this));

		pushSwitch = (SwitchButton) findViewById(R.id.togglePush);
		// Each switch starts unchecked here; refreshSwitches in onResume then sets the real state.
		pushSwitch.setChecked(false);
		pushSwitch.setOnChangedListener(this.switchListener);
		pushSwitch.setTag("key_push"); // 标签

		pengSwitch = (SwitchButton) findViewById(R.id.togglePeng);
		pengSwitch.setChecked(false);
		pengSwitch.setOnChangedListener(this.switchListener);
		pengSwitch.setTag("key_peng");

		addressSwitch = (SwitchButton) findViewById(R.id.toggleDingWei);
		addressSwitch.setChecked(false);
		addressSwitch.setOnChangedListener(this.switchListener);
		addressSwitch.setTag("key_address");

		chatTipSwitch = (SwitchButton) findViewById(R.id.toggleChatTip);
		chatTipSwitch.setChecked(false);
		chatTipSwitch.setOnChangedListener(this.switchListener);
		chatTipSwitch.setTag("key_chattip");

		personInfoLayout.setOnClickListener(this);
		secretLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);// 关于我们
		cacheLayout.setOnClickListener(this);// 清除缓存
		updateLayout.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		videoPriceLayout.setOnClickListener(this);
		pushLayout.setOnClickListener(this);
		findViewById(R.id.lay_audio_price).setOnClickListener(this);
		findViewById(R.id.lay_text_price).setOnClickListener(this);

		// 未登录或认证状态不为3时隐藏价格设置
		if (AppStatus.user == null || AppStatus.user.getVerify_status() != 3) {
			videoPriceLayout.setVisibility(View.GONE);
			findViewById(R.id.lay_audio_price).setVisibility(View.GONE);
			findViewById(R.id.lay_text_price).setVisibility(View.GONE);
			findViewById(R.id.view_1).setVisibility(View.GONE);
			findViewById(R.id.view_2).setVisibility(View.GONE);
			findViewById(R.id.view_3).setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the cached flags onto the switches, where a value of 1 means checked. The chat-tip
	 * flag is stored locally under "key_set_chattip" and defaults to 0.
	 */
	private void refreshSwitches() {
		// With no user, only the login label and the pair and location switches are reset.
		if (AppStatus.user == null) {
			loginText.setText(R.string.set_login);
			pengSwitch.setChecked(false);
			addressSwitch.setChecked(false);
		} else {
			loginText.setText(R.string.set_quit);
			if (AppStatus.user.getAccount_pair() == 1) {
				pengSwitch.setChecked(true);
			} else {
				pengSwitch.setChecked(false);
			}
			if (AppStatus.user.getAccount_dingwei() == 1) {
				addressSwitch.setChecked(true);
			} else {
				addressSwitch.setChecked(false);
			}
			if (AppStatus.user.getAccount_lvb_push() == 1) {
				pushSwitch.setChecked(true);
			} else {
				pushSwitch.setChecked(false);
			}
			if (1 == CryptoUtil.getInt(SetActivity.this,
					"key_set_chattip", 0))
				chatTipSwitch.setChecked(true);
			else
				chatTipSwitch.setChecked(false);
		}
	}

	// 提交配对开关设置
	static void submitPairSetting(SetActivity activity, boolean enabled) {
		// When there is no network, the request is routed to okGoError, which resets the switch to
		// the cached pair flag and shows the network error.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.okGoError(0, activity.getString(R.string.net_error), ConstantHttp.ID_PENG);
		} else {
			try {
				JSONObject obj = new JSONObject();
				// This reads AppStatus.user, so it assumes a logged-in user.
				obj.put("account_id", AppStatus.user.getUser_id());
				obj.put("pair", enabled ? 1 : 0);
				// Any JSON or encryption exception falls to the catch block, which reverts the
				// switch in the same way as a network failure.
				byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 124, obj);
				activity.presenter.postBytes(des3Encrypt, true, activity, ConstantHttp.ID_PENG, "response_result");
			} catch (Exception e) {
				e.printStackTrace();
				activity.okGoError(0, activity.getString(R.string.data_error_tip), ConstantHttp.ID_PENG);
			}
		}
	}

	// 提交定位开关设置
	static void submitLocationSetting(SetActivity activity, boolean enabled) {
		// Same flow as submitPairSetting, but it sends a "location" field under the ID_DINGWEI id,
		// which okGoSuccess also uses to update the cached area name and city.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.okGoError(0, activity.getString(R.string.net_error), ConstantHttp.ID_DINGWEI);
		} else {
			try {
				JSONObject obj = new JSONObject();
				obj.put("account_id", AppStatus.user.getUser_id());
				obj.put("location", enabled ? 1 : 0);
				byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 124, obj);
				activity.presenter.postBytes(des3Encrypt, true, activity, ConstantHttp.ID_DINGWEI, "");
			} catch (Exception e) {
				e.printStackTrace();
				activity.okGoError(0, activity.getString(R.string.data_error_tip), ConstantHttp.ID_DINGWEI);
			}
		}
	}

	// 提交推送开关设置
	static void submitLvbPushSetting(SetActivity activity, boolean enabled) {
		// Same flow as submitPairSetting, but it sends a "lvb_push" field under the ID_PUSH_TOGGLE
		// id.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.okGoError(0, activity.getString(R.string.net_error), ConstantHttp.ID_PUSH_TOGGLE);
		} else {
			try {
				JSONObject obj = new JSONObject();
				obj.put("account_id", AppStatus.user.getUser_id());
				obj.put("lvb_push", enabled ? 1 : 0);
				byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 124, obj);
				activity.presenter.postBytes(des3Encrypt, true, activity, ConstantHttp.ID_PUSH_TOGGLE, "");
			} catch (Exception e) {
				e.printStackTrace();
				activity.okGoError(0, activity.getString(R.string.data_error_tip), ConstantHttp.ID_PUSH_TOGGLE);
			}
		}
	}

	// 本地保存聊天提示开关
	static void saveChatTipSetting(SetActivity activity, boolean enabled) {
		// Stored only on the device, with no server request. refreshSwitches reads this value
		// back.
		CryptoUtil.putInt(activity, "key_set_chattip", enabled ? 1 : 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// Logout runs in this order: IM logout, clear the cached user, delete the stored
				// user, then refresh the switches so they show the logged-out state.
				CallEventListener.logout();
				AppStatus.user = null;
				AppDatabase db = AppDatabase.getInstance(getApplicationContext());
				try {
					db.openWritableDatabase();
					db.clearUser();
					db.closeDatabase();
				} catch (Exception e) {
					// The database is closed on the failure path as well, so a failed clear does
					// not leave it open.
					db.closeDatabase();
					e.printStackTrace();
				}
				refreshSwitches();
				// Tells the main screen's tab handler (what 50, arg1 -1) about the logout before
				// this screen closes with RESULT_OK.
				MainActivity home = (MainActivity) AppStatus.findActivity("MainActivity");
				Handler _handler = home.getTabHandler();
				Message msg = _handler.obtainMessage();
				msg.arg1 = -1;
				msg.what = 50;
				_handler.sendMessage(msg);
				setResult(RESULT_OK);
				finish();
			} else if (requestCode == 2) {
				// The picked item comes back as a JSON string in the "obj" extra and is handed to
				// PushDataHandler to parse.
				String jsonString = data.getStringExtra("obj");
				PushDataHandler pushDataHandler = new PushDataHandler(SetActivity.this, jsonString, null);
				pushDataHandler.parse();
			} else if (requestCode == 3) {
				CryptoUtil.cleanInternalCache(this); // 清除缓存
			} else if (requestCode == 4) {
				refreshSwitches();
			} else {
				setResult(RESULT_OK);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_lay:
			finish();
			break;
		case R.id.lay_personinfo:
			if (AppStatus.user == null)
				startActivityForResult(new Intent(SetActivity.this, LoginActivity.class), 4);
			else
				startActivityForResult(new Intent(SetActivity.this, UserInfoActivity.class), 4);
			break;
		case R.id.lay_secret:
			// Flag 1 when no privacy password is stored and 2 when one exists. SetPwdActivity
			// reads this as its open or close mode.
			int pwdFlag = AppStatus.secretPwd.equals("") ? 1 : 2;

			Intent intent = new Intent(SetActivity.this, SetPwdActivity.class);
			intent.putExtra("flag", pwdFlag);
			startActivity(intent);
			break;
		case R.id.lay_push:

			if (AppStatus.user == null)
				startActivityForResult(new Intent(SetActivity.this, LoginActivity.class), 4);
			else
				startActivityForResult(new Intent(SetActivity.this, PushSetActivity.class), 5);

			break;
		case R.id.lay_about:
			// is_check becomes 1 only when the custom config's Android verify value is 1.
			int _internal_version_check_flag = 0;
			if (AppStatus.customConfig.getAndroidVerify() == 1)
				_internal_version_check_flag = 1;

			Intent _intent = new Intent(this, WebViewActivity.class);
			_intent.putExtra("surl", AppStatus.shareUrl + "app/about.do?app_tag=" + AppStatus.buildType + "&is_check=" + _internal_version_check_flag);
			_intent.putExtra("stitle", getString(R.string.set_about_app));
			startActivity(_intent);

			break;

		case R.id.lay_cache:
			String cacheSize = null;
			// The cache size is divided by 1024 step by step until the value is below 1024, then
			// formatted to two decimals. For example, 1536 bytes gives b = 1.5 and c < 1, so it
			// shows "1.50KB". 500 bytes shows "500.0Byte", and 0 bytes leaves cacheSize null.
			try {
				double a = CryptoUtil.getFolderSize(this.getCacheDir());
				double b = a / 1024;
				if (b < 1)
					cacheSize = a > 0 ? a + "Byte" : null;
				else {
					double c = b / 1024;
					if (c < 1)
						cacheSize = new BigDecimal(Double.toString(b)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
					else {
						double d = c / 1024;
						if (d < 1)
							cacheSize = new BigDecimal(Double.toString(c)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
						else {
							double e = d / 1024;
							if (e < 1)
								cacheSize = new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
							else
								cacheSize = new BigDecimal(e).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null size, from an empty cache or an exception, shows the no-cache toast instead
			// of the confirm dialog.
			if (cacheSize == null) {
				showToast(getString(R.string.set_nocache));
				return;
			}
			Intent intentClear = new Intent(this, AlertDialog.class);
			intentClear.putExtra("msg", String.format(getString(R.string.set_delcache), cacheSize));
			intentClear.putExtra("titleIsCancel", true);
			intentClear.putExtra("buttonRight", getString(R.string.ok));
			// The cache is cleared only when the dialog returns RESULT_OK for request 3.
			startActivityForResult(intentClear, 3);

			break;
		case R.id.lay_update:
			// The version check runs in StartupTask and reports back through the handler field.
			new StartupTask(SetActivity.this, handler, 2).start();
			break;
		case R.id.lay_login:
			// A logged-in user gets a confirm dialog, and its RESULT_OK for request 1 triggers the
			// logout steps in onActivityResult.
			if (AppStatus.user == null) {
				startActivityForResult(new Intent(SetActivity.this, LoginActivity.class), 4);
			} else {
				Intent intentQuit = new Intent(this, AlertDialog.class);
				intentQuit.putExtra("msg", getString(R.string.set_confirm_quit));
				intentQuit.putExtra("titleIsCancel", true);
				intentQuit.putExtra("buttonRight", getString(R.string.ok));
				startActivityForResult(intentQuit, 1);
			}
			break;

		case R.id.lay_ques:
			if (AppStatus.user == null)
				startActivityForResult(new Intent(SetActivity.this, LoginActivity.class), 4);
			else
				startActivity(new Intent(SetActivity.this, FeedBackActivity.class));
			break;
		case R.id.lay_video_price:
			if (AppStatus.user == null)
				startActivityForResult(new Intent(SetActivity.this, LoginActivity.class), 4);
			else
				startActivity(new Intent(SetActivity.this, VideoChatPriceActivity.class).putExtra("price_type", 2));
			break;
		case R.id.lay_audio_price:
			if (AppStatus.user == null)
				startActivityForResult(new Intent(SetActivity.this, LoginActivity.class), 4);
			else
				startActivity(new Intent(SetActivity.this, VideoChatPriceActivity.class).putExtra("price_type", 1));
			break;
		case R.id.lay_text_price:
			if (AppStatus.user == null)
				startActivityForResult(new Intent(SetActivity.this, LoginActivity.class), 4);
			else
				startActivity(new Intent(SetActivity.this, VideoChatPriceActivity.class).putExtra("price_type", 3));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null)
			presenter.detachView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshSwitches();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void okGoError(int code, String str, int type) {

		// Only the three server-backed switches are reverted to the cached flag, so a failed
		// request undoes the user's toggle on screen. Other ids only get the toast.
		if (type == ConstantHttp.ID_PENG) {
			pengSwitch.setChecked(AppStatus.user.getAccount_pair() == 1 ? true : false);
		} else if (type == ConstantHttp.ID_DINGWEI) {
			addressSwitch.setChecked(AppStatus.user.getAccount_dingwei() == 1 ? true : false);
		} else if (type == ConstantHttp.ID_PUSH_TOGGLE) {
			pushSwitch.setChecked(AppStatus.user.getAccount_lvb_push() == 1 ? true : false);
		}

		// An empty message falls back to the generic service error text.
		if (!TextUtils.isEmpty(str)) {
			CommonUtils.showToast(str, Toast.LENGTH_SHORT);
		} else {
			CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void okGoSuccess(JSONObject obj, Call call, Response response,
							int requestCode, Object id) {

		// Each success inverts the cached flag rather than reading the value sent. For example, a
		// pair value of 0 becomes 1, which matches the switch the user just moved.
		switch (requestCode) {
			case ConstantHttp.ID_PENG:
				showToast(getString(R.string.set_success));
				AppStatus.user.setAccount_pair(AppStatus.user.getAccount_pair() == 1 ? 0 : 1);
				break;
			case ConstantHttp.ID_DINGWEI:
				showToast(getString(R.string.set_success));
				AppStatus.user.setAccount_dingwei(AppStatus.user.getAccount_dingwei() == 1 ? 0 : 1);
				// The area name defaults to the R.string.mars text when the response has no
				// "account_area_name", and the city id defaults to 0.
				AppStatus.user.setAccount_area_name(obj.optString("account_area_name", getString(R.string.mars)));
				AppStatus.user.setAccount_city_id(obj.optInt("account_city_id"));
				break;
			case ConstantHttp.ID_PUSH_TOGGLE:
				showToast(getString(R.string.set_success));
				AppStatus.user.setAccount_lvb_push(AppStatus.user.getAccount_lvb_push() == 1 ? 0 : 1);
				break;
		}

	}
}
