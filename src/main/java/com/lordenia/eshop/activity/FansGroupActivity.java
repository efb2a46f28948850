/*
 * Shows a fan group as two tabs, chat and group info, built from the FansGroupInfo passed in the
 * intent. onCreate decides whether the viewer is the host, builds the title bar and sets a default
 * result before initViews fills the tabs. The title's right button does different things by role.
 * For the host it opens FansGroupSetActivity with request code 10, and onActivityResult copies the
 * returned settings into groupInfo and may notify the chat. For anyone else it asks to confirm
 * quitting, and a successful quit response returns quitGroup 1 and finishes.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.adapter.FansPagerAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.FansGroupInfo;
import com.lordenia.eshop.fragment.ChatFragment;
import com.lordenia.eshop.fragment.FansGroupFragment;
import com.lordenia.eshop.presenters.ImHelper;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class FansGroupActivity extends BaseActivity implements View.OnClickListener, OKhttpView {

    /**
     * 双击Tab的Listener
     */
    public interface OnTabDoubleTapListener {
        void onDoubleTap();
    }

    private ViewPager viewPager;
    private FansPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private TextView noticeView;
    FansGroupFragment infoFragment;
    private ChatFragment chatFragment;
    OkHttpPresenter presenter;
    private boolean isHost;
    FansGroupInfo groupInfo;
    private boolean isLiveManager;

    /**
     * 初始化view
     */
    private void initViews() {
        // Must run after groupInfo and isHost are set, as onCreate does. A null fans notice would
        // throw on length(), while an empty one shows the fans_no_notice text.
        noticeView = (TextView) findViewById(R.id.tv_notice);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        noticeView.setText(groupInfo.getFans_notice().length() == 0 ?
                getString(R.string.fans_no_notice) : groupInfo.getFans_notice());

        pagerAdapter = new FansPagerAdapter(getSupportFragmentManager());
        chatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userName", groupInfo.getFans_chatroom_id());
        // A host sees their own nickname in the chat header and others see the group author's
        // name. The same split picks the head image below.
        String chatNotice = isHost ? AppStatus.user.getUser_nick() + getString(R.string.fans_sb_noticie) :
                groupInfo.getAuthor_name() + getString(R.string.fans_sb_noticie);
        bundle.putString("userNick", chatNotice);
        String headImg = isHost ? AppStatus.user.getUser_icon() : groupInfo.getUser_icon();
        bundle.putString("userHeadUrl", headImg);
        bundle.putInt("hostId", groupInfo.getAccount_id());
        bundle.putInt("fansForbid", groupInfo.getFans_forbid());
        bundle.putString("chatroom_id", groupInfo.getChatroom_id());
        bundle.putInt("lvbroom_id", groupInfo.getLvbroom_id());
        bundle.putBoolean("isHost", isHost);
        bundle.putBoolean("isLiveManager", isLiveManager);
        chatFragment.setArguments(bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("FansGroupInfo", groupInfo);
        bundle1.putBoolean("isLiveManager", isLiveManager);
        infoFragment = new FansGroupFragment();
        infoFragment.setArguments(bundle1);
        // Chat is added first, so it is tab 0, the page setCurrentItem(0) selects.
        pagerAdapter.addFragment(chatFragment, getString(R.string.fans_type_chat));
        pagerAdapter.addFragment(infoFragment, getString(R.string.fans_type_pp));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        GestureDetector gestureDetector = new GestureDetector(this, new FansGroupGestureListener(this));
        // Relies on the TabLayout's first child being the strip that holds one view per tab, which
        // is filled only by setupWithViewPager above. Every tab view forwards its touches to the
        // one shared gesture detector.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener(new GestureTouchListener(this, gestureDetector));
        }
    }

    @Override
    public void okGoError(int netStatus, String msg, int actionId) {
        // A null or empty server message falls back to the generic service error tip.
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void okGoSuccess(JSONObject jo, Call call, Response response, int actionId, Object object) {
        switch (actionId) {
            case ConstantHttp.ID_ADDFANSGROUP://退出私有群
                // Replaces the quitGroup 0 result set in onCreate so the caller learns the user
                // left. The IM group is quit before finish().
                Intent intent2 = new Intent().putExtra("quitGroup", 1);
                setResult(RESULT_OK, intent2);
                showToast(getString(R.string.fans_quit_success));
                ImHelper.quitGroup(groupInfo.getFans_chatroom_id());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 10 matches the settings launch in onClick. Missing gold or forbid
            // extras become -1 in groupInfo.
            if (requestCode == 10) {
                groupInfo.setFans_notice(data.getStringExtra("notice"));
                groupInfo.setFans_gold(data.getIntExtra("gold", -1));
                noticeView.setText(data.getStringExtra("notice"));
                groupInfo.setFans_forbid(data.getIntExtra("forbid", -1));
                int isThenSend = data.getIntExtra("is_notice", 0);
                // When the settings response asked for a notice, a type-1 custom chat message
                // carries the new forbid value to the group.
                if (isThenSend == 1) {
                    JSONObject info = new JSONObject();
                    try {
                        info.put("is_forbid", groupInfo.getFans_forbid());
                    } catch (Exception e) {

                    }
                    chatFragment.sendCustomMessage(1, info);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                // Non-hosts get a quit confirmation dialog. The host opens the settings screen
                // with the current notice, price, forbid flag and fans id, and its answer returns
                // through onActivityResult.
                if (!isHost) {
                    NotifyDialog notifyDialog = new NotifyDialog();
                    notifyDialog.showWithButtons(getString(R.string.fans_confirm_quit),
                            getString(R.string.fans_quit_sure), getString(R.string.cancel), getString(R.string.ok),
                            getSupportFragmentManager(), new FansGroupEmptyDialogListener(this), new FansGroupFollowListener(this));
                } else {
                    Intent intent = new Intent(this, FansGroupSetActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("notice", groupInfo.getFans_notice());
                    bundle.putInt("gold", groupInfo.getFans_gold());
                    bundle.putInt("forbid", groupInfo.getFans_forbid());
                    bundle.putInt("fans_id", groupInfo.getFans_id());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10);
                }
                break;
            case R.id.title_left_lay:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_group);
        presenter = new OkHttpPresenter(this, this);
        groupInfo = (FansGroupInfo) getIntent().getSerializableExtra("FansGroupInfo");
        isLiveManager = getIntent().getBooleanExtra("isLiveManager", false);
        // The viewer is the host when the group's account id equals the logged-in user's id, so
        // AppStatus.user must already be set.
        isHost = (groupInfo.getAccount_id() == AppStatus.user.getUser_id());
        // Names longer than six characters are cut to five plus a dot; for example "abcdefgh"
        // becomes "abcde.", while a name of exactly six characters is kept whole.
        String userNick = groupInfo.getAuthor_name().length() > 6 ? groupInfo.getAuthor_name().substring(0, 5) + "."
                : groupInfo.getAuthor_name();
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), userNick + getString(R.string.fans_sb_noticie),
                getResources().getColor(R.color.default_head_bg), false, true, true, false,
                isHost ? getString(R.string.fans_set) : getString(R.string.fans_quit));
        titleBar.getRightView().setOnClickListener(this);
        titleBar.getLeftView().setOnClickListener(this);
        initViews();
        // Sets a default result so leaving by back still returns RESULT_OK with quitGroup 0. The
        // quit success path replaces it with 1.
        Intent intent = new Intent().putExtra("quitGroup", 0);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter created in onCreate.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
