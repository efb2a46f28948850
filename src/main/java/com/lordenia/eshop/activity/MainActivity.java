/*
 * Runs the app's main screen: a bottom tab bar whose buttons swap tab fragments in one container
 * through selectTab, plus the hub for messaging, call and location callbacks. onCreate builds the
 * tab icons and starts a single location fix. It then registers this activity as call,
 * incoming-call and notification listener, loads conversations and fires the sign-in, share-info
 * and profile requests. Server replies return through okGoSuccess and okGoError, keyed by request
 * type. A peng tab click can chain a verify request, a secret request and then either the publish
 * popup or PengActivityNew. Shared state is selectedTab, pendingTab, loggedIn, maxSignTime and the
 * local conversation list, whose unread totals drive the message badge.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lordenia.eshop.activity_av.PengActivityNew;
import com.lordenia.eshop.activity_av.QavAvLinkMicActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.ChronometerView;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.dialog.QavApplyFragment;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.dialog.SignInDialog;
import com.lordenia.eshop.dialog.SignInDoneDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.entity.PengInfoItem;
import com.lordenia.eshop.entity.SginBean;
import com.lordenia.eshop.fragment.HomeFragment;
import com.lordenia.eshop.fragment.HomeTabFragment;
import com.lordenia.eshop.fragment.MessageFragment;
import com.lordenia.eshop.fragment.PersonFragment;
import com.lordenia.eshop.fragment.ChatFragment;
import com.lordenia.eshop.gift.PengPublishPopup;
import com.lordenia.eshop.imtencent.CallDelayActivity;
import com.lordenia.eshop.imtencent.CallPengActivity;
import com.lordenia.eshop.imtencent.ChatNotifier;
import com.lordenia.eshop.imtencent.ConversationItem;
import com.lordenia.eshop.imtencent.ConversationPresenter;
import com.lordenia.eshop.imtencent.ConversationView;
import com.lordenia.eshop.imtencent.TextMessage;
import com.lordenia.eshop.presenters.ImHelper;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.ImView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.Sginview;
import com.lordenia.eshop.util.AppHelper;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.PermissionUtil;
import com.lordenia.eshop.util.PushDataHandler;
import com.lordenia.eshop.util.wxpay.StartupTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;
import com.mob.MobSDK;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.callsdk.ILVCallConfig;
import com.tencent.callsdk.ILVCallListener;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.callsdk.ILVCallNotification;
import com.tencent.callsdk.ILVCallNotificationListener;
import com.tencent.callsdk.ILVIncomingListener;
import com.tencent.callsdk.ILVIncomingNotification;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * One instance serves as click handler, conversation and IM view, HTTP result view, sign-in
 * listener and all three call listeners. That is why onCreate passes this to each of those
 * registrations and onDestroy removes the call ones.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        ConversationView, ImView, OKhttpView, Sginview,
        ILVCallListener, ILVCallNotificationListener, ILVIncomingListener {
    /**
     * Indexed 0 to 5 as home, type, chat, car, person, peng. Index 2 carries an AnimationDrawable
     * as its top drawable, which updatePengButton and onCreate cast without checking.
     */
    Button[] tabButtons;
    /**
     * Exposed through getTabHandler and also used by onCreate to post MainRefreshRunnable 800 ms
     * after start.
     */
    private Handler tabHandler = new TabHandler(this);
    /**
     * Last tab asked for by onTabClicked or onNewIntent. It can be 5, which onTabClicked never
     * passes to selectTab. onActivityResult forwards unclaimed results to
     * tabFragments[pendingTab], not to the tab on screen.
     */
    private int pendingTab;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit toast.
     */
    private long lastBackPressTime = 0;
    private Button carNumsBadge;
    /**
     * -1 means no tab yet, so the first selectTab call skips deselecting and hiding a previous
     * tab.
     */
    private int selectedTab = -1;
    private PengPublishPopup pengView;
    /**
     * Seven entries: one per tab button (0 to 5), plus index 6, the alternate peng icon shown
     * while a countdown runs.
     */
    Drawable[] normalIcons;
    /**
     * Six entries, with index 2 left null because selectTab never gives tab 2 a selected icon.
     */
    private Drawable[] selectedIcons;
    private HomeFragment homeFragment;
    private ChatFragment chatFragment;
    private MessageFragment carFragment;
    /**
     * Parallel to tabButtons. Index 5 holds chatFragment again, so index 5 and index 2 point at
     * the same fragment instance.
     */
    private Fragment[] tabFragments;
    private PersonFragment personFragment;
    /**
     * Latest AsyncCallBackTask started by loadCarTab. A running one is cancelled before it is
     * replaced.
     */
    private AsyncCallBackTask shareTask;
    private HomeTabFragment typeFragment;
    private ConversationPresenter conversationManager;
    OkHttpPresenter okHttpPresenter;
    ImageView splashImage;
    LinearLayout imConnectLayout;
    String areaName;
    TextView pengTipText;
    ChronometerView chronometer;

    /**
     * Builds a MainActivateCallback bound to this instance at construction time and keeps no
     * reference to it.
     */
    public MainActivity() {
        new MainActivateCallback(this);
    }

    /**
     * fromClick 1 opens PengActivityNew with no extras. Any other value requires a bundle holding
     * a serializable "PengInfoItem". Its max_sign_time is kept in maxSignTime, and its
     * remaining_time in milliseconds is cut to whole seconds for the button countdown; for
     * example, 90500 gives 90. Both paths stop early when the permission or camera check returns
     * false.
     */
    private void startPengActivity(int fromClick, Bundle bundle) {
        if (!PermissionUtil.checkPermission(this, true))
            return;
        if (!CryptoUtil.isCameraCanUse(this, true))
            return;
        if (fromClick == 1) {
            Intent intent1 = new Intent(MainActivity.this, PengActivityNew.class);
            startActivity(intent1);
        } else {
            PengInfoItem mPengInfoItem = (PengInfoItem) bundle.getSerializable("PengInfoItem");
            maxSignTime = mPengInfoItem.getMax_sign_time();
            int timerValue = (int) (mPengInfoItem.getRemaining_time() / 1000);
            updatePengButton(timerValue);
            Intent intent1 = new Intent(MainActivity.this, PengActivityNew.class);
            intent1.putExtras(bundle);
            startActivity(intent1);
        }
    }

    /**
     * The popup is created once, anchored to mainLayout, and reused by later calls.
     */
    private void showPengPanel(String showToast, PengInfoItem mPengInfoItem) {
        if (pengView == null) {
            pengView = new PengPublishPopup(MainActivity.this, findViewById(R.id.mainLayout));
        }
        pengView.showPublish(showToast, mPengInfoItem);
    }

    /**
     * Shared by every AsyncCallBackTask that loadCarTab creates.
     */
    private AsyncCallBackTask.Callback shareCallback = new MainMessageCountCallback(this);
    /**
     * Type 1 sums unread counts over C2C conversations and type 2 over Group conversations; any
     * other type gives 0. Example: C2C items with 3 and 4 unread and one group with 2 give
     * countUnread(1) = 7 and countUnread(2) = 2.
     */
    private long countUnread(int type) {
        long chatRoomMessageCount = 0;
        for (ConversationItem item : conversations) {
            if (type == 1 && item.getType() == TIMConversationType.C2C) {
                chatRoomMessageCount += item.getConversation()
                        .getUnreadMessageNum();
            }
            else if (type == 2 && item.getType() == TIMConversationType.Group) {
                chatRoomMessageCount += item.getConversation()
                        .getUnreadMessageNum();
            }
        }
        return chatRoomMessageCount;
    }

    /**
     * Handed to StartupTask in onCreate and to PushDataHandler in onActivityResult.
     */
    Handler imHandler = new ImHandler(this);
    String unusedText = "";
    /**
     * Filled with C2C conversations by initView and updated by updateMessage, which matches
     * entries through ConversationItem.equals.
     */
    private List<ConversationItem> conversations = new LinkedList<ConversationItem>();
    String unusedString = null;

    public LocationClient locationClient = null;
    /**
     * Registered on locationClient in onCreate before the client is started.
     */
    private BDLocationListener locationListener = new BdLocationListener(this);

    boolean unusedFlag = false;
    //im相关
    private boolean loggedIn = false;

    /**
     * A null or empty group id does nothing. Otherwise it replaces pengPresenter with a new
     * ImHelper for that group and registers its message listener before joining the group.
     */
    private void startPairing(String pairGroupId) {
        if (!TextUtils.isEmpty(pairGroupId)) {
            pengPresenter = new ImHelper(this, this, pairGroupId, true);
            pengPresenter.addMessageListener();
            pengPresenter.joinGroup();
        }
    }

    private ImHelper pengPresenter;



    /**
     * -1 means no peng info has been received yet. onCallEnd with endType 4 restarts the button
     * countdown from this value only when it is 0 or more.
     */
    int maxSignTime = -1;


    /**
     * Forwards to the home fragment's dispatchUserInvisible. homeFragment is null until onCreate
     * gets past its restored-state branch.
     */
    public final void refreshHome() {
        homeFragment.dispatchUserInvisible();
    }

    public final Handler getTabHandler() {
        return tabHandler;
    }

    /**
     * 更新碰一碰按钮，剩余秒数大于0时显示倒计时
     */
    final void updatePengButton(int remainingSeconds) {
        // Special builds leave the peng button and its text untouched.
        if (AppStatus.isSpecialBuild) {
            return;
        }
        // Only users with sex 0 get the countdown variant. Everyone else gets the plain icon and
        // the main_tab_peng text, whatever remainingSeconds is.
        if (AppStatus.user != null && AppStatus.user.getUser_sex() == 0) {
            pengTipText.setText(R.string.start_peng);
            // A positive value swaps the tip text for the running chronometer; for example, 90
            // counts down from 90. Zero or a negative value shows the text again. The animation is
            // stopped on the old drawable before the swap and started on the new one, so only one
            // runs.
            if (remainingSeconds > 0) {
                pengTipText.setVisibility(View.GONE);
                chronometer.setVisibility(View.VISIBLE);
                chronometer.start(remainingSeconds);
                ((AnimationDrawable) tabButtons[2].getCompoundDrawables()[1]).stop();
                tabButtons[2].setCompoundDrawables(null, normalIcons[6], null, null);
                ((AnimationDrawable) tabButtons[2].getCompoundDrawables()[1]).start();
            } else {
                pengTipText.setVisibility(View.VISIBLE);
                chronometer.setVisibility(View.GONE);
                ((AnimationDrawable) tabButtons[2].getCompoundDrawables()[1]).stop();
                tabButtons[2].setCompoundDrawables(null, normalIcons[2], null, null);
                ((AnimationDrawable) tabButtons[2].getCompoundDrawables()[1]).start();
            }
        } else {
            tabButtons[2].setCompoundDrawables(null, normalIcons[2], null, null);
            ((AnimationDrawable) tabButtons[2].getCompoundDrawables()[1]).start();
            pengTipText.setText(R.string.main_tab_peng);
            pengTipText.setVisibility(View.VISIBLE);
            chronometer.setVisibility(View.GONE);
        }
    }

    /**
     * 上报定位信息
     */
    final void uploadLocation() {
        // Without a network, the failure goes through okGoError under ID_DINGWEI, which shows
        // nothing to the user for that id.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_DINGWEI);
            return;
        }
        try {
            JSONObject jsObj = new JSONObject();
            // Needs AppStatus.user to be set. Latitude is sent as axis_x and longitude as axis_y,
            // with the area name last reported into areaName.
            jsObj.put("account_id", "" + AppStatus.user.getUser_id());
            jsObj.put("axis_x", AppStatus.latitude);
            jsObj.put("axis_y", AppStatus.longitude);
            jsObj.put("area_name", areaName);
            byte[] jsonbytes = CryptoUtil.getDES3Encrypt((byte)124, jsObj);
            okHttpPresenter.postBytes(jsonbytes, false, this, ConstantHttp.ID_DINGWEI, "");
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_DINGWEI);
        }
    }

    /**
     * Shows the transfer dialog first, then 800 ms later runs ChatRoomTransferRunnable with that
     * dialog and the chosen item.
     */
    public final void openChatRoom(ChatListItem item) {
        MessageDialog loadingDialog = new MessageDialog(this, getString(R.string.lvbroom_transfer));
        loadingDialog.show();
        new Handler().postDelayed(new ChatRoomTransferRunnable(this, loadingDialog, item), 800L);
    }

    /**
     * 获取用户信息接口
     */
    final void requestPersonInfo() {

        // ConnectRunnable starts on its own thread before the network check, so it runs even when
        // the request below is skipped.
        new Thread(new ConnectRunnable(this)).start();
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("account_id", AppStatus.user.getUser_id());
            jsObj.put("device_token", AppStatus.deviceToken);
            byte[] jsonbytes = CryptoUtil.getDES3Encrypt((byte)6, jsObj);
            // Tagged ID_PUSH_TOKEN, a type that okGoError drops silently and that has no case in
            // okGoSuccess, so neither outcome changes this screen.
            okHttpPresenter.postRequest("service/person.do",
                    jsonbytes, false, this, ConstantHttp.ID_PUSH_TOKEN, "");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * The request type is 109 when fromClick is 0 and 104 otherwise. The same id goes to the
     * request and to every okGoError call here, so failures are reported under the id the reply
     * would have carried; for example, requestPengSecret(1) posts and fails as 104.
     */
    private void requestPengSecret(int fromClick) {
        if (!NetworkUtil.isNetworkAvailable(MainActivity.this)) {
            String notice = getString(R.string.net_error);
            okGoError(0, notice, fromClick == 0 ? 109 : 104);
            return;
        }

        try {
            JSONObject jsObj = new JSONObject();
            String versionName = CommonUtils.getVersionName(MainActivity.this);
            jsObj.put("app_version", versionName);
            jsObj.put("platform_tag", 0);
            jsObj.put("account_id", AppStatus.user.getUser_id());
            jsObj.put("action", 1);
            byte[] jsonbytes = CryptoUtil.getDES3Encrypt((byte)13, jsObj);
            okHttpPresenter.postRequest("service/secret.do", jsonbytes, true, this, fromClick == 0 ? 109 : 104, "");
        } catch (Exception e) {
            String notice = getString(R.string.data_error_tip);
            okGoError(0, notice, fromClick == 0 ? 109 : 104);
            e.printStackTrace();
        }
    }

    /**
     * Maps the clicked button to a tab index. An unknown view id leaves pendingTab at its previous
     * value, which is then handled again below.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_container_home:
                pendingTab = 0;
                break;
            case R.id.btn_container_type:
                pendingTab = 1;
                break;
            case R.id.btn_container_chat:
                pendingTab = 2;
               break;
            case R.id.btn_container_peng:
                pendingTab = 5;
                break;
            case R.id.btn_container_car:
                // The car tab starts loadCarTab only for a logged-in user, but it switches to tab
                // 3 either way.
                if (AppStatus.user != null)
                    loadCarTab();
                pendingTab = 3;
                break;
            case R.id.btn_container_person:
                pendingTab = 4;
                break;
        }
        // Tabs 2 and 5 never switch fragments here. They open login for a guest and
        // PengActivityNew straight away for users whose sex is not 0. For sex 0, verify status 3
        // goes directly to requestPengSecret(1). Any other status first asks the server via
        // ID_DOUSERVERIFY, whose reply in okGoSuccess either calls requestPengSecret(1) or shows
        // QavApplyFragment.
        if (pendingTab == 2 || pendingTab == 5) {
            // 需要登录
            if (AppStatus.user == null) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
            } else {
                if (AppStatus.user.getUser_sex() != 0) { // 跳转聊天或者视频聊天
                    startPengActivity(1, null);
                } else {
                    if (AppStatus.user.getVerify_status() != 3) {
                        try {
                            JSONObject jsObj = new JSONObject();
                            jsObj.put("account_id", AppStatus.user.getUser_id());
                            byte[] jsonbytes = CryptoUtil.getDES3Encrypt((byte)7, jsObj);
                            okHttpPresenter.postRequest("service/person.do", jsonbytes, true, this, ConstantHttp.ID_DOUSERVERIFY, "");
                        } catch (Exception e3) {
                            showToast(getString(R.string.data_error_tip));
                        }
                    }else{ // 审核通过
                        requestPengSecret(1);
                    }
                }

            }
        } else {
            selectTab(pendingTab);
        }
    }

    /**
     * 初始化信息以及跳转返回
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent i= getIntent();
        // Push data in the launch intent is handled before any view setup, and only when the
        // string is not blank.
        if (i != null && i.hasExtra("pushData")) {
            String pushDataJson = getIntent().getStringExtra("pushData");
            if (pushDataJson != null
                    && pushDataJson.trim().length() > 0) {
                AppHelper.handlePushData(MainActivity.this, pushDataJson);
            }
        }

        okHttpPresenter = new OkHttpPresenter(this, this);
        // The client uses the application context. With scan span 0 it takes a single fix, and it
        // starts right away.
        locationClient = new LocationClient(this.getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        LocationClientOption locationOption = new LocationClientOption();
        //设置定位模式：高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //bd09ll：百度经纬度坐标
        locationOption.setCoorType("bd09ll");
        //单次定位
        locationOption.setScanSpan(0);
        //需要地址信息
        locationOption.setIsNeedAddress(true);
        //需要地址描述
        locationOption.setIsNeedLocationDescribe(true);
        //使用gps
        locationOption.setOpenGps(true);
        //需要POI结果
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.setIgnoreKillProcess(false);
        locationClient.setLocOption(locationOption);

        locationClient.start();

        // A recreated activity does not rebuild its tabs from saved state. It relaunches the
        // package's launch intent with CLEAR_TOP and finishes, so the rest of onCreate runs only
        // on a fresh start.
        if (savedInstanceState != null) {
            Context context = getBaseContext();
            PackageManager packageManager = context
                    .getPackageManager();
            Intent intent = packageManager
                    .getLaunchIntentForPackage(context
                            .getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        normalIcons = new Drawable[7];
        selectedIcons = new Drawable[6];
        Resources resources = getResources();
        normalIcons[0] = resources
                .getDrawable(R.drawable.maintab_home_normal);
        normalIcons[1] = resources
                .getDrawable(R.drawable.maintab_public_normal);
        normalIcons[2] = resources.getDrawable(R.drawable.gift_main);
        normalIcons[3] = resources
                .getDrawable(R.drawable.maintab_message_normal);
        normalIcons[4] = resources
                .getDrawable(R.drawable.maintab_person_normal);
        normalIcons[5] = resources
                .getDrawable(R.drawable.maintab_peng_normal);
        normalIcons[6] = resources.getDrawable(R.drawable.gift_main_selec);

        selectedIcons[0] = resources
                .getDrawable(R.drawable.maintab_home_select);
        selectedIcons[1] = resources
                .getDrawable(R.drawable.maintab_public_select);
        selectedIcons[3] = resources
                .getDrawable(R.drawable.maintab_message_select);
        selectedIcons[4] = resources
                .getDrawable(R.drawable.maintab_person_select);
        selectedIcons[5] = resources
                .getDrawable(R.drawable.maintab_peng_select);
        if (AppStatus.customConfig.getAndroidVerify() == 1) {
            int pushCount = AppStatus.pushCount;
        }
        // setCompoundDrawables draws with each drawable's own bounds, so every icon needs explicit
        // bounds: 26 dp for the tab icons and 55 dp for the two peng icons at indexes 2 and 6.
        normalIcons[0].setBounds(0, 0, CryptoUtil.dip2px(this, 26.0F),
                CryptoUtil.dip2px(this, 26.0F));
        normalIcons[1].setBounds(0, 0, CryptoUtil.dip2px(this, 26.0F),
                CryptoUtil.dip2px(this, 26.0F));
        normalIcons[2].setBounds(0, 0, CryptoUtil.dip2px(this, 55.0F),
                CryptoUtil.dip2px(this, 55.0F));
        normalIcons[3].setBounds(0, 0, CryptoUtil.dip2px(this, 26.0F),
                CryptoUtil.dip2px(this, 26.0F));
        normalIcons[4].setBounds(0, 0, CryptoUtil.dip2px(this, 26.0F),
                CryptoUtil.dip2px(this, 26.0F));
        normalIcons[5].setBounds(0, 0, CryptoUtil.dip2px(this, 26.0F),
                CryptoUtil.dip2px(this, 26.0F));
        normalIcons[6].setBounds(0, 0, CryptoUtil.dip2px(this, 55.0F),
                CryptoUtil.dip2px(this, 55.0F));
        selectedIcons[0].setBounds(0, 0, CryptoUtil.dip2px(this, 26.0F),
                CryptoUtil.dip2px(this, 26.0F));
        selectedIcons[1].setBounds(0, 0, CryptoUtil.dip2px(this, 26.0F),
                CryptoUtil.dip2px(this, 26.0F));
        selectedIcons[3].setBounds(0, 0, CryptoUtil.dip2px(this, 26.0F),
                CryptoUtil.dip2px(this, 26.0F));
        selectedIcons[4].setBounds(0, 0, CryptoUtil.dip2px(this, 26.0F),
                CryptoUtil.dip2px(this, 26.0F));
        selectedIcons[5].setBounds(0, 0, CryptoUtil.dip2px(this, 26.0F),
                CryptoUtil.dip2px(this, 26.0F));

        imConnectLayout = (LinearLayout) findViewById(R.id.imConnectLay);
        splashImage = (ImageView) findViewById(R.id.splash);
        splashImage.setOnClickListener(this);

        // The service button is hidden when the verify flag is 1 or no image URL is configured.
        // Its click listener is attached in both cases.
        if (AppStatus.customConfig.getAndroidVerify() == 1 || TextUtils.isEmpty(AppStatus.customConfig.getServiceImage())) {
            findViewById(R.id.serviceBtn).setVisibility(View.GONE);
        } else {
            ImageLoader2.loadImage(this, (ImageView) findViewById(R.id.serviceBtn), AppStatus.customConfig.getServiceImage());
        }
        findViewById(R.id.serviceBtn).setOnClickListener(this);
        pengTipText = ((TextView) findViewById(R.id.tv_peng));
        chronometer = ((ChronometerView) findViewById(R.id.peng_time));
        // Picks the initial text with the same sex test that updatePengButton uses later.
        if (AppStatus.user != null && AppStatus.user.getUser_sex() == 0) {
            pengTipText.setText(R.string.start_peng);
        } else {
            pengTipText.setText(R.string.main_tab_peng);
        }
        chronometer.setCallback(new PengTimerCallback(this));

        carNumsBadge = (Button) findViewById(R.id.car_nums);
        // Index 2 is the chat container, which shows the animated peng icon, and index 5 is the
        // separate peng container, matching the ids handled in onTabClicked.
        tabButtons = new Button[6];
        tabButtons[0] = (Button) findViewById(R.id.btn_container_home);
        tabButtons[1] = (Button) findViewById(R.id.btn_container_type);
        tabButtons[2] = (Button) findViewById(R.id.btn_container_chat);
        tabButtons[3] = (Button) findViewById(R.id.btn_container_car);
        tabButtons[4] = (Button) findViewById(R.id.btn_container_person);
        tabButtons[5] = (Button) findViewById(R.id.btn_container_peng);
        tabButtons[0].setCompoundDrawables(null, normalIcons[0], null, null);
        tabButtons[1].setCompoundDrawables(null, normalIcons[1], null, null);
        tabButtons[2].setCompoundDrawables(null, normalIcons[2], null, null);
        tabButtons[3].setCompoundDrawables(null, normalIcons[3], null, null);
        tabButtons[4].setCompoundDrawables(null, normalIcons[4], null, null);
        tabButtons[5].setCompoundDrawables(null, normalIcons[5], null, null);
        // Special builds show rl_home and rl_peng_simple opposite to each other depending on the
        // verify flag, and always hide rl_peng_normal. Other builds always show rl_home and hide
        // rl_peng_simple; they show rl_peng_normal and start its animation only when the verify
        // flag is not 1.
        if (AppStatus.isSpecialBuild) {
            CryptoUtil.getMetaData(
                    getApplicationContext(), "UMENG_CHANNEL");
            if (AppStatus.customConfig.getAndroidVerify() == 1) {
                findViewById(R.id.rl_home).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.rl_home).setVisibility(View.GONE);
            }
            findViewById(R.id.rl_peng_normal).setVisibility(View.GONE);
            if (AppStatus.customConfig.getAndroidVerify() == 1) {
                findViewById(R.id.rl_peng_simple).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_peng_simple).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.rl_home).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_peng_simple).setVisibility(View.GONE);
            if (AppStatus.customConfig.getAndroidVerify() == 1) {
                findViewById(R.id.rl_peng_normal).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_peng_normal).setVisibility(View.VISIBLE);
                AnimationDrawable animation = (AnimationDrawable) tabButtons[2].getCompoundDrawables()[1];
                animation.start();
            }
        }
        homeFragment = new HomeFragment();
        typeFragment = new HomeTabFragment();
        chatFragment = new ChatFragment();
        carFragment = new MessageFragment();
        personFragment = new PersonFragment();
        // Index 5 reuses chatFragment, so selecting 5 would show the same fragment as tab 2.
        tabFragments = new Fragment[]{homeFragment, typeFragment,
                chatFragment, carFragment, personFragment, chatFragment};
        // Start tab: special builds or index page 1 open tab 1, index page 3 opens tab 2, and
        // anything else opens tab 0.
        if (AppStatus.isSpecialBuild || AppStatus.customConfig.getIndexPage() == 1) {
            selectTab(1);
        } else if (AppStatus.customConfig.getIndexPage() == 3) {
            selectTab(2);
        } else {
            selectTab(0);
        }
        MobclickAgent.openActivityDurationTrack(false);
        // The SDK keys are read from manifest meta-data rather than written in code.
        MobSDK.init(this, CryptoUtil.getMetaData(this, "Mob-AppKey"), CryptoUtil.getMetaData(this, "Mob-AppSecret"));
        // Only build type 13 passes the IMEI and Android ID to AppsFlyer and starts its tracking.
        if (AppStatus.buildType == 13) {
            new StringBuilder("imei:")
                    .append(CryptoUtil.getImei(MainActivity.this))
                    .append(", device id = ")
                    .append(CryptoUtil.getAndroidID(MainActivity.this));
            /*START AppsFlyer */
            AppsFlyerLib.getInstance().setImeiData(CryptoUtil.getImei(MainActivity.this));
            AppsFlyerLib.getInstance().setAndroidIdData(CryptoUtil.getAndroidID(MainActivity.this));
            AppsFlyerCallback conversionListener = new AppsFlyerCallback(this);
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener);
            AppsFlyerLib.getInstance().startTracking(this.getApplication());
            /*END AppsFlyer */
        }
        // Auto-busy is turned on in the call config, and this activity is added as incoming and
        // call listener. onDestroy removes those two listeners.
        ILVCallManager.getInstance().init(
                new ILVCallConfig()
                        .setNotificationListener(this)
                        .setAutoBusy(true));
        ILVCallManager.getInstance().addIncomingListener(this);
        ILVCallManager.getInstance().addCallListener(this);
        TIMManager.getInstance().setUserStatusListener(
                new MainUserStatusListener(MainActivity.this));
        TIMManager.getInstance().setConnectionListener(
                new MainConnListener(MainActivity.this));
        //回话管理类
        conversationManager = new ConversationPresenter(this, 0);
        conversationManager.loadConversations();
        new StartupTask(MainActivity.this, imHandler, 1).start();
        // The stored share info is the whole last ID_SHAREINFO response. An empty store, or a
        // stored share.share_info_version below the configured one (for example 3 against 4),
        // triggers a new request. Any exception here, such as a stored value without a "share"
        // object, is swallowed and no request is made.
        try {
            String shareString = CryptoUtil.getString(this,
                    "key_share_info_version", "");
            if (TextUtils.isEmpty(shareString)) {
                requestShareInfo();
            } else {
                JSONObject json = new JSONObject(shareString);
                json = json.optJSONObject("share");
                int version = json.optInt("share_info_version");
                if (AppStatus.customConfig.getShareInfoVersion() > version) {
                    requestShareInfo();
                }
            }
        } catch (Exception e1) {
        }
        tabHandler.postDelayed(new MainRefreshRunnable(this), 800);
        // Users whose is_sign is not 1 get the sign page request. Its reply opens SignInDialog
        // with this as listener, and onSginListener then posts the actual sign-in.
        if (AppStatus.user != null && AppStatus.user.getIs_sign() != 1) {
            try {
                JSONObject jsObj2 = new JSONObject();
                jsObj2.put("account_id", AppStatus.user.getUser_id());
                byte[] jsonbytes2 = CryptoUtil.getDES3Encrypt((byte)1, jsObj2);
                okHttpPresenter.postRequest("service/person.do",
                        jsonbytes2, true, this, ConstantHttp.ID_SIGNPAGE, "response_result");
            } catch (Exception e3) {
                e3.printStackTrace();

            }
        }
        // A sex of -1 opens UpdateSexActivity with flag "sex" on top of the main screen.
        if (AppStatus.user != null && AppStatus.user.getUser_sex() == -1) {
            startActivity(new Intent(this, UpdateSexActivity.class)
                    .putExtra("flag", "sex"));
        }
        // Runs only when a push device token exists. Guests get the "unregister" tag and logged-in
        // users get requestPersonInfo.
        if (AppStatus.deviceToken != null) {
            if (AppStatus.user == null) {
                addUnregisterTag();
            } else {
                requestPersonInfo();
            }
        }
        // Pairing starts here only from a stored group id and only while loggedIn is still false.
        if (AppStatus.user != null && !TextUtils.isEmpty(AppStatus.user.getPair_group_id()) && !loggedIn) {
            startPairing(AppStatus.user.getPair_group_id());
        }
    }

    final void addUnregisterTag() { // 未登录添加未登录标签
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Adds the "unregister" tag through the push agent's tag manager, with PushTagCallback
        // receiving the result.
        mPushAgent.getTagManager().add(new PushTagCallback(this), "unregister");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatNotifier.getInstance();
        // Chat notifications are cleared each time the screen comes to the front.
        ChatNotifier.clearNotification();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 执行签到
     */
    @Override
    public void onSginListener() {

        // Called back by the SignInDialog opened from the ID_SIGNPAGE reply. The ID_DOSIGN reply
        // then shows SignInDoneDialog, and a build failure here only shows data_error_tip.
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("account_id", AppStatus.user.getUser_id());
            byte[] jsonbytes = CryptoUtil.getDES3Encrypt((byte)2, jsObj);
            okHttpPresenter.postRequest("service/person.do",
                    jsonbytes, true, this, ConstantHttp.ID_DOSIGN, "response_result");
        } catch (Exception e3) {
            showToast(getString(R.string.data_error_tip));
        }
    }

    @Override
    public void okGoSuccess(JSONObject respJSON, Call call, Response response,
                            int requestType, Object tag) {
        // Dispatches on the request type given when the request was posted. Types with no case,
        // such as ID_PUSH_TOKEN or ID_DINGWEI, are ignored.
        switch (requestType) {
            case ConstantHttp.ID_QAV_USERDETAIL:
                new QavManagerDialog2().showUserInfo(getSupportFragmentManager(),
                        respJSON);
                break;
            case ConstantHttp.ID_DOUSERVERIFY:
                // Stores the reported verify status, defaulting to 0, before deciding. Status 3
                // continues to the secret request, and any other status opens the apply fragment.
                AppStatus.user.setVerify_status(respJSON.optInt("verify_status", 0));
                if (AppStatus.user.getVerify_status() == 3) {
                    requestPengSecret(1);
                } else {
                    QavApplyFragment fragment = new QavApplyFragment();
                    fragment.show(MainActivity.this, getSupportFragmentManager());
                }
                break;
            case ConstantHttp.ID_SIGNPAGE:
                SginBean sginBean = new SginBean(respJSON);
                SignInDialog sd = new SignInDialog();
                sd.showDialog(this, getSupportFragmentManager(),
                        sginBean.mSginBeanInfos, sginBean.sign_count, this);
                break;
            case ConstantHttp.ID_DOSIGN: {
                // Reads the gift's type, value, image and tip from the "sign_gift" object of the
                // reply.
                JSONObject result = respJSON
                        .optJSONObject("sign_gift");
                SignInDoneDialog doneDialog = new SignInDoneDialog();
                doneDialog.showDialog(this, getSupportFragmentManager(),
                        result.optInt("sign_type"),
                        result.optInt("sign_value"), result
                                .optString("sign_img"),
                        result.optString("sign_tip"));
            }
            break;
            case ConstantHttp.ID_SHAREINFO:
                // Saves the whole reply as a string; onCreate later compares its
                // share.share_info_version with the configured version.
                CryptoUtil.putString(MainActivity.this, "key_share_info_version",
                        respJSON.toString());
                break;
            case ConstantHttp.ID_SECRET_PENG_INIT:
                // A missing video_status reads as -1, and the per-user "already published" flag
                // splits that case. Unpublished -1 opens the publish popup with no message.
                // Published -1, and statuses 0 and 1, show the updating toast. Status 3 reopens
                // the popup with video_msg or av_no_pass. Any other status, such as 2, launches
                // PengActivityNew and pairs if not yet logged in.
                int videoStatus = respJSON.optInt("video_status", -1);
                if (videoStatus == -1 && !CryptoUtil.getBoolean(MainActivity.this,
                        "key_isalready_publish_" + AppStatus.user.getUser_id(), false)) {
                    showPengPanel("", new PengInfoItem(respJSON, AppStatus.user.getUser_sex()));
                } else if (videoStatus == 0
                        || videoStatus == 1
                        || (videoStatus == -1 && CryptoUtil.getBoolean(MainActivity.this,
                        "key_isalready_publish_" + AppStatus.user.getUser_id(), false))) {
                    showToast(getString(R.string.av_update_ing));
                } else if (videoStatus == 3) { // 重新提交
                    showPengPanel(respJSON.optString("video_msg", getString(R.string.av_no_pass)), new PengInfoItem(respJSON, AppStatus.user.getUser_sex()));
                } else { // 直接启动
                    Bundle b = new Bundle();
                    b.putSerializable("PengInfoItem", new PengInfoItem(respJSON, AppStatus.user.getUser_sex()));
                    startPengActivity(0, b);
                    if (!loggedIn) { // pair Im
                        startPairing(respJSON.optString("pair_group_id"));
                    }
                }
                break;
            case ConstantHttp.ID_SECRET_PENG_INIT_COPY:
                // This variant only pairs, and only for video_status 2.
                if (respJSON.optInt("video_status", -1) == 2) {
                    if (!loggedIn) { // pair Im
                        startPairing(respJSON.optString("pair_group_id"));
                    }
                }
                break;
        }
    }

    @Override
    public void okGoError(int erroCode, String errorMsg, int requestType) {
        // Location failures only build a log string, and profile, user-detail and peng-copy
        // failures show nothing. Every other type shows the server message, or service_error_tip
        // when that message is empty.
        if (requestType == ConstantHttp.ID_DINGWEI) {
            new StringBuilder("定位更新失败:").append(errorMsg);
        } else if (requestType == ConstantHttp.ID_PUSH_TOKEN || requestType == ConstantHttp.ID_QAV_USERDETAIL || requestType == ConstantHttp.ID_SECRET_PENG_INIT_COPY) {
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
            } else {
                CommonUtils.showToast(getResources().getString(
                        R.string.service_error_tip), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void refresh() {
        // Writes the C2C and group unread totals into AppStatus.readMsgItem before reading its
        // sum.
        long readMsg_sum_prim = countUnread(1) ;
        long readMsg_sum_group = countUnread(2) ;
        AppStatus.readMsgItem.setMsg_primsg((int) readMsg_sum_prim);
        AppStatus.readMsgItem.setMsg_primsg_group((int) readMsg_sum_group);
        new StringBuilder("unread = ").append(AppStatus.readMsgItem.getMsg_sum());
        // With a positive sum and the verify flag not 1, tab 3 on screen gets message 1 through
        // the fragment's handler. Otherwise the badge shows the sum, but only when key_set_chattip
        // is 0. This method never hides the badge; selectTab(3) does.
        if (AppStatus.readMsgItem.getMsg_sum() > 0 && AppStatus.customConfig.getAndroidVerify() != 1) {
            if (selectedTab == 3) {
                carFragment.dispatchUserVisible().sendEmptyMessage(1);
            } else if (CryptoUtil.getInt(MainActivity.this, "key_set_chattip", 0) == 0) {
                carNumsBadge.setText(AppStatus.readMsgItem.getMsg_sum() + "");
                carNumsBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void removeConversation(String identify) {

    }

    @Override
    public void initView(List<TIMConversation> conversationList) {
        // Rebuilds the list from scratch, keeping only C2C conversations.
        conversations.clear();
        for (TIMConversation conversation : conversationList) {
            if (conversation.getType() == TIMConversationType.C2C)
                conversations.add(new ConversationItem(conversation));
        }
    }

    @Override
    public void loginCallback(int status) {
        // Any status other than 1 leaves loggedIn unchanged, so it never returns to false here.
        if (status == 1)
            loggedIn = true;
    }

    @Override
    public void updateMessage(TIMMessage message) {
        if (message == null) {
            return;
        }
        ConversationItem data = new ConversationItem(message.getConversation());
        // A C2C message whose only element is Custom is marked read and changes nothing in the
        // list: the conversation keeps its entry, and none is added for it.
        if (message.getConversation().getType() == TIMConversationType.C2C) {
            if (message.getElementCount() == 1 && message.getElement(0).getType() == TIMElemType.Custom) {
                message.getConversation().setReadMessage();
                return;
            }
        }
        // Only the first matching entry is removed. The refreshed item is then appended, so the
        // most recently updated conversation is at the end of the list.
        Iterator<ConversationItem> cniter = conversations.iterator();
        while (cniter.hasNext()) {
            ConversationItem c = cniter.next();
            if (data.equals(c)) {
                cniter.remove();
                break;
            }
        }
        data.fillFrom(message);
        conversations.add(data);
        refresh();
    }

    @Override
    public void msgBack(ImLvbItem item, int type) {
        // Type 2 messages are ignored, and of the rest only system info type 28 is acted on.
        if (type == 2) {
            return;
        }
        switch (item.getSystemInfoType()) {
            case 28:
                 // Acts only for a verified user with the verify flag off and none of the call,
                 // host, link-mic or peng screens open.
                 if (AppStatus.user.getVerify_status() == 3 &&
                       AppStatus.customConfig.getAndroidVerify() != 1 && AppStatus.getActivity("QavAvLinkMicActivity") == null
                        && AppStatus.getActivity("QavAvHostActivity") == null && AppStatus.getActivity("CallActivity") == null
                        && AppStatus.getActivity("CallDelayActivity") == null && AppStatus.getActivity("PengActivityNew") == null
                        && AppStatus.getActivity("CallPengActivity") == null) {
                new StringBuilder("getPengAnchorNum = ").append(item.getPengAnchorNum());
                // An anchor count of 0 always opens CallPengActivity.
                if (item.getPengAnchorNum() == 0) {
                    startActivity(new Intent(MainActivity.this, CallPengActivity.class));
                    return;
                }
                // The chance is computed with integer division before the float conversion, then
                // compared with a random 1 to 100. With 20 anchors it is 50, about half the time.
                // With 5 it is 200, always. With 2000 it is 0, never.
                float dialogShowChance = 1000 / item.getPengAnchorNum();
                int randomNum = (int) (Math.random() * 100 + 1);
                if (randomNum <= dialogShowChance) {
                    startActivity(new Intent(MainActivity.this, CallPengActivity.class));
                }
            }

            break; //随机唤醒Dialog主播
            default:
            return ;
        }
    }

    /**
     * Expects an index from 0 to 5. Selecting the current tab skips the transaction, but the tab 3
     * badge reset below still runs.
     */
    public final void selectTab(int tabIndex) {
        if (selectedTab != tabIndex) {
            // 选中tab按钮
            if (selectedTab >= 0 && selectedTab != 2) {
                tabButtons[selectedTab].setSelected(false);
                tabButtons[selectedTab].setCompoundDrawables(null,
                        normalIcons[selectedTab], null, null);
            }
            if (tabIndex != 2) {
                tabButtons[tabIndex].setCompoundDrawables(null,
                        selectedIcons[tabIndex], null, null);
                tabButtons[tabIndex].setSelected(true);
            }
            // 切换内容
            FragmentManager fragManager = getSupportFragmentManager();
            FragmentTransaction trans = fragManager.beginTransaction();
            // Fragments are hidden, not removed, so they keep their state. Each one is added to
            // the container the first time it is shown.
            if (selectedTab >= 0) {
                trans.hide(tabFragments[selectedTab]);
            }
            if (!tabFragments[tabIndex].isAdded()) {
                trans.add(R.id.fragment_container, tabFragments[tabIndex]);
            }
            trans.show(tabFragments[tabIndex]);
            // The state-loss variant lets this run after onSaveInstanceState, for example from
            // onNewIntent.
            trans.commitAllowingStateLoss();

            selectedTab = tabIndex;
        }
        if (tabIndex == 0) {

        } else if (tabIndex == 1) {

        } else if (tabIndex == 3) {
            // Opening the message tab hides the unread badge that refresh shows.
            carNumsBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the image memory cache, removes the call listeners added in onCreate and stops
        // location updates before the base teardown. The HTTP presenter is detached after it.
        AppStatus.getInstance().getImageLoader().clearMemoryCache();
        ILVCallManager.getInstance().removeIncomingListener(this);
        ILVCallManager.getInstance().removeCallListener(this);
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
        if (okHttpPresenter != null) {
            okHttpPresenter.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press counts; held-key repeats go to the base class.
        // Example: a press at 10000 ms shows the toast, and a second at 11500 ms (1500 ms later)
        // exits. A second at 12500 ms instead shows the toast again and resets the timer.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, R.string.press_exit_again,
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // A logged-in user is logged out first and LogoutCallback takes it from there. A
                // guest goes straight to the home screen.
                if (AppStatus.user != null) {
                    ILiveLoginManager.getInstance().iLiveLogout(
                            new LogoutCallback(MainActivity.this));
                } else {
                    goToHomeScreen();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the device home screen intent before asking AppStatus to exit the app.
     */
    final void goToHomeScreen() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        AppStatus.getInstance().exitApp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash:
                // Tapping the splash image hides it.
                splashImage.setVisibility(View.GONE);
                break;
            case R.id.serviceBtn:
                // Shows the configured service title and content in a cancelable dialog, with
                // ServiceDialogCallback receiving the result.
                NotifyDialog dialog = new NotifyDialog();
                dialog.showWithCancelable(AppStatus.customConfig.getServiceTitle(),
                        AppStatus.customConfig.getServiceContent(),
                        getString(R.string.ok), true, getSupportFragmentManager(),
                        new ServiceDialogCallback(this));
                break;

        }
    }

    final void loadCarTab() {
        // Only a running task is cancelled, with interruption. A pending or finished one is simply
        // replaced.
        if (shareTask != null
                && shareTask.getStatus() == AsyncTask.Status.RUNNING) {
            shareTask.cancel(true);
        }
        shareTask = new AsyncCallBackTask(MainActivity.this, shareCallback);
        shareTask.execute();
    }

    private void requestShareInfo() {
        // Without a network it returns silently, and the stored share info stays as it was.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("app_version", CommonUtils.getVersionName(MainActivity.this));
            jsObj.put("platform_tag", 0);
            byte[] jsonbytes = CryptoUtil.getDES3Encrypt((byte)-115, jsObj);
            okHttpPresenter.postBytes(jsonbytes, false, this,
                    ConstantHttp.ID_SHAREINFO, "");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            try {
                // Push data of type 1 opens tab 1 and type 2 opens tab 0. Other types, a missing
                // pushData and JSON errors all fall through to the "tab" extra.
                if (intent.hasExtra("pushData")) {
                    String pushDataJson = intent.getStringExtra("pushData");
                    JSONObject jsonObject = new JSONObject(pushDataJson);
                    int type = jsonObject.optInt("type", 0);
                    if (type == 1) {
                        pendingTab = 1;
                        selectTab(1);
                        return;
                    } else if (type == 2) {
                        pendingTab = 0;
                        selectTab(0);
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
        // A missing "tab" extra defaults to tab 0.
        pendingTab = intent.getIntExtra("tab", 0);
        selectTab(pendingTab);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 hands the "obj" extra to PushDataHandler, and request 300 (the login screen
        // opened by a log-out) refreshes the person tab, whatever its result, only while it is
        // showing. Every other result goes to the fragment at pendingTab, not selectedTab.
        if (resultCode == RESULT_OK && requestCode == 200) {
            // A result of OK is required only for request 200. Its "obj" extra goes to
            // PushDataHandler together with imHandler.
            String objectLivePush = data.getStringExtra("obj");
            new PushDataHandler(this, objectLivePush, imHandler).handle();
        } else if (requestCode == 300) {
            if (selectedTab == 4) {
                personFragment.dispatchUserVisible();
            }
        } else {
            tabFragments[pendingTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 通话结束，按结束类型提示
     * @param id
     * @param endType
     * @param reason
     */
    @Override
    public void onCallEnd(int id, int endType, String reason) {
        // With the verify flag at 1 nothing happens, and any open CallDelayActivity is left open.
        if (AppStatus.customConfig.getAndroidVerify() == 1) {
            return;
        }

        // Any waiting CallDelayActivity is closed first, whatever the end type.
        if (AppStatus.getActivity("CallDelayActivity") != null) {
            AppStatus.getActivity("CallDelayActivity").finish();
        }
        if (endType == 1) {
            // This test is case-sensitive and matches lowercase "remote cancel", while types 3 and
            // 5 match "Remote cancel".
            if (reason.indexOf("remote cancel") >= 0) { // 取消
                showConfirmDialog(getString(R.string.cancel_video_invitation));
            } else {
                // A caller-side ending other than a remote cancel sends the cancel text into the
                // C2C conversation with "userid_to" from calleeJson. Send failures are swallowed.
                if (AppStatus.calleeJson != null) {
                    try {
                        TIMConversation conversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.C2C,
                                AppStatus.calleeJson.optInt("userid_to") + "");
                        TIMMessage message = new TextMessage(
                                getString(R.string.request_vedio_cancel),
                                AppStatus.calleeJson.optString("nick_to"),
                                AppStatus.calleeJson.optString("headurl_to"), 0, null).getTIMMessage();
                        conversation.sendMessage(message,
                                new CancelSendCallback(this));
                    } catch (Exception e) {
                    }
                }
            }
        } else if (endType == 2) {
            // A timeout shows call_timeout and also sends the request_reply text to the callee
            // from calleeJson. Other type 2 reasons do nothing.
            if (reason.indexOf("call timeout") >= 0) { // 超时
                showConfirmDialog(getString(R.string.call_timeout));
                // 主动挂断
                if (AppStatus.calleeJson != null) {
                    try {
                        TIMConversation conversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.C2C,
                                AppStatus.calleeJson.optInt("userid_to") + "");
                        TIMMessage message = new TextMessage(
                                getString(R.string.request_reply),
                                AppStatus.calleeJson.optString("nick_to"),
                                AppStatus.calleeJson.optString("headurl_to"), 0, null).getTIMMessage();
                        conversation.sendMessage(message,
                                new ReplySendCallback(this));
                    } catch (Exception e) {
                    }
                }
            }
        } else if (endType == 3) {
            if (reason.indexOf("Remote cancel") >= 0) { // 拒绝
                showConfirmDialog(getString(R.string.refuse_video_invitation));
            }
        } else if (endType == 5) {
            if (reason.indexOf("Remote cancel") >= 0) { // 通话中
                showConfirmDialog(getString(R.string.video_ing));
            }
        } else if (endType == 4) { // 恢复定时器
            // After call_end, the countdown restarts with maxSignTime passed as seconds, but only
            // if peng info has set it.
            showConfirmDialog(getString(R.string.call_end));
            if (maxSignTime >= 0) {
                updatePengButton(maxSignTime);
            }
        }
    }

    @Override
    public void onCallEstablish(int callId) {
    }

    @Override
    public void onException(int id, int errorCode, String errorMsg) {
        // Closes any waiting CallDelayActivity before reporting the error.
        if (AppStatus.getActivity("CallDelayActivity") != null) {
            AppStatus.getActivity("CallDelayActivity").finish();
        }
        // Codes 20012 and 6004 have their own messages. Any other code is formatted into
        // call_erro_code along with the call id.
        if (errorCode == 20012) {
            showConfirmDialog(getString(R.string.defriend_erro));
        } else if (errorCode == 6004) {
            showConfirmDialog(getString(R.string.call_error_6004));
        } else {
            showConfirmDialog(String.format(getString(R.string.call_erro_code), id, errorCode));
        }
    }


    @Override
    public void onRecvNotification(int id, ILVCallNotification notif) {
        new StringBuilder("onRecvNotification->notify id:")
                .append(notif.getNotifId()).append("|").append(notif.getUserInfo())
                .append("/").append(notif.getSender());
    }

    /**
     * 主播收到呼叫进入
     * @param callId Id of call interacted 当结束等操作时，都使用这个callId唯一标识通话
     * @param callType Type of call
     * @param in Incoming data
     */
    @Override
    public void onNewIncomingCall(int callId, int callType, ILVIncomingNotification in) {
        new StringBuilder("New Call from:")
                .append(in.getSender()).append("/").append(callId).append("-").append(in);
        // The verify flag at 1 ignores every incoming call.
        if (AppStatus.customConfig.getAndroidVerify() == 1) {
            return;
        }
        // The invitation timestamp is in seconds and is scaled to milliseconds. Example: stamped
        // at 1000 s and received at 1121000 ms gives 121000 ms, over the 120000 limit, so it is
        // dropped with a toast.
        if (System.currentTimeMillis() - in.getTimeStamp() * 1000 > 1000*120) { // 邀请过期
            new StringBuilder("getTimeStamp = ")
                    .append(in.getTimeStamp()).append(", now = ").append(System.currentTimeMillis());
            showToast(getString(R.string.call_invite_timeout));
            return;
        }
        // An open link-mic screen handles the call itself. An open call, delay or host screen gets
        // a line-busy reply. Otherwise CallDelayActivity opens with the call id, type, sponsor and
        // custom message.
        if (AppStatus.getActivity("QavAvLinkMicActivity") != null) { // 邀请上麦
            ((QavAvLinkMicActivity) AppStatus.getActivity("QavAvLinkMicActivity")).onIncomingCall(callId, callType, in);
        } else if (AppStatus.getActivity("CallDelayActivity") != null || AppStatus.getActivity("CallActivity") != null
                ||  AppStatus.getActivity("QavAvHostActivity") != null) { //忙时拒绝
            int ret = ILVCallManager.getInstance().responseLineBusy(callId);
        } else { // 跳转通知&来电
            startActivity(new Intent(this, CallDelayActivity.class)
                    .putExtra("callId", callId).putExtra("callType", callType)
                    .putExtra("sponsorId", in.getSponsorId())
                    .putExtra("custMsg", in.getUserInfo()));
            // Any open PengActivityNew is finished after the delay screen has been started, so the
            // incoming call replaces it.
            if (AppStatus.getActivity("PengActivityNew") != null) { // 有对应activity直接关闭原界面并启动自定义提示界面
                ((PengActivityNew) AppStatus.getActivity("PengActivityNew")).finish();
            }
        }
    }
}
