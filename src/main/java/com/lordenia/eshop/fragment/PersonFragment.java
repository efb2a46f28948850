/*
 * Shows the signed-in user's profile tab: nickname, id, sex, avatar, coin and attention counts,
 * level badges, and a grid of entries that open other screens. onActivityCreated binds every view,
 * fills it from the global AppStatus.user through refreshUserInfo, and then asks the server for
 * the real-name verification status. The reply returns through okGoSuccess into
 * updateIdentifyState, which sets the identify entry and shows or hides the topic, greeting and
 * auto-reply entries. Most clicks send a logged-out user to LoginActivity with request code 1, and
 * a successful result brings the flow back through onActivityResult to refreshUserInfo.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity.GuardCenterActivity;
import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity.MyAlbumActivity;
import com.lordenia.eshop.activity.MyGoodsActivity;
import com.lordenia.eshop.activity.MyTrendsActivity;
import com.lordenia.eshop.activity.PersonAttenUserActivity;
import com.lordenia.eshop.activity.PersonCoinActivity;
import com.lordenia.eshop.activity.QianDaoActivity;
import com.lordenia.eshop.activity.RechargeActivity;
import com.lordenia.eshop.activity.SetActivity;
import com.lordenia.eshop.activity.UpdateDataSimpleActivity;
import com.lordenia.eshop.activity.WebViewActivity;
import com.lordenia.eshop.activity_av.PersonHomePageActivityNew;
import com.lordenia.eshop.activity_av.QavApplyActivity;
import com.lordenia.eshop.activity_av.QavStarActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.lordenia.eshop.util.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class PersonFragment extends BaseLazyFragment implements View.OnClickListener, OKhttpView
{
    TextView attentionNumText, fansNumText, beanNumText, charmNumText, coinNumText;
    String pendingValue = null;
    private View rootView;
    private TextView nextLevelText, userIdText, nickText;
    private ImageView sexImage;
    ImageView levelImage, charmLevelImage;
    TextView levelText, charmLevelText;
    private RelativeLayout userInfoLayout, loggedInLayout, identifyLayout, coinLayout,
            charmLayout, beanLayout, guardLayout, settingsLayout, rankLayout, levelExplainLayout,
            signInLayout;
    private LinearLayout attentionLayout;
    LinearLayout levelLayout, charmLevelLayout;
    private TextView noLoginText;
    private RoundImageView userIcon;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private AsyncCallBackTask infoTask;
    private OkHttpPresenter httpPresenter;
    MessageDialog personHelper;
    View expNumView;
    /**
     * Set when the user taps the identify entry and cleared by the next updateIdentifyState call
     * that receives it as true, so only the reply to that tap may open the apply screen.
     */
    private boolean identifyRequested = false;
    /**
     * Passed to every AsyncCallBackTask started by refreshUserInfo; one instance is reused for the
     * fragment's lifetime.
     */
    private Callback infoCallback = new PersonInfoCallback(this);
    private View trendsView;
    private View chatGreetView, autoReplyView;

    public PersonFragment()
    {
    }

    /**
     * Maps a verification status to the identify entry's text, colour and clickability. The three
     * arrays are indexed directly by status, so only 0 to 3 are valid and any other value throws
     * ArrayIndexOutOfBoundsException. For example, status 1 shows the in-progress text and colour
     * and disables the entry, and status 2 shows the same text as 0 and stays clickable.
     * isNeedStart is true only when a tap triggered the request, and the apply screen opens only
     * for the clickable statuses 0 and 2.
     */
    private void updateIdentifyState(int status, boolean isNeedStart)
    {
        // Does nothing when logged out; refreshUserInfo and dispatchUserInvisible hide the entry
        // in that case.
        if (AppStatus.user != null)
        {
            identifyLayout.setVisibility(View.VISIBLE);
            int[] resourceStrId = {R.string.identify_real_name, R.string.identifing_real_name,
                    R.string.identify_real_name, R.string.identified_real_name
            };
            int[] resourceColorId = {R.color.verifyet, R.color.verifing, R.color.verifyet,
                    R.color.verified
            };
            boolean[] canClicks = {true, false, true, false};
            TextView identifyTextView = (TextView) rootView.findViewById(R.id.text_identify);
            identifyTextView.setText(resourceStrId[status]);
            identifyTextView.setTextColor(rootView.getResources().getColor(resourceColorId[status]));
            identifyLayout.setEnabled(canClicks[status]);

            // 女主播的认证
            if (AppStatus.user.getUser_sex() != 0)
            {
                identifyLayout.setVisibility(View.GONE);
            }
            
            // The flag is consumed here, before the status check, so a second reply that arrives
            // without a new tap cannot open the apply screen again.
            if (isNeedStart)
            {
                identifyRequested = false;
            }
            if (isNeedStart && canClicks[status])
            {
                startActivity(new Intent(getActivity(), QavApplyActivity.class));
            }

            // 我的话题、聊天招呼、自动回复
            if (AppStatus.user.getVerify_status() == 3)
            {
                chatGreetView.setVisibility(View.VISIBLE);
                trendsView.setVisibility(View.VISIBLE);
                autoReplyView.setVisibility(View.VISIBLE);
            }
            else
            {
                chatGreetView.setVisibility(View.GONE);
                trendsView.setVisibility(View.GONE);
                autoReplyView.setVisibility(View.GONE);
            }
        }
    }

    // Higher levels get a different badge background and icon
    static void showUserLevel(PersonFragment fragment, int level)
    {
        fragment.levelLayout.setVisibility(View.VISIBLE);
        int background;
        if (level <= 20)
        {
            background = R.drawable.circle_bg_level_tag_4;
            fragment.levelImage.setImageResource(R.drawable.level_4);
        }
        else if (level <= 30)
        {
            background = R.drawable.circle_bg_level_tag_3;
            fragment.levelImage.setImageResource(R.drawable.level_3);
        }
        else if (level <= 40)
        {
            background = R.drawable.circle_bg_level_tag_2;
            fragment.levelImage.setImageResource(R.drawable.level_2);
        }
        else if (level <= 50)
        {
            background = R.drawable.circle_bg_level_tag_1;
            fragment.levelImage.setImageResource(R.drawable.level_1);
        }
        else
        {
            background = R.drawable.circle_bg_level_tag_0;
            fragment.levelImage.setImageResource(R.drawable.level_0);
        }
        // Single-digit levels get two leading spaces, so 7 shows as "  7" and 12 as "12", which
        // keeps the text width close to that of two-digit values.
        fragment.levelText.setText(level < 10 ? "  " + level : "" + level);
        fragment.levelLayout.setBackgroundResource(background);
    }

    // Charm level badge, same scheme with smaller steps
    static void showCharmLevel(PersonFragment fragment, int level)
    {
        fragment.charmLevelLayout.setVisibility(View.VISIBLE);
        int background;
        if (level <= 5)
        {
            background = R.drawable.circle_host_bg_level_tag_5;
            fragment.charmLevelImage.setImageResource(R.drawable.host_level_5);
        }
        else if (level <= 10)
        {
            background = R.drawable.circle_host_bg_level_tag_4;
            fragment.charmLevelImage.setImageResource(R.drawable.host_level_4);
        }
        else if (level <= 15)
        {
            background = R.drawable.circle_host_bg_level_tag_3;
            fragment.charmLevelImage.setImageResource(R.drawable.host_level_3);
        }
        else if (level <= 20)
        {
            background = R.drawable.circle_host_bg_level_tag_2;
            fragment.charmLevelImage.setImageResource(R.drawable.host_level_2);
        }
        else if (level <= 25)
        {
            background = R.drawable.circle_host_bg_level_tag_1;
            fragment.charmLevelImage.setImageResource(R.drawable.host_level_1);
        }
        else
        {
            background = R.drawable.circle_host_bg_level_tag_0;
            fragment.charmLevelImage.setImageResource(R.drawable.host_level_0);
        }
        fragment.charmLevelText.setText(level < 10 ? "  " + level : "" + level);
        fragment.charmLevelLayout.setBackgroundResource(background);
    }

    /**
     * Despite its name, this fetches the verification status rather than hiding anything when a
     * user is logged in. It needs httpPresenter, which onActivityCreated creates before its first
     * call.
     */
    private void dispatchUserInvisible()
    {
        if (AppStatus.user == null)
        {
            // 未登录不显示
            identifyLayout.setVisibility(View.GONE);
        }
        else
        {
            try
            {
                JSONObject object = new JSONObject();
                object.put("account_id", AppStatus.user.getUser_id());
                // The JSON body is encrypted with CryptoUtil before posting. The request is tagged
                // ID_DOUSERVERIFY so that okGoSuccess can route the reply to updateIdentifyState.
                byte[] body = CryptoUtil.getDES3Encrypt(
                        (byte) 7, object);
                httpPresenter.postRequest("service/person.do", body,
                        true, this, ConstantHttp.ID_DOUSERVERIFY, "");
            }
            catch (Exception e)
            {
                // A failure while building or encrypting the body only shows a toast; no request
                // is sent and the identify entry keeps its current state.
                CommonUtils.showToast(getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Rebuilds the header from AppStatus.user, or resets it to the logged-out look. It is called
     * on creation, on each visible dispatch and after any activity result with RESULT_OK, so it
     * must stay idempotent.
     */
    private void refreshUserInfo()
    {
        if (AppStatus.user != null)
        {
            userIdText.setText(AppStatus.user.getUser_id() + "");
            nextLevelText.setText("LV" + AppStatus.user.getUser_level());
            coinNumText.setText(AppStatus.user.getUser_coin() + "");

            String displayName;
            // The nickname is trimmed first. A blank nickname shows the "unset" text, and anything
            // longer than 5 characters is cut, so "Alexander" becomes "Alexa..". Because the check
            // measures the chosen text, a long translated "unset" string would be cut as well.
            if (AppStatus.user.getUser_nick().trim().length() == 0)
            {
                displayName = getString(R.string.unset);
            }
            else
            {
                displayName = AppStatus.user.getUser_nick().trim();
            }
            if (displayName.length() > 5)
            {
                displayName = displayName.substring(0, 5) + "..";
            }

            nickText.setText(displayName);

            attentionNumText.setText(AppStatus.user.getAttentionNum() + "");

            // Sex 0 shows the female icon and 1 the male icon; any other value hides the icon.
            if (AppStatus.user.getUser_sex() == 0)
            {
                sexImage.setVisibility(View.VISIBLE);
                sexImage.setImageResource(R.drawable.female);
            }
            else if (AppStatus.user.getUser_sex() == 1)
            {
                sexImage.setVisibility(View.VISIBLE);
                sexImage.setImageResource(R.drawable.male);
            }
            else
            {
                sexImage.setVisibility(View.GONE);
            }

            // An empty icon URL shows the local placeholder instead of starting an image load.
            if (AppStatus.user.getUser_icon().length() > 0)
            {
                imageLoader.displayImage(AppStatus.user.getUser_icon(), userIcon,
                        AppStatus.imageOptions, null, null);
            }
            else
            {
                userIcon.setImageResource(R.drawable.user_empty_person);
            }
            // Only a task in RUNNING state is cancelled. The field then points to the new task, so
            // at most one info task started here keeps running.
            if (infoTask != null && infoTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                infoTask.cancel(true);
            }
            infoTask = new AsyncCallBackTask(getActivity(), infoCallback);
            infoTask.execute();
            //刷新登陆状态
            loggedInLayout.setVisibility(View.VISIBLE);
            noLoginText.setVisibility(View.GONE);
            if (AppStatus.user.getUser_sex() == 0)
            {
                identifyLayout.setVisibility(View.VISIBLE);
            }

            //聊天招呼、自动回复
            {
                chatGreetView.setVisibility(View.VISIBLE);
                trendsView.setVisibility(View.VISIBLE);
                autoReplyView.setVisibility(View.VISIBLE);
            }

            updateIdentifyState(AppStatus.user.getVerify_status(), false);
        }
        else
        {
            //刷新登陆状态
            loggedInLayout.setVisibility(View.GONE);
            noLoginText.setVisibility(View.VISIBLE);
            identifyLayout.setVisibility(View.GONE);
            userIcon.setImageResource(R.drawable.user_empty_person);

            //聊天招呼、自动回复
            {
                chatGreetView.setVisibility(View.GONE);
                trendsView.setVisibility(View.GONE);
                autoReplyView.setVisibility(View.GONE);
            }

            // Only attention, coin, charm and bean counters are reset to "0"; both level badges
            // are hidden until a later refresh shows them again.
            attentionNumText.setText("0");
            coinNumText.setText("0");
            charmNumText.setText("0");
            beanNumText.setText("0");
            levelLayout.setVisibility(View.GONE);
            charmLevelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void lazyLoad()
    {
        // The flags come from BaseLazyFragment. The load runs only once onActivityCreated has set
        // prepared, the fragment is visible to the user, and loaded is false.
        if (!prepared || !visibleToUser || loaded)
        {
            return;
        }

        refreshUserInfo();
        if (AppStatus.user != null)
        {
            dispatchUserInvisible();
        }
    }

    /**
     * Refreshes only the local header; it does not re-request the verification status.
     */
    public final void dispatchUserVisible()
    {
        refreshUserInfo();
    }

    @Override
    protected final void onUserInvisible()
    {
    }

    @Override
    public final void okGoError(int status, String errorMsg, int actionCode)
    {
        switch (actionCode)
        {
            case ConstantHttp.ID_DOUSERVERIFY:
                break;
            default:
                break;
        }
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int actionCode,
                                  Object obj)
    {
        // The verification reply carries verify_status; if that key is missing, optInt falls back
        // to 0, which the identify entry treats as "not verified".
        new StringBuilder("json ").append(json.toString());
        switch (actionCode)
        {
            case ConstantHttp.ID_DOUSERVERIFY:
                int verifyStatus = 0;
                verifyStatus = json.optInt("verify_status", verifyStatus);

                // 更新
                if (AppStatus.user == null)
                {
                    break;
                }
                AppStatus.user.setVerify_status(verifyStatus);
                updateIdentifyState(verifyStatus, identifyRequested);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        // rootView was inflated in onCreateView, which runs before this method, so every
        // findViewById below looks inside this fragment's layout.
        super.onActivityCreated(savedInstanceState);
        RelativeLayout toolbar = (RelativeLayout) rootView.findViewById(R.id.title_layout);
        new TitleBar(toolbar, getString(R.string.main_tab_person), null);
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.userinfo_lay);
        loggedInLayout = (RelativeLayout) rootView.findViewById(R.id.loginlay);
        noLoginText = (TextView) rootView.findViewById(R.id.nologinlay);
        userIcon = (RoundImageView) rootView.findViewById(R.id.user_icon);
        nickText = (TextView) rootView.findViewById(R.id.usernick);
        nextLevelText = (TextView) rootView.findViewById(R.id.tv_next_lev);
        rootView.findViewById(R.id.userlevel_nick);
        sexImage = (ImageView) rootView.findViewById(R.id.user_sex);
        rootView.findViewById(R.id.level_award);
        userIdText = (TextView) rootView.findViewById(R.id.tv_user_id);
        attentionNumText = (TextView) rootView.findViewById(R.id.attention_num);
        fansNumText = (TextView) rootView.findViewById(R.id.fans_num);
        expNumView = rootView.findViewById(R.id.exp_num);
        identifyLayout = (RelativeLayout) rootView.findViewById(R.id.lay_identify);
        attentionLayout = (LinearLayout) rootView.findViewById(R.id.attention_layout);
        coinLayout = (RelativeLayout) rootView.findViewById(R.id.coin_layout);
        coinNumText = (TextView) rootView.findViewById(R.id.coin_num);
        charmLayout = (RelativeLayout) rootView.findViewById(R.id.lay_meili);
        charmNumText = (TextView) rootView.findViewById(R.id.tv_meilinum);
        guardLayout = (RelativeLayout) rootView.findViewById(R.id.lay_gaurd);
        beanNumText = (TextView) rootView.findViewById(R.id.tv_liaodou);
        beanLayout = (RelativeLayout) rootView.findViewById(R.id.lay_liaodou);
        levelLayout = (LinearLayout) rootView.findViewById(R.id.levelLay);
        levelImage = (ImageView) rootView.findViewById(R.id.levelImg);
        levelText = (TextView) rootView.findViewById(R.id.levelTxt);
        charmLevelLayout = (LinearLayout) rootView.findViewById(R.id.levelLay_meili);
        charmLevelImage = (ImageView) rootView.findViewById(R.id.levelImg_meili);
        charmLevelText = (TextView) rootView.findViewById(R.id.levelTxt_meili);
        rootView.findViewById(R.id.lv_layout).setOnClickListener(this);
        rootView.findViewById(R.id.lay_meililv).setOnClickListener(this);


        rootView.findViewById(R.id.layout_photo_album).setOnClickListener(this);

        rootView.findViewById(R.id.lay_mygoods).setOnClickListener(this);
        rootView.findViewById(R.id.lay_kefu).setOnClickListener(this);
        rootView.findViewById(R.id.lay_game_center).setOnClickListener(this);
        // The same view is stored in chatGreetView a few lines below; its listener is attached
        // here, before that field is assigned.
        rootView.findViewById(R.id.lay_chat_zhaohu).setOnClickListener(this);
        rootView.findViewById(R.id.lay_chat_autoreply).setOnClickListener(this);
        trendsView = rootView.findViewById(R.id.layout_trends);
        chatGreetView = rootView.findViewById(R.id.lay_chat_zhaohu);
        autoReplyView = rootView.findViewById(R.id.lay_chat_autoreply);
        trendsView.setOnClickListener(this);

        // The charm, bean and charm-level entries are hidden only when the remote config flag
        // equals 1 and simple mode is on together. The game center check further down uses OR, so
        // either the flag or a game-show value of 0 hides it.
        if (AppStatus.customConfig.getAndroidVerify() == 1 && AppStatus.simpleMode)
        {
            //审核时隐藏
            rootView.findViewById(R.id.lay_meili).setVisibility(View.GONE);
            rootView.findViewById(R.id.lay_liaodou).setVisibility(View.GONE);
            rootView.findViewById(R.id.lay_meililv).setVisibility(View.GONE);
        }

        if (AppStatus.simpleMode)
        {
            rootView.findViewById(R.id.lay_mygoods).setVisibility(View.GONE);
            rootView.findViewById(R.id.lay_rank).setVisibility(View.GONE);
            rootView.findViewById(R.id.lay_gaurd).setVisibility(View.GONE);
        }

        if (AppStatus.customConfig.getAndroidVerify() == 1 || AppStatus.customConfig.getGameIsShow() == 0)
        {
            //审核时或者后台不需要时隐藏
            rootView.findViewById(R.id.lay_game_center).setVisibility(View.GONE);
        }

        signInLayout = (RelativeLayout) rootView.findViewById(R.id.qiandao_layout);
        settingsLayout = (RelativeLayout) rootView.findViewById(R.id.lay_set);
        rankLayout = (RelativeLayout) rootView.findViewById(R.id.lay_rank);
        levelExplainLayout = (RelativeLayout) rootView.findViewById(R.id.lay_levinstract);
        userInfoLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);

        identifyLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        charmLayout.setOnClickListener(this);
        beanLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        levelExplainLayout.setOnClickListener(this);
        signInLayout.setOnClickListener(this);
        guardLayout.setOnClickListener(this);
        // The presenter must exist before dispatchUserInvisible runs, because that method posts
        // through it.
        httpPresenter = new OkHttpPresenter(rootView.getContext(), this);
        refreshUserInfo();
        dispatchUserInvisible();
        // Set last so that lazyLoad cannot act before all views and the presenter are ready.
        prepared = true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every startActivityForResult in this fragment uses request code 1, so any of those
        // screens (login, sign-in, settings, recharge and others) that returns RESULT_OK triggers
        // a full header refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == 1)
        {
            refreshUserInfo();
        }
    }

    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            // Shows a dialog with the support group number from the remote config. Its listener
            // does nothing, so closing the dialog has no further effect.
            case R.id.lay_kefu:
                NotifyDialog notifyDialog = new NotifyDialog();
                notifyDialog.showWithCancelable(getString(R.string.person_connet_kefu),
                        getString(R.string.person_officalqq) + AppStatus.customConfig.getServiceQQGroup(),
                        getString(R.string.get), false,
                        getActivity().getSupportFragmentManager(), new NoOpDialogListener(this));
                break;
            case R.id.lay_identify:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    // A tap does not open the apply screen directly. It marks the request and
                    // fetches a fresh status, and the reply opens the screen only if the status is
                    // 0 or 2.
                    identifyRequested = true;
                    dispatchUserInvisible();
                }
                break;
            case R.id.qiandao_layout:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    startActivityForResult(new Intent(getActivity(), QianDaoActivity.class), 1);
                }
                break;
            case R.id.lv_layout:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    try
                    {
                        // The user id is encoded with CryptoUtil before going into the URL. A null
                        // result, or any exception, leaves the user on this screen with no
                        // message.
                        String userIdEncode = CryptoUtil.encode(AppStatus.user.getUser_id() + "");
                        if (userIdEncode != null)
                        {

                            Intent resultIntent = new Intent(getActivity(), WebViewActivity.class);
                            String url = AppStatus.shareUrl + "app/level_explain.do?" +
                                    "u_id=" + userIdEncode + "&lev_type=0";
                            resultIntent.putExtra("surl", url)
                                    .putExtra("stitle", getString(R.string.levinstract));
                            startActivity(resultIntent);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
                break;
            case R.id.lay_meililv:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    try
                    {
                        String userIdEncode = CryptoUtil.encode(AppStatus.user.getUser_id() + "");
                        if (userIdEncode != null)
                        {
                            Intent resultIntent = new Intent(getActivity(), WebViewActivity.class);
                            String url = AppStatus.shareUrl + "app/level_explain.do?" +
                                    "u_id=" + userIdEncode + "&lev_type=1";
                            resultIntent.putExtra("surl", url)
                                    .putExtra("stitle", getString(R.string.levinstract));
                            startActivity(resultIntent);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
                break;
            case R.id.lay_set:
                // Settings opens even when logged out, and still uses request code 1, so returning
                // with RESULT_OK refreshes the header.
                startActivityForResult(new Intent(getActivity(), SetActivity.class), 1);
                break;
            case R.id.userinfo_lay:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    startActivity(new Intent(getActivity(), PersonHomePageActivityNew.class)
                            .putExtra("hostid", AppStatus.user.getUser_id()));
                }
                break;

            case R.id.lay_mygoods:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    startActivityForResult(new Intent(getActivity(), MyGoodsActivity.class), 1);
                }
                break;
            case R.id.layout_photo_album:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    startActivity(new Intent(getActivity(), MyAlbumActivity.class));
                }
                break;
            case R.id.lay_levinstract:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    try
                    {
                        String userIdEncode = CryptoUtil.encode(AppStatus.user.getUser_id() + "");
                        if (userIdEncode != null)
                        {
                            Intent resultIntent = new Intent(getActivity(), WebViewActivity.class);
                            // The level explanation entry opens the same page as above but sends
                            // no lev_type parameter.
                            String url = AppStatus.shareUrl + "app/level_explain.do?" + "u_id=" + userIdEncode;
                            resultIntent.putExtra("surl", url).putExtra("stitle", getString(R.string.levinstract));
                            startActivity(resultIntent);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
                break;
            case R.id.lay_gaurd:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    startActivityForResult(new Intent(getActivity(), GuardCenterActivity.class), 1);
                }
                break;
            case R.id.attention_layout:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    startActivityForResult(
                            new Intent(getActivity(), PersonAttenUserActivity.class), 1);
                }
                break;
            case R.id.lay_rank:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    // Opens the ranking screen for the current user's own id, with is_host set to
                    // 1.
                    startActivity(new Intent(getActivity(), QavStarActivity.class)
                            .putExtra("author_id", AppStatus.user.getUser_id()).putExtra("is_host", 1));
                }
                break;
            case R.id.lay_liaodou:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    try
                    {
                        String userIdEncode = CryptoUtil.encode(AppStatus.user.getUser_id() + "");
                        if (userIdEncode != null)
                        {
                            Intent resultIntent = new Intent(getActivity(), WebViewActivity.class);
                            String url = AppStatus.shareUrl + "/pages/app/bean_explain.html?" + "u_id=" + userIdEncode;
                            resultIntent.putExtra("surl", url).putExtra("stitle", getString(R.string.person_liaodou_title));
                            startActivity(resultIntent);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
                break;
            case R.id.layout_trends:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    startActivity(new Intent(getActivity(), MyTrendsActivity.class));
                }
                break;
            case R.id.lay_game_center:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    // The game URL carries the user's cert, the UMENG_CHANNEL value from the app
                    // meta-data, the app's version name and fixed platform and source values;
                    // unlike the level pages, no id is encoded and nothing here catches
                    // exceptions.
                    String urlGame = AppStatus.shareUrl + "app/game.do?" + "user_cert=" + AppStatus.user.getUser_cert() + "&app_channel=" + CryptoUtil.getMetaData(getActivity(), "UMENG_CHANNEL") + "&app_version=" + CommonUtils.getVersionName((Context) getActivity()) + "&platform_tag=0" + "&source=4";
                    Intent resultIntent = new Intent(getActivity(), WebViewActivity.class);
                    resultIntent.putExtra("surl", urlGame)
                            .putExtra("stitle", getString(R.string.mygamecenter));
                    startActivity(resultIntent);
                }
                break;
            case R.id.lay_chat_zhaohu:
                // Greeting and auto-reply skip the login check. Both views are hidden when logged
                // out and are shown only when the stored status is 3, so they are reachable only
                // in that state.
                startActivity(new Intent(getActivity(), UpdateDataSimpleActivity.class).putExtra("flag", "zhaohu"));
                break;
            case R.id.lay_chat_autoreply:
                startActivity(new Intent(getActivity(), UpdateDataSimpleActivity.class).putExtra("flag", "autoreply"));
                break;
            case R.id.coin_layout:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    startActivityForResult(new Intent(getActivity(), RechargeActivity.class), 1);
                }
                break;
            case R.id.lay_meili:
                if (AppStatus.user == null)
                {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    startActivityForResult(
                            new Intent(getActivity(), PersonCoinActivity.class).putExtra("type", 2),
                            1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_person, container, false);
        return rootView;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Drops the dialog reference when the fragment is destroyed so that it is not kept past
        // the fragment's lifetime.
        personHelper = null;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }
}
