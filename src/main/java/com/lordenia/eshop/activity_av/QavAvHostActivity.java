package com.lordenia.eshop.activity_av;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.BitmapBytesUtil;
import com.lordenia.eshop.activity.FansGroupActivity;
import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.activity.QavGuardActivity;
import com.lordenia.eshop.adapter.GauradRankAdapter;
import com.lordenia.eshop.adapter.ChatRoomAdapter;
import com.lordenia.eshop.adapter.recycler.GameChooseAdapter;
import com.lordenia.eshop.adapter.recycler.UserLevelAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.autolayout.AutoLayoutConfig;
import com.lordenia.eshop.autolayout.AutoLayoutInflater;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.common.view.AutoScrollTextView;
import com.lordenia.eshop.common.view.ChronometerView;
import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.eshop.common.view.TXHorizontalPickerView;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.dialog.QavManagerDialog;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.dialog.QavMessageDialog;
import com.lordenia.eshop.entity.AuthorGauradList;
import com.lordenia.eshop.entity.AuthorGauradList.AuthorGuardBeanInfo;
import com.lordenia.eshop.entity.FansGroupInfo;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.entity.QavgameListItem;
import com.lordenia.eshop.entity.QavgameListItem.QavBeanitem;
import com.lordenia.eshop.entity.UserComparable;
import com.lordenia.eshop.entity.VehicleItem;
import com.lordenia.eshop.manager.MyAnimationDrawable;
import com.lordenia.eshop.manager.lvbgift_doublehit.GiftView;
import com.lordenia.eshop.manager.lvbgift_large.BSRGiftLayout;
import com.lordenia.eshop.manager.lvbgift_large.LargeGiftManager;
import com.lordenia.eshop.presenters.ImHelper;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.eshop.presenters.viewinface.GiftEndView;
import com.lordenia.eshop.presenters.viewinface.ImView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.ShareView;
import com.lordenia.eshop.util.AppHelper;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.animatorHeart.HeartLayout;
import com.lordenia.eshop.util.recyclerView.GridSpacingDecoration;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.velneren.DanmakuView;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import com.lordenia.eshop.util.CryptoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.ResizeLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every listener and view interface it hands out, so click, seek-bar, chat, HTTP,
 * share, gift-end and push callbacks all land on this one instance and share its fields directly.
 */
public class QavAvHostActivity extends AutoLayoutInflater implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, GiftEndView, ImView, OKhttpView, ShareView, ITXLivePushListener {

    /**
     * Created in okGoSuccess once the room-creation reply arrives, after which the share layout
     * becomes visible; onDestroy checks it for null because that reply may never come.
     */
    private SharePresenter sharePresenter;

    /**
     * Sends every encrypted request of this screen; each post names a ConstantHttp flag that
     * routes the answer back to okGoSuccess or okGoError. It is detached in onDestroy.
     */
    OkHttpPresenter netPresenter;

    /**
     * True between onPause and onResume; while it is set, new gift-queue entries are stored but
     * message 6 is not sent to start playing them.
     */
    private boolean isPaused = false;

    /**
     * Copy of isPaused taken each time a gift is queued; onResume uses it to restart the gift
     * queue when gifts arrived in the background and nothing is playing.
     */
    private boolean wasPausedOnGift = false;

    /* 直播推流 */

    private boolean isPusherStarted = false;  // 当前是否正在推流
    private boolean isFrontCamera = true;   // 摄像头默认前置
    private boolean isFlashOn = false;  // 手电筒默认关闭


    TXLivePushConfig pushConfig;    // 腾讯云推流配置
    TXLivePusher livePusher;    // 腾讯云推流器
    TXCloudVideoView cloudVideoView;    // 显示视频的View

    private LinearLayout beautyLayout;  // 美颜调节布局
    private SeekBar beautySeekBar;  // 美颜Bar，设置磨皮
    private SeekBar whiteningSeekBar;   // 美颜Bar，设置美白
    private SeekBar exposureSeekBar;    // 曝光补偿
    private ImageView filterButton;     // 美颜按钮
    private ImageView messageImage, flashImage, flashImageTop;  // 直播消息按钮，闪光灯按钮, 闪光灯按钮 Top
    /**
     * Starting values read by startPreview through pushConfig.setBeautyFilter; onProgressChanged
     * overwrites them with the seek-bar progress and reapplies both together.
     */
    int beautyLevel = 7;    // 美颜等级
    int whiteningLevel = 3; // 美白等级

    // QAV -- 滤镜调节
    private ArrayList<String> filterNames;
    TXHorizontalPickerView filterPicker;
    ArrayAdapter<String> filterAdapter;
    /**
     * Decodes a drawable at the density recorded for its own resource: openRawResource fills
     * value.density, and setting inTargetDensity to that same density keeps BitmapFactory from
     * scaling the image to the screen density. The stream is opened only to read that value and is
     * closed at once.
     */
    private static Bitmap loadBitmap(Resources res, int resourceId) {
        TypedValue value = new TypedValue();
        try {
            res.openRawResource(resourceId, value).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, resourceId, opts);
    }
    /**
     * Maps picker index 1 to 8 to a filter lookup image and hands it to livePusher; any other
     * index, such as 0, leaves bmp null and passes null to setFilter. Nothing reaches the pusher
     * before livePusher is created in the room-creation reply.
     */
    protected final void setFilter(int index) {
        int resourceId = 0;
        Bitmap bmp = null;
        switch (index){
            case 1:
                resourceId = R.drawable.langman;
                break;
            case 2:
                resourceId = R.drawable.qingxin;
                break;
            case 3:
                resourceId = R.drawable.weimei;
                break;
            case 4:
                resourceId = R.drawable.fennen;
                break;
            case 5:
                resourceId = R.drawable.huaijiu;
                break;
            case 6:
                resourceId = R.drawable.landiao;
                break;
            case 7:
                resourceId = R.drawable.qingliang;
                break;
            case 8:
                resourceId = R.drawable.rixi;
                break;
        }
        // resourceId stays 0 for indexes outside 1 to 8, so no bitmap is decoded for them.
        if(resourceId != 0)
            bmp = loadBitmap(getResources(), resourceId);
        if(livePusher != null)
            livePusher.setFilter(bmp);
    }


    /**
     * Sent as lvbroom_close_status in the push-start status report; onPushEvent moves it from 0 to
     * 1 when it first schedules the heartbeat, so later push-start events report 1 and do not
     * schedule the heartbeat again.
     */
    int lvbCloseStatus = 0;
    /**
     * Stays 0 until the room-creation reply sets lvbroom_id; confirmExit treats 0 as no room yet
     * and exits without asking, and onDestroy only stops the push when it is non-zero.
     */
    int roomId = 0;

    private RelativeLayout hostLayout;

    private RelativeLayout bottomControlLayout;

    private LinearLayout topControlLayout, membersNumLayout;

    private LinearLayout userInLevelLayout;

    private ImageView userInLevelImage;

    ImageView initImage;


    private TextView userInLevelText, userInContentText, membersNumText, charmNumText, fansGroupText;

    private RecyclerView guardRankView;
    private GauradRankAdapter guardRankAdapter;
    private RelativeLayout fansGroupLayout;


    /**
     * 本地聊天室消息
     **/
    private DanmakuView danmakuView;
    private ListView chatListView;
    private ChatRoomAdapter chatAdapter;
    private EditText chatEdit;
    private String chatRoomId;
    private ImHelper chatPresenter;
    /**
     * Backing list of chatAdapter, shared by reference; msgBack appends to it and caps it at 100
     * entries, and onItemClick indexes it by list position.
     */
    private List<ImLvbItem> chatItems = new ArrayList<>();
    RelativeLayout bottomLayout;// 底部输入框的布局
    /**
     * Set by loginCallback on status 1; the send button refuses to post chat text until then.
     */
    boolean chatLoggedIn = false;

    private HeartLayout heartLayout;

    private LinearLayout chooseGameLayout;
    private RecyclerView gameChooseView;
    GameChooseAdapter gameChooseAdapter;
    private TextView gameChooseTitle;

    /**
     * 推流地址与频道
     **/
    private String upstreamAddress;
    private String channelId;


    /**
     * 座驾
     **/
    private ImageView ridingImage;
    RelativeLayout ridingLayout;
    private ImageView ridingBgImage;
    private TextView ridingText;
    /**
     * Vehicles waiting to drive across; msgBack skips a vehicle whose user_nick matches one
     * already waiting, and playVehicleAnimation polls from the head.
     */
    private Queue<VehicleItem> vehicleQueue = new LinkedList<>();
    /**
     * True while a vehicle animation runs; playVehicleAnimation does nothing while it is set, and
     * markRidingStopped clears it.
     */
    boolean ridingPlaying = false;

    /**
     * 金币礼物动画
     **/
    private GiftView giftView;

    /**
     * 大礼物动画
     **/
    private BSRGiftLayout giftLayout;
    private LargeGiftManager largeGiftManager;

    /**
     * 礼物总动画
     **/
    ImageView giftBigFullImage, giftBigWrapImage;

    /**
     * Frame-animation resources for the big gift animation, indexed by the type argument of
     * playGiftAnimation; otherGift passes 0 for type 9 and 1 for type 11.
     */
    private int[] giftIcons = {R.drawable.gift_car, R.drawable.gift_jinzhuan};
    /**
     * Gift animations waiting to play, one entry per unit: a message with gift count 3 adds the
     * same item three times. otherGift removes the head as each item starts or ends.
     */
    ArrayList<ImLvbItem> giftQueue = new ArrayList<>();
    /**
     * True when no queued gift animation is playing; msgBack only sends message 6 while this is
     * true, so two items are not started at once.
     */
    boolean giftIdle = true;

    private ImageView luckyGiftImage;
    private TextView luckyNumText;
    RelativeLayout luckyGiftLayout;
    /**
     * Lucky-gift panels waiting to play, drained with message 7 and onEndGiftListener(2) under the
     * same idle-flag scheme as giftQueue.
     */
    ArrayList<ImLvbItem> luckyGiftQueue = new ArrayList<>();
    boolean luckyIdle = true;

    AutoScrollTextView giftAdvertiseView;

    /**
     * 等级动画
     **/

    private ImageView userInLargeLevelImage;
    LinearLayout userInLargeLevelLayout;
    private TextView userInLargeLevelText, userInLargeLevelContentText;
    private LinearLayout userInLargeLevelBgLayout;


    /** 红包 **/

    private RelativeLayout redPacketLayout;
    private LinearLayout redPacketNumLayout;
    private View redPacketNumView;
    ImageView redPacketIcon;
    /**
     * True when the red-packet shake is not running; msgBack case 14 starts the shake only when it
     * is set and then clears it, and the gift charm bar is only resized while it is set.
     */
    boolean redPacketIdle = true;

    /**
     * 雨
     **/
    private ImageView rainReadyView;


    /**
     * 直播间头条
     **/

    LinearLayout liveTopLayout;

    private ChronometerView liveTimeView;
    private TextView liveNumText;    // 直播间头条显示数据控件

    RecyclerView userLevelTopView;
    UserLevelAdapter userLevelTopAdapter;

    /**
     * 分享信息
     **/


    private int shareType;

    LinearLayout shareLayout; // 分享布局

    private String shareTitle;
    private String shareSubtitle;
    private String shareUrl;
    String shareText = null;
    /**
     * Starts as ConstantS.SHARE_LOGO and is replaced by the user's icon URL in onCreate when that
     * icon is non-blank.
     */
    private String shareLogo = ConstantS.SHARE_LOGO;


    /**
     * 其它或全局变量
     **/

    MessageDialog loadingDialog;

    /**
     * Background task replaced by restartCallbackTask; callback receives its result.
     */
    AsyncCallBackTask callbackTask;
    Callback callback = new CloseLiveCallback(this);

    // Handle and Runnable
    Handler initHandler = new Handler();
    /**
     * Posted 500 ms after the room reply has set up the pusher and chat, and removed in onDestroy
     * so it cannot run after the screen is gone.
     */
    private Runnable initRunnable = new InitRunnable(this);

    /**
     * Receives message 6 to play the next giftQueue item and 7 to play the next luckyGiftQueue
     * item; it also carries the runnable posted 7000 ms after a broadcast banner starts.
     */
    private Handler giftQueueHandler = new GiftQueueHandler(this);

    /* cocos2dx */
    Cocos2dxActivity cocosActivity;

    /**
     * 心跳
     **/
    Handler heartbeatHandler = new Handler();
    /**
     * Posted first 1000 ms after the first push-start event when the heartbeat setting is
     * positive; removed in stopPush and onDestroy.
     */
    private Runnable heartbeatRunnable = new HeartbeatRunnable(this);

    /**
     * 观众人数刷新
     **/
    Handler memberNumHandler = new Handler();
    /**
     * Posted 10000 ms after the first push-start event when member-count refresh is enabled in
     * customConfig; removed in onDestroy.
     */
    private Runnable memberNumRunnable = new MemberRefreshRunnable(this);

    /**
     * Sends one heartbeat for the current room with type 2 and platform_tag 0, and only when a
     * network is available. Failures of this request are dropped silently by okGoError, and JSON
     * or encryption exceptions are only printed.
     */
    static void postHeart(QavAvHostActivity activity) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            try {
                JSONObject json = new JSONObject();
                json.put("app_version", CommonUtils.getVersionName((Context) activity));
                json.put("platform_tag", 0);
                json.put("type", 2);
                json.put("user_id", AppStatus.user.getUser_id());
                json.put("lvbroom_id", activity.roomId);

                // The JSON is encrypted by getDES3Encrypt with this request's own leading byte,
                // and the bytes are posted under ID_HEART_CHECK_LIVE so the answer comes back with
                // that flag.
                byte[] body = CryptoUtil.getDES3Encrypt((byte) -80, json);
                activity.netPresenter.postBytes(body, false, activity, ConstantHttp.ID_HEART_CHECK_LIVE, "heart");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求聊天室人数信息
     */
    static void requestMemberCount(QavAvHostActivity activity) {
        // Skipped entirely without a network; the reply, under ID_MEMBER_REFRESH, is rebroadcast
        // to the chat room as a type 8 message by okGoSuccess.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            try {
                JSONObject json = new JSONObject();
                json.put("lvbroom_id", activity.roomId);
                json.put("account_id", AppStatus.user.getUser_id());

                byte[] body = CryptoUtil.getDES3Encrypt((byte) -113, json);
                activity.netPresenter.postBytes(body, false, activity, ConstantHttp.ID_MEMBER_REFRESH, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the lucky-gift panel with multiple printed before 倍, through the resource-2 branch of
     * playGiftAnimation.
     */
    static void showLuckyMultiple(QavAvHostActivity activity, int multiple, int type) {
        activity.playGiftAnimation(multiple, 2);
    }

    /**
     * Sends content as a type 4 chat message with no extension JSON.
     */
    static void sendTypeFourMessage(QavAvHostActivity activity, String content, int chatType, JSONObject extJson) {
        activity.sendChatMessage(content, 4, null);
    }

    /**
     * Resets redPacketIdle so the next red-packet message can start the shake again; always
     * returns true.
     */
    static boolean markRedPacketIdle(QavAvHostActivity activity, boolean idle) {
        activity.redPacketIdle = true;
        return true;
    }

    /**
     * Clears ridingPlaying so the next call to playVehicleAnimation can take a vehicle from the
     * queue; always returns false.
     */
    static boolean markRidingStopped(QavAvHostActivity activity, boolean playing) {
        activity.ridingPlaying = false;
        return false;
    }

    /**
     * Marks the gift queue idle so msgBack and onResume may send message 6 again; always returns
     * true.
     */
    static boolean markGiftIdle(QavAvHostActivity activity, boolean idle) {
        activity.giftIdle = true;
        return true;
    }

    /**
     * Marks the level-up banner idle so msgBack may call showUserInAnimation for the next queued
     * user; always returns true.
     */
    static boolean markUserInIdle(QavAvHostActivity activity, boolean idle) {
        activity.userInIdle = true;
        return true;
    }

    /**
     * 配置推流参数并打开摄像头预览
     */
    static void startPreview(QavAvHostActivity activity) {
        // Requires livePusher, pushConfig and cloudVideoView, which are all created in the
        // room-creation reply. The config is filled first and applied with setConfig before
        // startCameraPreview, so the preview begins with the 20 fps rate, pause image, beauty
        // levels and nearest-IP option; registering this activity as push listener routes events
        // to onPushEvent.
        activity.cloudVideoView.setVisibility(View.VISIBLE);
        activity.pushConfig.setVideoFPS(20);
        activity.pushConfig.setPauseImg(300, 10);
        Bitmap bitmap = BitmapBytesUtil.decodeResource(activity.getResources(), R.drawable.pause_publish);
        activity.pushConfig.setPauseImg(bitmap);
        activity.pushConfig.setPauseFlag(3);
        activity.pushConfig.setBeautyFilter(activity.beautyLevel, activity.whiteningLevel);
        activity.pushConfig.enableNearestIP(true);
        activity.livePusher.setMirror(true);
        activity.livePusher.setVideoQuality(2, false, false);
        activity.livePusher.setConfig(activity.pushConfig);
        activity.livePusher.setPushListener(activity);
        activity.livePusher.startCameraPreview(activity.cloudVideoView);
    }

    /**
     * Cancels the current task only when it is RUNNING, leaving a PENDING or FINISHED task alone,
     * and always starts a fresh AsyncCallBackTask with the shared callback.
     */
    static void restartCallbackTask(QavAvHostActivity activity) {
        if (activity.callbackTask != null && activity.callbackTask.getStatus() == AsyncTask.Status.RUNNING) {
            activity.callbackTask.cancel(true);
        }
        activity.callbackTask = new AsyncCallBackTask(activity, activity.callback);
        activity.callbackTask.execute(new Void[0]);
    }

    @Override
    protected final boolean isAutoLayoutEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake and hides the status bar for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AutoLayoutConfig.getInstance().init(this, true, true);
        setContentView(R.layout.qav_avhostactivity);
        netPresenter = new OkHttpPresenter(this, this);

        // cocos2d-x.
        cocosActivity = Cocos2dxActivity.getInstance(this);
        // The cocos2d-x layer is created, given this activity through addEndlistener, and added to
        // the root view; bringToFront places it above the children the root already has.
        cocosActivity.onCreate();
        cocosActivity.addEndlistener(this);
        ResizeLayout cocosLayout = cocosActivity.getCocosLayout();
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rootView);
        rootLayout.addView(cocosLayout);
        cocosLayout.bringToFront();

        hostLayout = (RelativeLayout) findViewById(R.id.hostLay);

        bottomControlLayout = (RelativeLayout) findViewById(R.id.controlLayBottom);

        topControlLayout = (LinearLayout) findViewById(R.id.topQavControl);
        liveTopLayout = (LinearLayout) findViewById(R.id.topLiveLay);
        liveNumText = (TextView) findViewById(R.id.topLiveLayNum);
        liveTimeView = (ChronometerView) findViewById(R.id.topLiveLayTime);

        TextView hostId = (TextView) findViewById(R.id.hostId);
        hostId.setText("ID:" + AppStatus.user.getUser_id());

        membersNumLayout = (LinearLayout) findViewById(R.id.membersNumLay);

        membersNumText = (TextView) findViewById(R.id.membersNum);

        charmNumText = (TextView) findViewById(R.id.meiliNum);

        chatListView = (ListView) findViewById(R.id.chatroom_listview);
        chatListView.setOnItemClickListener(this);
        // The adapter gets the host's own user id and chatItems itself, so later changes to
        // chatItems appear after notifyDataSetChanged.
        chatAdapter = new ChatRoomAdapter(this, chatItems, AppStatus.user.getUser_id(), true);
        chatListView.setAdapter(chatAdapter);

        initImage = (ImageView) findViewById(R.id.initImg);

        shareLayout = (LinearLayout) findViewById(R.id.layShareCon);

        chooseGameLayout = (LinearLayout) findViewById(R.id.ll_choosegame);
        gameChooseTitle = (TextView) findViewById(R.id.title_game_choose);
        gameChooseView = (RecyclerView) findViewById(R.id.recyclerView_game_chooes);
        // Game choices are laid out three per row with 6 dp spacing.
        gameChooseView.setLayoutManager(new GridLayoutManager(Cocos2dxHelper.getActivity(), 3));
        gameChooseView.addItemDecoration(new GridSpacingDecoration(CommonUtils.dpToPx(Cocos2dxHelper.getActivity(), 6.0F)));
        gameChooseAdapter = new GameChooseAdapter(this, 0);
        gameChooseAdapter.setOnItemClickListener(new QavGameItemClickListener(this));
        gameChooseView.setAdapter(gameChooseAdapter);


        heartLayout = (HeartLayout) findViewById(R.id.heart_layout);// 爱心动画

        chatEdit = (EditText) findViewById(R.id.chat_edit);
        // Long-press and text selection are turned off on the chat input; setTextIsSelectable only
        // exists from Honeycomb on, hence the version check.
        chatEdit.setLongClickable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            chatEdit.setTextIsSelectable(false);
        }

        bottomLayout = (RelativeLayout) findViewById(R.id.lay_bottom);
        findViewById(R.id.btn_send).setOnClickListener(this);

        findViewById(R.id.rootView).setOnClickListener(new HideBottomBarClickListener(this));


        danmakuView = (DanmakuView) findViewById(R.id.danmakuView);


        giftView = (GiftView) findViewById(R.id.giftView);// 金币礼物动画
        // The coin-gift view is given two slots before initSlots builds them.
        giftView.setSlotCount(2);
        giftView.initSlots();

        giftBigFullImage = (ImageView) findViewById(R.id.giftBigFull);
        giftBigWrapImage = (ImageView) findViewById(R.id.giftBigWrap);
        luckyGiftImage = (ImageView) findViewById(R.id.giftImageLucky);
        luckyNumText = (TextView) findViewById(R.id.numLucky);
        luckyGiftLayout = (RelativeLayout) findViewById(R.id.luckyGiftLay);

        giftLayout = (BSRGiftLayout) findViewById(R.id.gift_layout);// 大礼物动画
        largeGiftManager = new LargeGiftManager(giftLayout, this, this);

        giftAdvertiseView = (AutoScrollTextView) findViewById(R.id.gift_advertise);

        ridingImage = (ImageView) findViewById(R.id.ridingImg);// 座驾动画
        ridingLayout = (RelativeLayout) findViewById(R.id.ridingLay);
        ridingBgImage = (ImageView) findViewById(R.id.ridingBg);
        ridingText = (TextView) findViewById(R.id.ridingText);

        redPacketLayout = (RelativeLayout) findViewById(R.id.redpacket_cai_lay);
        redPacketLayout.setOnClickListener(this);
        redPacketNumView = findViewById(R.id.hongbao_num_cur);
        redPacketIcon = (ImageView) findViewById(R.id.redpacket_cai_icon);
        redPacketNumLayout = (LinearLayout) findViewById(R.id.hongbao_num_layout);


        userInLevelImage = (ImageView) findViewById(R.id.userInLevelImg);
        userInLevelText = (TextView) findViewById(R.id.userInLevelTxt);
        userInContentText = (TextView) findViewById(R.id.userInContent);
        userInLevelLayout = (LinearLayout) findViewById(R.id.userInLevelLay);

        userInLargeLevelImage = (ImageView) findViewById(R.id.userInLargeLevelImg);
        userInLargeLevelText = (TextView) findViewById(R.id.userInLargeLevelTxt);
        userInLargeLevelContentText = (TextView) findViewById(R.id.userInLargeLevelContent);
        userInLargeLevelBgLayout = (LinearLayout) findViewById(R.id.userInLargeLevelLay);
        userInLargeLevelLayout = (LinearLayout) findViewById(R.id.userInLargeLevel);// 用户等级动画

        findViewById(R.id.iv_guard_list).setOnClickListener(this);

        rainReadyView = (ImageView) findViewById(R.id.rainready);

        userLevelTopView = (RecyclerView) findViewById(R.id.recyclerViewUserLevelTop);
        LinearLayoutManager topManager = new LinearLayoutManager(this);
        topManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userLevelTopView.setLayoutManager(topManager);
        userLevelTopView.addItemDecoration(new GridSpacingDecoration(5));
        userLevelTopAdapter = new UserLevelAdapter(this);
        userLevelTopView.setAdapter(userLevelTopAdapter);
        userLevelTopAdapter.setOnItemClickListener(new UserItemClickListener(this));

        fansGroupLayout = (RelativeLayout) findViewById(R.id.fansGroup);
        fansGroupLayout.setOnClickListener(this);
        fansGroupText = (TextView) findViewById(R.id.tv_fansGroup);


        messageImage = (ImageView) findViewById(R.id.setMessage);
        flashImage = (ImageView) findViewById(R.id.mFlashState);
        flashImageTop = (ImageView) findViewById(R.id.mFlashStateTop);
        findViewById(R.id.setBack).setOnClickListener(this);
        findViewById(R.id.setCamera).setOnClickListener(this);
        findViewById(R.id.setManager).setOnClickListener(this);
        findViewById(R.id.startPushBtn).setOnClickListener(this);
        findViewById(R.id.closeFaceBeauty).setOnClickListener(this);
        messageImage.setOnClickListener(this);
        flashImage.setOnClickListener(this);
        flashImageTop.setOnClickListener(this);
        membersNumLayout.setOnClickListener(this);
        findViewById(R.id.setFilterTop).setOnClickListener(this);
        findViewById(R.id.setCameraTop).setOnClickListener(this);


        guardRankView = (RecyclerView) findViewById(R.id.hsv_guradrank);
        LinearLayoutManager horizonManager = new LinearLayoutManager(this);
        horizonManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        guardRankView.setLayoutManager(horizonManager);
        guardRankAdapter = new GauradRankAdapter(this);
        guardRankAdapter.setOnItemClickListener(new RankItemClickListener(this));
        guardRankView.setAdapter(guardRankAdapter);


        danmakuView = (DanmakuView) findViewById(R.id.danmakuView);



        /* 按钮指引 */
        if (CryptoUtil.getBoolean(Cocos2dxHelper.getActivity(), "key_isfirst_qavhost", true)) {
            // The guide overlay shows only while the key_isfirst_qavhost flag reads true, which is
            // also the default when unset; its click listener is attached either way.
            findViewById(R.id.qavSplash01).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.qavSplash01).setOnClickListener(new SplashDismissListener(this));

        TextView nickname = (TextView) findViewById(R.id.nickname);
        // Nicknames longer than 4 characters are cut to 4 plus "..", so "abcdefg" shows as
        // "abcd..".
        String name = AppStatus.user.getUser_nick().length() > 4 ? AppStatus.user.getUser_nick().substring(0, 4) + ".." : AppStatus.user.getUser_nick();
        nickname.setText(name);

        // A blank icon URL leaves the default share logo and the layout's avatar; a non-blank one
        // is shown at 90 by 90 and also becomes the share logo.
        if (AppStatus.user.getUser_icon().trim().length() > 0) {
            shareLogo = AppStatus.user.getUser_icon();
            ImageSize mImageSize = new ImageSize(90, 90);
            AppStatus.getInstance().getImageLoader().displayImage(AppStatus.user.getUser_icon(), ((CircleImageView) findViewById(R.id.t_icon)), mImageSize);
        }

        /**
         * 初始化加载数据，包括房间ID、群组ID等
         */
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // Without a network the room-creation error path runs at once with header 0, which
            // falls through okGoError to a toast of the network-error text.
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAVCREATE_SENDDATA);
        } else {
            try {
                JSONObject loginJson = new JSONObject();
                loginJson.put("account_id", AppStatus.user.getUser_id());
                // The locally cached notice version, or -1 when none is stored, tells the server
                // which notice the device already has; the reply either brings a new notice or the
                // cached text is reused.
                loginJson.put("lvb_notice_version", CryptoUtil.getInt(Cocos2dxHelper.getActivity(), "key_live_notice", -1));

                byte[] bodys = CryptoUtil.getDES3Encrypt((byte) 0xE5, loginJson);
                // Everything that needs a room id, chat room id or pusher waits for this reply in
                // okGoSuccess under ID_QAVCREATE_SENDDATA.
                netPresenter.postBytes(bodys, true, QavAvHostActivity.this, ConstantHttp.ID_QAVCREATE_SENDDATA, "lvbroom");

            } catch (Exception e) {
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAVCREATE_SENDDATA);
            }
        }

        // Runs before the room reply has arrived, so this request carries lvbroom_id 0 and only
        // author_id identifies the host.
        requestGuardRank(1);

        int[] version = TXLivePusher.getSDKVersion();
        if (version != null && version.length >= 3) {
            new StringBuilder().append("rtmp sdk version is:").append(version[0]).append(".").append(version[1]).append(".").append(version[2]);
        }
    }

    /**
     * 观众点击观众头像事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map one to one onto chatItems because that list backs the adapter. Only items
        // with system type 0 react: the host's own messages give a toast, any other sender opens
        // that user's card.
        ImLvbItem info = chatItems.get(position);

        if (info.getSystemInfoType() == 0) {

            if (info.getUseridFrom() == AppStatus.user.getUser_id())
                showToast(getString(R.string.cant_set_yourself));
            else
                showUserCard(info.getUseridFrom());
        }
    }

    /**
     * 映客礼物动画的回调函数
     *
     * @param type
     */
    @Override
    public void otherGift(int type) {

        // Each call consumes the head of giftQueue. Type 0 marks the queue busy; types 2, 5, 9 and
        // 11 also mark it busy and trigger an effect. Other types end an item: the queue goes
        // idle when it is empty, otherwise message 6 starts the next item.
        if (type == 0)
        {
            giftIdle = false;
            giftQueue.remove(0);
        } else if (type > 17)
        {
            giftQueue.remove(0);
            if (giftQueue.size() == 0) {
                giftIdle = true;
            } else {
                giftQueueHandler.sendEmptyMessage(6);
            }
        } else {
            giftIdle = false;
            giftQueue.remove(0);

            switch (type) {
                case 2:
                    largeGiftManager.playSmallAnimation();
                    break;

                case 5:
                    largeGiftManager.playLargeAnimation();
                    break;

                case 9:
                    playGiftAnimation(0, 1);
                    break;

                case 11:
                    playGiftAnimation(1, 1);
                    break;

                default:
                    onEndGiftListener(1);
                    break;
            }
        }
    }


    /**
     * 礼物动画播放
     */
    final void playGiftAnimation(int type, int resource) {
        // Resource 1 plays a big gift frame animation from giftIcons[type] in one of two image
        // views; resource 2 writes the multiple into luckyNumText and plays the lucky-gift frames.
        // Any other resource value does nothing.
        if (resource == 1) {
            boolean isFull = type == -1;

            MyAnimationDrawable.loadAnimation(
                    giftIcons[type],
                    isFull ? giftBigFullImage : giftBigWrapImage,
                    new ShowGiftRunnable(this, isFull),
                    new HideGiftRunnable(this, isFull));
        } else if (resource == 2) {
            luckyNumText.setText(type + "倍");
            MyAnimationDrawable.loadAnimation(
                    R.drawable.live_gift_lucky,
                    luckyGiftImage,
                    new ShowPanelRunnable(this),
                    new HidePanelRunnable(this));
        }
    }


    /**
     * 播放用户等级动画
     */
    ArrayList<ImLvbItem> levelUpQueue = new ArrayList<>();
    boolean userInIdle = true;

    /**
     * Precondition: levelUpQueue holds at least one item. Takes the head, styles the banner from
     * its level with AppHelper resource kinds 5, 1 and 2, removes it, clears userInIdle, and
     * starts the slide animation with its listener attached.
     */
    final void showUserInAnimation() {

        userInIdle = false;
        userInLargeLevelLayout.setBackgroundResource(AppHelper.getLevelResource(5, levelUpQueue.get(0).getUserLevel()));
        userInLargeLevelBgLayout.setBackgroundResource(AppHelper.getLevelResource(1, levelUpQueue.get(0).getUserLevel()));
        userInLargeLevelImage.setImageResource(AppHelper.getLevelResource(2, levelUpQueue.get(0).getUserLevel()));
        userInLargeLevelText.setText("" + levelUpQueue.get(0).getUserLevel());
        userInLargeLevelContentText.setText("【" + levelUpQueue.get(0).getNickFrom() + "】" + this.getString(R.string.get_in_levbroom));
        // Removed only after every view has been filled, because each line above reads index 0.
        levelUpQueue.remove(0);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_userin);
        animation.setAnimationListener(new PanelAnimationListener(this));
        userInLargeLevelLayout.startAnimation(animation);

    }

    /**
     * 座驾行驶
     */
    final void playVehicleAnimation() {

        // Polls until it finds a vehicle with animate_id 1 to 5, dropping ids 0 and above 5; an
        // empty queue returns. The break at the end means at most one vehicle starts per call.
        while (ridingPlaying == false) {
            VehicleItem info = vehicleQueue.poll();

            if (info == null)
                return;

            int id = info.getAnimate_id();

            if (id == 0 || id > 5)
                continue;
            else {
                ridingPlaying = true;
            }

            // Both tables are indexed by id - 1: id 4 uses riding_bg_4 and 18 frames named
            // ani_riding_4_1 to ani_riding_4_18.
            int[] bgResources = {R.drawable.riding_bg_1, R.drawable.riding_bg_2, R.drawable.riding_bg_3, R.drawable.riding_bg_4, R.drawable.riding_bg_5};

            ridingBgImage.setImageResource(bgResources[id - 1]);

            int[] idCounts = {2, 1, 2, 18, 8};
            int idCount = idCounts[id - 1];
            String name = info.getUser_nick();
            // Names over 8 characters become their first 6 plus "..", so a 10-character name shows
            // 6 characters and two dots; the name is colored through the HTML font tag.
            name = name.length() > 8 ? name.substring(0, 6) + ".." : name;
            String html = String.format("<font color=\"#c4ab58\">%s</font> %s", name, info.getVehicle_desc());
            ridingText.setText(Html.fromHtml(html));

            AnimationDrawable animDrawable = new AnimationDrawable();
            for (int i = 1; i <= idCount; i++) {
                int resID = getResources().getIdentifier("ani_riding_" + id + "_" + i, "drawable", getPackageName());
                // Each frame lasts 300 ms and the animation loops, so the 18-frame id 4 cycles
                // every 5400 ms until the image is replaced.
                animDrawable.addFrame(ContextCompat.getDrawable(this, resID), 300);
            }
            animDrawable.setOneShot(false);
            ridingImage.setImageDrawable(animDrawable);
            animDrawable.start();

            // originX is the layout's resting position, read before the view is moved off-screen.
            float originX = ridingLayout.getX();

            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;

            // Placed 200 px past the right edge first, so it does not flash at its rest position
            // before animatorIn starts.
            ridingLayout.setX(screenWidth + 200);

            ObjectAnimator animatorIn = ObjectAnimator.ofFloat(ridingLayout, "X",
                    new float[]{screenWidth + 200, originX});
            animatorIn.setDuration(2000);

            ObjectAnimator animatorStay = ObjectAnimator.ofFloat(ridingLayout, "X",
                    new float[]{originX, originX});
            animatorStay.setDuration(1500);

            // The exit target mirrors the entry around originX: with screen width 1080 and originX
            // 0 it enters from 1280 and leaves to -1280. The three steps run for 2000, 1500 and
            // 2000 ms, 5500 ms in all.
            ObjectAnimator animatorOut = ObjectAnimator.ofFloat(ridingLayout, "X",
                    new float[]{originX, originX * 2 - screenWidth - 200});
            animatorOut.setDuration(2000);

            AnimatorSet animSet = new AnimatorSet();
            animSet.playSequentially(animatorIn, animatorStay, animatorOut);
            animSet.addListener(new GiftPanelAnimatorListener(this, originX));
            animSet.start();
            break;
        }
    }

    /**
     * 更新前10 的列表，等级最小值
     */
    private int minTopLevel = 1000;
    /**
     * At most 10 users are kept for the level bar, each user id once; minTopLevel tracks the
     * lowest level let in and acts as the entry threshold once the list is full.
     */
    ArrayList<UserComparable> topUsers = new ArrayList<>();

    /**
     * type 1 adds the sender of an entry message and any other value removes them; the adapter
     * always receives a copy of the list, so later edits here do not change what it holds.
     */
    private void updateTopUsers(ImLvbItem info, int type) {
        UserComparable user = new UserComparable();
        user.setUserId(info.getUseridFrom());
        user.setUserLevel(info.getUserLevel());
        user.setUserIcon(info.getHeadurl_from());

        if (type == 1) {
            // A new user gets in when the list has fewer than 10 entries or their level beats
            // minTopLevel. Example: list full and minTopLevel 12, a level-12 user is refused while
            // a level-15 user is added, sorted, and the last entry is dropped to get back to 10.
            if (user.getUserLevel() > minTopLevel || topUsers.size() < 10) {

                if (user.getUserLevel() < minTopLevel)
                    minTopLevel = user.getUserLevel();

                boolean isFound = false;

                for (int i = 0; i < topUsers.size(); i++) {
                    if (topUsers.get(i).getUserId() == user.getUserId()) {
                        isFound = true;
                        break;
                    }
                }

                // A user already listed is left as is and the adapter is not updated, because this
                // return skips setItems.
                if (isFound)
                    return;

                topUsers.add(user);
                // Order comes from UserComparable's compareTo; the trim below drops whichever
                // entry sorts last.
                Collections.sort(topUsers);

                if (topUsers.size() > 10)
                    topUsers.remove(topUsers.size() - 1);
            }
        } else {
            // Removes every entry with the user's id (i-- revisits the shifted index) and
            // recomputes minTopLevel as the lowest level left; an empty list resets it to 1000.
            int maxLevel = 1000;

            for (int i = 0; i < topUsers.size(); i++) {
                if (topUsers.get(i).getUserId() == user.getUserId()) {
                    topUsers.remove(i--);
                } else {
                    maxLevel = topUsers.get(i).getUserLevel() < maxLevel ? topUsers.get(i).getUserLevel() : maxLevel;
                }
            }

            minTopLevel = maxLevel;
        }
        userLevelTopAdapter.setItems(new ArrayList<>(topUsers));
    }


    /**
     * Replaced by the guard lists in okGoSuccess; the top list is also handed to guardRankAdapter.
     */
    ArrayList<AuthorGuardBeanInfo> guardList = new ArrayList<>();


    /**
     * 发送聊天室消息
     */
    private void sendChatMessage(String content, int chatType, JSONObject extJson) {

        // chatPresenter is created in the room reply, so every caller must run after that;
        // chatType selects the message kind, such as 0 for typed text, 8 for counts, 19 and 21 for
        // mute and unmute.
        chatPresenter.sendTextMessage(content, chatType, extJson);
    }


    /**
     * 弹幕展示
     *
     */
    private void showDanmaku(String nameFrom, String nameTo, String content) {

        SpannableStringBuilder danmaku;

        // With a receiver the text is msg_all_danmu formatted with both names plus content, and
        // the span offsets assume the formatted text starts with nameFrom and that nameTo begins
        // one character after it. Without a receiver it reads "name : content" with only the name
        // colored.
        if (!TextUtils.isEmpty(nameTo)) {
            danmaku = new SpannableStringBuilder(String.format(getString(R.string.msg_all_danmu), nameFrom, nameTo) + content);
            danmaku.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), 0, nameFrom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            danmaku.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), nameFrom.length() + 1, nameFrom.length() + 1 + nameTo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            danmaku = new SpannableStringBuilder(nameFrom + " : " + content);
            danmaku.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)), 0, nameFrom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The item is sized against the view's current width, which is 0 before the view has been
        // laid out.
        com.velneren.Danmaku item = new com.velneren.DanmakuItem(this, danmaku, danmakuView.getWidth());
        item.setTextColor(getResources().getColor(R.color.white));
        item.setTextSize(16);
        danmakuView.addItem(item);

    }

    /**
     * 查看管理列表
     *
     * @param buffer
     */
    private void showManagerList(JSONObject buffer) {
        // The list comes from manager_list, and any parse failure is reported as a data error
        // under the manager-list flag. An empty list only shows a toast; otherwise
        // QavManagerDialog opens with this room and chat room.
        try {
            ArrayList<PersonAttrItem> managerList = new ArrayList<>();
            JSONArray jsons = buffer.getJSONArray("manager_list");

            for (int i = 0; i < jsons.length(); i++) {
                managerList.add(new PersonAttrItem(jsons.getJSONObject(i), 1));
            }

            if (managerList.size() == 0) {
                showToast(getString(R.string.no_manager));
            } else {
                new QavManagerDialog().showDialog(getSupportFragmentManager(), managerList, 1, roomId, chatRoomId);
            }

        } catch (Exception e) {
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_MANAGERLIST);
        }

    }

    private void setRainReadyVisible(boolean visible) {

        if (visible) {
            rainReadyView.setVisibility(View.GONE);
        } else {
            rainReadyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless timeout is positive. Ranks 1 to 3 get their own background and number,
     * every other rank gets the fourth background and no number; the tick listener is set before
     * the chronometer is started from timeout seconds.
     */
    private void showHeadlineRank(int timeout, int ranking) {

        if (timeout > 0) {

            if (ranking == 1) {
                liveNumText.setBackgroundResource(R.drawable.qav_live_top_1);
                liveNumText.setText("头条:1");
            } else if (ranking == 2) {
                liveNumText.setBackgroundResource(R.drawable.qav_live_top_2);
                liveNumText.setText("头条:2");
            } else if (ranking == 3) {
                liveNumText.setBackgroundResource(R.drawable.qav_live_top_3);
                liveNumText.setText("头条:3");
            } else {
                liveNumText.setBackgroundResource(R.drawable.qav_live_top_4);
                liveNumText.setText("头条");
            }

            liveTimeView.setOnTickListener(new ChronometerTickListener(this));
            liveTimeView.setStartSeconds(timeout);
            liveTopLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 游戏列表
     **/
    private int fansCount = 0;
    /**
     * Filled from the game-list reply; gameId, from the room reply, marks which entry is selected
     * and is sent in the push-start status report.
     */
    ArrayList<QavBeanitem> gameList = new ArrayList<>();
    int gameId = 0;


    /**
     * 请求游戏列表
     **/
    private void requestGameList() {
        // Asks for the first page of up to 100 games, after the room reply has set gameId; without
        // a network it sends nothing and shows nothing.
        if (NetworkUtil.isNetworkAvailable(Cocos2dxHelper.getActivity())) {
            try {
                JSONObject json = new JSONObject();
                json.put("app_version", CommonUtils.getVersionName((Context) Cocos2dxHelper.getActivity()));
                json.put("platform_tag", 0);
                json.put("account_id", AppStatus.user.getUser_id());
                json.put("page", 1);
                json.put("pagesize", 100);

                byte[] body = CryptoUtil.getDES3Encrypt((byte) 0x01, json);
                netPresenter.postRequest("service/game.do", body, false, this, ConstantHttp.ID_GAME_LIST, "");
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.data_error_tip));
            }
        }
    }

    /**
     * Text shown as the system notice in chat; the room reply fills it from a new notice or from
     * the cached notice text.
     */
    private String noticeContent = "";

    /**
     * fllow 1 asks for the rank strip shown on screen (ID_AUTHORGUARDLIST); any other value asks
     * for the full list that opens QavGuardActivity (ID_QAV_GUARDLIST). Both use the same body.
     */
    private void requestGuardRank(int fllow) {

        if (NetworkUtil.isNetworkAvailable(this)) {
            try {
                JSONObject json = new JSONObject();
                json.put("app_version", CommonUtils.getVersionName((Context) this));
                json.put("platform_tag", 0);
                json.put("lvbroom_id", roomId);
                json.put("author_id", AppStatus.user.getUser_id());

                byte[] body = CryptoUtil.getDES3Encrypt((byte) 0x91, json);

                if (fllow == 1)
                    netPresenter.postBytes(body, false, QavAvHostActivity.this, ConstantHttp.ID_AUTHORGUARDLIST, "");
                else
                    netPresenter.postBytes(body, false, QavAvHostActivity.this, ConstantHttp.ID_QAV_GUARDLIST, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 主播端退出
     */
    private void confirmExit() {

        // A room id of 0 means the room was never created, so there is nothing to confirm and the
        // screen closes at once.
        if (roomId == 0) {
            exitRoom();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.exit_app_title));
            builder.setMessage(getString(R.string.anchor_confirm_quitroom));
            builder.setPositiveButton(getString(R.string.ok), new DismissThenActionListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new DismissOnlyListener(this));
            builder.show();

        }
    }

    /**
     * 收起输入法
     */
    final void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // One switch for every clickable view whose listener is this activity; ids with no case do
        // nothing.
        switch (v.getId()) {
            case R.id.pengyouquan_layout:
                // Each share button records the share_type that shareCallback reports later,
                // choosing between two codes by sharePresenter.enabled (qq_layout uses 4 either
                // way), then passes the presenter its own target number.
                shareType = sharePresenter.enabled ? 6 : 2;
                sharePresenter.share(4, shareSubtitle, shareLogo, shareUrl);
                break;
            case R.id.weixin_layout:
                shareType = sharePresenter.enabled ? 5 : 1;
                sharePresenter.share(3, shareSubtitle, shareLogo, shareUrl);
                break;
            case R.id.qq_layout:
                shareType = sharePresenter.enabled ? 4 : 4;
                sharePresenter.share(1, shareSubtitle, shareLogo, shareUrl);
                break;
            case R.id.qqzone_layout:
                shareType = sharePresenter.enabled ? 7 : 3;
                sharePresenter.share(2, shareSubtitle, shareLogo, shareUrl);
                break;

            case R.id.btn_send: {
                // Blank trimmed input gives a toast; text typed before chat login gives a
                // different toast and stays in the field. Only a sent message clears the field,
                // hides the input bar and closes the keyboard.
                String content = chatEdit.getText().toString().trim();

                if (content.length() == 0) {

                    showToast(getString(R.string.speech_cant_empty));
                } else {

                    if (!chatLoggedIn) {
                        showToast(getString(R.string.chatroom_init_fail));
                        break;
                    }

                    sendChatMessage(content, 0, null);

                    chatEdit.setText("");
                    bottomLayout.setVisibility(View.GONE);

                    hideKeyboard();
                }
                break;
            }

            case R.id.setBack:
                confirmExit();
                break;

            case R.id.setCamera:
            case R.id.setCameraTop:
                // The flag is toggled and written into pushConfig as well as switching the camera,
                // so pushConfig keeps matching the camera in use.
                isFrontCamera = !isFrontCamera;
                livePusher.switchCamera();
                pushConfig.setFrontCamera(isFrontCamera);
                break;

            case R.id.membersNumLay:
                // Opens the viewer list as host, passing this room and chat room.
                Intent starIntent = new Intent(this, QavStarActivity.class);
                starIntent.putExtra("is_host", 1);
                starIntent.putExtra("author_id", AppStatus.user.getUser_id());
                starIntent.putExtra("room_id", roomId);
                starIntent.putExtra("chatroom_id", chatRoomId);
                startActivity(starIntent);
                break;

            case R.id.iv_guard_list:// 守护
                requestGuardRank(2);
                break;

            case R.id.redpacket_cai_lay:
                // Stops the shake before the dialog opens.
                redPacketLayout.clearAnimation();
                new NotifyDialog().showWithCancelable(getString(R.string.tips),
                        getString(R.string.ahchor_redbag_tips),
                        getString(R.string.get), true, getSupportFragmentManager(),
                        new QavAvEmptyDialogListener(this));
                break;

            case R.id.fansGroup:
                // Asks for the host's own fans group, so account_id and author_id are both the
                // current user; the answer opens FansGroupActivity in okGoSuccess.
                try {
                    JSONObject json = new JSONObject();
                    json.put("app_version", CommonUtils.getVersionName((Context) this));
                    json.put("platform_tag", 0);
                    json.put("account_id", AppStatus.user.getUser_id());
                    json.put("author_id", AppStatus.user.getUser_id());

                    byte[] bodys = CryptoUtil.getDES3Encrypt((byte) 0x01, json);

                    netPresenter.postRequest("service/fans.do", bodys, false, this, ConstantHttp.ID_FANSGROUPINFOS, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            /**
             * 设置管理员
             */
            case R.id.setManager: {
                // Loads the manager list for this room; the reply goes to showManagerList and
                // failures to okGoError under the manager-list flag.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAV_MANAGERLIST);
                } else {
                    try {
                        JSONObject managerJson = new JSONObject();
                        managerJson.put("account_id", AppStatus.user.getUser_id());
                        managerJson.put("lvbroom_id", roomId);
                        byte[] bodys = CryptoUtil.getDES3Encrypt((byte) 0xA6, managerJson);

                        netPresenter.postBytes(bodys, true, QavAvHostActivity.this, ConstantHttp.ID_QAV_MANAGERLIST, "response_result");

                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_MANAGERLIST);
                    }
                }
                break;
            }
            /**
             * 美颜设置
             */
            case R.id.setFilterTop:
            case R.id.setFilter:
                // Both beauty buttons toggle the panel, while closeFaceBeauty only hides it;
                // beautyLayout is found in the room reply.
                beautyLayout.setVisibility(beautyLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.closeFaceBeauty:
                beautyLayout.setVisibility(View.GONE);
                break;

            /**
             * 设置闪光灯
             */
            case R.id.mFlashState:
                if (livePusher != null) {
                    // The flag flips before the call, so the icon follows the requested state even
                    // when turnOnFlashLight reports failure and the toast shows. Both flash
                    // buttons share isFlashOn but each updates only its own icon.
                    isFlashOn = !isFlashOn;
                    if (!livePusher.turnOnFlashLight(isFlashOn)) {
                        showToast(getString(R.string.anchor_noflash));
                    }
                    flashImage.setImageResource(isFlashOn ? R.drawable.qav_flash_close : R.drawable.qav_flash);
                }
                break;
            case R.id.mFlashStateTop:
                if (livePusher != null) {
                    isFlashOn = !isFlashOn;
                    if (!livePusher.turnOnFlashLight(isFlashOn)) {
                        showToast(getString(R.string.anchor_noflash));
                    }
                    flashImageTop.setImageResource(isFlashOn ? R.drawable.qav_flash_close : R.drawable.qav_flash);
                }
                break;

            /**
             * 私聊
             */
            case R.id.setMessage:
                // Resets the unread icon set by msgBack type 2, then opens the message dialog as
                // host with guard level 0 and no manager rights.
                messageImage.setImageResource(R.drawable.qav_message_normal);
                Bundle bundle = new Bundle();

                bundle.putInt("hostId", AppStatus.user.getUser_id());
                bundle.putInt("roomId", roomId);
                bundle.putBoolean("isHost", true);
                bundle.putString("chatroomid", chatRoomId);
                bundle.putInt("myGuarderLevel", 0);
                bundle.putBoolean("isManager", false);
                QavMessageDialog messageDialog = new QavMessageDialog();
                messageDialog.setArguments(bundle);
                messageDialog.showDialog(getSupportFragmentManager(), true);
                break;

            /**
             * 主播端推流
             */
            case R.id.startPushBtn: {
                // Notifies MainActivity's tab handler with what 50 and arg1 0 before the address
                // is checked; MainActivity must be registered in AppStatus under that name.
                MainActivity tabActivity = (MainActivity) AppStatus.findActivity("MainActivity");
                Handler h = tabActivity.getTabHandler();
                Message m = h.obtainMessage();
                m.arg1 = 0;
                m.what = 50;
                h.sendMessage(m);

                if (!TextUtils.isEmpty(upstreamAddress) && upstreamAddress.trim().toLowerCase().startsWith("rtmp://")) {
                    // Swaps the setup controls for the live controls before startPusher.
                    topControlLayout.setVisibility(View.GONE);
                    fansGroupLayout.setVisibility(View.VISIBLE);
                    fansGroupLayout.setVisibility(View.VISIBLE);
                    membersNumLayout.setVisibility(View.VISIBLE);
                    hostLayout.setVisibility(View.VISIBLE);
                    bottomControlLayout.setVisibility(View.VISIBLE);
                    guardRankView.setVisibility(View.VISIBLE);
                    findViewById(R.id.userInLay).setVisibility(View.VISIBLE);
                    findViewById(R.id.userLevelTopLay).setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_guard_list).setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.GONE);
                    chooseGameLayout.setVisibility(View.GONE);
                    chatListView.setVisibility(View.VISIBLE);

                    livePusher.startPusher(upstreamAddress.trim());
                    // Marks the push as started so onResume and onStop resume and pause it; the
                    // server is told only later, when onPushEvent sees event 1002.
                    isPusherStarted = true;
                } else {
                    isPusherStarted = false;
                    showToast(getString(R.string.illegal_push_address));
                }
                break;
            }


        }
    }

    /**
     * 显示用户卡片
     *
     * @param userID
     */
    public final void showUserCard(int userID) {
        // Without a network the user-detail error path runs; otherwise the reply opens
        // QavManagerDialog2 with this user's details in okGoSuccess.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("account_id_from", AppStatus.user.getUser_id());
                json.put("account_id_to", userID);
                json.put("author_id", AppStatus.user.getUser_id());
                json.put("lvbroom_id", roomId);
                json.put("chatroom_id", chatRoomId);

                byte[] body = CryptoUtil.getDES3Encrypt((byte) 0xA5, json);
                netPresenter.postBytes(body, true, this, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
            }
        }
    }

    /**
     * 禁言
     *
     * @param userId
     */
    public final void forbidUser(int userId) {

        // The target id goes in extJson as forbid_account_id with empty text and chat type 19; a
        // JSON failure leaves extJson empty and the message is still sent.
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("forbid_account_id", userId);
        } catch (Exception e) {
        }

        sendChatMessage("", 19, extJson);
    }

    /**
     * 解除禁言
     *
     * @param userId
     */
    public final void unforbidUser(int userId) {

        // Same shape as forbidUser, with chat type 21.
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("forbid_account_id", userId);
        } catch (Exception e) {
        }

        sendChatMessage("", 21, extJson);
    }

    public final void exitRoom() {
        // Destroys the cocos2d-x layer before finishing and nulls the field, so later lifecycle
        // calls that check it skip the layer.
        if (cocosActivity != null) {
            cocosActivity.onDestroy();
        }
        cocosActivity = null;
        finish();
    }


    /**
     * activity结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are also passed on to the cocos2d-x layer while it exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (cocosActivity != null) {
            cocosActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 分享信息
    private void loadShareInfo() {

        try {
            // The cached share JSON is optional: an empty string keeps the title and subtitle
            // already set by the room reply.
            String shareMessage = CryptoUtil.getString(QavAvHostActivity.this, "key_share_info_version", "");
            if (TextUtils.isEmpty(shareMessage))
                return;

            JSONObject shareObject = new JSONObject(shareMessage);

            JSONArray shareArray = shareObject.optJSONObject("share").optJSONArray("share_info");

            // Picks one random entry from share_info; a missing or empty array throws, and the
            // catch keeps the earlier title and subtitle.
            int rand = new Random().nextInt(shareArray.length());
            shareTitle = shareArray.getJSONObject(rand).getString("title");
            shareSubtitle = shareArray.getJSONObject(rand).getString("sub");

        } catch (Exception e) {

        }
    }


    @Override
    public void msgBack(ImLvbItem info, int type) {

        // Type 2 only flags an unread private message and ends here.
        if (type == 2) {
            messageImage.setImageResource(R.drawable.qav_message_unread);
            return;
        }

        // System types above 27 are dropped. A type whose case leaves handled true returns after
        // that case; type 15 and every type without a case go on to the gift and chat-list steps
        // below.
        if (info.getSystemInfoType() > 27)
            return;

        boolean handled = true;

        switch (info.getSystemInfoType()) {

            case 5:
                heartLayout.addHeart();
                break;

            case 8:// 人数与魅力值
                // Type 8 carries the viewer count and the host's charm.
                membersNumText.setText("" + info.getUserCount());
                charmNumText.setText("" + info.getAnchorCharm());
                break;
            case 20:// 加入粉丝团
                // Counts up locally from the room reply's fans_count.
                fansCount += 1;
                fansGroupText.setText(fansCount + "粉");

                break;
            case 14:// 红包
                // A second red-packet message while the shake runs is ignored.
                if (redPacketIdle) {
                    redPacketIdle = false;
                    redPacketNumLayout.setVisibility(View.GONE);
                    redPacketIcon.setImageResource(R.drawable.redpacket_cai_icon);

                    // Shakes between -6 and 6 px, 300 ms per pass with 17 repeats reversing
                    // direction, so 18 passes in 5400 ms; the listener receives the end.
                    TranslateAnimation trans = new TranslateAnimation(-6f, 6f, 0f, 0f);
                    trans.setInterpolator(new OvershootInterpolator());
                    trans.setDuration(300);
                    trans.setRepeatCount(17);
                    trans.setRepeatMode(Animation.REVERSE);
                    trans.setAnimationListener(new RedPacketAnimListener(this));
                    redPacketLayout.startAnimation(trans);
                }
                break;

            case 7:
                new NotifyDialog().showWithCancelable(getString(R.string.tips),
                        String.format(getString(R.string.anchor_black), ""),
                        getString(R.string.get), false, getSupportFragmentManager(),
                        new AnchorBlackDialogListener(this));
                break;
            case 16:// 警告主播
                new NotifyDialog().showWithCancelable(getString(R.string.anchor_warnning),
                        info.getWarningMessage(), getString(R.string.get), true, getSupportFragmentManager(),
                        new EmptyDialogClickListener(this));

                break;

            case 18:// 守护
                userInContentText.setText(info.getGuarder_content());
                // With isrefresh 1 a guard entry is built from the message fields and added to the
                // rank strip.
                if (info.getIsrefresh() == 1) {
                    AuthorGuardBeanInfo guard = new AuthorGuardBeanInfo();
                    guard.setGuarder_id(info.getEquip_guarder_id());
                    guard.setGuarder_level(info.getGuarder_level());
                    guard.setAccount_level(info.getUserLevel());
                    guard.setUse_time(info.getEquip_guarder_use_time());
                    guard.setAccount_image(info.getHeadurl_from());
                    guard.setAccount_nickname(info.getNickFrom());
                    guard.setAccount_id(info.getUseridFrom());
                    guardRankAdapter.addGuard(guard);
                }
                break;

            case 6:// 用户进入直播间
                // Type 6 is a user entering: the small banner is styled from the level with
                // AppHelper kinds 1 and 2, and one-digit levels get two leading spaces so "  7"
                // lines up with "12".
                findViewById(R.id.userInLay).setBackgroundResource(R.drawable.circle_chatroom_item_view);

                userInLevelLayout.setBackgroundResource(AppHelper.getLevelResource(1, info.getUserLevel()));
                userInLevelImage.setImageResource(AppHelper.getLevelResource(2, info.getUserLevel()));

                if (info.getUserLevel() > 9)
                    userInLevelText.setText("" + info.getUserLevel());
                else
                    userInLevelText.setText("  " + info.getUserLevel());

                userInContentText.setText(info.getMsgContent());

                // Users above level 20 also get the large banner, queued so that only one plays at
                // a time.
                if (info.getUserLevel() > 20) {
                    levelUpQueue.add(info);
                    if (userInIdle)
                        showUserInAnimation();
                }

                // 更新top 10等级的人
                updateTopUsers(info, 1);

                // A vehicle JSON on the entry message is queued unless a vehicle with the same
                // nickname is already waiting; playVehicleAnimation then starts one if none is
                // running. Malformed JSON is only printed.
                if (!TextUtils.isEmpty(info.getVehicleJson())) {// 座驾

                    JSONObject json = null;
                    try {
                        json = new JSONObject(info.getVehicleJson());

                        VehicleItem item = new VehicleItem(json);

                        // 判断是否可以放进去
                        boolean isNew = true;
                        for (VehicleItem vehicle : vehicleQueue) {
                            if (vehicle.getUser_nick().equals(item.getUser_nick()))
                                isNew = false;
                        }

                        if (isNew)
                            vehicleQueue.offer(item);

                        playVehicleAnimation();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 13:
            case 22: //全站广播

                // Types 13 and 22 build a banner only while the banner is hidden, so broadcasts
                // arriving while one scrolls are dropped.
                if (giftAdvertiseView.getVisibility() == View.GONE) {
                    try {
                        String topStr = "【" + info.getNickFrom() + "】";
                        String midStr = String.format(getString(R.string.live_biggift_broadcast), info.getAuthorNick(), info.getGiftCount(), info.getGiftName());
                        String botStr = info.getSpecialEffectType() == 4 ? getString(R.string.onlooks_hby_cur) : ".";

                        SpannableString advertiseMsg = new SpannableString(topStr + getString(R.string.send_anchor) + midStr + botStr);
                        // The first span colors the bracketed sender; the second starts after the
                        // send_anchor text and covers midStr. With a 6-character topStr and a
                        // 3-character send_anchor, the second span runs from 9 to 9 plus the
                        // length of midStr.
                        advertiseMsg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lvb_level_1)), 0, topStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        advertiseMsg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lvb_level_1)), topStr.length() + getString(R.string.send_anchor).length(), topStr.length() + getString(R.string.send_anchor).length() + midStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        giftAdvertiseView.setText(advertiseMsg);

                        giftAdvertiseView.setVisibility(View.VISIBLE);
                        giftAdvertiseView.setWindowManager(Cocos2dxHelper.getActivity().getWindowManager());
                        giftAdvertiseView.startScroll();

                        giftQueueHandler.postDelayed(new HideLoadingViewRunnable(this), 7000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 23:// 移出前10列表
                updateTopUsers(info, -1);
                break;

            case 24:
                // Queues one entry per gift unit, as in the gift branch below; a gift count of 0
                // or 1 still adds one entry.
                if (info.getGiftCount() > 1) {
                    for (int i = 0; i < info.getGiftCount(); i++) {
                        giftQueue.add(info);
                    }
                } else {
                    giftQueue.add(info);
                }

                // Recording isPaused lets onResume restart the queue for gifts that arrived in the
                // background.
                wasPausedOnGift = isPaused;

                if (giftIdle && !isPaused) {
                    giftQueueHandler.sendEmptyMessage(6);
                }

                setRainReadyVisible(true);
                break;

            case 26:// 弹幕
                showDanmaku(info.getNickFrom(), "", info.getBarrage());
                break;
            case 27:// 弹幕
                showDanmaku(info.getNickFrom(), info.getNickto(), info.getBarrage());
                break;

            case 4:
            case 9:
            case 10:
            case 17:
            case 19:
            case 21:
                break;

            case 15:
            default:
                handled = false;
                break;
        }

        if (handled)
            return;

        // Unhandled messages with a positive gift id count as gifts; others go straight to the
        // chat-list step.
        if (info.getGiftId() > 0) {

            // The gift charm sizes the red-packet fill bar: 1 or more gives 25 dp, less scales it,
            // so 0.4 gives 10 dp. The width -1 is MATCH_PARENT.
            float value = Float.parseFloat(info.getGiftCharm());

            if (redPacketIdle) {
                redPacketNumView.getLayoutParams().width = -1;
                redPacketNumView.getLayoutParams().height = CommonUtils.dpToPx(this, value >= 1 ? 25 : 25 * value);
                redPacketNumView.setLayoutParams(redPacketNumView.getLayoutParams());

                if (redPacketNumLayout.getVisibility() == View.GONE)
                    redPacketNumLayout.setVisibility(View.VISIBLE);
            }

            giftView.addGift(info);

            // Special effect 2 shows the headline rank, 4 is the site-wide rain, and 3 with a
            // positive multiple queues a lucky panel, sending message 7 only when that queue is
            // idle.
            if (info.getSpecialEffectType() == 2) {
                showHeadlineRank(info.getLvbHeadlineTimeout(), info.getLvbHeadlineRanking());
            } else if (info.getSpecialEffectType() == 4) {// 全站飞雨
                setRainReadyVisible(false);
            } else if (info.getSpecialEffectType() == 3 && info.getLvbGiftWinningMultiple() > 0) {//幸运礼物加入礼物并发送开始动画消息
                luckyGiftQueue.add(info);
                if (luckyIdle) {
                    giftQueueHandler.sendEmptyMessage(7);
                }
            }

            // Gifts with an animation id, other than rain gifts, join giftQueue once per unit and
            // start it only when it is idle and the screen is in the foreground.
            if (info.getGiftAnimateId() > 0 && info.getSpecialEffectType() != 4) {
                if (info.getGiftCount() > 1) {
                    for (int i = 0; i < info.getGiftCount(); i++) {
                        giftQueue.add(info);
                    }
                } else {
                    giftQueue.add(info);
                }

                wasPausedOnGift = isPaused;

                if (giftIdle && !isPaused) {
                    giftQueueHandler.sendEmptyMessage(6);
                }
            }
        }

        // Only messages with gift display 1 reach the chat list; past 100 entries the one at index
        // 3 is removed, so the first three stay at the top. The list then scrolls to its last row.
        if (info.getGiftDisplay() == 1) {//展示礼物信息
            chatItems.add(info);

            if (chatItems.size() > 100)
                chatItems.remove(3);

            chatAdapter.notifyDataSetChanged();

            if (chatListView.getCount() > 1)
                chatListView.setSelection(chatListView.getCount() - 1);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress, boolean fromUser) {
        // Exposure maps progress to (progress - 10) / 10: 0 gives -1.0, 10 gives 0, 15 gives 0.5.
        if (seekBar.getId() == R.id.exposure_seekbar) {
            if (livePusher != null) {
                livePusher.setExposureCompensation((progress - 10) / 10f);
            }
        } else {
            // The beauty and whitening bars update their own level and reapply both together; a
            // false return shows the not-supported toast.
            if (seekBar.getId() == R.id.beauty_seekbar) {
                beautyLevel = progress;
            } else if (seekBar.getId() == R.id.whitening_seekbar) {
                whiteningLevel = progress;
            }
            if (livePusher != null && !livePusher.setBeautyFilter(beautyLevel, whiteningLevel)) {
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
    public void onPushEvent(int event, Bundle param) {
        new StringBuilder().append("event = ").append(event).append(", param = ").append(param.getString("EVT_DESCRIPTION"));
        // Event 1002 marks the push as begun: the room status with close status and game id is
        // reported, and the reply shows the headline rank in okGoSuccess.
        if (event == 1002) {// 推流开始

            if (!NetworkUtil.isNetworkAvailable(this)) {
                okGoError(0, getString(R.string.net_error), ConstantHttp.ID_EDIT_QAVSTAUS);
            } else {

                try {
                    JSONObject json = new JSONObject();
                    json.put("lvbroom_id", roomId);
                    json.put("lvbroom_close_status", lvbCloseStatus);
                    json.put("game_id", gameId);

                    byte[] body = CryptoUtil.getDES3Encrypt((byte) -57, json);

                    netPresenter.postBytes(body, true, this, ConstantHttp.ID_EDIT_QAVSTAUS, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_EDIT_QAVSTAUS);
                }

                // The heartbeat starts only while lvbCloseStatus is 0 and the heartbeat setting is
                // positive; setting it to 1 keeps a repeated 1002 from posting the runnables
                // again. The viewer-count refresh is tied to the same first start.
                if (lvbCloseStatus == 0 && AppStatus.customConfig.getHeartbeatLive() > 0) {
                    lvbCloseStatus = 1;
                    heartbeatHandler.postDelayed(heartbeatRunnable, 1000);

                    if (AppStatus.customConfig.getMemberNumRefreshStatus() == 1)
                        memberNumHandler.postDelayed(memberNumRunnable, 10000);
                }
            }

        } else if (event == 1101) {
            showToast(getString(R.string.anchor_erro_type1));
        } else if (event == 1102) {
            showToast(getString(R.string.anchor_erro_type2));
        }
        // Every negative event stops the push and shows a non-cancelable dialog; -1301, -1302 and
        // -1307 choose specific texts and other negative codes the generic one. Events 1101 and
        // 1102 only toast.
        if (event < 0) {
            String msg = getString(R.string.anchor_erro_type3);
            if (event == -1301) {
                msg = getString(R.string.anchor_erro_type4);
            } else if (event == -1302) {
                msg = getString(R.string.anchor_erro_type5);
            } else if (event == -1307) {
                msg = getString(R.string.anchor_erro_type6);
            }

            stopPush();
            new NotifyDialog().showWithCancelable(getString(R.string.tips),
                    msg,
                    getString(R.string.get), false, getSupportFragmentManager(),
                    new LeaveDialogListener(this));
        }
    }

    /**
     * Stops the heartbeat first so no more heartbeats are posted for an ended stream, then stops
     * preview and capture and unregisters the listener before stopPusher, so pusher events no
     * longer reach onPushEvent. Requires livePusher to exist.
     */
    private void stopPush() {

        if (heartbeatHandler != null) {
            heartbeatHandler.removeCallbacks(heartbeatRunnable);// 停止定时心跳消息
        }
        initImage.setVisibility(View.VISIBLE);
        isPusherStarted = false;
        livePusher.stopCameraPreview(true);
        livePusher.stopScreenCapture();
        livePusher.setPushListener(null);
        livePusher.stopPusher();
        cloudVideoView.setVisibility(View.GONE);
        if (pushConfig != null)
            pushConfig.setPauseImg(null);
    }

    @Override
    public void onNetStatus(Bundle param) {
    }

    @Override
    public void onEndGiftListener(int queueType) {


        // queueType 1 continues giftQueue with message 6 and 2 continues luckyGiftQueue with
        // message 7; an empty queue just sets its idle flag, and other values do nothing.
        if (queueType == 1) {
            if (giftQueue.size() == 0) {
                giftIdle = true;
            } else {
                giftQueueHandler.sendEmptyMessage(6);
            }
        } else if (queueType == 2) {
            if (luckyGiftQueue.size() == 0) {
                luckyIdle = true;
            } else {
                giftQueueHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void loginCallback(int statusCode) {

        // Any status other than 1 leaves chat sending blocked.
        if (statusCode == 1) {
            chatLoggedIn = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same confirmation as the on-screen back button and is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (cocosActivity != null) {
            cocosActivity.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cocosActivity != null)
            cocosActivity.onPause();

        // Set after the cocos2d-x layer pauses; gift playback checks it before sending message 6.
        isPaused = true;
        if (danmakuView != null)
            danmakuView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (cocosActivity != null)
            cocosActivity.onResume();

        // Clears the pause flag, then restarts the gift queue if gifts arrived while paused and
        // nothing is playing. The pusher is resumed only if a push was started, matching
        // pausePusher in onStop.
        isPaused = false;
        if (wasPausedOnGift && giftIdle) {
            giftQueueHandler.sendEmptyMessage(6);
        }

        if (cloudVideoView != null) {
            cloudVideoView.onResume();
        }

        if (isPusherStarted && livePusher != null) {
            livePusher.resumePusher();
        }

        if (danmakuView != null)
            danmakuView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (cloudVideoView != null) {
            cloudVideoView.onPause();
        }

        // Pausing here rather than in onPause keeps the stream running while the screen is only
        // partly covered, for example by a dialog.
        if (isPusherStarted && livePusher != null) {
            livePusher.pausePusher();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes every posted runnable before tearing down views so none fire on a destroyed
        // screen; the push is stopped only if a room was created and the pusher exists.
        if (heartbeatHandler != null)
            heartbeatHandler.removeCallbacks(heartbeatRunnable);// 停止定时心跳消息

        if (memberNumHandler != null)
            memberNumHandler.removeCallbacks(memberNumRunnable);// 停止观众人数刷新

        if (initHandler != null)
            initHandler.removeCallbacks(initRunnable);

        if (danmakuView != null)
            danmakuView.release();

        if (roomId != 0 && livePusher != null) {
            stopPush();
        }

        if (cloudVideoView != null)
            cloudVideoView.onDestroy();

        if (netPresenter != null)
            netPresenter.detachView();

        if (sharePresenter != null)
            sharePresenter.release();

        if (chatPresenter != null)
            chatPresenter.release();

        if (largeGiftManager != null)
            largeGiftManager.release();
    }

    @Override
    public void shareCallback(final int actionType) {

        // Actions 1 and -1 toast; only 1 also reports the share with its URL and the type chosen
        // by the button, and the reply updates the user's coin balance in okGoSuccess.
        if (actionType == 1) {
            showToast(getString(R.string.share_success));
        } else if (actionType == -1) {
            showToast(getString(R.string.share_fail));
        }

        if (actionType == 1) {
            if (NetworkUtil.isNetworkAvailable(QavAvHostActivity.this)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("account_id", AppStatus.user.getUser_id());
                    json.put("share_url", shareUrl);
                    json.put("share_type", shareType);

                    byte[] bodys = CryptoUtil.getDES3Encrypt((byte) 0x92, json);
                    netPresenter.postBytes(bodys, false, QavAvHostActivity.this, ConstantHttp.ID_SHAREINFO_SUCCESS, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void okGoError(int header, final String msg, int flag) {

        // Room creation with header -5008 shows a leave dialog and -9999 a retry dialog, neither
        // cancelable.
        if (flag == ConstantHttp.ID_QAVCREATE_SENDDATA && header == -5008) {

            new NotifyDialog().showWithCancelable(getString(R.string.tips),
                    msg,
                    getString(R.string.get), false, getSupportFragmentManager(),
                    new ConfirmLeaveDialogListener(this));

        } else if (flag == ConstantHttp.ID_QAVCREATE_SENDDATA && header == -9999) {

            new NotifyDialog().showWithCancelable(getString(R.string.tips),
                    msg,
                    getString(R.string.get), false, getSupportFragmentManager(),
                    new RetryDialogListener(this));

        } else if (flag == ConstantHttp.ID_HEART_CHECK_LIVE || flag == 14 || flag == ConstantHttp.ID_MEMBER_REFRESH || flag == ConstantHttp.ID_SHAREINFO_SUCCESS) {
            // 这些请求失败时不提示
        } else {
            // A failed status report gets its own text; any other failure shows the server
            // message, or the generic service error when that message is empty.
            if (flag == ConstantHttp.ID_EDIT_QAVSTAUS) {
                showToast(getString(R.string.anchor_erro_state));
            } else {// 其它错误
                if (!TextUtils.isEmpty(msg))
                    showToast(msg);
                else
                    showToast(getResources().getString(R.string.service_error_tip));
            }

        }
    }

    @Override
    public void okGoSuccess(JSONObject buffer, Call call, Response response, int flag, Object params) {
        // Each case handles the reply to the request that was posted with that flag.
        switch (flag) {
            case ConstantHttp.ID_QAVCREATE_SENDDATA:
                try {

                    // Room setup: any exception in this case, including a missing lvbroom or
                    // lvb_notice object, is reported as a room-creation data error.
                    JSONObject room = buffer.getJSONObject("lvbroom");

                    /** 主播关注数 以及游戏ID **/
                    fansCount = room.optInt("fans_count");
                    gameId = room.optInt("game_id");

                    // Sent here because the selected entry of the game list is marked by comparing
                    // with gameId, which was just read.
                    requestGameList();

                    if (fansCount > 99) {
                        fansGroupText.setText("99+" + getString(R.string.fans_num));
                    } else {
                        fansGroupText.setText(fansCount + getString(R.string.fans_num));
                    }


                    // These ids must be set before the code below uses them: ImHelper gets
                    // chatRoomId and the share URL gets channelId.
                    roomId = room.optInt("lvbroom_id", 0);
                    chatRoomId = room.optString("chatroom_id");
                    upstreamAddress = room.optString("upstream_address");
                    channelId = room.optString("channel_id");

                    charmNumText.setText(room.optString("author_gold_charm", "0"));

                    // Creating the chat helper here makes sendChatMessage usable from this point
                    // on.
                    chatPresenter = new ImHelper(this, this, chatRoomId);
                    chatPresenter.addMessageListener();

                    /** 主播等级  **/
                    int level = room.optInt("author_level");

                    LinearLayout levelLay = (LinearLayout) findViewById(R.id.levelLay);
                    ImageView levelImg = (ImageView) findViewById(R.id.levelImg);
                    TextView levelTxt = (TextView) findViewById(R.id.levelTxt);

                    int bgResource;

                    // Host level picks one of six badge tiers in steps of 5: level 12 falls in 11
                    // to 15 and gets tag_3 and host_level_3, while anything above 25 gets tier 0.
                    if (level <= 5) {
                        bgResource = R.drawable.circle_host_bg_level_tag_5;
                        levelImg.setImageResource(R.drawable.host_level_5);
                    } else if (level <= 10) {
                        bgResource = R.drawable.circle_host_bg_level_tag_4;
                        levelImg.setImageResource(R.drawable.host_level_4);
                    } else if (level <= 15) {
                        bgResource = R.drawable.circle_host_bg_level_tag_3;
                        levelImg.setImageResource(R.drawable.host_level_3);
                    } else if (level <= 20) {
                        bgResource = R.drawable.circle_host_bg_level_tag_2;
                        levelImg.setImageResource(R.drawable.host_level_2);
                    } else if (level <= 25) {
                        bgResource = R.drawable.circle_host_bg_level_tag_1;
                        levelImg.setImageResource(R.drawable.host_level_1);
                    } else {
                        bgResource = R.drawable.circle_host_bg_level_tag_0;
                        levelImg.setImageResource(R.drawable.host_level_0);
                    }


                    // One-digit levels get two leading spaces, as for viewer levels.
                    levelTxt.setText(level < 10 ? "  " + level : level + "");

                    levelLay.setBackgroundResource(bgResource);

                    TextView fllowsNumTxt = (TextView) findViewById(R.id.fllowsNum);
                    fllowsNumTxt.setText(room.optInt("watched_count", 0) + getString(R.string.fans_num));

                    sharePresenter = new SharePresenter(this, this);

                    shareTitle = getString(R.string.ahchor_sharetitle);
                    shareSubtitle = AppStatus.user.getUser_nick() + getString(R.string.anchor_share_content);
                    // The share link carries the channel id and build type; loadShareInfo may then
                    // replace the title and subtitle from cached share data.
                    shareUrl = "http://live.example/Active/LiveOnline/wapVideoDetail?channelID=" + channelId + "&app_tag=" + AppStatus.buildType;

                    loadShareInfo();

                    topControlLayout.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.VISIBLE);

                    // The game chooser appears only when the android verify setting is not 1.
                    if (AppStatus.customConfig.getAndroidVerify() != 1)// 判断是否显示
                        chooseGameLayout.setVisibility(View.VISIBLE);

                    // The loading dialog stays open past this method.
                    loadingDialog = new MessageDialog(this, getString(R.string.anchor_initequipment));
                    loadingDialog.show();

                    JSONObject noticeJson = buffer.getJSONObject("lvb_notice");
                    // A new notice version is cached with its text and used; otherwise the cached
                    // text is used, with a default when nothing is cached.
                    if (noticeJson != null && !noticeJson.isNull("lvb_notice_version")) {
                        CryptoUtil.putInt(Cocos2dxHelper.getActivity(), "key_live_notice", noticeJson.optInt("lvb_notice_version", -1));
                        CryptoUtil.putString(Cocos2dxHelper.getActivity(), "key_live_notice_data", noticeJson.optString("lvb_notice_content"));
                        noticeContent = noticeJson.optString("lvb_notice_content");
                    } else {
                        noticeContent = CryptoUtil.getString(Cocos2dxHelper.getActivity(), "key_live_notice_data", "提倡绿色文明直播");
                    }

                    // 美颜参数
                    livePusher = new TXLivePusher(this);// 创建直播推流器
                    // pushConfig and cloudVideoView are created next to the pusher; startPreview
                    // needs all three.
                    pushConfig = new TXLivePushConfig();
                    cloudVideoView = (TXCloudVideoView) findViewById(R.id.video_view);

                    // Runs 800 ms later, after the views below have been found.
                    new Handler().postDelayed(new ShowLoadedStateRunnable(this), 800);
                    beautyLayout = (LinearLayout) findViewById(R.id.layoutFaceBeauty);
                    beautySeekBar = (SeekBar) findViewById(R.id.beauty_seekbar);
                    beautySeekBar.setOnSeekBarChangeListener(this);
                    exposureSeekBar = (SeekBar) findViewById(R.id.exposure_seekbar);
                    exposureSeekBar.setOnSeekBarChangeListener(this);
                    whiteningSeekBar = (SeekBar) findViewById(R.id.whitening_seekbar);
                    whiteningSeekBar.setOnSeekBarChangeListener(this);
                    filterButton = (ImageView) findViewById(R.id.setFilter);
                    filterButton.setOnClickListener(this);

                    // 滤镜
                    filterNames = new ArrayList<>();
                    // Nine picker labels; setFilter decodes lookup images for indexes 1 to 8 only
                    // and passes null for any other.
                    filterNames.add(getString(R.string.anchor_glass_type1));
                    filterNames.add(getString(R.string.anchor_glass_type2));
                    filterNames.add(getString(R.string.anchor_glass_type3));
                    filterNames.add(getString(R.string.anchor_glass_type4));
                    filterNames.add(getString(R.string.anchor_glass_type5));
                    filterNames.add(getString(R.string.anchor_glass_type6));
                    filterNames.add(getString(R.string.anchor_glass_type7));
                    filterNames.add(getString(R.string.anchor_glass_type8));
                    filterNames.add(getString(R.string.anchor_glass_type9));

                    filterPicker = (TXHorizontalPickerView)findViewById(R.id.filterPicker);
                    filterAdapter = new QavAvHostTextAdapter(this, this, 0, filterNames);
                    filterPicker.setAdapter(filterAdapter);
                    // The picker starts with its first entry selected.
                    filterPicker.setSelection(0);


                    // 系统公告
                    chatPresenter.showLocalMessage(noticeContent, 2);

                    // 加入聊天室
                    chatPresenter.joinGroupWithWelcome(true);

                    // Posted after the notice and the chat-room join have been requested;
                    // onDestroy removes it if the screen closes within 500 ms.
                    initHandler.postDelayed(initRunnable, 500);

                } catch (Exception e) {
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAVCREATE_SENDDATA);
                }
                break;
            case ConstantHttp.ID_QAV_USERDETAIL:// 查看用户信息
                // The user card dialog opens as host, with this room and chat room.
                new QavManagerDialog2()
                        .showUserInfoWithRoom(getSupportFragmentManager(), buffer, AppStatus.user.getUser_id(), roomId, true, chatRoomId, 0, false);
                break;
            case ConstantHttp.ID_QAV_MANAGERLIST:
                showManagerList(buffer);
                break;
            case ConstantHttp.ID_EDIT_QAVSTAUS:
                // The status reply carries the headline timeout and rank; a missing field reads 0,
                // and a timeout of 0 shows nothing.
                showHeadlineRank(buffer.optInt("lvb_headline_timeout"), buffer.optInt("lvb_headline_ranking"));
                break;

            case ConstantHttp.ID_SHAREINFO_SUCCESS:
                // Replaces the stored coin balance with account_gold, 0 if absent.
                AppStatus.user.setUser_coin(buffer.optInt("account_gold"));
                break;

            case ConstantHttp.ID_AUTHORGUARDLIST:
                guardRankView.setVisibility(View.VISIBLE);

                // The top guard list replaces both guardList and the adapter's data.
                AuthorGauradList rankList = new AuthorGauradList(buffer);
                guardList = rankList.authorGuardBeanInfos;
                guardRankAdapter.setGuards(guardList);
                break;

            case ConstantHttp.ID_QAV_GUARDLIST: // 全部守护列表
                AuthorGauradList all = new AuthorGauradList(buffer);
                guardList = all.authorGuardBeanInfos;

                // Opens QavGuardActivity as host with the parsed list as a Serializable and
                // request code 9; onActivityResult passes the result on to the cocos2d-x layer.
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putSerializable("list", all);
                data.putInt("isHost", 1);

                intent.setClass(Cocos2dxHelper.getActivity(), QavGuardActivity.class);
                intent.putExtra("data", data);
                startActivityForResult(intent, 9);
                break;

            case ConstantHttp.ID_GAME_LIST:

                // Each game is marked selected when its id equals gameId, so with gameId 0 none is
                // selected unless a game has id 0; the title hides for an empty list.
                gameList = new QavgameListItem(buffer).mQavBeanitems;

                if (gameList.size() == 0)
                    gameChooseTitle.setVisibility(View.GONE);
                else
                    gameChooseTitle.setVisibility(View.VISIBLE);

                for (int i = 0; i < gameList.size(); i++) {
                    gameList.get(i).setIs_select(gameId == gameList.get(i).getGame_id());
                }

                gameChooseAdapter.addItems(gameList);
                break;
            case ConstantHttp.ID_FANSGROUPINFOS:
                try {
                    // Missing fans_forbid, fans_gold and fans_id fields read as -1; a missing
                    // notice or account object ends in the JSON catch and nothing opens.
                    JSONObject notice = buffer.getJSONObject("notice");

                    String content = notice.optString("fans_notice");
                    int isForbid = notice.optInt("fans_forbid", -1);
                    int fansGold = notice.optInt("fans_gold", -1);
                    int fansId = notice.optInt("fans_id", -1);
                    String groupId = notice.optString("fans_chatroom_id");

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FansGroupInfo",
                            new FansGroupInfo(buffer.getJSONObject("account"), isForbid, content, groupId, fansGold, fansId, chatRoomId, roomId));
                    startActivity(new Intent(this, FansGroupActivity.class).putExtras(bundle));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ConstantHttp.ID_MEMBER_REFRESH: {
                // Puts the refreshed viewer count and charm into a type 8 chat message, the same
                // type msgBack shows as counts.
                JSONObject json = new JSONObject();
                try {
                    json.put("lvbroom_fans_count", buffer.optInt("user_count"));
                    json.put("anchor_charm", buffer.optInt("anchor_charm"));

                } catch (Exception e) {
                }
                sendChatMessage("", 8, json);

                break;
            }
            default:
                break;
        }
    }

}
