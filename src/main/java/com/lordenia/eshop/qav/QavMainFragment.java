/*
 * Runs the viewer overlay of a live room: it fetches the room's details, fills the header, joins
 * the room's group chat and then turns incoming chat messages into counters, banners, gift
 * animations and chat rows. enterRoom resets all per-room state and posts an encrypted detail
 * request; okGoSuccess routes each server reply by its request tag, and the ID_LVB_DETAIL reply
 * reaches handleRoomInfo, which builds roomInfo, creates ImHelper and joins the chat. Incoming
 * messages arrive in msgBack, which switches on the system info type. Effects that must not
 * overlap are kept in queues paired with busy or idle flags (gifLoading with giftIdle,
 * winningGiftQueue with winningGiftIdle, vehicleQueue with vehiclePlaying, userInQueue with
 * userInIdle, redPacketList with hongbaoIdle), and end-of-animation callbacks release the flags.
 * onAttach must run before onActivityCreated, which binds every view and sets prepared, and
 * enterRoom must run before any handler that reads roomInfo.
 */
package com.lordenia.eshop.qav;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.activity.FansGroupActivity;
import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.activity.QavGuardActivity;
import com.lordenia.eshop.activity.RechargeActivity;
import com.lordenia.eshop.activity.RidingAndGuardActivity;
import com.lordenia.eshop.activity.WebViewActivity;
import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.activity_av.QavStarActivity;
import com.lordenia.eshop.adapter.ChatRoomAdapter;
import com.lordenia.eshop.adapter.GauradRankAdapter;
import com.lordenia.eshop.adapter.recycler.GameChooseAdapter;
import com.lordenia.eshop.adapter.recycler.UserLevelAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.common.view.AutoScrollTextView;
import com.lordenia.eshop.common.view.ChronometerView;
import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.eshop.common.view.ProgressWebView;
import com.lordenia.eshop.dialog.FansGroupDialog;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.dialog.QavManagerDialog;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.dialog.QavMessageDetailDialog;
import com.lordenia.eshop.dialog.RedPacketDialog;
import com.lordenia.eshop.dialog.RobRedPacketRainDialog;
import com.lordenia.eshop.entity.AdvertItem;
import com.lordenia.eshop.entity.AuthorGauradList;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.FansGroupInfo;
import com.lordenia.eshop.entity.GiftItem;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.entity.QavChatLimitItem;
import com.lordenia.eshop.entity.QavgameListItem;
import com.lordenia.eshop.entity.UserComparable;
import com.lordenia.eshop.entity.VehicleItem;
import com.lordenia.eshop.fragment.BaseLazyFragment;
import com.lordenia.eshop.gift.ActionMenuPopup;
import com.lordenia.eshop.gift.SendGiftPopup;
import com.lordenia.eshop.imtencent.ChatSpanHelper;
import com.lordenia.eshop.manager.MyAnimationDrawable;
import com.lordenia.eshop.manager.lvbgift_doublehit.GiftView;
import com.lordenia.eshop.manager.lvbgift_large.BSRGiftLayout;
import com.lordenia.eshop.manager.lvbgift_large.LargeGiftManager;
import com.lordenia.eshop.presenters.ImHelper;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.eshop.presenters.viewinface.FansBuyview;
import com.lordenia.eshop.presenters.viewinface.GiftEndView;
import com.lordenia.eshop.presenters.viewinface.HongbaoCloseView;
import com.lordenia.eshop.presenters.viewinface.ImView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.SendGiftSuccessView;
import com.lordenia.eshop.presenters.viewinface.ShareView;
import com.lordenia.eshop.util.AppHelper;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.JsBridge;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.animatorHeart.HeartLayout;
import com.lordenia.eshop.util.recyclerView.GridSpacingDecoration;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.velneren.DanmakuItem;
import com.velneren.DanmakuView;
import com.velneren.Danmaku;
import com.tencent.TIMGroupManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the view or listener to OkHttpPresenter requests, ImHelper, SharePresenter,
 * LargeGiftManager and several dialogs; the interface methods below, such as okGoSuccess, msgBack,
 * otherGift and onCloseHongbao, are where those collaborators' results enter the fragment.
 */
public final class QavMainFragment extends BaseLazyFragment
  implements View.OnClickListener, AdapterView.OnItemClickListener, FansBuyview, GiftEndView, HongbaoCloseView, ImView, OKhttpView, SendGiftSuccessView, ShareView
   {

  private ImageView userInLevelImage;
  private TextView userInLevelText;
  private TextView userInContentText;
  private LinearLayout adminLayout;
  /**
   * Admin action type recorded by access$9400 just before its request; the ID_ADMIN_MANAGER
   * success branch reads it and sets an OK result carrying the room id for every type except 3.
   */
  int adminType;
  private ImageView adminImage;
  private AsyncCallBackTask followTask;
  String inputText;
  private ListView chatListView;
  private ChatRoomAdapter chatAdapter;
  /**
   * Last plain chat text accepted for sending; together with lastSendTime it blocks resending
   * identical text within 10 seconds.
   */
  private String lastMessage;
  private ImageView rainbowAnim;
  RelativeLayout rainbowLay;
  private ImageView rainbowBg;
  private TextView rainbowNick;
  private AsyncCallBackTask giftTask;
  private ArrayList<QavgameListItem.QavBeanitem> gameItems;
  RelativeLayout gameListLayout;
  RelativeLayout webviewLay;
  ProgressWebView webview;
  private RecyclerView gameRecyclerView;
  private GameChooseAdapter headerGameAdapter;
  private ActionMenuPopup shareDialog;
  /**
   * Share channel code chosen in onClick when a share target is tapped, and reported to the server
   * by shareCallback after a successful share; its value depends on sharePresenter.enabled at tap
   * time.
   */
  private int shareType;
  private String shareContent;
  private String shareUrl;
  private SharePresenter sharePresenter;
  /**
   * Most recent type-24 message, handed to the rain dialog that showRainReady(true) opens.
   */
  private ImLvbItem lastGiftItem;
  private ImageView rainReadyImage;
  HeartLayout heartLayout;
  ImHelper imPresenter;
  /**
   * Viewer's guard level, from the room details or from a shop result; sent as is_guard_data with
   * chat messages and passed to the user-card, member-list and message dialogs.
   */
  private int guarderLevel;
  private RecyclerView guardRankRecyclerView;
  private GauradRankAdapter guardRankAdapter;
  private RelativeLayout fansGroupLayout;
  private FansGroupDialog fansGroupDialog;
  private TextView fansGroupCountText;
  ImageView adverImageThird;
  private GiftView giftView;
  private BSRGiftLayout giftLayout;
  private LargeGiftManager largeGiftManager;
  ImageView giftBigFull;
  ImageView giftBigWrap;
  private ImageView luckyGiftImage;
  private TextView luckyNumText;
  RelativeLayout luckyGiftLayout;
  LinearLayout userInLargeLayout;
  private LinearLayout headerLeftLayout;
  private ImageView headerLeftImage;
  private TextView headerLeftText;
  private TextView userInLargeText;
  private View hongbaoProgressView;
  private RelativeLayout redPacketLayout;
  private LinearLayout hongbaoLayout;
  ImageView redPacketIcon;
  LinearLayout topLiveLayout;
  private TextView topLiveNum;
  private ChronometerView topLiveTime;
  LinearLayout userLevelTopLayout;
  RecyclerView userLevelTopRecycler;
  UserLevelAdapter userLevelTopAdapter;
  SendGiftPopup giftPanel;
  private TextView msgTabOne;
  private TextView msgTabTwo;
  private TextView msgTabThree;
  private DanmakuView danmakuView;
  View rootView;
  Context context;
  ChatListItem roomInfo;
  OkHttpPresenter requestPresenter;
  QavMessageDetailDialog messageDetailDialog;
  Cocos2dxActivity cocosActivity;
  TextView followText;
  TextView followsNumText;
  EditText headerNickInput;
  RelativeLayout chatInputLayout;
  private RelativeLayout controlLayout;
  private ImageView msgImage;
  AutoScrollTextView giftAdvertise;
  private ImLvbItem lastBigGiftItem;
  private LinearLayout membersNumLayout;
  private TextView membersNumText;
  private TextView charmNumText;
  private LinearLayout userInLevelLayout;
  /**
   * Vehicle entrance banners waiting to play; playVehicleAnimation takes from the head only while
   * vehiclePlaying is false, and msgBack skips a vehicle whose nick is already waiting in the
   * queue.
   */
  private Queue<VehicleItem> vehicleQueue = new LinkedList<>();
  boolean vehiclePlaying = false;
  /**
   * True from onPause until access$10500 clears it; while true, new gifts are still queued but
   * message 6 is not posted to messageHandler.
   */
  boolean isPause = false;
  /**
   * Copy of isPause taken each time a gift is queued in msgBack.
   */
  boolean pausedOnGift = false;
  /**
   * Backing list of chatAdapter, filled by msgBack and cleared on every room change; onItemClick
   * reads it at the clicked list position.
   */
  private List<ImLvbItem> chatMessages = new ArrayList<>();
  /**
   * Set only by loginCallback on result 1; gates sending chat text, and decides whether enterRoom
   * and onDestroy send the leave message and quit the group.
   */
  boolean chatJoined = false;
  /**
   * Time in milliseconds of the last accepted plain chat message; used by the duplicate-text check
   * and by the per-level send interval.
   */
  private long lastSendTime = 0L;
  String pendingTip = null;
  /**
   * Gift animations waiting to play, one entry per unit: a message with gift count 3 adds the same
   * item three times. otherGift removes from the head, and onEndGiftListener(1) either marks
   * giftIdle when it is empty or posts message 6 again.
   */
  ArrayList<ImLvbItem> gifLoading = new ArrayList<>();
  boolean giftIdle = true;
  /**
   * Frame animations for showGiftAnimation mode 1, indexed by its value; otherGift passes 0 for
   * gift type 9 and 1 for gift type 11.
   */
  private int[] giftAnimRes = {R.drawable.gift_car, R.drawable.gift_jinzhuan};
  /**
   * Lucky-gift messages that carry a winning multiple; drained one at a time through message 7 and
   * onEndGiftListener(2).
   */
  ArrayList<ImLvbItem> winningGiftQueue = new ArrayList<>();
  boolean winningGiftIdle = true;
  /**
   * Entry messages from users above level 20, shown one at a time in the large entrance banner by
   * playUserInAnimation.
   */
  ArrayList<ImLvbItem> userInQueue = new ArrayList<>();
  boolean userInIdle = true;
  /**
   * Pending red-packet messages; the head is the packet shaking or open, and onCloseHongbao
   * removes it and starts the next shake if any remain.
   */
  ArrayList<ImLvbItem> redPacketList = new ArrayList<>();
  boolean hongbaoIdle = true;
  /**
   * True while a RedPacketDialog is open, so repeated taps on the packet area do not open a second
   * one.
   */
  boolean redPacketOpening = false;
  /**
   * Progress as a fraction taken from server charm values; the bar is drawn at 25 dp times this
   * value and stays at the full 25 dp once the value reaches 1.
   */
  float hongbaoValue = 0.0F;
  private String shareTitle = "sample\u76f4\u64ad";
  private String shareImage = ConstantS.SHARE_LOGO;
  long lastClickTime = 0L;
  /**
   * Whether the viewer manages this room, from the user-count reply and from type-15 messages
   * naming the viewer; forwarded as is_manger with chat and to the dialogs and member list.
   */
  private boolean isManager = false;
  ArrayList<AuthorGauradList.AuthorGuardBeanInfo> guardRankList = new ArrayList<>();
  private int fansCount = 0;
  /**
   * Fans-group status from the server; 2 means not a member, which is why the fans reply opens the
   * join dialog for it and why removal or quitting resets it to 2.
   */
  private int fansStatus = 2;
  private String liveNotice = "";
  /**
   * Lowest level in topUsers, used as the admission bar once the list holds 15; 1000 is the
   * starting value and what it returns to when a removal empties the list.
   */
  private int minUserLevel = 1000;
  /**
   * Up to 15 high-level viewers kept in UserComparable's order; seeded from the room details and
   * updated by enter and leave messages.
   */
  ArrayList<UserComparable> topUsers = new ArrayList<>();
  /**
   * Input mode: 1 plain chat, 2 the ONELIVEROOM barrage, 3 the FULLLIVEROOM barrage;
   * updateMessageTabs shows the matching price hint for 2 and 3.
   */
  private int messageMode = 1;
  private int oneBarragePrice = 0;
  private int fullBarragePrice = 0;
  /**
   * giftCallback and followCallback drive the AsyncCallBackTask started for the gift panel and for
   * the follow button.
   */
  private AsyncCallBackTask.Callback giftCallback = new GiftTaskCallback(this);
  Handler messageHandler = new MessageHandler(this);
  private AsyncCallBackTask.Callback followCallback = new FollowTaskCallback(this);
  Handler handler = new Handler();
  /**
   * Posted 300 ms after room details load, and removed on room change and on destroy.
   */
  private Runnable headerRunnable = new HeaderRunnable(this);

  /**
   * Resets hongbaoValue to zero for code outside this class and returns the new value.
   */
  static float access$8100(QavMainFragment fragment, float value) {
    fragment.hongbaoValue = 0.0F;
    return 0.0F;
  }

  /**
   * Shows the headline badge for a positive timeout in seconds; a zero or negative timeout leaves
   * the badge as it was. Rankings 1 to 3 get their own background and numbered text, and any other
   * ranking gets the fourth background with unnumbered text.
   */
  private void showHeadlineBadge(int timeout, int ranking) {
    if (timeout > 0) {
      if (ranking == 1) {
        topLiveNum.setBackgroundResource(R.drawable.qav_live_top_1);
        topLiveNum.setText("\u5934\u6761:1");
      } else if (ranking == 2) {
        topLiveNum.setBackgroundResource(R.drawable.qav_live_top_2);
        topLiveNum.setText("\u5934\u6761:2");
      } else if (ranking == 3) {
        topLiveNum.setBackgroundResource(R.drawable.qav_live_top_3);
        topLiveNum.setText("\u5934\u6761:3");
      } else {
        topLiveNum.setBackgroundResource(R.drawable.qav_live_top_4);
        topLiveNum.setText("\u5934\u6761");
      }
      topLiveTime.setOnTickListener(new HeadlineTickListener(this));
      topLiveTime.setSeconds(timeout);
      topLiveLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Plays showGiftAnimation mode 2 with the given multiple as the displayed number.
   */
  static void access$8700(QavMainFragment fragment, int multiple, int unused) {
    fragment.showGiftAnimation(multiple, 2);
  }

  /**
   * Handles a tap on an advert: logs a LiveEvent analytics event keyed by the advert position,
   * then acts on the advert type. Type 1 opens the URL in WebViewActivity with the viewer's
   * certificate, channel and version appended, or asks for login with request 5 when nobody is
   * signed in; type 2 hands the URL to any app for VIEW; type 3 launches a mini program; other
   * types log the event and do nothing more.
   */
  static void access$8800(QavMainFragment fragment, AdvertItem item) {
    Map<String, String> map = new HashMap<>();
    map.put("event_id", "" + item.getAd_posi());
    MobclickAgent.onEvent(fragment.context, "LiveEvent", map);
    if (item.getAd_type() == 1) {
      if (AppStatus.user == null) {
        fragment.getActivity().startActivityForResult(new Intent(fragment.context, LoginActivity.class), 5);
      } else {
        String adUrl = item.getAd_url();
        // The separator depends on whether the URL already has a query: "page" becomes
        // "page?user_cert=…", while "page?x=1" becomes "page?x=1&user_cert=…".
        String url = adUrl.indexOf("?") == -1
            ? adUrl + "?user_cert=" + AppStatus.user.getUser_cert() + "&app_channel="
            + CryptoUtil.getMetaData(fragment.getActivity(), "UMENG_CHANNEL") + "&app_version="
            + CommonUtils.getVersionName((Context) fragment.getActivity()) + "&platform_tag=0&source=3"
            : adUrl + "&user_cert=" + AppStatus.user.getUser_cert() + "&app_channel="
            + CryptoUtil.getMetaData(fragment.getActivity(), "UMENG_CHANNEL") + "&app_version="
            + CommonUtils.getVersionName((Context) fragment.getActivity()) + "&platform_tag=0&source=3";
        fragment.startActivity(new Intent(fragment.getActivity(), WebViewActivity.class).putExtra("surl", url)
            .putExtra("stitle", fragment.getString(R.string.webtitle_activity)));
      }
    } else if (item.getAd_type() == 2) {
      // Type 2 relies on the system to find an app for the URL; when none handles it,
      // startActivity throws ActivityNotFoundException.
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(item.getAd_url()));
      fragment.startActivity(intent);
    } else if (item.getAd_type() == 3) {
      // the advert opens a WeChat mini program: the url is its user name, the extra its path
      String adUrl = item.getAd_url();
      String advertExt = item.getAdvert_ext();
      IWXAPI api = WXAPIFactory.createWXAPI(fragment.getActivity(), AppStatus.wxAppId);
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      req.userName = adUrl;
      if (!TextUtils.isEmpty(advertExt)) {
        req.path = advertExt;
      }
      req.miniprogramType = 0;
      api.sendReq(req);
    }
  }

  static void access$8900(QavMainFragment fragment, QavgameListItem.QavBeanitem beanitem) {
    fragment.showGameWebView(beanitem);
  }

  static void access$9000(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  /**
   * Maintains topUsers from entry and leave messages: action 1 adds the sender, and any other
   * value removes every entry with the sender's id and recomputes minUserLevel.
   */
  private void updateTopUsers(ImLvbItem item, int action) {
    int index = 0;
    UserComparable user = new UserComparable();
    user.setUserId(item.getUseridFrom());
    user.setUserLevel(item.getUserLevel());
    user.setUserIcon(item.getHeadurl_from());
    if (action == 1) {
      // A newcomer enters when the list holds fewer than 15 entries or its level beats the current
      // minimum. With 15 entries and minUserLevel 12, level 12 is refused and level 13 is
      // admitted, sorted in, and the last entry dropped.
      if (user.getUserLevel() > minUserLevel || topUsers.size() < 15) {
        if (user.getUserLevel() < minUserLevel) {
          minUserLevel = user.getUserLevel();
        }
        for (int i = 0; i < topUsers.size(); i++) {
          if (topUsers.get(i).getUserId() == user.getUserId()) {
            // index is reused here as a found flag, so a user already listed is not added twice.
            index = 1;
            break;
          }
        }
        if (index != 0) {
          return;
        }
        topUsers.add(user);
        // Sorting before trimming makes the dropped entry the last one in UserComparable's order.
        Collections.sort(topUsers);
        if (topUsers.size() > 15) {
          topUsers.remove(topUsers.size() - 1);
        }
        return;
      }
    } else {
      // The minimum is rebuilt from the survivors; if none remain it stays 1000, so the next
      // entrant is admitted.
      int lowestLevel = 1000;
      for (; index < topUsers.size(); index++) {
        if (topUsers.get(index).getUserId() == user.getUserId()) {
          // Decrementing after a removal makes the loop re-examine the element that shifted into
          // this slot, so adjacent duplicates are all removed.
          topUsers.remove(index--);
        } else {
          lowestLevel = topUsers.get(index).getUserLevel() < lowestLevel ? topUsers.get(index).getUserLevel() : lowestLevel;
        }
      }
      minUserLevel = lowestLevel;
    }
  }

  /**
   * Shows a game in the embedded WebView, or sends the viewer to login with request 5 when signed
   * out. The WebView is inflated and configured only on the first call and reused afterwards; each
   * call resizes its container, loads the game URL with the viewer's parameters appended, and
   * hides the game list, top-user row and third advert so they do not overlap the game.
   */
  private void showGameWebView(QavgameListItem.QavBeanitem beanitem) {
    if (AppStatus.user == null) {
      getActivity().startActivityForResult(new Intent(context, LoginActivity.class), 5);
    } else {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webviewLay.getLayoutParams();
      new StringBuilder("data.getGame_widt() = ").append(beanitem.getGame_widt());
      // Keeps the game's aspect ratio at screen width using integer arithmetic: screen width 1080
      // with a game of 750 by 1000 gives 1080 * 1000 / 750 = 1440 pixels; a game width of 0 throws
      // ArithmeticException.
      layoutParams.height = CryptoUtil.getDevice(getContext()).getScreenWidth() * beanitem.getGame_height()
          / beanitem.getGame_widt();
      webviewLay.setLayoutParams(layoutParams);
      if (webview == null) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview, null);
        ((RelativeLayout) rootView.findViewById(R.id.gameWebViewLay)).addView(view);
        webview = (ProgressWebView) view.findViewById(R.id.webviewGame);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        webview.setScrollBarStyle(33554432);
        webview.getSettings().setSupportMultipleWindows(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Page scripts reach JsBridge under the name yqqex.
        webview.addJavascriptInterface(new JsBridge(getActivity()), "yqqex");
        GameWebViewClient client = new GameWebViewClient(this, (byte) 0);
        webview.setWebViewClient(client);
      }
      String gameUrl = beanitem.getGame_url();
      String url;
      // Same separator rule as advert links: "?" starts the query when the game URL has none, and
      // "&" extends an existing one.
      if (gameUrl.indexOf("?") == -1) {
        url = gameUrl + "?user_cert=" + AppStatus.user.getUser_cert() + "&app_channel="
            + CryptoUtil.getMetaData(getActivity(), "UMENG_CHANNEL") + "&app_version="
            + CommonUtils.getVersionName((Context) getActivity()) + "&platform_tag=0&source=3";
      } else {
        url = gameUrl + "&user_cert=" + AppStatus.user.getUser_cert() + "&app_channel="
            + CryptoUtil.getMetaData(getActivity(), "UMENG_CHANNEL") + "&app_version="
            + CommonUtils.getVersionName((Context) getActivity()) + "&platform_tag=0&source=3";
      }
      webview.loadUrl(url);
      webviewLay.setVisibility(View.VISIBLE);
      gameListLayout.setVisibility(View.GONE);
      userLevelTopLayout.setVisibility(View.GONE);
      adverImageThird.setVisibility(View.GONE);
    }
  }

  private void sendChatMessage(String text, int type, JSONObject extra) {
    imPresenter.sendTextMessage(text, type, extra);
  }

  /**
   * Adds one barrage line to danmakuView. With a receiver, the text comes from the msg_all_danmu
   * template and the spans assume it starts with nickFrom, one separator character and then
   * nickTo; without one it reads "nickFrom : barrage" with only the sender coloured. The item
   * width is danmakuView's current width, which is 0 before the view has been laid out.
   */
  private void showDanmaku(String nickFrom, String nickTo, String barrage) {
    SpannableStringBuilder builder;
    if (!TextUtils.isEmpty(nickTo)) {
      builder = new SpannableStringBuilder(String.format(getString(R.string.msg_all_danmu), nickFrom, nickTo) + barrage);
      builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)),
          0, nickFrom.length(), 33);
      builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)),
          nickFrom.length() + 1, nickFrom.length() + 1 + nickTo.length(), 33);
    } else {
      builder = new SpannableStringBuilder(nickFrom + " : " + barrage);
      builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.danmu_theme)),
          0, nickFrom.length(), 33);
    }
    Danmaku danmakuItem = new DanmakuItem(getActivity(), builder, danmakuView.getWidth());
    danmakuItem.setTextColor(getResources().getColor(R.color.white));
    danmakuItem.setTextSize(16);
    danmakuView.addItem(danmakuItem);
  }

  private void showAdverts(JSONArray array) {
    // Places up to three adverts by position 1, 2 or 3, each with its own click listener, and
    // ignores other positions. A parse failure on any entry silently stops the loop, leaving
    // adverts already placed visible; a null array places nothing.
    try {
      if (array != null) {
        for (int i = 0; i < array.length(); i++) {
          AdvertItem item = new AdvertItem(array.getJSONObject(i));
          if (item.getAd_posi() == 1) {
            ImageView view = (ImageView) rootView.findViewById(R.id.adverImageFirst);
            view.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(getActivity(), view, item.getAd_icon());
            view.setOnClickListener(new FirstAdvertClickListener(this, item));
          } else if (item.getAd_posi() == 2) {
            ImageView view = (ImageView) rootView.findViewById(R.id.adverImageSecond);
            view.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(getActivity(), view, item.getAd_icon());
            view.setOnClickListener(new SecondAdvertClickListener(this, item));
          } else if (item.getAd_posi() == 3) {
            adverImageThird.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(getActivity(), adverImageThird, item.getAd_icon());
            adverImageThird.setOnClickListener(new ThirdAdvertClickListener(this, item));
          }
        }
      }
    } catch (Exception e) {}
  }

  /**
   * Applies the ID_LVB_DETAIL reply. One try block sets barrage prices, roomInfo (also handed to
   * QavAvActivity), rain and headline state, fans count, vehicle, chat adapter, room notice,
   * ImHelper and chat join, follow state, host header, level badge, adverts, guard row and top
   * users, then schedules the header runnable. Any exception in that block shows the
   * request-failed dialog and returns; the embedded game is read in a separate try, so a bad game
   * entry leaves the room usable.
   */
  private void handleRoomInfo(JSONObject object) {
    // Declared outside the first try so the game step can reuse it; that step is reached only when
    // the first try completed, so the variable is assigned by then.
    JSONObject roomObject;
    try {
      roomObject = object.getJSONObject("lvbroom");
      oneBarragePrice = object.optInt("barrage_one_price", 0);
      fullBarragePrice = object.optInt("barrage_full_price", 0);
      // roomInfo must be set here before anything else reads it; most click handlers and request
      // builders use its ids.
      roomInfo = new ChatListItem(roomObject, "details");
      ((QavAvActivity) getActivity()).sendChatItem(roomInfo);
      // has_rain defaults to 2, so only an explicit 1 shows the rain icon.
      if (object.optInt("has_rain", 2) == 1) {
        showRainReady(false);
      }
      showHeadlineBadge(roomObject.optInt("lvb_headline_timeout"), roomObject.optInt("lvb_headline_ranking"));
      fansCount = object.optInt("fans_count");
      // The display caps at "99+": 120 fans show as 99+ and 45 fans show as 45.
      if (fansCount > 99) {
        fansGroupCountText.setText("99+" + getString(R.string.fans_num));
      } else {
        fansGroupCountText.setText(fansCount + getString(R.string.fans_num));
      }
      JSONObject vehicleObject = object.optJSONObject("vehicle");
      // Cleared first so a room without a vehicle keeps nothing from the previous room; when
      // present, the viewer's nick is added, and onClick later attaches its vehicle_id to chat
      // messages.
      AppStatus.vehicleInfo = null;
      if (!vehicleObject.isNull("vehicle_id")) {
        vehicleObject.put("user_nickname", AppStatus.user.getUser_nick());
        AppStatus.vehicleInfo = vehicleObject;
      }
      guarderLevel = object.optInt("guarder_level");
      // The adapter is rebuilt for every room because it is bound to that room's host account id.
      chatAdapter = new ChatRoomAdapter(context, chatMessages, roomInfo.getAccount_id(), false);
      chatListView.setAdapter(chatAdapter);
      JSONObject noticeObject = object.getJSONObject("lvb_notice");
      // A notice carrying a version is cached together with its content; otherwise the cached
      // content, or a built-in default, is used. enterRoom sends the cached version with the
      // detail request.
      if (noticeObject != null && !noticeObject.isNull("lvb_notice_version")) {
        CryptoUtil.putInt(getActivity(), "key_live_notice", noticeObject.optInt("lvb_notice_version", -1));
        CryptoUtil.putString(getActivity(), "key_live_notice_data", noticeObject.optString("lvb_notice_content"));
        liveNotice = noticeObject.optString("lvb_notice_content");
      } else {
        liveNotice = CryptoUtil.getString(getActivity(), "key_live_notice_data",
            "\u63d0\u5021\u7eff\u8272\u6587\u660e\u76f4\u64ad");
      }
      // ImHelper must exist before joinChatRoom, which calls showLocalMessage and
      // joinGroupWithWelcome on it. A signed-out viewer skips the join here; onActivityResult
      // request 5 joins after login.
      imPresenter = new ImHelper(context, this, roomInfo.getGroup_chat_room_id());
      imPresenter.addMessageListener();
      if (!TextUtils.isEmpty(roomInfo.getGroup_chat_room_id()) && AppStatus.user != null) {
        joinChatRoom();
      }
      // The follow button shows only when the viewer has not followed yet and is not the host of
      // this room.
      if (!roomInfo.isZan()) {
        followText.setVisibility(View.VISIBLE);
        if (AppStatus.user != null && AppStatus.user.getUser_id() == roomInfo.getAccount_id()) {
          followText.setVisibility(View.GONE);
        }
      } else {
        followText.setVisibility(View.GONE);
      }
      followsNumText.setText(roomInfo.getZanNum() + getString(R.string.fans_num));
      JSONObject accountObject = roomObject.optJSONObject("account");
      if (accountObject != null) {
        charmNumText.setText("" + accountObject.optInt("gold_sum_charm", 0));
      }
      shareContent = String.format(getString(R.string.share_content), roomInfo.getChat_content());
      // shareUrl carries the channel id and build type, and is used both for sharing and for the
      // share-success report.
      shareUrl = "http://live.example/Active/LiveOnline/wapVideoDetail?channelID=" + roomInfo.getChannel_id()
          + "&app_tag=" + AppStatus.buildType;
      ((TextView) rootView.findViewById(R.id.hostId))
          .setText(getString(R.string.app_name_this) + "ID:" + roomInfo.getAccount_id());
      ((TextView) rootView.findViewById(R.id.nickname))
          .setText(roomInfo.getChat_usernick().length() > 4 ? roomInfo.getChat_usernick().substring(0, 4) + ".."
          : roomInfo.getChat_usernick());
      if (roomInfo.getUser_icon().trim().length() > 0) {
        shareImage = roomInfo.getUser_icon();
        ImageSize size = new ImageSize(90, 90);
        AppStatus.getInstance().getImageLoader()
            .displayImage(roomInfo.getUser_icon(), (CircleImageView) rootView.findViewById(R.id.t_icon), size);
      } else {
        ((CircleImageView) rootView.findViewById(R.id.t_icon)).setImageResource(R.drawable.user_empty_person);
      }
      int accountLevel = roomInfo.getAccount_level();
      LinearLayout levelLayout = (LinearLayout) rootView.findViewById(R.id.levelLay);
      ImageView levelImage = (ImageView) rootView.findViewById(R.id.levelImg);
      TextView levelText = (TextView) rootView.findViewById(R.id.levelTxt);
      int levelBackground;
      // Host level bands: up to 5, 6–10, 11–15, 16–20, 21–25 and above 25 each get their own
      // badge; level 12 uses tag 3 with host_level_3.
      if (accountLevel <= 5) {
        levelBackground = R.drawable.circle_host_bg_level_tag_5;
        levelImage.setImageResource(R.drawable.host_level_5);
      } else if (accountLevel <= 10) {
        levelBackground = R.drawable.circle_host_bg_level_tag_4;
        levelImage.setImageResource(R.drawable.host_level_4);
      } else if (accountLevel <= 15) {
        levelBackground = R.drawable.circle_host_bg_level_tag_3;
        levelImage.setImageResource(R.drawable.host_level_3);
      } else if (accountLevel <= 20) {
        levelBackground = R.drawable.circle_host_bg_level_tag_2;
        levelImage.setImageResource(R.drawable.host_level_2);
      } else if (accountLevel <= 25) {
        levelBackground = R.drawable.circle_host_bg_level_tag_1;
        levelImage.setImageResource(R.drawable.host_level_1);
      } else {
        levelBackground = R.drawable.circle_host_bg_level_tag_0;
        levelImage.setImageResource(R.drawable.host_level_0);
      }
      // Single-digit levels are padded with two spaces, so 7 renders as "  7" and 12 as "12".
      levelText.setText(accountLevel < 10 ? "  " + accountLevel : "" + accountLevel);
      levelLayout.setBackgroundResource(levelBackground);
      if (AppStatus.user != null && AppStatus.user.getAccount_user_type() == 1) {
        adminImage.setVisibility(View.VISIBLE);
      }
      rootView.findViewById(R.id.hostLay).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.userInLay).setVisibility(View.VISIBLE);
      fansGroupLayout.setVisibility(View.VISIBLE);
      membersNumLayout.setVisibility(View.VISIBLE);
      controlLayout.setVisibility(View.VISIBLE);
      userLevelTopLayout.setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.iv_guard_list).setVisibility(View.VISIBLE);
      JSONArray advertArray = object.getJSONArray("advert_list");
      // Adverts are skipped entirely when the custom config's Android verify flag is 1;
      // onActivityCreated hides the game button on the same flag.
      if (AppStatus.customConfig.getAndroidVerify() != 1) {
        showAdverts(advertArray);
      }
      // Mode 1 fills the inline guard rank row rather than opening the guard list screen.
      requestGuardList(1);
      JSONArray userArray = object.getJSONArray("lvb_user");
      // Seeds topUsers in server order without sorting, lowering minUserLevel for each lower level
      // seen.
      if (userArray != null) {
        for (int i = 0; i < userArray.length(); i++) {
          UserComparable user = new UserComparable(userArray.getJSONObject(i));
          if (user.getUserLevel() < minUserLevel) {
            minUserLevel = user.getUserLevel();
          }
          topUsers.add(user);
        }
      }
      // headerRunnable runs 300 ms later; enterRoom removes it when switching rooms.
      handler.postDelayed(headerRunnable, 300L);
    } catch (Exception e) {
      // Any failure above, including a missing key read with getJSONObject or getJSONArray, ends
      // here and skips the game step.
      showRequestFailDialog();
      return;
    }
    try {
      if (!roomObject.isNull("game")) {
        JSONObject gameObject = roomObject.getJSONObject("game");
        if (!gameObject.isNull("game_id")) {
          showGameWebView(new QavgameListItem.QavBeanitem(gameObject));
        }
      }
    } catch (Exception e) {}
  }

  /**
   * true hides the rain icon, opens the rob dialog for lastGiftItem and posts
   * RainDialogDismissRunnable with that dialog 7.5 seconds later on a new Handler; false only
   * shows the ready icon.
   */
  private void showRainReady(boolean showRain) {
    if (showRain) {
      rainReadyImage.setVisibility(View.GONE);
      RobRedPacketRainDialog rainDialog = new RobRedPacketRainDialog();
      rainDialog.showRob(getFragmentManager(), lastGiftItem);
      new Handler().postDelayed(new RainDialogDismissRunnable(this, rainDialog), 7500L);
    } else {
      rainReadyImage.setVisibility(View.VISIBLE);
    }
  }

  static boolean access$9100(QavMainFragment fragment, boolean value) {
    fragment.giftIdle = true;
    return true;
  }

  /**
   * Fetches the host's guard list when the network is up and does nothing otherwise. Mode 1 uses
   * ID_AUTHORGUARDLIST, whose reply fills the inline rank row; any other mode uses
   * ID_QAV_GUARDLIST, whose reply opens QavGuardActivity with request 9.
   */
  private void requestGuardList(int mode) {
    if (NetworkUtil.isNetworkConnected(getActivity())) {
      try {
        JSONObject object = new JSONObject();
        object.put("app_version", CommonUtils.getVersionName((Context) getActivity()));
        object.put("platform_tag", 0);
        object.put("lvbroom_id", roomInfo.getChat_id());
        object.put("author_id", roomInfo.getAccount_id());
        byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) -111, object);
        if (mode == 1) {
          requestPresenter.postBytes(des3Encrypt, false, this, ConstantHttp.ID_AUTHORGUARDLIST, "");
        } else {
          requestPresenter.postBytes(des3Encrypt, false, this, ConstantHttp.ID_QAV_GUARDLIST, "");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * mode 1 plays a big frame animation from giftAnimRes[value]; the values 0 and 1 passed by
   * otherGift set full to false, so they play in giftBigWrap. mode 2 shows value with a suffix in
   * luckyNumText and plays the lucky animation. Other modes do nothing.
   */
  final void showGiftAnimation(int value, int mode) {
    boolean full = true;
    if (mode == 1) {
      if (value != -1) {
        full = false;
      }
      MyAnimationDrawable.loadAnimation(giftAnimRes[value], full ? giftBigFull : giftBigWrap,
          new BigGiftStartListener(this, full), new BigGiftEndListener(this, full));
    } else if (mode == 2) {
      luckyNumText.setText(value + "\u500d");
      MyAnimationDrawable.loadAnimation(R.drawable.live_gift_lucky, luckyGiftImage,
          new LuckyGiftStartListener(this), new LuckyGiftEndListener(this));
    }
  }

  /**
   * Sends the join-fans-group request (action_type 1) for the signed-in viewer; its reply,
   * ID_ADDFANSGROUP, posts a chat notice and offers to open the group.
   */
  static void access$9300(QavMainFragment fragment, int unused) {
    try {
      JSONObject object = new JSONObject();
      object.put("app_version", CommonUtils.getVersionName((Context) fragment.getActivity()));
      object.put("platform_tag", 0);
      object.put("account_id", AppStatus.user.getUser_id());
      object.put("action_type", 1);
      object.put("author_id", fragment.roomInfo.getAccount_id());
      byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 4, object);
      fragment.requestPresenter.postRequest("service/fans.do", des3Encrypt, true, fragment, ConstantHttp.ID_ADDFANSGROUP, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs an admin action of the given type on userId. Without network it reports through
   * okGoError; otherwise it stores the type in adminType so the success branch can decide whether
   * to set a result.
   */
  static void access$9400(QavMainFragment fragment, int type, int userId) {
    if (!NetworkUtil.isNetworkConnected(fragment.getActivity())) {
      fragment.okGoError(0, fragment.getString(R.string.net_error), ConstantHttp.ID_ADMIN_MANAGER);
    } else {
      try {
        fragment.adminType = type;
        JSONObject object = new JSONObject();
        object.put("app_version", CommonUtils.getVersionName((Context) fragment.getActivity()));
        object.put("platform_tag", 0);
        object.put("user_id", userId);
        object.put("admin_id", AppStatus.user.getUser_id());
        object.put("type", type);
        byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) -84, object);
        fragment.requestPresenter.postBytes(des3Encrypt, true, fragment, ConstantHttp.ID_ADMIN_MANAGER, "response_result");
      } catch (Exception e) {
        e.printStackTrace();
        fragment.okGoError(0, fragment.getString(R.string.data_error_tip), ConstantHttp.ID_ADMIN_MANAGER);
      }
    }
  }

  static void access$9500(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  /**
   * Builds the manager list from manager_list: an empty list only shows a toast, a non-empty one
   * opens QavManagerDialog for this room, and a parse failure is reported as an ID_QAV_MANAGERLIST
   * data error.
   */
  private void showManagerList(JSONObject object) {
    try {
      ArrayList<PersonAttrItem> list = new ArrayList<>();
      JSONArray jsonArray = object.getJSONArray("manager_list");
      for (int i = 0; i < jsonArray.length(); i++) {
        list.add(new PersonAttrItem(jsonArray.getJSONObject(i), 1));
      }
      if (list.size() == 0) {
        CommonUtils.showToast(getString(R.string.no_manager), Toast.LENGTH_SHORT);
      } else {
        new QavManagerDialog().showDialog(getFragmentManager(), list, 0, roomInfo.getChat_id(), roomInfo.getGroup_chat_room_id());
      }
    } catch (Exception e) {
      okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_MANAGERLIST);
    }
  }

  /**
   * Reports the viewer's presence: loginCallback sends 1 after joining, while enterRoom and
   * onDestroy send 2 when leaving. It reads AppStatus.user and roomInfo, so callers run it before
   * roomInfo is cleared. Failures for its tag stay silent, since okGoError skips
   * ID_LVB_USERCOUNT_STATUS.
   */
  private void sendRoomAction(int actionTag) {
    if (NetworkUtil.isNetworkConnected(getActivity())) {
      try {
        JSONObject object = new JSONObject();
        object.put("app_version", CommonUtils.getVersionName((Context) getActivity()));
        object.put("platform_tag", 0);
        object.put("lvbroom_id", roomInfo.getChat_id());
        object.put("chatroom_id", roomInfo.getGroup_chat_room_id());
        object.put("action_tag", actionTag);
        object.put("user_id", AppStatus.user.getUser_id());
        object.put("lev", AppStatus.user.getUser_level());
        object.put("author_id", roomInfo.getAccount_id());
        byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) -70, object);
        requestPresenter.postBytes(des3Encrypt, false, this, ConstantHttp.ID_LVB_USERCOUNT_STATUS, "count");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  static void access$9800(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  static boolean access$9900(QavMainFragment fragment, boolean value) {
    fragment.vehiclePlaying = false;
    return false;
  }

  /**
   * Requests the profile of userId as seen from this room; the ID_QAV_USERDETAIL reply opens
   * QavManagerDialog2 with the viewer's guard level and manager flag. Requires a signed-in viewer.
   */
  final void openUserCard(int userId) {
    if (!NetworkUtil.isNetworkConnected(getActivity())) {
      okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
    } else {
      try {
        JSONObject object = new JSONObject();
        object.put("account_id_from", AppStatus.user.getUser_id());
        object.put("account_id_to", userId);
        object.put("author_id", roomInfo.getAccount_id());
        object.put("lvbroom_id", roomInfo.getChat_id());
        object.put("chatroom_id", roomInfo.getGroup_chat_room_id());
        byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) -91, object);
        requestPresenter.postBytes(des3Encrypt, true, this, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
      } catch (Exception e) {
        e.printStackTrace();
        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
      }
    }
  }

  static void access$10100(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  static boolean access$10200(QavMainFragment fragment, boolean value) {
    fragment.hongbaoIdle = true;
    return true;
  }

  static boolean access$10500(QavMainFragment fragment, boolean value) {
    fragment.isPause = false;
    return false;
  }

  /**
   * Closes the game WebView; loading an empty URL replaces the game page while it is hidden. The
   * top-user row and third advert come back only if the game list is also hidden, mirroring
   * hideGameList.
   */
  static void access$10600(QavMainFragment fragment) {
    fragment.webviewLay.setVisibility(View.GONE);
    if (fragment.webview != null) {
      fragment.webview.loadUrl("");
    }
    if (fragment.gameListLayout.getVisibility() == View.GONE) {
      fragment.userLevelTopLayout.setVisibility(View.VISIBLE);
      fragment.adverImageThird.setVisibility(View.VISIBLE);
    }
  }

  static void access$10700(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  static boolean access$10800(QavMainFragment fragment, boolean value) {
    fragment.userInIdle = true;
    return true;
  }

  /**
   * Starts the gift-panel loading task, cancelling one that is still running first.
   */
  private void loadGiftPanel() {
    if (giftTask != null && giftTask.getStatus() == AsyncTask.Status.RUNNING) {
      giftTask.cancel(true);
    }
    giftTask = new AsyncCallBackTask(context, giftCallback);
    giftTask.execute(new Void[0]);
  }

  static void access$11000(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  /**
   * Non-cancelable error dialog used whenever room details cannot be loaded; RequestFailConfirm
   * handles its button.
   */
  private void showRequestFailDialog() {
    new NotifyDialog().showWithCancelable(getString(R.string.error_tip), getString(R.string.chatroom_request_fail),
        getString(R.string.get), false, getFragmentManager(), new RequestFailConfirm(this));
  }

  static void access$11100(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  /**
   * Queries the viewer's fans-group state; the ID_FANSGROUPINFOS reply either offers to join
   * (status 2) or opens FansGroupActivity with request 8.
   */
  final void checkFansGroup() {
    try {
      JSONObject object = new JSONObject();
      object.put("app_version", CommonUtils.getVersionName((Context) getActivity()));
      object.put("platform_tag", 0);
      object.put("account_id", AppStatus.user.getUser_id());
      object.put("author_id", roomInfo.getAccount_id());
      byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 1, object);
      requestPresenter.postRequest("service/fans.do", des3Encrypt, true, this, ConstantHttp.ID_FANSGROUPINFOS, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Hides the keyboard and brings back the bottom control bar that showChatInput made invisible.
   */
  final void hideChatInput() {
    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService("input_method");
    if (inputManager != null) {
      inputManager.hideSoftInputFromWindow(headerNickInput.getWindowToken(), 0);
    }
    controlLayout.setVisibility(View.VISIBLE);
  }

  static void access$11600(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  /**
   * The keyboard opens 100 ms later through ShowKeyboardRunnable; the control bar becomes
   * INVISIBLE rather than GONE, so it keeps its space in the layout.
   */
  final void showChatInput() {
    messageHandler.postDelayed(new ShowKeyboardRunnable(this), 100L);
    controlLayout.setVisibility(View.INVISIBLE);
  }

  static void access$11800(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  /**
   * Shows the game list from cache when items are loaded; otherwise fetches the first page of up
   * to 100 games. The ID_GAME_LIST reply stores the items and calls this method again, which then
   * takes the cached branch. An empty reply leaves gameItems empty, so the next tap fetches again.
   */
  private void loadGameList() {
    if (gameItems != null && gameItems.size() != 0) {
      gameListLayout.setVisibility(View.VISIBLE);
      userLevelTopLayout.setVisibility(View.GONE);
      adverImageThird.setVisibility(View.GONE);
    } else if (!NetworkUtil.isNetworkConnected(getActivity())) {
      okGoError(0, getString(R.string.net_error), ConstantHttp.ID_GAME_LIST);
    } else {
      try {
        JSONObject object = new JSONObject();
        object.put("account_id", AppStatus.user.getUser_id());
        object.put("page", 1);
        object.put("pagesize", 100);
        byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 1, object);
        requestPresenter.postRequest("service/game.do", des3Encrypt, false, this, ConstantHttp.ID_GAME_LIST, "");
      } catch (Exception e) {
        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_GAME_LIST);
      }
    }
  }

  static void access$12000(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  /**
   * Hides the game list; the top-user row and third advert return only if no game WebView is open.
   */
  final void hideGameList() {
    gameListLayout.setVisibility(View.GONE);
    if (webviewLay.getVisibility() == View.GONE) {
      userLevelTopLayout.setVisibility(View.VISIBLE);
      adverImageThird.setVisibility(View.VISIBLE);
    }
  }

  static void access$12200(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  /**
   * Plays at most one vehicle banner per call. The loop discards queued items whose animate id is
   * outside 1 to 5 and stops at the first valid one, so an invalid item never blocks the queue.
   * While vehiclePlaying is true, or once the fragment is detached, nothing is taken.
   */
  final void playVehicleAnimation() {
    while (isAdded() && !vehiclePlaying) {
      VehicleItem item = vehicleQueue.poll();
      if (item == null) {
        break;
      }
      int animateId = item.getAnimate_id();
      if (animateId == 0 || animateId > 5) {
        continue;
      }
      vehiclePlaying = true;
      // animateId 1 to 5 selects riding_bg_1 to riding_bg_5.
      rainbowBg.setImageResource((new int[]{R.drawable.riding_bg_1, R.drawable.riding_bg_2, R.drawable.riding_bg_3,
          R.drawable.riding_bg_4, R.drawable.riding_bg_5})[animateId - 1]);
      // Nicks longer than 8 characters keep their first 6 plus "..": "abcdefghij" becomes
      // "abcdef..". Both parts are HTML-encoded because the result is parsed by Html.fromHtml,
      // where a raw "<" in a nick would be read as markup.
      String text = String.format("<font color=\"#c4ab58\">%s</font> %s",
          TextUtils.htmlEncode(item.getUser_nick().length() > 8 ? item.getUser_nick().substring(0, 6) + ".." : item.getUser_nick()),
          TextUtils.htmlEncode(item.getVehicle_desc() == null ? "" : item.getVehicle_desc()));
      rainbowNick.setText(Html.fromHtml(text));
      // The frame drawable is looked up by the name riding_N at run time, so a resource must exist
      // for each id from 1 to 5.
      MyAnimationDrawable.loadAnimation(getResources().getIdentifier("riding_" + animateId, "drawable", context.getPackageName()),
          rainbowAnim, new RidingStartListener(this), new RidingEndListener(this));
      float startX = rainbowLay.getX();
      DisplayMetrics metrics = new DisplayMetrics();
      ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
      int widthPixels = metrics.widthPixels;
      // slide in from the right, hold, then slide out to the left
      rainbowLay.setX(widthPixels + 200);
      ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(rainbowLay, "X", new float[]{widthPixels + 200, startX});
      enterAnimator.setDuration(2000L);
      ObjectAnimator holdAnimator = ObjectAnimator.ofFloat(rainbowLay, "X", new float[]{startX, startX});
      holdAnimator.setDuration(1500L);
      // The exit travels as far past startX as the entry did: screen width 1080 and startX 40 give
      // an entry from 1280 to 40 and an exit to 80 - 1280 = -1200, 1240 pixels each way, for 5.5
      // seconds in all.
      ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(rainbowLay, "X", new float[]{startX, 2.0F * startX - widthPixels - 200.0F});
      exitAnimator.setDuration(2000L);
      AnimatorSet set = new AnimatorSet();
      set.playSequentially(enterAnimator, holdAnimator, exitAnimator);
      // RidingAnimatorListener receives startX, the layout's position before the move began.
      set.addListener(new RidingAnimatorListener(this, startX));
      set.start();
      break;
    }
  }

  static void access$12400(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  /**
   * Shows the chat list, adds the room notice as a local message of type 2, then joins the group;
   * roomInfo and imPresenter must already be set.
   */
  private void joinChatRoom() {
    chatListView.setVisibility(View.VISIBLE);
    new StringBuilder("groupid = ").append(roomInfo.getGroup_chat_room_id());
    imPresenter.showLocalMessage(liveNotice, 2);
    imPresenter.joinGroupWithWelcome(false);
  }

  static void access$12600(QavMainFragment fragment, String message) {
    CommonUtils.showToast(message, Toast.LENGTH_SHORT);
  }

  /**
   * Precondition: userInQueue is not empty, since the head is read before it is removed. Styles
   * the large banner by the head's level, removes the head and runs anim_userin; userInIdle stays
   * false until access$10800 resets it.
   */
  final void playUserInAnimation() {
    userInIdle = false;
    userInLargeLayout.setBackgroundResource(AppHelper.getLevelResource(5, userInQueue.get(0).getUserLevel()));
    headerLeftLayout.setBackgroundResource(AppHelper.getLevelResource(1, userInQueue.get(0).getUserLevel()));
    headerLeftImage.setImageResource(AppHelper.getLevelResource(2, userInQueue.get(0).getUserLevel()));
    headerLeftText.setText("" + userInQueue.get(0).getUserLevel());
    userInLargeText.setText("\u3010" + userInQueue.get(0).getNickFrom() + "\u3011" + getString(R.string.get_in_levbroom));
    userInQueue.remove(0);
    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_userin);
    animation.setAnimationListener(new UserInAnimationListener(this));
    userInLargeLayout.startAnimation(animation);
  }

  /**
   * Resets all three tabs to white, highlights the tab for messageMode and sets the input hint;
   * modes 2 and 3 show their barrage price from the room details.
   */
  private void updateMessageTabs() {
    msgTabOne.setTextColor(getResources().getColor(R.color.white));
    msgTabTwo.setTextColor(getResources().getColor(R.color.white));
    msgTabThree.setTextColor(getResources().getColor(R.color.white));
    switch (messageMode) {
      case 1:
        msgTabOne.setTextColor(getResources().getColor(R.color.pink));
        headerNickInput.setHint(getString(R.string.say_something));
        break;
      case 2:
        msgTabTwo.setTextColor(getResources().getColor(R.color.pink));
        headerNickInput.setHint(String.format(getString(R.string.msg_hint_two), Integer.valueOf(oneBarragePrice)));
        break;
      case 3:
        msgTabThree.setTextColor(getResources().getColor(R.color.pink));
        headerNickInput.setHint(String.format(getString(R.string.msg_hint_three), Integer.valueOf(fullBarragePrice)));
        break;
      default:
        break;
    }
  }

  @Override
  protected final void lazyLoad() {}

  /**
   * Switches the overlay to room roomId. Cancels OkGo requests tagged with this fragment so
   * replies for the previous room cannot land, changes the Cocos scene, hides header and effect
   * views, empties every queue and resets flags, leaves the previous chat, and clears roomInfo
   * before requesting the new details. Without network it shows the request-failed dialog instead
   * of requesting.
   */
  public final void enterRoom(int roomId) {
    int accountId = 0;
    OkGo.getInstance().cancelTag(this);
    if (cocosActivity != null) {
      Cocos2dxActivity.changeScene();
    }
    rootView.findViewById(R.id.hostLay).setVisibility(View.GONE);
    rootView.findViewById(R.id.userInLay).setVisibility(View.GONE);
    redPacketLayout.setVisibility(View.GONE);
    fansGroupLayout.setVisibility(View.GONE);
    membersNumLayout.setVisibility(View.GONE);
    controlLayout.setVisibility(View.GONE);
    adminImage.setVisibility(View.GONE);
    guardRankRecyclerView.setVisibility(View.INVISIBLE);
    rainReadyImage.setVisibility(View.GONE);
    rootView.findViewById(R.id.adverImageFirst).setVisibility(View.GONE);
    rootView.findViewById(R.id.adverImageSecond).setVisibility(View.GONE);
    adverImageThird.setVisibility(View.GONE);
    topLiveLayout.setVisibility(View.GONE);
    // All five animation queues are emptied and their flags reset together, so no effect from the
    // old room plays in the new one.
    gifLoading.clear();
    giftIdle = true;
    luckyGiftLayout.setVisibility(View.GONE);
    winningGiftQueue.clear();
    winningGiftIdle = true;
    vehicleQueue.clear();
    vehiclePlaying = false;
    userInQueue.clear();
    userInIdle = true;
    redPacketList.clear();
    hongbaoIdle = true;
    redPacketOpening = false;
    fansStatus = 2;
    guarderLevel = 0;
    isManager = false;
    topUsers.clear();
    userLevelTopAdapter.clearItems();
    userLevelTopAdapter.notifyDataSetChanged();
    userLevelTopRecycler.setVisibility(View.GONE);
    userLevelTopLayout.setVisibility(View.GONE);
    rootView.findViewById(R.id.iv_guard_list).setVisibility(View.GONE);
    if (handler != null) {
      handler.removeCallbacks(headerRunnable);
    }
    // Leaving runs before roomInfo is cleared because the type-23 message, sendRoomAction(2) and
    // quitGroup all read it.
    if (chatJoined) {
      sendChatMessage("", 23, null);
      sendRoomAction(2);
      TIMGroupManager.getInstance().quitGroup(roomInfo.getGroup_chat_room_id(), new QuitGroupCallback(this));
      chatJoined = false;
    }
    if (imPresenter != null) {
      imPresenter.release();
      imPresenter = null;
    }
    chatMessages.clear();
    if (chatAdapter != null) {
      chatAdapter.notifyDataSetChanged();
    }
    roomInfo = null;
    if (!NetworkUtil.isNetworkConnected(getActivity())) {
      showRequestFailDialog();
    } else {
      try {
        JSONObject object = new JSONObject();
        object.put("lvbroom_id", roomId);
        object.put("account_id", AppStatus.user != null ? AppStatus.user.getUser_id() : accountId);
        // The cached notice version, or -1 when none is stored, goes with the request; the account
        // id is 0 for a signed-out viewer.
        object.put("lvb_notice_version", CryptoUtil.getInt(getActivity(), "key_live_notice", -1));
        byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) -28, object);
        requestPresenter.postBytes(des3Encrypt, false, this, ConstantHttp.ID_LVB_DETAIL, "");
      } catch (Exception e) {
        showRequestFailDialog();
      }
    }
  }

  /**
   * True once onActivityCreated has bound every view.
   */
  public final boolean isViewPrepared() {
    return prepared;
  }

  @Override
  protected final void onUserInvisible() {}

  /**
   * Starts the shake for the head of redPacketList. hongbaoIdle becomes false, which stops gift
   * and count replies from redrawing the progress bar. The 6-pixel shake runs 300 ms and repeats
   * 50 times, 51 runs or about 15.3 seconds; RedPacketShakeListener handles its end.
   */
  public final void startRedPacketShake() {
    hongbaoIdle = false;
    hongbaoLayout.setVisibility(View.GONE);
    redPacketIcon.setImageResource(R.drawable.redpacket_cai_icon);
    TranslateAnimation animation = new TranslateAnimation(-6.0F, 6.0F, 0.0F, 0.0F);
    animation.setInterpolator(new OvershootInterpolator());
    animation.setDuration(300L);
    animation.setRepeatCount(50);
    animation.setRepeatMode(2);
    animation.setAnimationListener(new RedPacketShakeListener(this));
    redPacketLayout.startAnimation(animation);
  }

  /**
   * Destroys the Cocos activity once; later calls find it null and only assign null again.
   */
  public final void releaseCocos() {
    if (cocosActivity != null) {
      cocosActivity.onDestroy();
    }
    cocosActivity = null;
  }

  /**
   * Returns false and asks for confirmation while a game WebView is open, with CloseGameConfirm
   * and CloseGameCancel handling the answer; otherwise returns true so callers may exit or leave.
   */
  public final boolean handleBackPress() {
    boolean canExit;
    if (webviewLay.getVisibility() == View.VISIBLE) {
      new NotifyDialog().showWithButtons("", getString(R.string.close_game_webview), getString(R.string.cancel),
          getString(R.string.ok), getFragmentManager(), new CloseGameCancel(this), new CloseGameConfirm(this));
      canExit = false;
    } else {
      canExit = true;
    }
    return canExit;
  }

  /**
   * ImHelper reports the join result here; only 1 counts as joined, which enables sending and
   * triggers the presence report.
   */
  @Override
  public final void loginCallback(int result) {
    if (result == 1) {
      chatJoined = true;
      sendRoomAction(1);
    }
  }

  /**
   * Dispatches one IM message. type 2 only switches the message button to its unread image.
   * Otherwise the system info type selects a case, and types above 27 are dropped. A case that
   * leaves handled at 0 (type 15 and every unlisted type, including plain chat) falls through to
   * the gift and chat-row step below; every other case consumes the message.
   */
  @Override
  public final void msgBack(ImLvbItem item, int type) {
    int giftIndex = 0;
    if (type == 2) {
      msgImage.setImageResource(R.drawable.qav_message_unread);
    } else {
      new StringBuilder("item type = ").append(item.getSystemInfoType());
      if (item.getSystemInfoType() <= 27) {
        int handled;
        switch (item.getSystemInfoType()) {
          // Types 4 and 7 end the live: the activity is notified, the room is marked not live, and
          // an OK result with the room id is set before the dialog appears.
          case 4:
            ((QavAvActivity) context).notifyFragment();
            roomInfo.setLive_statu(0);
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("chatId", roomInfo.getChat_id()));
            new NotifyDialog().showWithCancelable("", getString(R.string.lev_play_close), getString(R.string.get),
                false, getFragmentManager(), new LiveClosedConfirm(this));
            handled = 1;
            break;
          case 5:
            heartLayout.addHeart();
            handled = 1;
            break;
          // Type 6 is a user entering. The small entry line and topUsers are updated for everyone,
          // and levels above 20 also queue the large banner. Without vehicle data the method
          // returns here; with it the vehicle is queued unless one with the same nick is already
          // waiting, and playVehicleAnimation is called either way.
          case 6:
            {
              rootView.findViewById(R.id.userInLay).setBackgroundResource(R.drawable.circle_chatroom_item_view);
              userInLevelLayout.setBackgroundResource(AppHelper.getLevelResource(1, item.getUserLevel()));
              userInLevelImage.setImageResource(AppHelper.getLevelResource(2, item.getUserLevel()));
              if (item.getUserLevel() > 9) {
                userInLevelText.setText("" + item.getUserLevel());
              } else {
                userInLevelText.setText("  " + item.getUserLevel());
              }
              SpannableString content = ChatSpanHelper.getInstance().getSpannable(getActivity(), item.getMsgContent());
              userInContentText.setText(content);
              if (item.getUserLevel() > 20) {
                userInQueue.add(item);
                if (userInIdle) {
                  playUserInAnimation();
                }
              }
              updateTopUsers(item, 1);
              if (!TextUtils.isEmpty(item.getVehicleJson())) {
                try {
                  JSONObject object = new JSONObject(item.getVehicleJson());
                  VehicleItem vehicleItem = new VehicleItem(object);
                  Iterator<VehicleItem> iterator = vehicleQueue.iterator();
                  int isNew;
                  while (true) {
                    if (!iterator.hasNext()) {
                      isNew = 1;
                      break;
                    }
                    if (iterator.next().getUser_nick().equals(vehicleItem.getUser_nick())) {
                      isNew = 0;
                      break;
                    }
                  }
                  if (isNew != 0) {
                    vehicleQueue.offer(vehicleItem);
                  }
                  playVehicleAnimation();
                  handled = 1;
                  break;
                } catch (Exception e) {
                  e.printStackTrace();
                  handled = 1;
                  break;
                }
              }
              return;
            }
          case 7:
            ((QavAvActivity) context).notifyFragment();
            roomInfo.setLive_statu(0);
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("chatId", roomInfo.getChat_id()));
            new NotifyDialog().showWithCancelable(getString(R.string.tips), getString(R.string.breach_of_convention),
                getString(R.string.get), true, getFragmentManager(), new BreachConfirm(this));
            handled = 1;
            break;
          // Type 8 refreshes the viewer count and host charm, ignoring zero or negative values so
          // a partial update keeps the last figure.
          case 8:
            if (item.getUserCount() > 0) {
              membersNumText.setText("" + item.getUserCount());
            }
            if (item.getAnchorCharm() > 0) {
              charmNumText.setText("" + item.getAnchorCharm());
              handled = 1;
              break;
            }
            handled = 1;
            break;
          // Types 9 to 12 and 16 are consumed without any effect.
          case 9:
            handled = 1;
            break;
          case 10:
            handled = 1;
            break;
          case 11:
            handled = 1;
            break;
          case 12:
            handled = 1;
            break;
          case 13:
          // Big-gift broadcast, types 13 and 22. A broadcast arriving while one is already
          // scrolling is dropped, not queued. The suffix differs for special effect 4 and for
          // gifts sent in this room; HideBroadcastRunnable is posted 7 seconds later.
          case 22:
            if (giftAdvertise.getVisibility() == View.GONE) {
              try {
                lastBigGiftItem = item;
                String nick = "\u3010" + item.getNickFrom() + "\u3011";
                String giftText = String.format(getString(R.string.live_biggift_broadcast),
                    item.getAuthorNick(), Integer.valueOf(item.getGiftCount()), item.getGiftName());
                String currentSuffix = lastBigGiftItem.getSpecialEffectType() == 4
                    ? getString(R.string.onlooks_hby_cur) : ".";
                String otherSuffix = lastBigGiftItem.getSpecialEffectType() == 4
                    ? getString(R.string.onlooks_hby) : getString(R.string.onlooks);
                SpannableString broadcast;
                if (lastBigGiftItem.getRoomItem().getChat_id() == roomInfo.getChat_id()) {
                  broadcast = new SpannableString(nick + getString(R.string.send_anchor) + giftText + currentSuffix);
                } else {
                  broadcast = new SpannableString(nick + getString(R.string.send_anchor) + giftText + otherSuffix);
                }
                // The first span colours the bracketed nick; the second colours giftText, which
                // starts after the nick and the send_anchor string.
                broadcast.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lvb_level_1)),
                    0, nick.length(), 17);
                broadcast.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lvb_level_1)),
                    nick.length() + getString(R.string.send_anchor).length(),
                    nick.length() + getString(R.string.send_anchor).length() + giftText.length(), 17);
                giftAdvertise.setText(broadcast);
                giftAdvertise.setVisibility(View.VISIBLE);
                giftAdvertise.init(getActivity().getWindowManager());
                giftAdvertise.startScroll();
                messageHandler.postDelayed(new HideBroadcastRunnable(this), 7000L);
                handled = 1;
                break;
              } catch (Exception e) {
                e.printStackTrace();
                handled = 1;
                break;
              }
            }
            handled = 1;
            break;
          // Type 14 queues a red packet for signed-in viewers and starts the shake when none is in
          // progress; for signed-out viewers the method returns without effect.
          case 14:
            if (AppStatus.user != null) {
              redPacketList.add(item);
              if (hongbaoIdle) {
                startRedPacketShake();
                handled = 1;
                break;
              }
              handled = 1;
              break;
            }
            return;
          // Type 15 updates isManager only when it names the viewer: manager type 1 grants and 2
          // revokes. It leaves handled at 0, so the message also goes through the chat-row step.
          case 15:
            if (AppStatus.user != null && item.getManagerUserId() == AppStatus.user.getUser_id()
                && item.getManagerType() == 1) {
              isManager = true;
            } else if (AppStatus.user != null && item.getManagerUserId() == AppStatus.user.getUser_id()
                && item.getManagerType() == 2) {
              isManager = false;
            }
            handled = 0;
            break;
          case 16:
            handled = 1;
            break;
          case 17:
            // Type 17 naming the viewer shows the kick toast and exits the room.
            if (AppStatus.user != null && item.getForbidUserid() == AppStatus.user.getUser_id()) {
              CommonUtils.showToast(getString(R.string.kickout_lvbroom_tips), Toast.LENGTH_SHORT);
              ((QavAvActivity) getActivity()).exitWithConfirm();
              handled = 1;
              break;
            }
            handled = 1;
            break;
          // Type 18 shows the guard text in the entry line; with isrefresh 1 the buyer is also
          // added to the inline guard rank.
          case 18:
            userInContentText.setText(item.getGuarder_content());
            if (item.getIsrefresh() == 1) {
              AuthorGauradList.AuthorGuardBeanInfo info = new AuthorGauradList.AuthorGuardBeanInfo();
              info.setGuarder_id(item.getEquip_guarder_id());
              info.setGuarder_level(item.getGuarder_level());
              info.setAccount_level(item.getUserLevel());
              info.setUse_time(item.getEquip_guarder_use_time());
              info.setAccount_image(item.getHeadurl_from());
              info.setAccount_nickname(item.getNickFrom());
              info.setAccount_id(item.getUseridFrom());
              guardRankAdapter.addGuard(info);
              handled = 1;
              break;
            }
            handled = 1;
            break;
          // Type 19 naming the viewer resets fansStatus to 2 and finishes an open
          // FansGroupActivity.
          case 19:
            if (AppStatus.user != null && item.getForbidUserid() == AppStatus.user.getUser_id()) {
              fansStatus = 2;
              if (AppStatus.findActivity("FansGroupActivity") != null) {
                ((FansGroupActivity) AppStatus.findActivity("FansGroupActivity")).finish();
              }
              CommonUtils.showToast(getString(R.string.kickout_fansgroup_tips), Toast.LENGTH_LONG);
              handled = 1;
              break;
            }
            handled = 1;
            break;
          // Type 20 adds one member to the displayed fans count.
          case 20:
            fansCount++;
            fansGroupCountText.setText(fansCount + getString(R.string.fans_num));
            handled = 1;
            break;
          // Type 21 naming the viewer invites them to join the fans group.
          case 21:
            if (AppStatus.user != null && item.getForbidUserid() == AppStatus.user.getUser_id()) {
              new NotifyDialog().showWithButtons("", getString(R.string.invite_to_fansgroup),
                  getString(R.string.cancel), getString(R.string.join_it), getFragmentManager(),
                  new InviteFansCancel(this), new InviteFansConfirm(this));
              handled = 1;
              break;
            }
            handled = 1;
            break;
          // Type 23 is a user leaving; every matching entry is removed from topUsers.
          case 23:
            updateTopUsers(item, -1);
            handled = 1;
            break;
          // Type 24 queues its animation gift by units: count 3 adds three entries, count 0 or 1
          // adds one. Message 6 is posted only when gifts are idle and the fragment is not paused,
          // and showRainReady(true) opens the rain dialog right away.
          case 24:
            lastGiftItem = item;
            if (item.getGiftCount() > 1) {
              for (int i = 0; i < item.getGiftCount(); i++) {
                gifLoading.add(item);
              }
            } else {
              gifLoading.add(item);
            }
            pausedOnGift = isPause;
            if (giftIdle && !isPause) {
              messageHandler.sendEmptyMessage(6);
            }
            showRainReady(true);
            handled = 1;
            break;
          // Types 26 and 27 are barrages, without and with a receiver.
          case 26:
            showDanmaku(item.getNickFrom(), "", item.getBarrage());
            handled = 1;
            break;
          case 27:
            showDanmaku(item.getNickFrom(), item.getNickto(), item.getBarrage());
            handled = 1;
            break;
          default:
            handled = 0;
            break;
        }
        // Gift step: a message with a positive gift id updates the progress bar, the combo gift
        // view and any special effect, and queues its animation; then any message with gift
        // display 1 becomes a chat row.
        if (handled == 0) {
          if (item.getGiftId() > 0) {
            // Parsed with Float.parseFloat, so a non-numeric charm throws NumberFormatException
            // out of msgBack.
            hongbaoValue = Float.parseFloat(item.getGiftCharm());
            if (hongbaoIdle) {
              hongbaoProgressView.getLayoutParams().width = -1;
              // The bar is redrawn only while no red packet is shaking or open: 0.4 gives 25 * 0.4
              // = 10 dp, and 1.0 or more gives the full 25 dp.
              hongbaoProgressView.getLayoutParams().height = CommonUtils.dpToPx(context, hongbaoValue >= 1.0F ? 25.0F : 25.0F * hongbaoValue);
              hongbaoProgressView.setLayoutParams(hongbaoProgressView.getLayoutParams());
              if (hongbaoLayout.getVisibility() == View.GONE) {
                hongbaoLayout.setVisibility(View.VISIBLE);
              }
            }
            giftView.addGift(item);
            // Special effect 2 refreshes the headline badge, 4 shows the rain icon, and 3 with a
            // positive multiple joins winningGiftQueue, posting message 7 when that queue was
            // idle.
            if (item.getSpecialEffectType() == 2) {
              showHeadlineBadge(item.getLvbHeadlineTimeout(), item.getLvbHeadlineRanking());
            } else if (item.getSpecialEffectType() == 4) {
              showRainReady(false);
            } else if (item.getSpecialEffectType() == 3 && item.getLvbGiftWinningMultiple() > 0) {
              winningGiftQueue.add(item);
              if (winningGiftIdle) {
                messageHandler.sendEmptyMessage(7);
              }
            }
            // Gifts with an animation id are queued one entry per unit, except effect-4 gifts;
            // message 6 is posted only when idle and not paused.
            if (item.getGiftAnimateId() > 0 && item.getSpecialEffectType() != 4) {
              if (item.getGiftCount() > 1) {
                for (; giftIndex < item.getGiftCount(); giftIndex++) {
                  gifLoading.add(item);
                }
              } else {
                gifLoading.add(item);
              }
              pausedOnGift = isPause;
              if (giftIdle && !isPause) {
                messageHandler.sendEmptyMessage(6);
              }
            }
          }
          if (item.getGiftDisplay() == 1) {
            chatMessages.add(item);
            // keep the first messages and drop older ones once the list grows too long
            if (chatMessages.size() > 100) {
              // With 101 items the entry at index 3 is removed, leaving 100 and the entries at
              // indexes 0 to 2 in place.
              chatMessages.remove(3);
            }
            chatAdapter.notifyDataSetChanged();
            if (chatListView.getCount() > 1) {
              chatListView.setSelection(chatListView.getCount() - 1);
            }
          }
        }
      }
    }
  }

  /**
   * Error handler for every request. Room-detail errors show a dialog with the server message, or
   * the request-failed dialog when it is empty. Tag 7 with code -6102 shows a permission dialog, a
   * renewal request with -6101 shows an insufficient-funds dialog with a recharge option, and
   * errors for the ranking, user-count and share-success tags stay silent. Everything else becomes
   * a toast, with a generic text when the message is empty.
   */
  @Override
  public final void okGoError(int code, String message, int requestTag) {
    if (requestTag == ConstantHttp.ID_LVB_DETAIL) {
      if (!TextUtils.isEmpty(message)) {
        new NotifyDialog().showWithCancelable(getString(R.string.tips), message, getString(R.string.get), false,
            getFragmentManager(), new EnterErrorConfirm(this));
      } else {
        showRequestFailDialog();
      }
    } else if (requestTag == 7 && code == -6102) {
      new NotifyDialog().showWithCancelable(getString(R.string.permission_denied), message, getString(R.string.get),
          true, getFragmentManager(), new PermissionDeniedConfirm(this));
    } else if (requestTag == ConstantHttp.ID_PRIVATE_RENEWALLIST_DO && code == -6101) {
      new NotifyDialog().showWithButtons(getString(R.string.not_sufficient_funds),
          getString(R.string.tips_not_sufficient_funds), getString(R.string.get), getString(R.string.recharge_peng),
          getFragmentManager(), new FundsCancel(this), new FundsConfirm(this));
    } else if (requestTag != ConstantHttp.ID_RANK_ORDER && requestTag != ConstantHttp.ID_LVB_USERCOUNT_STATUS && requestTag != ConstantHttp.ID_SHAREINFO_SUCCESS) {
      if (!TextUtils.isEmpty(message)) {
        CommonUtils.showToast(message, Toast.LENGTH_SHORT);
      } else {
        CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
      }
    }
  }

  /**
   * Routes successful replies by the request tag each call site passed to OkHttpPresenter; tags
   * not listed are ignored.
   */
  @Override
  public final void okGoSuccess(JSONObject object, Call call, Response response, int requestTag, Object tag) {
    switch (requestTag) {
      // User-count reply: refreshes the manager and fans state, the viewer count when positive,
      // and hongbaoValue, where an empty charm string counts as "0".
      case ConstantHttp.ID_LVB_USERCOUNT_STATUS:
        isManager = object.optInt("is_manager", 0) == 1;
        fansStatus = object.optInt("is_in_fans", 0);
        if (object.optInt("count", 0) > 0) {
          membersNumText.setText("" + object.optInt("count", 0));
        }
        hongbaoValue = Float.parseFloat(TextUtils.isEmpty(object.optString("charm", "0")) ? "0"
            : object.optString("charm", "0"));
        if (hongbaoValue > 0.0F && hongbaoIdle) {
          hongbaoProgressView.getLayoutParams().width = -1;
          hongbaoProgressView.getLayoutParams().height = CommonUtils.dpToPx(context, hongbaoValue >= 1.0F ? 25.0F : 25.0F * hongbaoValue);
          hongbaoProgressView.setLayoutParams(hongbaoProgressView.getLayoutParams());
          if (hongbaoLayout.getVisibility() == View.GONE) {
            hongbaoLayout.setVisibility(View.VISIBLE);
          }
        }
        break;
      case ConstantHttp.ID_ADMIN_MANAGER:
        CommonUtils.showToast(getString(R.string.operate_success), Toast.LENGTH_SHORT);
        // Admin types other than 3 set an OK result carrying the room id.
        if (adminType != 3) {
          getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("chatId", roomInfo.getChat_id()));
        }
        break;
      case ConstantHttp.ID_QAV_MANAGERLIST:
        showManagerList(object);
        break;
      case ConstantHttp.ID_QAV_USERDETAIL:
        new QavManagerDialog2().showUserInfoWithRoom(getFragmentManager(), object, roomInfo.getAccount_id(),
            roomInfo.getChat_id(), false, roomInfo.getGroup_chat_room_id(), guarderLevel, isManager);
        break;
      // Fills and reveals the inline guard rank row.
      case ConstantHttp.ID_AUTHORGUARDLIST:
        guardRankRecyclerView.setVisibility(View.VISIBLE);
        guardRankList = new AuthorGauradList(object).authorGuardBeanInfos;
        guardRankAdapter.setGuards(guardRankList);
        break;
      // fansStatus 2 opens FansGroupDialog with the join condition; any other status opens
      // FansGroupActivity with the group info and the manager flag. A missing notice or account
      // object shows the data-error toast.
      case ConstantHttp.ID_FANSGROUPINFOS:
        try {
          JSONObject noticeObject = object.getJSONObject("notice");
          fansStatus = noticeObject.optInt("is_in_fans");
          String fansNotice = noticeObject.optString("fans_notice");
          if (fansStatus == 2) {
            String fansCondition = noticeObject.optString("fans_condition", "");
            fansGroupDialog = new FansGroupDialog();
            fansGroupDialog.showDialog(getFragmentManager(), roomInfo.getChat_usernick(), fansCondition, fansNotice, this);
            break;
          }
          int fansForbid = noticeObject.optInt("fans_forbid", -1);
          String fansChatroomId = noticeObject.optString("fans_chatroom_id");
          Bundle bundle = new Bundle();
          bundle.putSerializable("FansGroupInfo",
              new FansGroupInfo(object.getJSONObject("account"), fansForbid, fansNotice, fansChatroomId, 0, 0,
              roomInfo.getGroup_chat_room_id(), roomInfo.getChat_id()));
          bundle.putBoolean("isLiveManager", isManager);
          startActivityForResult(new Intent(context, FansGroupActivity.class).putExtras(bundle), 8);
          break;
        } catch (JSONException e) {
          CommonUtils.showToast(getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
          break;
        }
      // Joining succeeded: a type-20 message announces it to the room, and a dialog offers to open
      // the group.
      case ConstantHttp.ID_ADDFANSGROUP:
        sendChatMessage(getString(R.string.join_fansgroup_success), 20, null);
        new NotifyDialog().showWithButtons(getString(R.string.tips), getString(R.string.skip_to_fansgroup),
            getString(R.string.cancel), getString(R.string.get), getFragmentManager(),
            new SkipFansCancel(this), new SkipFansConfirm(this));
        break;
      case ConstantHttp.ID_LVB_DETAIL:
        handleRoomInfo(object);
        break;
      case ConstantHttp.ID_SHAREINFO_SUCCESS:
        AppStatus.user.setUser_coin(object.optInt("account_gold"));
        break;
      // An empty game list shows a toast; otherwise the adapter gets the items and loadGameList
      // now takes its cached branch.
      case ConstantHttp.ID_GAME_LIST:
        gameItems = new QavgameListItem(object).mQavBeanitems;
        if (gameItems.size() == 0) {
          CommonUtils.showToast(getString(R.string.white_nextversion), Toast.LENGTH_SHORT);
          break;
        }
        headerGameAdapter.addItems(gameItems);
        loadGameList();
        break;
      // The full guard list opens QavGuardActivity with request 9; its OK result opens the shop.
      case ConstantHttp.ID_QAV_GUARDLIST:
        {
          AuthorGauradList list = new AuthorGauradList(object);
          guardRankList = list.authorGuardBeanInfos;
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putSerializable("list", list);
          bundle.putInt("isHost", 0);
          intent.setClass(getContext(), QavGuardActivity.class);
          intent.putExtra("data", bundle);
          startActivityForResult(intent, 9);
          break;
        }
      // After a paid barrage the balance is updated and shown in an open gift panel.
      case ConstantHttp.ID_SEND_DANMU:
        AppStatus.user.setUser_coin(object.optInt("account_gold"));
        if (giftPanel != null) {
          giftPanel.refreshCoin();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Binds every view once the activity exists, wires click listeners and adapters, and attaches
   * the Cocos layout on top. cocosActivity comes from onAttach and must be non-null here. prepared
   * is set last so isViewPrepared turns true only after all fields are bound; enterRoom depends on
   * these fields.
   */
  @Override
  public final void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    sharePresenter = new SharePresenter(context, this);
    requestPresenter = new OkHttpPresenter(getActivity(), this);
    membersNumLayout = (LinearLayout) rootView.findViewById(R.id.membersNumLay);
    membersNumText = (TextView) rootView.findViewById(R.id.membersNum);
    charmNumText = (TextView) rootView.findViewById(R.id.meiliNum);
    followText = (TextView) rootView.findViewById(R.id.follow);
    followsNumText = (TextView) rootView.findViewById(R.id.fllowsNum);
    userInLevelImage = (ImageView) rootView.findViewById(R.id.userInLevelImg);
    userInLevelText = (TextView) rootView.findViewById(R.id.userInLevelTxt);
    userInContentText = (TextView) rootView.findViewById(R.id.userInContent);
    userInLevelLayout = (LinearLayout) rootView.findViewById(R.id.userInLevelLay);
    headerLeftImage = (ImageView) rootView.findViewById(R.id.userInLargeLevelImg);
    headerLeftText = (TextView) rootView.findViewById(R.id.userInLargeLevelTxt);
    userInLargeText = (TextView) rootView.findViewById(R.id.userInLargeLevelContent);
    headerLeftLayout = (LinearLayout) rootView.findViewById(R.id.userInLargeLevelLay);
    userInLargeLayout = (LinearLayout) rootView.findViewById(R.id.userInLargeLevel);
    topLiveLayout = (LinearLayout) rootView.findViewById(R.id.topLiveLay);
    topLiveNum = (TextView) rootView.findViewById(R.id.topLiveLayNum);
    topLiveTime = (ChronometerView) rootView.findViewById(R.id.topLiveLayTime);
    rainReadyImage = (ImageView) rootView.findViewById(R.id.rainready);
    adverImageThird = (ImageView) rootView.findViewById(R.id.adverImageThird);
    gameListLayout = (RelativeLayout) rootView.findViewById(R.id.gameListLay);
    webviewLay = (RelativeLayout) rootView.findViewById(R.id.webviewLay);
    rainbowAnim = (ImageView) rootView.findViewById(R.id.ridingImg);
    rainbowLay = (RelativeLayout) rootView.findViewById(R.id.ridingLay);
    rainbowBg = (ImageView) rootView.findViewById(R.id.ridingBg);
    rainbowNick = (TextView) rootView.findViewById(R.id.ridingText);
    giftView = (GiftView) rootView.findViewById(R.id.giftView);
    // Two slots for combo gifts, set before initSlots builds them.
    giftView.setSlotCount(2);
    giftView.initSlots();
    giftBigFull = (ImageView) rootView.findViewById(R.id.giftBigFull);
    giftBigWrap = (ImageView) rootView.findViewById(R.id.giftBigWrap);
    luckyGiftImage = (ImageView) rootView.findViewById(R.id.giftImageLucky);
    luckyNumText = (TextView) rootView.findViewById(R.id.numLucky);
    luckyGiftLayout = (RelativeLayout) rootView.findViewById(R.id.luckyGiftLay);
    giftLayout = (BSRGiftLayout) rootView.findViewById(R.id.gift_layout);
    largeGiftManager = new LargeGiftManager(giftLayout, getActivity(), this);
    giftAdvertise = (AutoScrollTextView) rootView.findViewById(R.id.gift_advertise);
    giftAdvertise.setOnClickListener(this);
    hongbaoProgressView = rootView.findViewById(R.id.hongbao_num_cur);
    hongbaoLayout = (LinearLayout) rootView.findViewById(R.id.hongbao_num_layout);
    redPacketIcon = (ImageView) rootView.findViewById(R.id.redpacket_cai_icon);
    redPacketLayout = (RelativeLayout) rootView.findViewById(R.id.redpacket_cai_lay);
    redPacketLayout.setOnClickListener(this);
    fansGroupLayout = (RelativeLayout) rootView.findViewById(R.id.fansGroup);
    fansGroupLayout.setOnClickListener(this);
    fansGroupCountText = (TextView) rootView.findViewById(R.id.tv_fansGroup);
    guardRankRecyclerView = (RecyclerView) rootView.findViewById(R.id.hsv_guradrank);
    LinearLayoutManager guardManager = new LinearLayoutManager(getContext());
    guardManager.setOrientation(0);
    guardRankRecyclerView.setLayoutManager(guardManager);
    guardRankRecyclerView.addItemDecoration(new GridSpacingDecoration(5));
    guardRankAdapter = new GauradRankAdapter(getContext());
    guardRankRecyclerView.setAdapter(guardRankAdapter);
    guardRankAdapter.setOnItemClickListener(new GuardRankClickListener(this));
    rootView.findViewById(R.id.iv_guard_list).setOnClickListener(this);
    headerNickInput = (EditText) rootView.findViewById(R.id.chat_edit);
    headerNickInput.setLongClickable(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      headerNickInput.setTextIsSelectable(false);
    }
    chatInputLayout = (RelativeLayout) rootView.findViewById(R.id.lay_bottom);
    chatListView = (ListView) rootView.findViewById(R.id.chatroom_listview);
    chatListView.setOnItemClickListener(this);
    heartLayout = (HeartLayout) rootView.findViewById(R.id.heart_layout);
    adminImage = (ImageView) rootView.findViewById(R.id.qavAdminImg);
    adminImage.setOnClickListener(this);
    adminLayout = (LinearLayout) rootView.findViewById(R.id.adminLay);
    rootView.findViewById(R.id.adminCloseLive).setOnClickListener(this);
    rootView.findViewById(R.id.adminForbidLive).setOnClickListener(this);
    controlLayout = (RelativeLayout) rootView.findViewById(R.id.controlLayBottomBtn);
    // setOnClickListener makes these layouts clickable even with a null listener, so taps on them
    // are consumed instead of reaching views beneath.
    gameListLayout.setOnClickListener(null);
    webviewLay.setOnClickListener(null);
    rootView.findViewById(R.id.moreGame).setOnClickListener(this);
    rootView.findViewById(R.id.closeGameWebView).setOnClickListener(this);
    gameRecyclerView = (RecyclerView) rootView.findViewById(R.id.gameRecyclerView);
    gameRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    gameRecyclerView.addItemDecoration(new GridSpacingDecoration(CommonUtils.dpToPx(getActivity(), 10.0F)));
    headerGameAdapter = new GameChooseAdapter(getContext(), 1);
    gameRecyclerView.setAdapter(headerGameAdapter);
    headerGameAdapter.setOnItemClickListener(new GameItemClickListener(this));
    userLevelTopLayout = (LinearLayout) rootView.findViewById(R.id.userLevelTopLay);
    userLevelTopRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerViewUserLevelTop);
    LinearLayoutManager topManager = new LinearLayoutManager(getContext());
    topManager.setOrientation(0);
    userLevelTopRecycler.setLayoutManager(topManager);
    userLevelTopRecycler.addItemDecoration(new GridSpacingDecoration(8));
    userLevelTopAdapter = new UserLevelAdapter(getContext());
    userLevelTopRecycler.setAdapter(userLevelTopAdapter);
    userLevelTopAdapter.setOnItemClickListener(new UserLevelItemClickListener(this));
    // The first-run splash shows while key_isfirst_qav reads true, which is also its default;
    // SplashClickListener handles taps on it.
    if (CryptoUtil.getBoolean(getActivity(), "key_isfirst_qav", true)) {
      rootView.findViewById(R.id.qavSplash01).setVisibility(View.VISIBLE);
    }
    rootView.findViewById(R.id.qavSplash01).setOnClickListener(new SplashClickListener(this));
    followText.setOnClickListener(this);
    rootView.findViewById(R.id.t_icon).setOnClickListener(this);
    rootView.findViewById(R.id.setManager).setOnClickListener(this);
    rootView.findViewById(R.id.setBack).setOnClickListener(this);
    rootView.findViewById(R.id.shareBtn).setOnClickListener(this);
    rootView.findViewById(R.id.gameBtn).setOnClickListener(this);
    // The game button is hidden when the verify flag is 1 or when games are switched off in the
    // custom config.
    if (AppStatus.customConfig.getAndroidVerify() == 1 || AppStatus.customConfig.getGameIsShow() == 0) {
      rootView.findViewById(R.id.gameBtn).setVisibility(View.GONE);
    }
    rootView.findViewById(R.id.giftBtn).setOnClickListener(this);
    rootView.findViewById(R.id.shopBtn).setOnClickListener(this);
    rootView.findViewById(R.id.imBtn).setOnClickListener(this);
    msgImage = (ImageView) rootView.findViewById(R.id.msgBtn);
    rootView.findViewById(R.id.btn_send).setOnClickListener(this);
    membersNumLayout.setOnClickListener(this);
    msgImage.setOnClickListener(this);
    msgTabOne = (TextView) rootView.findViewById(R.id.msg_tab_one);
    msgTabTwo = (TextView) rootView.findViewById(R.id.msg_tab_two);
    msgTabThree = (TextView) rootView.findViewById(R.id.msg_tab_three);
    msgTabOne.setOnClickListener(this);
    msgTabTwo.setOnClickListener(this);
    msgTabThree.setOnClickListener(this);
    updateMessageTabs();
    danmakuView = (DanmakuView) rootView.findViewById(R.id.danmakuView);
    // Cocos is created here and reports ends to this fragment through addEndlistener; its layout
    // is brought to the front above the other overlay views.
    cocosActivity.onCreate();
    cocosActivity.addEndlistener(this);
    ResizeLayout cocosLayout = cocosActivity.getCocosLayout();
    ((RelativeLayout) rootView.findViewById(R.id.root_view)).addView(cocosLayout);
    cocosLayout.bringToFront();
    prepared = true;
  }

  /**
   * Forwards results to Cocos first, then acts on OK results by request code: 1 leaves, 2
   * refreshes the balance after recharge, 3 does nothing, 4 asks for login, 5 finishes login, 6
   * handles the shop, 8 the fans group and 9 the guard list. Results other than OK do nothing
   * here.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (cocosActivity != null) {
      cocosActivity.onActivityResult(requestCode, resultCode, intent);
    }
    super.onActivityResult(requestCode, resultCode, intent);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 1) {
        if (handleBackPress()) {
          ((QavAvActivity) getActivity()).exitWithConfirm();
        }
      } else if (requestCode == 2) {
        giftPanel.refreshCoin();
      } else if (requestCode != 3) {
        if (requestCode == 4) {
          getActivity().startActivityForResult(new Intent(context, LoginActivity.class), 5);
        } else if (requestCode == 5) {
          // After login the balance is refreshed, the chat is joined with the signed-in account,
          // and the admin icon appears for account type 1. Needs roomInfo and imPresenter from
          // handleRoomInfo.
          if (giftPanel != null) {
            giftPanel.refreshCoin();
          }
          joinChatRoom();
          if (AppStatus.user.getAccount_user_type() == 1) {
            adminImage.setVisibility(View.VISIBLE);
          }
        } else if (requestCode == 6) {
          // Shop results: tags 1, 3 and 4 broadcast a type-18 guard message whose text uses
          // buy_ed, equip_ed or rechange_ed respectively; tag 2 shows the car_buy_ed toast.
          if (giftPanel != null) {
            giftPanel.refreshCoin();
          }
          int resultTag = intent.getIntExtra("tag", 0);
          switch (resultTag) {
            case 1:
            case 3:
            case 4:
              {
                String accountName = intent.getStringExtra("account_name");
                String accountIcon = intent.getStringExtra("account_icon");
                String useTime = intent.getStringExtra("equip_guarder_use_time");
                int accountLevel = intent.getIntExtra("accountLevel", 1);
                int guarderId = intent.getIntExtra("guarder_id", -1);
                int isRefresh = intent.getIntExtra("is_refresh", -1);
                int equipGuarderId = intent.getIntExtra("equip_guarder_id", -1);
                // Also stores the new guard level, so later chat messages carry it as
                // is_guard_data.
                int newGuarderLevel = guarderLevel = intent.getIntExtra("guarder_level", -1);
                String guardianName = "";
                // Guarder id 1, 2 or 3 picks the bronze, silver or gold name; any other id leaves
                // the name empty.
                switch (guarderId) {
                  case 1:
                    guardianName = getString(R.string.bronze_guardian);
                    break;
                  case 2:
                    guardianName = getString(R.string.silver_guardian);
                    break;
                  case 3:
                    guardianName = getString(R.string.gold_guardian);
                    break;
                  default:
                    break;
                }
                JSONObject object = new JSONObject();
                try {
                  object.put("nick_from", accountName);
                  object.put("headurl_from", accountIcon);
                  object.put("use_time", useTime);
                  object.put("account_level_from", accountLevel);
                  object.put("guarder_id", equipGuarderId);
                  object.put("is_refresh", isRefresh);
                  object.put("is_guard_data", newGuarderLevel);
                  object.put("guarder_content",
                      resultTag == 1
                      ? accountName + getString(R.string.buy_ed) + guardianName
                      : resultTag == 3
                      ? accountName + getString(R.string.equip_ed) + guardianName
                      : accountName + getString(R.string.rechange_ed) + guardianName);
                  imPresenter.sendTextMessage("", 18, object);
                  break;
                } catch (JSONException e) {
                  e.printStackTrace();
                  break;
                }
              }
            case 2:
              CommonUtils.showToast(getString(R.string.car_buy_ed), Toast.LENGTH_SHORT);
              break;
            default:
              break;
          }
        } else if (requestCode == 8) {
          // Quitting the group in FansGroupActivity resets fansStatus to 2.
          if (intent.getIntExtra("quitGroup", 0) == 1) {
            fansStatus = 2;
          }
        } else if (requestCode == 9) {
          // An OK result from the guard list opens the shop at position 1 with request 6, or login
          // when signed out.
          if (AppStatus.user == null) {
            getActivity().startActivityForResult(new Intent(context, LoginActivity.class), 5);
          } else {
            startActivityForResult(new Intent(context, RidingAndGuardActivity.class)
                .putExtra("author_id", roomInfo.getAccount_id()).putExtra("room_id", roomInfo.getChat_id())
                .putExtra("chatroom_id", roomInfo.getGroup_chat_room_id()).putExtra("position", 1), 6);
          }
        }
      }
    }
  }

  /**
   * Keeps the host activity as context and takes the Cocos activity bound to it; both are used
   * from onActivityCreated on.
   */
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    this.context = activity;
    cocosActivity = Cocos2dxActivity.getInstance(activity);
  }

  /**
   * Dismisses the fans dialog, then shows the gift panel, loading it first when it does not exist
   * yet.
   */
  @Override
  public final void onBuyGiftListener() {
    fansGroupDialog.dismiss();
    if (giftPanel != null) {
      giftPanel.show();
    } else {
      loadGiftPanel();
    }
  }

  /**
   * Dispatches every tap registered in this fragment by view id, including the share targets in
   * the popup.
   */
  @Override
  @SuppressLint("StringFormatInvalid")
  public final void onClick(View view) {
    int wechatRewardType = 5;
    int managerFlag = 1;
    switch (view.getId()) {
      // Empty text and an unjoined chat are rejected first. Mode 1 sends plain chat through
      // ImHelper after its rate and length checks; modes 2 and 3 post a paid barrage. Rejections
      // break out and keep the input; otherwise the input is cleared and the keyboard hidden,
      // including when a barrage found no network.
      case R.id.btn_send:
        {
          String text = headerNickInput.getText().toString().trim();
          if (text.length() == 0) {
            CommonUtils.showToast(getString(R.string.speech_cant_empty), Toast.LENGTH_SHORT);
            break;
          }
          if (!chatJoined) {
            CommonUtils.showToast(getString(R.string.chatroom_init_fail), Toast.LENGTH_LONG);
            break;
          }
          if (messageMode == 1) {
            // Identical text is refused within 10 seconds of the last send: "hi" again after 4
            // seconds is refused, after 11 seconds it passes.
            if (lastMessage != null && lastMessage.equals(text) && System.currentTimeMillis() - lastSendTime < 10000L) {
              CommonUtils.showToast(getString(R.string.same_speech_limit), Toast.LENGTH_LONG);
              break;
            }
            if (text.length() > AppStatus.customConfig.getChatLength()) {
              CommonUtils.showToast(String.format(getString(R.string.speech_size_limit),
                  Integer.valueOf(AppStatus.customConfig.getChatLength())), Toast.LENGTH_LONG);
              break;
            }
            // Per-level limits: the first entry whose level equals the viewer's sets a minimum
            // interval in seconds and a maximum length; no match gives 0 and 0, which disables
            // both checks.
            if (AppStatus.customConfig.getQavChatLimits() != null) {
              int i = 0;
              int chatLength;
              int seconds;
              while (true) {
                if (i >= AppStatus.customConfig.getQavChatLimits().size()) {
                  chatLength = 0;
                  seconds = 0;
                  break;
                }
                if (AppStatus.user.getUser_level()
                    == AppStatus.customConfig.getQavChatLimits().get(i).getLevel()) {
                  seconds = AppStatus.customConfig.getQavChatLimits().get(i).getSeconds();
                  chatLength = AppStatus.customConfig.getQavChatLimits().get(i).getChat_len();
                  break;
                }
                i++;
              }
              // With seconds 5, a send 3000 ms after the last is refused because 3000 < 5 * 1000.
              if (seconds > 0 && System.currentTimeMillis() - lastSendTime < seconds * 1000) {
                CommonUtils.showToast(String.format(getString(R.string.tips_frequently_handle),
                    Integer.valueOf(seconds)), Toast.LENGTH_LONG);
                break;
              }
              if (chatLength > 0 && text.length() > chatLength) {
                CommonUtils.showToast(String.format(getString(R.string.tips_lev_speech_limit),
                    Integer.valueOf(chatLength)), Toast.LENGTH_LONG);
                break;
              }
            }
            // Below the configured level only ASCII letters and digits count against the word
            // limit: "abc123" followed by two non-Latin characters counts 6.
            if (AppStatus.user.getUser_level() < AppStatus.customConfig.getLevelLess()
                && Pattern.compile("[^0-9a-zA-Z]").matcher(text).replaceAll("").length()
                > AppStatus.customConfig.getWordLen()) {
              CommonUtils.showToast(String.format(getString(R.string.tips_lev_txt_limit),
                  Integer.valueOf(AppStatus.customConfig.getWordLen())), Toast.LENGTH_LONG);
              break;
            }
            // Time and text are recorded before sending, so the duplicate and interval checks
            // apply to the next attempt.
            lastSendTime = System.currentTimeMillis();
            lastMessage = text;
            JSONObject object = new JSONObject();
            try {
              object.put("is_manger_super", AppStatus.user.getAccount_user_type());
              // The flags sent with the message describe the sender's roles; the vehicle id comes
              // from the room details.
              object.put("is_manger", !isManager ? 0 : managerFlag);
              object.put("is_guard_data", guarderLevel);
              object.put("is_in_fans", fansStatus);
              if (AppStatus.vehicleInfo != null) {
                object.put("vehicle_id", AppStatus.vehicleInfo.optInt("vehicle_id"));
              }
            } catch (Exception e) {}
            sendChatMessage(lastMessage, 0, object);
          } else {
            // Barrages are limited to 10 characters and sent as ONELIVEROOM in mode 2 or
            // FULLLIVEROOM in mode 3; the ID_SEND_DANMU reply updates the balance.
            if (text.length() > 10) {
              CommonUtils.showToast(getString(R.string.msg_danmu_limit), Toast.LENGTH_SHORT);
              break;
            }
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
              okGoError(0, getString(R.string.net_error), ConstantHttp.ID_SEND_DANMU);
            } else {
              try {
                JSONObject object = new JSONObject();
                object.put("account_id", AppStatus.user.getUser_id());
                object.put("group_id", roomInfo.getGroup_chat_room_id());
                object.put("barrage", text);
                object.put("anchor_id", roomInfo.getAccount_id());
                object.put("type", messageMode == 2 ? "ONELIVEROOM" : "FULLLIVEROOM");
                byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 3, object);
                requestPresenter.postRequest("service/live.do", des3Encrypt, false, this, ConstantHttp.ID_SEND_DANMU, "");
              } catch (Exception e) {
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_SEND_DANMU);
              }
            }
          }
          headerNickInput.setText("");
          chatInputLayout.setVisibility(View.GONE);
          hideChatInput();
          break;
        }
      // Share targets set shareType by sharePresenter.enabled: weixin_layout 5 or 1,
      // pengyouquan_layout 6 or 2, qqzone_layout 7 or 3, and qq_layout 4 either way.
      case R.id.weixin_layout:
        shareDialog.dismiss();
        shareType = !sharePresenter.enabled ? 1 : wechatRewardType;
        sharePresenter.share(3, shareContent, shareImage, shareUrl);
        break;
      case R.id.pengyouquan_layout:
        shareDialog.dismiss();
        shareType = sharePresenter.enabled ? 6 : 2;
        sharePresenter.share(4, shareContent, shareImage, shareUrl);
        break;
      case R.id.qqzone_layout:
        shareDialog.dismiss();
        shareType = sharePresenter.enabled ? 7 : 3;
        sharePresenter.share(2, shareContent, shareImage, shareUrl);
        break;
      case R.id.qq_layout:
        {
          shareDialog.dismiss();
          boolean imageMode = sharePresenter.enabled;
          shareType = 4;
          sharePresenter.share(1, shareContent, shareImage, shareUrl);
          break;
        }
      // Exits only when no game WebView is open; otherwise handleBackPress shows the close-game
      // dialog.
      case R.id.setBack:
        if (handleBackPress()) {
          ((QavAvActivity) getActivity()).exitWithConfirm();
        }
        break;
      case R.id.t_icon:
        if (AppStatus.user == null) {
          getActivity().startActivityForResult(new Intent(this.context, LoginActivity.class), 5);
          break;
        }
        if (roomInfo != null && roomInfo.getAccount_id() > 0) {
          openUserCard(roomInfo.getAccount_id());
        }
        break;
      case R.id.follow:
        {
          if (AppStatus.user == null) {
            getActivity().startActivityForResult(new Intent(this.context, LoginActivity.class), 5);
            break;
          }
          // Cancels a follow task still running before starting a new one.
          if (followTask != null && followTask.getStatus() == AsyncTask.Status.RUNNING) {
            followTask.cancel(true);
          }
          followTask = new AsyncCallBackTask(this.context, followCallback);
          followTask.execute(new Void[0]);
          break;
        }
      case R.id.membersNumLay:
        startActivity(new Intent(this.context, QavStarActivity.class).putExtra("is_host", 0)
            .putExtra("is_manager", !isManager ? 0 : managerFlag).putExtra("guarder_level", guarderLevel)
            .putExtra("author_id", roomInfo.getAccount_id()).putExtra("room_id", roomInfo.getChat_id())
            .putExtra("chatroom_id", roomInfo.getGroup_chat_room_id()));
        break;
      case R.id.iv_guard_list:
        requestGuardList(2);
        break;
      // The first tap with a packet waiting opens it and stops the shake; taps while it is open,
      // or with none waiting, show progress instead. hongbaoValue 0.456 shows "45.6", and 1.3 is
      // capped to "100.0".
      case R.id.redpacket_cai_lay:
        {
          if (redPacketList.size() > 0 && !redPacketOpening) {
            redPacketOpening = true;
            new RedPacketDialog().showDialog(getFragmentManager(), redPacketList.get(0), roomInfo, this);
            redPacketLayout.clearAnimation();
            break;
          }
          float percent = (hongbaoValue > 1.0F ? 1.0F : hongbaoValue) * 100.0F;
          CommonUtils.showToast(String.format(getString(R.string.hongbao_progress),
              String.format("%.1f", Float.valueOf(percent))), Toast.LENGTH_SHORT);
          break;
        }
      case R.id.qavAdminImg:
        if (adminLayout.getVisibility() == View.VISIBLE) {
          adminLayout.setVisibility(View.GONE);
          break;
        }
        adminLayout.setVisibility(View.VISIBLE);
        break;
      case R.id.fansGroup:
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
          okGoError(0, getString(R.string.net_error), ConstantHttp.ID_FANSGROUPINFOS);
          break;
        }
        if (AppStatus.user == null) {
          getActivity().startActivityForResult(new Intent(this.context, LoginActivity.class), 5);
          break;
        }
        checkFansGroup();
        break;
      case R.id.gift_advertise:
        // A broadcast from another room opens that room through MainActivity and leaves this one,
        // only when no game WebView is open; a broadcast from this room does nothing.
        if (handleBackPress() && lastBigGiftItem != null && lastBigGiftItem.getRoomItem().getChat_id() != roomInfo.getChat_id()) {
          if (AppStatus.findActivity("MainActivity") != null) {
            ((MainActivity) AppStatus.findActivity("MainActivity")).openChatRoom(lastBigGiftItem.getRoomItem());
          }
          ((QavAvActivity) getActivity()).exitWithConfirm();
        }
        break;
      case R.id.imBtn:
        {
          if (AppStatus.user == null) {
            getActivity().startActivityForResult(new Intent(this.context, LoginActivity.class), 5);
            break;
          }
          // Chat input opens only for viewers at or above the configured level, once room details
          // are loaded; tapping again closes it. An open game list is closed first, and an open
          // game WebView asks for confirmation instead.
          if (AppStatus.user.getUser_level() < AppStatus.customConfig.getSendQavChatLevel()) {
            CommonUtils.showToast(AppStatus.customConfig.getSendQavChatLevel() + getString(R.string.lev_can_chat), Toast.LENGTH_SHORT);
            break;
          }
          if (roomInfo.getAccount_id() <= 0) {
            CommonUtils.showToast(getString(R.string.lvb_request_fail), Toast.LENGTH_SHORT);
            break;
          }
          if (chatInputLayout.getVisibility() == View.VISIBLE) {
            chatInputLayout.setVisibility(View.GONE);
            hideChatInput();
            break;
          }
          if (gameListLayout.getVisibility() == View.VISIBLE) {
            hideGameList();
          }
          if (webviewLay.getVisibility() == View.VISIBLE) {
            new NotifyDialog().showWithButtons("", getString(R.string.close_game_webview),
                getString(R.string.cancel), getString(R.string.ok), getFragmentManager(),
                new ImCloseGameCancel(this), new ImCloseGameConfirm(this));
            break;
          }
          chatInputLayout.setVisibility(View.VISIBLE);
          headerNickInput.requestFocus();
          showChatInput();
          break;
        }
      case R.id.msgBtn:
        if (AppStatus.user == null) {
          getActivity().startActivityForResult(new Intent(this.context, LoginActivity.class), 5);
          break;
        }
        msgImage.setImageResource(R.drawable.qav_message_normal);
        new QavMessageDetailDialog().showDetailDialog(getFragmentManager(), "" + roomInfo.getAccount_id(), roomInfo.getChat_usernick(),
            roomInfo.getUser_icon(), roomInfo.getChat_id(), false, roomInfo.getGroup_chat_room_id(), guarderLevel,
            isManager, roomInfo.getAccount_id());
        break;
      case R.id.shareBtn:
        try {
          // A cached share-info list, when present, replaces title and text with a random entry;
          // any parse problem keeps the current ones.
          String shareInfo = CryptoUtil.getString(getActivity(), "key_share_info_version", "");
          if (!TextUtils.isEmpty(shareInfo)) {
            JSONArray array = new JSONObject(shareInfo).optJSONObject("share").optJSONArray("share_info");
            int index = new Random().nextInt(array.length());
            shareTitle = array.getJSONObject(index).getString("title");
            shareContent = array.getJSONObject(index).getString("sub");
          }
        } catch (Exception e) {}
        // The first tap only builds the popup and breaks; later taps call showWithFade on the same
        // instance.
        if (shareDialog == null) {
          shareDialog = new ActionMenuPopup(this.context, 4, 0, this, rootView.findViewById(R.id.root_view),
              rootView.findViewById(R.id.view_popwindow_bg));
          break;
        }
        shareDialog.showWithFade();
        break;
      case R.id.gameBtn:
        if (AppStatus.user == null) {
          getActivity().startActivityForResult(new Intent(this.context, LoginActivity.class), 5);
          break;
        }
        // The game list opens only when neither the list nor a game page is already showing.
        if (gameListLayout.getVisibility() == View.GONE && webviewLay.getVisibility() == View.GONE) {
          loadGameList();
        }
        break;
      case R.id.shopBtn:
        if (AppStatus.user == null) {
          getActivity().startActivityForResult(new Intent(this.context, LoginActivity.class), 5);
          break;
        }
        startActivityForResult(new Intent(this.context, RidingAndGuardActivity.class)
            .putExtra("author_id", roomInfo.getAccount_id()).putExtra("room_id", roomInfo.getChat_id())
            .putExtra("chatroom_id", roomInfo.getGroup_chat_room_id()), 6);
        break;
      case R.id.giftBtn:
        if (AppStatus.user == null) {
          getActivity().startActivityForResult(new Intent(this.context, LoginActivity.class), 5);
          break;
        }
        if (giftPanel != null) {
          giftPanel.show();
          break;
        }
        loadGiftPanel();
        break;
      case R.id.moreGame:
        {
          // This link uses source=4, unlike the source=3 sent with embedded games and adverts.
          String url = AppStatus.shareUrl + "app/game.do?user_cert=" + AppStatus.user.getUser_cert() + "&app_channel="
              + CryptoUtil.getMetaData(getActivity(), "UMENG_CHANNEL") + "&app_version="
              + CommonUtils.getVersionName((Context) getActivity()) + "&platform_tag=0&source=4";
          getActivity().startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("surl", url)
              .putExtra("stitle", getActivity().getString(R.string.mygamecenter)));
          break;
        }
      case R.id.closeGameWebView:
        {
          // Reuses handleBackPress to show the close-game confirmation.
          handleBackPress();
          break;
        }
      case R.id.setManager:
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
          okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAV_MANAGERLIST);
          break;
        }
        try {
          JSONObject object = new JSONObject();
          object.put("account_id", roomInfo.getAccount_id());
          object.put("lvbroom_id", roomInfo.getChat_id());
          byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) -90, object);
          requestPresenter.postBytes(des3Encrypt, true, this, ConstantHttp.ID_QAV_MANAGERLIST, "response_result");
          break;
        } catch (Exception e) {
          e.printStackTrace();
          okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_MANAGERLIST);
          break;
        }
      case R.id.adminCloseLive:
        new NotifyDialog().showWithButtons(getString(R.string.tips), getString(R.string.confirm_close_play),
            getString(R.string.cancel), getString(R.string.ok), getFragmentManager(),
            new CloseLiveCancel(this), new CloseLiveConfirm(this));
        break;
      case R.id.adminForbidLive:
        new NotifyDialog().showWithButtons(getString(R.string.tips), getString(R.string.confirm_forbid_play),
            getString(R.string.cancel), getString(R.string.ok), getFragmentManager(),
            new ForbidLiveCancel(this), new ForbidLiveConfirm(this));
        break;
      case R.id.msg_tab_one:
        messageMode = 1;
        updateMessageTabs();
        break;
      case R.id.msg_tab_two:
        messageMode = 2;
        updateMessageTabs();
        break;
      case R.id.msg_tab_three:
        messageMode = 3;
        updateMessageTabs();
        break;
      case R.id.giftLayBottomTip:
      case R.id.myCoinTxt:
        if (AppStatus.user == null) {
          getActivity().startActivityForResult(new Intent(this.context, LoginActivity.class), 5);
          break;
        }
        getActivity().startActivityForResult(new Intent(this.context, RechargeActivity.class), 2);
        break;
      default:
        break;
    }
  }

  /**
   * Refreshes the balance, marks the packet area idle, removes the opened packet from the head of
   * redPacketList and shakes the next one if any remain; the list must still hold the packet that
   * was opened.
   */
  @Override
  public final void onCloseHongbao() {
    redPacketOpening = false;
    if (giftPanel != null) {
      giftPanel.refreshCoin();
    }
    hongbaoIdle = true;
    redPacketIcon.setImageResource(R.drawable.redpacket_cai_icon_normal);
    redPacketList.remove(0);
    if (redPacketList.size() > 0) {
      startRedPacketShake();
    }
  }

  @Override
  @Nullable
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    // rootView is kept for every later findViewById in this fragment.
    return rootView = inflater.inflate(R.layout.fragment_qav_main, container, false);
  }

  /**
   * Leaves the chat the same way enterRoom does, then releases the presenters, the large-gift
   * manager, the header runnable, danmaku and the WebView.
   */
  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (chatJoined) {
      sendChatMessage("", 23, null);
      sendRoomAction(2);
      TIMGroupManager.getInstance().quitGroup(roomInfo.getGroup_chat_room_id(), new DestroyQuitGroupCallback(this));
    }
    if (requestPresenter != null) {
      requestPresenter.detachView();
    }
    if (sharePresenter != null) {
      sharePresenter.release();
    }
    if (imPresenter != null) {
      imPresenter.release();
    }
    if (largeGiftManager != null) {
      largeGiftManager.release();
    }
    if (handler != null) {
      handler.removeCallbacks(headerRunnable);
    }
    if (danmakuView != null) {
      danmakuView.release();
    }
    // The WebView is detached from its parent before destroy is called.
    if (webview != null) {
      webview.removeAllViews();
      ((ViewGroup) webview.getParent()).removeView(webview);
      webview.setTag(null);
      webview.clearHistory();
      webview.destroy();
      webview = null;
    }
  }

  /**
   * Type 1 continues gifLoading and type 2 continues winningGiftQueue, each marking its queue idle
   * when it is empty and posting message 6 or 7 otherwise.
   */
  @Override
  public final void onEndGiftListener(int giftType) {
    if (giftType == 1) {
      new StringBuilder("giftCount: ").append(gifLoading.size());
      if (gifLoading.size() == 0) {
        giftIdle = true;
      } else {
        messageHandler.sendEmptyMessage(6);
      }
    } else if (giftType == 2) {
      if (winningGiftQueue.size() == 0) {
        winningGiftIdle = true;
      } else {
        messageHandler.sendEmptyMessage(7);
      }
    }
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (AppStatus.user != null) {
      // Position indexes chatMessages directly; only type-0 rows open a profile, and never the
      // viewer's own.
      ImLvbItem item = chatMessages.get(position);
      if (item.getSystemInfoType() == 0) {
        if (item.getUseridFrom() == AppStatus.user.getUser_id()) {
          CommonUtils.showToast(getString(R.string.cant_set_yourself), Toast.LENGTH_SHORT);
        } else if (roomInfo.getAccount_id() <= 0) {
          CommonUtils.showToast(getString(R.string.lvb_request_fail), Toast.LENGTH_SHORT);
        } else {
          openUserCard(item.getUseridFrom());
        }
      }
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    if (cocosActivity != null) {
      cocosActivity.onPause();
    }
    // While true, new gift messages do not post message 6.
    isPause = true;
    if (danmakuView != null) {
      danmakuView.pause();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // ResumeRunnable runs 200 ms after resume.
    new Handler().postDelayed(new ResumeRunnable(this), 200L);
    if (danmakuView != null) {
      danmakuView.resume();
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onViewCreated(View view, @Nullable Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Taps on the root view go to RootClickListener.
    view.setOnClickListener(new RootClickListener(this));
  }

  @Override
  public final void onsendGiftSuccess(GiftItem item, int count) {}

  /**
   * Handles a gift type for the head of gifLoading. 0 marks gifts busy and drops the head; above
   * 17 drops the head and continues or goes idle. 2, 5, 9 and 11 drop the head and play the small,
   * large or one of the two big frame animations; any other type drops the head and ends at once
   * through onEndGiftListener(1).
   */
  @Override
  public final void otherGift(int giftType) {
    if (giftType == 0) {
      giftIdle = false;
      if (gifLoading.size() > 0) {
        gifLoading.remove(0);
      }
    } else if (giftType > 17) {
      gifLoading.remove(0);
      if (gifLoading.size() == 0) {
        giftIdle = true;
      } else {
        messageHandler.sendEmptyMessage(6);
      }
    } else {
      giftIdle = false;
      gifLoading.remove(0);
      switch (giftType) {
        case 2:
          largeGiftManager.playSmallAnimation();
          break;
        case 5:
          largeGiftManager.playLargeAnimation();
          break;
        case 9:
          showGiftAnimation(0, 1);
          break;
        case 11:
          showGiftAnimation(1, 1);
          break;
        default:
          onEndGiftListener(1);
          break;
      }
    }
  }

  /**
   * Result 1 toasts success and, with network, reports shareUrl and shareType to the server; -1
   * toasts failure; other values show nothing.
   */
  @Override
  public final void shareCallback(int result) {
    if (result == 1) {
      CommonUtils.showToast(getString(R.string.share_success), Toast.LENGTH_SHORT);
    } else if (result == -1) {
      CommonUtils.showToast(getString(R.string.share_fail), Toast.LENGTH_SHORT);
    }
    if (result == 1 && NetworkUtil.isNetworkConnected(getActivity())) {
      try {
        JSONObject object = new JSONObject();
        object.put("account_id", AppStatus.user.getUser_id());
        object.put("share_url", shareUrl);
        object.put("share_type", shareType);
        byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) -110, object);
        requestPresenter.postBytes(des3Encrypt, false, this, ConstantHttp.ID_SHAREINFO_SUCCESS, "");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
