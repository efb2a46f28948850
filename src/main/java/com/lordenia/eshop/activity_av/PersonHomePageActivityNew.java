/*
 * Shows one user's profile page, chosen by the "hostid" intent extra. onCreate wires the buttons,
 * builds three tab fragments in a ViewPager and posts an encrypted profile request. okGoSuccess
 * fills the header views from the reply and stores the fields that later clicks use: nickname,
 * avatar, costs, payer and author flags, live room and follow state. onClick sends each button to
 * login, chat, video invite, live room, ranking, editing, reporting or a follow toggle, and the
 * toggle's reply flips isWatching and the global attention count. Until the profile reply arrives
 * those fields keep their defaults, so early clicks send an empty nickname and avatar and zero
 * costs.
 */
package com.lordenia.eshop.activity_av;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity.UserInfoActivity;
import com.lordenia.eshop.adapter.FansPagerAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.scrollablelayout.ScrollableLayout;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.dialog.SecretChatDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.eshop.entity.QavRankItem;
import com.lordenia.eshop.fragment.PersonHomeFragment;
import com.lordenia.eshop.fragment.ScrollableLazyFragment;
import com.lordenia.eshop.fragment.MyTrendsHomeFragment;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.PermissionUtil;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人主页
 */
public class PersonHomePageActivityNew extends BaseActivity implements
        OnPageChangeListener,
        View.OnClickListener,
        OKhttpView {

    /**
     * Built from the reply's "lvbroom" object only when is_show == 1. It stays null otherwise, and
     * then a liveIn click does nothing.
     */
    private ChatListItem liveRoom;  // 当前直播间

    /**
     * Read from the reply's top level, not from the account object. It is forwarded to the
     * video-invite dialog as "is_payer".
     */
    private int isPayer;

    /**
     * Read from the account object and passed to the chat screen as the "isHost" extra.
     */
    private int isAuthor;

    /**
     * Forwarded to SecretChatDialog as "secret_cost"; it stays 0 until the profile loads.
     */
    private int secretCost;

    /**
     * Forwarded to SecretChatDialog as "secret_cost_audio"; it stays 0 until the profile loads.
     */
    private int voiceCost;

    /**
     * Starts empty, not null, so the chat and invite extras hold a string even before the profile
     * reply.
     */
    private String nickname = "";

    private String avatarUrl = "";

    private TextView photoTab, trendsTab, infoTab; // tab

    private ScrollableLayout scrollableLayout;  // 滚动布局

    private ViewPager viewPager;    //tab页

    /**
     * Holds the three fragments in tab order: photos, trends, info. Each index equals a ViewPager
     * position, and onPageSelected relies on that.
     */
    private List<ScrollableLazyFragment> fragments = new ArrayList<>();    //tab页对应的fragment列表

    /**
     * Set from "is_watch" on load and changed by follow replies. It decides whether the next
     * watch_user click sends action 1 or action 2.
     */
    private boolean isWatching;  // 是否已关注

    /**
     * Id of the profile owner, 0 when the extra is absent. It is compared with the logged-in
     * user's id to tell the user's own page from someone else's.
     */
    private int hostId;

    /**
     * Created in onCreate with this activity as both context and view; detached in onDestroy.
     */
    private OkHttpPresenter presenter;

    private TextView liveButton, watchButton;

    /**
     * For the profile load (ID_PERSON_GETCOIN), the page has nothing to show, so it opens a dialog
     * handled by PersonHomeFinishDialogListener. Any other request only toasts the server's text,
     * or a generic service error when that text is null or empty. This class also calls it
     * directly with an empty error when building or parsing the profile request fails.
     */
    @Override
    public void okGoError(int from_id, String error, int interface_id) {

        if (interface_id == ConstantHttp.ID_PERSON_GETCOIN) {
            new NotifyDialog().showWithCancelable("", getString(R.string.homepage_error), getString(R.string.get), false,
                    getSupportFragmentManager(), new PersonHomeFinishDialogListener(this));
        } else {
            if (!TextUtils.isEmpty(error)) {
                showToast(error);
            } else {
                showToast(getResources().getString(R.string.service_error_tip));
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int interface_id, Object userData) {

        // Only the follow toggle and the profile load are handled here; other request ids are
        // ignored.
        switch (interface_id) {
            case ConstantHttp.ID_QAVCREATE_OLDDATA:
                try {

                    // If the result code is missing, the default -100 sends the reply to the
                    // failure branch.
                    int code = json.optInt("response_result", -100);

                    // On success the request asked for the opposite of the current isWatching, so
                    // the state is flipped. An unfollow lowers the attention count only when it is
                    // above zero, so the count never goes below 0.
                    if (code == 100) {

                        if (isWatching) {
                            showToast(getString(R.string.disattention_success));
                            watchButton.setText(getString(R.string.attention_plaussign));
                            isWatching = false;
                            if (AppStatus.user.getAttentionNum() > 0)
                                AppStatus.user.setAttentionNum(AppStatus.user.getAttentionNum() - 1);
                        } else {
                            showToast(getString(R.string.focus_on_success));
                            watchButton.setText(getString(R.string.disattention));
                            isWatching = true;
                            AppStatus.user.setAttentionNum(AppStatus.user.getAttentionNum() + 1);
                        }

                    } else {

                        // These codes set the follow state without touching the attention count:
                        // -5064 makes the page treat the user as followed, and -5065 as not
                        // followed.
                        int error_code = json.optInt("response_error_code", 0);

                        if (error_code == -5064) {
                            showToast(getString(R.string.attention_ed));
                            watchButton.setText(getString(R.string.disattention));
                            isWatching = true;
                        } else if (error_code == -5065) {
                            showToast(getString(R.string.disattention_success));
                            watchButton.setText(getString(R.string.attention_plaussign));
                            isWatching = false;
                        } else {
                            // Any other failure leaves the state as it was and picks the toast
                            // from the direction that was tried.
                            if (isWatching) {
                                showToast(getString(R.string.disattention_fail));
                            } else {
                                showToast(getString(R.string.focus_on_fail));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every follow reply, even a failed or unparsable one, so the caller
                // gets RESULT_OK whenever a follow reply arrived.
                setResult(RESULT_OK);
                break;

            case ConstantHttp.ID_PERSON_GETCOIN:
                try {
                    // getJSONObject throws when "account" is absent, which jumps to the catch and
                    // shows the load-failure dialog.
                    JSONObject data = json.getJSONObject("account");
                    isPayer = json.optInt("is_payer");
                    avatarUrl = data.optString("image", "");
                    nickname = data.optString("nickname", "");
                    isAuthor = data.optInt("is_author");
                    secretCost = data.optInt("secret_cost");
                    voiceCost = data.optInt("voice_cost");
                    // Once the profile loads, the watch button label always matches is_watch, with
                    // false when the key is absent.
                    isWatching = data.optBoolean("is_watch", false);
                    watchButton.setText(isWatching ? getString(R.string.disattention) : getString(R.string.attention_plaussign));

                    if (json.optInt("is_show", 0) == 1) {
                        liveRoom = new ChatListItem(json.getJSONObject("lvbroom"), "");

                        // The cast assumes the liveIn view's drawable is an AnimationDrawable.
                        if (!AppStatus.isSpecialBuild) {
                            ImageView liveIn = (ImageView) findViewById(R.id.liveIn);
                            liveIn.setVisibility(View.VISIBLE);
                            AnimationDrawable animationDrawable = (AnimationDrawable) liveIn.getDrawable();
                            animationDrawable.start();
                        }
                    }

                    // An empty or absent area name falls back to the R.string.mars text.
                    String area_name;
                    if (TextUtils.isEmpty(data.optString("account_area_name"))) {
                        area_name = getString(R.string.mars);
                    } else {
                        area_name = data.optString("account_area_name");
                    }
                    TextView userId = (TextView) findViewById(R.id.userId);
                    userId.setText("ID:" + data.optInt("id") + "　" + area_name);

                    // Nickname, signature and online time overwrite the layout's text only when
                    // non-empty.
                    if (!TextUtils.isEmpty(data.optString("nickname")))
                        ((TextView) findViewById(R.id.userNick)).setText(data.optString("nickname"));

                    // The same getAndroidVerify() == 1 check also hides the video-invite button in
                    // onCreate.
                    if (AppStatus.customConfig.getAndroidVerify() == 1) {
                        findViewById(R.id.userMeili).setVisibility(View.GONE);
                    } else {
                        TextView userMeili = (TextView) findViewById(R.id.userMeili);
                        userMeili.setText(String.format(getString(R.string.home_meili), data.optInt("account_gold_charm")));
                    }

                    TextView userFans = (TextView) findViewById(R.id.userFans);
                    userFans.setText(String.format(getString(R.string.home_fans), data.optInt("watchedCount")));

                    if (!TextUtils.isEmpty(data.optString("account_craft")))
                        ((TextView) findViewById(R.id.userSign)).setText(data.optString("account_craft"));

                    if (!TextUtils.isEmpty(data.optString("online_time_str")))
                        ((TextView) findViewById(R.id.userTime)).setText(data.optString("online_time_str"));

                    int level = data.optInt("level");
                    ImageView levelImg = (ImageView) findViewById(R.id.levelImg);
                    TextView levelTxt = (TextView) findViewById(R.id.levelTxt);
                    LinearLayout levelLayInclude = (LinearLayout) findViewById(R.id.levelLayInclude);

                    int levelBg;
                    // Levels are grouped in buckets. For example, level 25 fails <= 20 and passes
                    // <= 30, giving level_3 with circle_bg_level_tag_3. Level 55 passes none of
                    // the checks and gets level_0. A missing level is 0 and lands in the first
                    // bucket.
                    if (level <= 20) {
                        levelImg.setImageResource(R.drawable.level_4);
                        levelBg = R.drawable.circle_bg_level_tag_4;
                    } else if (level <= 30) {
                        levelImg.setImageResource(R.drawable.level_3);
                        levelBg = R.drawable.circle_bg_level_tag_3;
                    } else if (level <= 40) {
                        levelImg.setImageResource(R.drawable.level_2);
                        levelBg = R.drawable.circle_bg_level_tag_2;
                    } else if (level <= 50) {
                        levelImg.setImageResource(R.drawable.level_1);
                        levelBg = R.drawable.circle_bg_level_tag_1;
                    } else {
                        levelImg.setImageResource(R.drawable.level_0);
                        levelBg = R.drawable.circle_bg_level_tag_0;
                    }

                    // Single-digit levels get two leading spaces: 7 shows as "  7", while 12 shows
                    // as "12".
                    if (level > 9) {
                        levelTxt.setText("" + level);
                    } else {
                        levelTxt.setText("  " + level);
                    }

                    levelLayInclude.setBackgroundResource(levelBg);

                    // Loads the avatar from the "image" field, with homepage_bgimage as the
                    // fallback resource.
                    ImageLoader2.loadImage(this, (ImageView) findViewById(R.id.userHeadImg), data.optString("image"), R.drawable.homepage_bgimage);

                    // getJSONArray throws when the key is absent, which sends control to the catch
                    // after the header is already filled. The list can have any length, but only
                    // entries 0 to 2 fill the three avatar slots.
                    JSONArray jsonArray = json.getJSONArray("lvbroom_contribute_list");
                    if (jsonArray != null && jsonArray.length() != 0) {
                        List<QavRankItem> rankItems = new ArrayList<>();
                        for (int index = 0; index < jsonArray.length(); index++) {
                            rankItems.add(new QavRankItem(jsonArray.optJSONObject(index)));
                        }

                        RoundImageView rankUserFir = (RoundImageView) findViewById(R.id.rankUserFir);
                        rankUserFir.setVisibility(View.VISIBLE);
                        // A slot with an empty icon is still made visible and keeps its layout
                        // image.
                        if (!TextUtils.isEmpty(rankItems.get(0).getUser().getUser_icon()))
                            ImageLoader2.loadResizedImage(this, rankUserFir, rankItems.get(0).getUser().getUser_icon()
                                    , R.drawable.user_empty_person, 160, 160);

                        // The second and third slots show only when the list has that many
                        // entries. For example, two entries show the first and second slots and
                        // leave the third hidden.
                        if (jsonArray.length() > 1) {
                            RoundImageView rankUserSec = (RoundImageView) findViewById(R.id.rankUserSec);
                            rankUserSec.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(rankItems.get(1).getUser().getUser_icon()))
                                ImageLoader2.loadResizedImage(this, rankUserSec, rankItems.get(1).getUser().getUser_icon()
                                        , R.drawable.user_empty_person, 160, 160);
                        }

                        if (jsonArray.length() > 2) {
                            RoundImageView rankUserTir = (RoundImageView) findViewById(R.id.rankUserTir);
                            rankUserTir.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(rankItems.get(2).getUser().getUser_icon()))
                                ImageLoader2.loadResizedImage(this, rankUserTir, rankItems.get(2).getUser().getUser_icon()
                                        , R.drawable.user_empty_person, 160, 160);
                        }
                    }

                } catch (Exception e) {
                    // Any parse failure goes through the same load-failure dialog as a network
                    // error.
                    e.printStackTrace();
                    okGoError(0, "", ConstantHttp.ID_PERSON_GETCOIN);
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Handles every view given this listener in onCreate.
        switch (v.getId()) {
            case R.id.iv_back:

                finish();

                break;

            // The first listener handles the cancel button and the second handles the OK button.
            case R.id.tv_report:
                //举报

                new NotifyDialog().showWithButtons("", getString(R.string.jubao_ahchor), getString(R.string.cancel), getString(R.string.ok), getSupportFragmentManager(),
                        new PersonHomeEmptyDialogListener(this), new PersonHomeReportDialogListener(this));

                break;

            // A tab click only moves the pager; the tab highlight changes in onPageSelected.
            case R.id.tabPhoto:
                viewPager.setCurrentItem(0);
                break;

            case R.id.tabTrends:
                viewPager.setCurrentItem(1);
                break;

            case R.id.tabInfo:
                viewPager.setCurrentItem(2);
                break;

            // Does nothing until the profile reply has set liveRoom.
            case R.id.liveIn: // 进入直播间
                if (liveRoom != null) {
                    // Entering is refused while the user is hosting. An open viewer screen is
                    // finished, so only one viewer screen runs, and an open chat is closed before
                    // the new room starts.
                    if (AppStatus.findActivity("QavAvHostActivity") != null) {
                        showToast(getString(R.string.cant_skip_other_by_leving));
                        return;
                    } else if (AppStatus.findActivity("QavAvActivity") != null) {
                        ((QavAvActivity) AppStatus.findActivity("QavAvActivity")).finish();
                    }
                    if (AppStatus.findActivity("ChatActivity") != null) {
                        ((ChatActivity) AppStatus.findActivity("ChatActivity")).closeChat();
                    }
                    // The viewer screen gets a one-item list under "data", holding only the room's
                    // chat id and icon.
                    ArrayList<QavAvItem> list = new ArrayList<QavAvItem>();
                    QavAvItem qavitem = new QavAvItem();
                    qavitem.setQavid(liveRoom.getChat_id());
                    qavitem.setUserIcon(liveRoom.getUser_icon());
                    list.add(qavitem);
                    Intent intent = new Intent(PersonHomePageActivityNew.this, QavAvActivity.class);
                    intent.putExtra("data", list);
                    PersonHomePageActivityNew.this.startActivity(intent);
                }

                break;

            // Checks run in order: not logged in opens login, the user's own id gives a toast, and
            // anything else opens a one-to-one chat.
            case R.id.pri_msg: // 私聊
                if (AppStatus.user == null) {
                    startActivity(new Intent(PersonHomePageActivityNew.this, LoginActivity.class));
                } else {
                    if (AppStatus.user.getUser_id() == hostId) {
                        showToast(getString(R.string.erro_chat_yourself));
                    } else {
                        Intent intent = new Intent(PersonHomePageActivityNew.this, ChatActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses a ChatActivity already in the task and
                        // clears the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("chatType", TIMConversationType.C2C);
                        // The chat target is hostId as a string, for example 1234 becomes "1234".
                        intent.putExtra("userName", hostId + "");
                        intent.putExtra("userNick", nickname);
                        intent.putExtra("userHeadUrl", avatarUrl);
                        intent.putExtra("isHost", isAuthor);
                        startActivity(intent);
                    }
                }

                break;

            // Sends action 1 to follow or action 2 to unfollow, based on isWatching. The reply
            // comes back as ID_QAVCREATE_OLDDATA to the first case of okGoSuccess. isWatching
            // changes only when that reply arrives, so taps before then repeat the same action.
            case R.id.watch_user: // 关注

                if (AppStatus.user == null) {
                    startActivity(new Intent(PersonHomePageActivityNew.this, LoginActivity.class));
                } else {
                    if (AppStatus.user.getUser_id() == hostId) {
                        showToast(getString(R.string.cant_focus_yourself));
                    } else {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("account_id_from", AppStatus.user.getUser_id());
                            data.put("account_id_to", hostId);
                            data.put("action", !isWatching ? 1 : 2);
                            // The JSON is encrypted by CryptoUtil with a one-byte argument before
                            // posting; the profile load uses a different byte.
                            byte[] bytes = CryptoUtil.getDES3Encrypt((byte) 92, data);
                            presenter.postBytes(bytes, true, this, ConstantHttp.ID_QAVCREATE_OLDDATA, "response_result");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;

            // Only the owner can open the edit screen, started for result with request code 1. For
            // other logged-in users the button does nothing.
            case R.id.btn_edit:
                //编辑

                if (AppStatus.user == null) {
                    startActivity(new Intent(PersonHomePageActivityNew.this, LoginActivity.class));
                } else {
                    if (AppStatus.user.getUser_id() == hostId) {
                        startActivityForResult(new Intent(PersonHomePageActivityNew.this, UserInfoActivity.class), 1);
                    }
                }

                break;

            // Each failed check returns early, in order: login, own id, already hosting,
            // permissions, camera. Only when all pass does SecretChatDialog open with the stored
            // profile fields.
            case R.id.pri_msg_live:
                if (AppStatus.user == null) {
                    startActivity(new Intent(PersonHomePageActivityNew.this, LoginActivity.class));
                } else {
                    if (AppStatus.user.getUser_id() == hostId) {
                        showToast(getString(R.string.erro_av_yourself));
                    } else {
                        if (AppStatus.findActivity("QavAvHostActivity") != null) {
                            showToast(getString(R.string.cant_invite_leving));
                            return;
                        }
                        if (!PermissionUtil.checkPermission(this, true)) {
                            return;
                        }
                        if (CryptoUtil.isCameraCanUse(PersonHomePageActivityNew.this, true)) {
                            Bundle data = new Bundle();
                            data.putInt("account_to_id", hostId);
                            data.putInt("is_payer", isPayer);
                            data.putInt("secret_cost", secretCost);
                            data.putInt("secret_cost_audio", voiceCost);
                            data.putString("account_nickname", nickname);
                            data.putString("account_image", avatarUrl);
                            SecretChatDialog dialog = new SecretChatDialog();
                            dialog.setArguments(data);
                            dialog.showDialog(getSupportFragmentManager());
                        }
                    }
                }

                break;

            // Opens the ranking page for this author; every other extra is a zero or empty
            // default.
            case R.id.homepageRankLay:
                startActivity(new Intent(this, QavStarActivity.class)
                        .putExtra("is_host", 0)
                        .putExtra("is_manager", 0)
                        .putExtra("guarder_level", 0)
                        .putExtra("author_id", hostId)
                        .putExtra("room_id", 0)
                        .putExtra("chatroom_id", ""));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before any findViewById below, or they return null.
        setContentView(R.layout.activity_person_homepage);

        // hostId is read before the fragments are built, because each fragment receives it in its
        // arguments.
        hostId = getIntent().getIntExtra("hostid", 0);
        presenter = new OkHttpPresenter(this, this);
        findViewById(R.id.tv_report).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        liveButton = (TextView) findViewById(R.id.pri_msg_live);
        liveButton.setOnClickListener(this);
        watchButton = (TextView) findViewById(R.id.watch_user);
        watchButton.setOnClickListener(this);
        findViewById(R.id.pri_msg).setOnClickListener(this);
        findViewById(R.id.liveIn).setOnClickListener(this);
        findViewById(R.id.homepageRankLay).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        // The ranking row is hidden in the special build, the same flag that skips the live-in
        // animation in okGoSuccess.
        if (AppStatus.isSpecialBuild) {
            findViewById(R.id.homepageRankLay).setVisibility(View.GONE);
        }
        if (AppStatus.customConfig.getAndroidVerify() == 1) {
            liveButton.setVisibility(View.GONE);
        } else {
            liveButton.setVisibility(View.VISIBLE);
        }

        photoTab = (TextView) findViewById(R.id.tabPhoto);
        trendsTab = (TextView) findViewById(R.id.tabTrends);
        infoTab = (TextView) findViewById(R.id.tabInfo);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.swipe_target);
        viewPager = (ViewPager) findViewById(R.id.mainViewPager);

        // The title order must match the loop's fragment order: photos, trends, info.
        String makeupTitles[] = {getString(R.string.homepage_photo), getString(R.string.homepage_trends), getString(R.string.homepage_info)};

        FansPagerAdapter adapter = new FansPagerAdapter(getSupportFragmentManager());
        // Maps each pager position to a fragment and a "type" value: index 0 gets
        // PersonHomeFragment with type 2, index 1 gets MyTrendsHomeFragment with type 3, and index
        // 2 gets PersonHomeFragment with type 1.
        for (int index = 0; index < 3; index++) {
            Bundle data = new Bundle();
            ScrollableLazyFragment fragment;
            if (index == 0) {
                fragment = new PersonHomeFragment();
                data.putInt("type", 2);        // 2.照片 3.动态 1.基本资料
                data.putInt("hostid", hostId);
            } else if (index == 1) {
                fragment = new MyTrendsHomeFragment();
                data.putInt("type", 3);        // 2.照片 3.动态 1.基本资料
                data.putInt("hostid", hostId);
            } else {
                fragment = new PersonHomeFragment();
                data.putInt("type", 1);        // 2.照片 3.动态 1.基本资料
                data.putInt("hostid", hostId);
            }
            fragment.setArguments(data);
            fragments.add(fragment);
            adapter.addFragment(fragment, makeupTitles[index]);
        }

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // onPageSelected is not called for the first page, so the scroll container and photo tab
        // highlight are set here by hand.
        scrollableLayout.getScrollHelper().setScrollableContainer(fragments.get(0));
        photoTab.setSelected(true);

        // On the user's own page, edit is shown and follow, report, chat, invite and the bottom
        // bar are hidden. A logged-out visitor always gets the visitor layout.
        if (AppStatus.user != null && AppStatus.user.getUser_id() == hostId) {
            findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
            findViewById(R.id.watch_user).setVisibility(View.GONE);
            findViewById(R.id.tv_report).setVisibility(View.GONE);
            findViewById(R.id.pri_msg).setVisibility(View.GONE);
            findViewById(R.id.pri_msg_live).setVisibility(View.GONE);
            findViewById(R.id.viewBottom).setVisibility(View.GONE);
        }
        // Posts the profile load; a logged-out visitor sends account_id 0. A failure while
        // building the request shows the same dialog as a failed reply.
        try {
            JSONObject data = new JSONObject();
            data.put("account_id", AppStatus.user == null ? 0 : AppStatus.user.getUser_id());
            data.put("author_id", hostId);
            byte[] bytes = CryptoUtil.getDES3Encrypt((byte) -47, data);
            presenter.postBytes(bytes, true, this, ConstantHttp.ID_PERSON_GETCOIN, "");
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(0, "", ConstantHttp.ID_PERSON_GETCOIN);
        }
    }

    /**
     * Detaches this activity from the presenter created in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) presenter.detachView();
    }

    /**
     * Required by OnPageChangeListener; no work is needed here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Required by OnPageChangeListener; no work is needed here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Points ScrollableLayout at the shown fragment and highlights exactly one tab. Position 0 and
     * any unexpected position both fall to the photo tab.
     */
    @Override
    public void onPageSelected(int position) {
        scrollableLayout.getScrollHelper().setScrollableContainer(fragments.get(position));
        photoTab.setSelected(false);
        trendsTab.setSelected(false);
        infoTab.setSelected(false);
        if (position == 1) {
            trendsTab.setSelected(true);
        } else if (position == 2) {
            infoTab.setSelected(true);
        } else {
            photoTab.setSelected(true);
        }
    }
}
