/*
 * Shows a user's profile card as a dialog, with buttons to follow, message, open the home page,
 * invite to a private call, join the user's room or moderate them. The viewer's role decides which
 * of these appear. Each of the three show methods parses the server JSON into fields and then adds
 * the fragment with a state-loss-tolerant transaction. onCreateView builds the whole layout from
 * those fields, so a show call must come first. Clicks go through onClick. Follow and moderation
 * requests are encrypted JSON bodies posted through OkHttpPresenter, and their results come back
 * to okGoSuccess or okGoError keyed by request code. Moderation clicks first open a confirmation
 * built by showConfirm.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity_av.PersonHomePageActivityNew;
import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.activity_av.QavStarActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.UserInfoChange;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.PermissionUtil;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * 管理员对于用户的管理显示,新版资料卡展示
 */
public final class QavManagerDialog2 extends DialogFragment implements View.OnClickListener, OKhttpView {
    /**
     * Root view inflated in onCreateView; every child widget lookup in this class goes through it.
     */
    private View userInfoView;

    /**
     * Created in onCreateView with this fragment as the callback view and detached in onDestroy;
     * sendManagerAction, reportAccount and the follow click all post through it, so they depend on
     * the view having been created.
     */
    OkHttpPresenter httpPresenter;
    /**
     * The user_info object from the show call; moderation flags such as account_lvb_status,
     * account_status, is_manager, guarder_level and is_watched are read from here rather than from
     * account.
     */
    private JSONObject userInfo;
    private TextView followButton;
    private ImageView sexIcon; // 用户性别展示
    private ImageView accreditIcon; // 加v展示
    /**
     * Tag under which each show method adds this fragment to the given FragmentManager.
     */
    private String fragmentTag = "FragmentDialogManagerSet";
    /**
     * Starts as an empty string and is read with an empty default, so the length check in
     * onCreateView never meets null.
     */
    private String onlineTime=""; //在线时长
    /**
     * Read from user_info.account_accredit, or 0 when user_info is missing; only the value 1 shows
     * the badge.
     */
    private int accredit ;  //是否别人加v认证，1、是 0否
    /**
     * Compared with authorId in onCreateView to hide moderation on the room author's own card.
     */
    private int accountId; //对象id
    /**
     * Three effects: lvbroom is only read when this is not 2, the join button is hidden when it is
     * 2, and a value of 1 blocks the private call invite.
     */
    private int isShow; //直播间状态，2为不在直播间
    /**
     * Passed on unchanged to SecretChatDialog as is_payer.
     */
    private int isPayer; //是否付费用户
    /**
     * Used as the only photo when the album array is empty.
     */
    private String accountImage; //用户头像

    private TextView joinButton; //加入直播间按钮

    /**
     * Set only by showUserInfoWithRoom. When true, joining the shown room and inviting to a
     * private call are refused with a toast, and onCreateView shows all five moderation entries.
     */
    private boolean isLeaving;  //是否正在直播

    /**
     * Set only by showUserInfoWithListener. When non-null, the card shows the last/next bar and
     * hides the moderation panel.
     */
    private UserInfoChange changeListener;  //用户资料卡切换callback
    private TextView avchatButton;
    /**
     * Not null once a show method has passed its account check: account can only come from a
     * non-null user_info, and that same user_info sets this field to its array or to an empty one.
     */
    private JSONArray photoInfo; //用户相册列表
    /**
     * Stays null when is_show is 2 or the key is absent; the join click does nothing while it is
     * null.
     */
    private JSONObject lvbroom; //用户所在房间
    /**
     * Sent with moderation and report requests; it is 0 unless showUserInfoWithRoom sets it.
     */
    int lvbroomId;
    /**
     * The nested user_info.account object. Each show method returns before adding the fragment
     * when it is null, so the view and click code use it without null checks.
     */
    JSONObject account;
    /**
     * Viewer's role in the room, checked against the target's guarder_level as 3, 2 or 1 when
     * choosing moderation entries.
     */
    private int roomRole;
    /**
     * Gates the blacklist entry for role-based moderators; with no matching role it alone can
     * grant mute and kick-out.
     */
    private boolean canForbid;
    /**
     * The -1 default means no room context, and onCreateView then hides the moderation panel.
     */
    int authorId=-1;
    /**
     * Sent with the report request.
     */
    String chatroomId;
    /**
     * Filled in onCreateView from each album entry's photo_path, or from the avatar; the picture
     * slots read positions 0 to 3 from it.
     */
    ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * Receives the same URLs in the same order as photoUrls, but never the "empty" placeholder.
     */
    ArrayList<String> allPhotoUrls = new ArrayList<>();


    /**
     * Message is prefix, then nickname, then action suffix, for types 1 to 5 (mute, unmute,
     * blacklist, make manager, kick out); kick-out uses the second prefix string, and any other
     * type leaves the message empty.
     */
    private void showConfirm(int type) {
        String msg = "";
        if(type==1) {
            msg = getString(R.string.are_u_sure_1) + account.optString("account_nickname") + getString(R.string.forbid_speech_me);
        } else if(type==2){
            msg = getString(R.string.are_u_sure_1) + account.optString("account_nickname") + getString(R.string.remove_forbid_me);
        }else if(type==3){
            msg =getString(R.string.are_u_sure_1) + account.optString("account_nickname") +  getString(R.string.pull_black_me);
        }else if(type==4){
            msg =getString(R.string.are_u_sure_1) + account.optString("account_nickname") + getString(R.string.set_manager_me) ;
        }else if(type==5){
            msg =getString(R.string.are_u_sure_2) + account.optString("account_nickname") + getString(R.string.kickout_levbroom_me) ;
        }

        // Both listeners receive this dialog, and the confirm listener also receives the type.
        new NotifyDialog().showWithButtons(
                getString(R.string.tips), msg,
                getString(R.string.cancel),
                getString(R.string.ok), getFragmentManager(),
                new ReportCancelListener(this), new ErrorRetryListener(this,type));
    }

    // 管理操作：1禁言 2解除禁言 3拉黑 4设为管理 5踢出直播间
    void sendManagerAction(int type) {
        // Without a network the failure goes through okGoError, the same path as a server failure,
        // so the user sees the network toast and no request is made.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_ADMIN_MANAGER);
        } else {
            try {
                JSONObject json = new JSONObject();
                byte[] encrypt;
                // Viewers with account_user_type 1 use a separate request for every type except
                // kick-out. There mute (1) and blacklist (3) are sent as type 3 and the others as
                // 5; for example, type 2 goes out as 5.
                if (AppStatus.user.getAccount_user_type() == 1 && type != 5) {
                    json.put("admin_id", AppStatus.user.getUser_id());
                    json.put("user_id", account.optInt("account_id"));
                    json.put("type", type == 1 || type == 3 ? 3 : 5);
                    // The JSON and a branch-specific byte go to CryptoUtil.getDES3Encrypt, and the
                    // bytes it returns are the request body that gets posted.
                    encrypt = CryptoUtil.getDES3Encrypt((byte) -84, json);
                } else {
                    // Room path: kick-out (5) is sent as 4 and other types unchanged. The body
                    // carries lvbroomId and authorId, which stay 0 and -1 unless
                    // showUserInfoWithRoom set them.
                    json.put("type", type == 5 ? 4 : type);
                    json.put("account_id", AppStatus.user.getUser_id());
                    json.put("forbid_account_id", account.optInt("account_id"));
                    json.put("lvbroom_id", lvbroomId);
                    json.put("author_id", authorId);
                    encrypt = CryptoUtil.getDES3Encrypt((byte) -66, json);
                }
                // Success comes back to okGoSuccess under ID_ADMIN_MANAGER, which shows the
                // success toast and dismisses the card.
                httpPresenter.postBytes(encrypt, true, this, ConstantHttp.ID_ADMIN_MANAGER, "response_result");
            } catch (Exception e) {
                // Any exception while building or encrypting the body shows the data-error toast
                // instead of propagating.
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_ADMIN_MANAGER);
            }
        }
    }

    // 举报该用户
    void reportAccount() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_ADMIN_MANAGER);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("account_id", AppStatus.user.getUser_id());
                json.put("user_id", account.optInt("account_id"));
                json.put("lvbroom_id", lvbroomId);
                // Reports use the fixed type 1. org.json drops a key whose value is null, so a
                // null chatroomId leaves chatroom_id out of the body.
                json.put("type", 1);
                json.put("chatroom_id", chatroomId);
                byte[] encrypt = CryptoUtil.getDES3Encrypt((byte) -89, json);
                // Shares the moderation request code, so a successful report also toasts and
                // closes the card in okGoSuccess.
                httpPresenter.postBytes(encrypt, true, this, ConstantHttp.ID_ADMIN_MANAGER, "response_result");
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_ADMIN_MANAGER);
            }
        }
    }

    /**
     * 根据json显示资料卡
     *
     * @param json            用户信息
     */
    public void showUserInfo(FragmentManager fragmentManager, JSONObject json) {
        try {
            userInfo = json.optJSONObject("user_info");
            accredit = userInfo != null ? userInfo.optInt("account_accredit", 0) : 0;
            isPayer = json.optInt("is_payer");
            isShow = json.optInt("is_show");
            // lvbroom is taken only when is_show is not 2, so a user marked 2 never offers a room
            // to join, even when the object is present.
            if (isShow != 2) {
                lvbroom = json.optJSONObject("lvbroom");
            }
            if (userInfo != null) {
                // A missing or JSON-null photo_info becomes an empty array. getJSONArray still
                // throws JSONException for a non-array value; that is caught below, and the card
                // then never opens.
                photoInfo = userInfo.isNull("photo_info") ? new JSONArray() : userInfo.getJSONArray("photo_info");
            }
            if (userInfo != null) {
                account = userInfo.optJSONObject("account");
            }
            // Without an account object the user gets a failure toast and the fragment is never
            // added, so onCreateView never runs for it.
            if (account == null) {
                CommonUtils.showToast(AppStatus.getInstance().getString(R.string.userinfo_get_fail), Toast.LENGTH_SHORT);
                return;
            }
            //显示在线时长
            onlineTime = account.optString("online_time_str","");
            accountId = account.optInt("account_id");
            accountImage = account.optString("account_image");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, fragmentTag);
            // commitAllowingStateLoss lets the add happen even after the host has saved its state,
            // at the risk of the transaction being lost on restore.
            ft.commitAllowingStateLoss();
        } catch (JSONException e) {
            // Only JSONException is caught; the card then stays unshown without any toast.
            e.printStackTrace();
        }
    }

    /**
     * 根据json显示资料卡
     *
     * @param json            用户信息
     */
    public void showUserInfoWithRoom(FragmentManager fragmentManager, JSONObject json,int authorId,int lvbroomId,boolean isLeaving,String chatroomId,int roomRole,boolean canForbid) {
        try {
            // Room context is stored before parsing, so it stays set even when the account check
            // below fails.
            this.isLeaving = isLeaving;
            this.lvbroomId = lvbroomId;
            this.authorId = authorId;
            this.canForbid = canForbid;
            this.chatroomId = chatroomId;
            this.roomRole = roomRole;
            userInfo = json.optJSONObject("user_info");
            accredit = userInfo != null ? userInfo.optInt("account_accredit", 0) : 0;
            isPayer = json.optInt("is_payer");
            isShow = json.optInt("is_show");
            if (isShow != 2) {
                lvbroom = json.optJSONObject("lvbroom");
            }
            if (userInfo != null) {
                photoInfo = userInfo.isNull("photo_info") ? new JSONArray() : userInfo.getJSONArray("photo_info");
            }
            if (userInfo != null) {
                account = userInfo.optJSONObject("account");
            }
            if (account == null) {
                CommonUtils.showToast(AppStatus.getInstance().getString(R.string.userinfo_get_fail), Toast.LENGTH_SHORT);
                return;
            }
            accountId = account.optInt("account_id");
            accountImage = account.optString("account_image");
            //显示在线时长
            onlineTime = account.optString("online_time_str","");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, fragmentTag);
            ft.commitAllowingStateLoss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据json显示资料卡
     *
     * @param json            用户信息
     */
    public void showUserInfoWithListener(FragmentManager fragmentManager, JSONObject json, UserInfoChange changeListener) {
        try {
            userInfo = json.optJSONObject("user_info");
            accredit = userInfo != null ? userInfo.optInt("account_accredit", 0) : 0;
            isShow = json.optInt("is_show");
            isPayer = json.optInt("is_payer");
            if (isShow != 2) {
                lvbroom = json.optJSONObject("lvbroom");
            }
            if (userInfo != null) {
                photoInfo = userInfo.isNull("photo_info") ? new JSONArray() : userInfo.getJSONArray("photo_info");
            }
            if (userInfo != null) {
                account = userInfo.optJSONObject("account");
            }
            if (account == null) {
                CommonUtils.showToast(AppStatus.getInstance().getString(R.string.userinfo_get_fail), Toast.LENGTH_SHORT);
                return;
            }
            //显示在线时长
            onlineTime = account.optString("online_time_str","");

            // The listener is stored only after the account check passes; when present, it
            // switches the card to last/next navigation.
            this.changeListener = changeListener;
            accountId = account.optInt("account_id");
            accountImage = account.optString("account_image");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, fragmentTag);
            ft.commitAllowingStateLoss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*请求失败*/
    @Override
    public void okGoError(int code, String msg, int requestCode) {
        // An empty message falls back to the generic service error text; code and requestCode are
        // not used.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /*请求成功*/
    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int requestCode, Object passedObject) {
        // A follow success marks the button as followed and disables it so it can't be sent again.
        // Moderation and report successes close the card, and other request codes are ignored.
        switch (requestCode) {
            case ConstantHttp.ID_INFO_FOLLOW:
                Toast.makeText(getContext(), getString(R.string.attention_ed), Toast.LENGTH_SHORT).show();
                followButton.setText(getString(R.string.attention_ed));
                followButton.setEnabled(false);
                break;
            case ConstantHttp.ID_ADMIN_MANAGER:
                CommonUtils.showToast(getString(R.string.operate_success), Toast.LENGTH_SHORT);
                dismiss();
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_report:
                // This click only opens a confirmation with its own listeners; no report request
                // is sent from here.
                new NotifyDialog().showWithButtons(
                        "", getString(R.string.jubao_ahchor),
                        getString(R.string.cancel),
                        getString(R.string.ok), getFragmentManager(),
                        new IgnoreClickListener(this),
                        new ReportSuccessListener(this));
                break;
            case R.id.finish:
                dismiss();
                break;
            case R.id.bt_join:
                // Joining needs the room object; without one, the click falls through to the outer
                // break and does nothing.
                if (lvbroom != null) {
                    if (isLeaving) {
                        Toast.makeText(getContext(), R.string.cant_skip_other_by_leving, Toast.LENGTH_SHORT).show();
                        break;
                    }else {
                        // An open QavAvActivity is finished and an open ChatActivity is closed,
                        // both looked up by name through AppStatus.findActivity, before a new
                        // QavAvActivity starts.
                        if(AppStatus.findActivity("QavAvActivity")!=null){
                            ((QavAvActivity)AppStatus.findActivity("QavAvActivity")).finish();
                        }
                        if(AppStatus.findActivity("ChatActivity")!=null){
                            ((ChatActivity) AppStatus.findActivity("ChatActivity")).closeChat();
                        }

                        // The room JSON is wrapped in ChatListItem to read its chat id and icon,
                        // which become the one QavAvItem sent as the data extra.
                        ArrayList<QavAvItem> qavList = new ArrayList<>();
                        ChatListItem item = new ChatListItem(lvbroom, "");
                        QavAvItem qavItem = new QavAvItem();
                        qavItem.setQavid(item.getChat_id());
                        qavItem.setUserIcon(item.getUser_icon());
                        qavList.add(qavItem);
                        startActivity(new Intent(getActivity(), QavAvActivity.class).putExtra("data", qavList));
                        dismiss();
                        break;
                    }


                }
                break;
            case R.id.tv_follow:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("account_id_from", AppStatus.user.getUser_id()); // 用户id
                        json.put("account_id_to", account.optInt("account_id"));// 关注对象id
                        // A follow always sends action 1 and in_lvbroom 1 from the viewer's id to
                        // the shown account's id.
                        json.put("action", 1);
                        json.put("in_lvbroom", 1);
                        byte[] encrypt = CryptoUtil.getDES3Encrypt((byte) 0x5c, json);
                        httpPresenter.postBytes(encrypt, true, this, ConstantHttp.ID_INFO_FOLLOW, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_INFO_FOLLOW);
                    }
                } else {
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_INFO_FOLLOW);
                }
                break;
            case R.id.tv_private:
                // 跳转到和对方聊天
                Intent intent2 = new Intent(getContext(),ChatActivity.class);
                intent2.putExtra("chatType", TIMConversationType.C2C);
                intent2.putExtra("userName", account.optInt("account_id")+"");
                intent2.putExtra("userNick", account.optString("account_nickname"));
                intent2.putExtra("userHeadUrl", account.optString("account_image"));
                getContext().startActivity(intent2);
                dismiss();
                break;
            case R.id.tv_avchat:
                // The invite is refused while isLeaving is set, and then while the target's
                // is_show is 1. Otherwise SecretChatDialog opens only when both the permission
                // check and the camera check return true.
                if (isLeaving) {
                    Toast.makeText(getContext(), R.string.cant_invite_leving, Toast.LENGTH_SHORT).show();
                } else {
                    if(isShow==1){
                        Toast.makeText(getContext(), R.string.cant_answer_leving, Toast.LENGTH_SHORT).show();

                    }else{
                        if(PermissionUtil.checkPermission(getContext(),true)&& CryptoUtil.isCameraCanUse(getContext(),true)){
                            Bundle bundle = new Bundle();
                            bundle.putInt("account_to_id",account.optInt("account_id"));
                            bundle.putInt("is_payer",isPayer);
                            // secret_cost and voice_cost come from account; a missing key becomes
                            // 0 through optInt.
                            bundle.putInt("secret_cost",account.optInt("secret_cost"));
                            bundle.putInt("secret_cost_audio",account.optInt("voice_cost"));
                            bundle.putString("account_nickname",account.optString("account_nickname"));
                            bundle.putString("account_image",account.optString("account_image"));
                            SecretChatDialog dialog2 = new SecretChatDialog();
                            dialog2.setArguments(bundle);
                            dialog2.showDialog(getFragmentManager());

                        }
                    }

                }
                break;
            case R.id.tv_home:
                // Opens the home page with the target's account id as hostid, then closes the
                // card.
                startActivity(new Intent(getContext(), PersonHomePageActivityNew.class).putExtra("hostid", account.optInt("account_id")));
                dismiss();
                break;
            case R.id.managerJinyan:
                // The mute entry toggles. If account_lvb_status or account_status is 1, the target
                // counts as muted and type 2 (unmute) is confirmed; otherwise type 1. onCreateView
                // uses the same test to relabel the entry.
                if(userInfo.optInt("account_lvb_status",0)==1||userInfo.optInt("account_status",0)==1){
                    showConfirm(2);
                }else{
                    showConfirm(1);
                }
                break;
            case R.id.managerLahei:
                showConfirm(3);
                break;
            case R.id.managerSet:
                showConfirm(4);
                break;
            case R.id.managerMsg:
                // Inside QavStarActivity, the message entry starts ChatActivity with CLEAR_TOP and
                // the is_author flag; in any other host it opens QavMessageDetailDialog and passes
                // isLeaving.
                if(getActivity() instanceof QavStarActivity){
                    Intent intent3 = new Intent(getActivity(),ChatActivity.class);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent3.putExtra("chatType", TIMConversationType.C2C);
                    intent3.putExtra("userName", account.optInt("account_id")+"");
                    intent3.putExtra("userNick", account.optString("account_nickname"));
                    intent3.putExtra("userHeadUrl", account.optString("account_image"));
                    intent3.putExtra("isHost", account.optInt("is_author"));
                    startActivity(intent3);
                }else{
                    new QavMessageDetailDialog().showDetailDialog(getFragmentManager(),account.optInt("account_id")+"",account.optString("account_nickname"),account.optString("account_image"),isLeaving);
                }
                break;
            case R.id.managerT:
                showConfirm(5);
                break;
            // The card is dismissed first and then the listener runs. These buttons are only
            // visible when changeListener is set.
            case R.id.bt_last:
                dismiss();
                changeListener.changeLast();
                break;
            case R.id.bt_next:
                dismiss();
                changeListener.changeNext();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        userInfoView = inflater.inflate(R.layout.fragment_qav_manager_set, container);
        httpPresenter = new OkHttpPresenter(getActivity(), this);
        // The online-time row is shown only when the show call found a non-empty online_time_str.
        if(onlineTime.length()>0){
            userInfoView.findViewById(R.id.ll_info4).setVisibility(View.VISIBLE);
            TextView timeOnline = (TextView) userInfoView.findViewById(R.id.tv_timeonline);
            timeOnline.setText(onlineTime);
        }else{
            userInfoView.findViewById(R.id.ll_info4).setVisibility(View.GONE);
        }
        sexIcon = (ImageView) userInfoView.findViewById(R.id.user_sex);
        // account_sex 0 shows the female icon and 1 the male icon; any other value hides the icon.
        // A missing key reads as 0, so it shows the female icon.
        int sex = account.optInt("account_sex");
        if (sex == 0) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.female);
        } else if (sex == 1) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.male);
        } else {
            sexIcon.setVisibility(View.GONE);
        }
        // An empty album falls back to the avatar as the only photo; otherwise each album entry's
        // photo_path is added in order.
        if (photoInfo.length() <= 0) {
            photoUrls.add(accountImage);
            allPhotoUrls.add(accountImage);
        } else {
            for (int i = 0; i < photoInfo.length(); i++) {
                String imageUrl = photoInfo.optJSONObject(i).optString("photo_path");
                photoUrls.add(imageUrl);
                allPhotoUrls.add(imageUrl);
            }
        }
        // Placeholder images follow the sex value: only 0 gets the girl drawable, and every other
        // value gets the boy drawable.
        if (sex == 0) {
            ((ImageView) userInfoView.findViewById(R.id.iv_pic1)).setImageResource(R.drawable.default_girl);
            ((ImageView) userInfoView.findViewById(R.id.big_pic)).setImageResource(R.drawable.default_girl);
        } else {
            ((ImageView) userInfoView.findViewById(R.id.iv_pic1)).setImageResource(R.drawable.default_boy);
            ((ImageView) userInfoView.findViewById(R.id.big_pic)).setImageResource(R.drawable.default_boy);

        }
        // With one photo or none, the single large image is used and the grid is hidden. The
        // size-0 branch adds an "empty" entry so get(0) always has an element.
        if (photoUrls.size() <= 1) {
            if (photoUrls.size() == 0) {
                photoUrls.add("empty");
            }
            ImageView mIv = (ImageView) userInfoView.findViewById(R.id.big_pic);
            userInfoView.findViewById(R.id.ll_lots_pic).setVisibility(View.GONE);
            userInfoView.findViewById(R.id.big_pic).setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(getActivity(), mIv, photoUrls.get(0), R.drawable.default_boy, 500, 500);
        } else {
            userInfoView.findViewById(R.id.big_pic).setVisibility(View.GONE);
            userInfoView.findViewById(R.id.ll_lots_pic).setVisibility(View.VISIBLE);
            ImageView mIv = (ImageView) userInfoView.findViewById(R.id.iv_pic1);
            ImageLoader2.loadImage(getActivity(), mIv, photoUrls.get(0), R.drawable.default_boy, 500, 500);
            // Two or more photos switch to the grid, and slot 1 always gets the first photo. With
            // 2 photos, slots 3 and 4 are INVISIBLE, which keeps their space. With 3, only slot 4
            // is INVISIBLE. With 4 or more, all four slots are filled, and photos after the fourth
            // are not shown.
            switch (photoUrls.size()) {
                case 2:
                    userInfoView.findViewById(R.id.ll_pic3).setVisibility(View.INVISIBLE);
                    userInfoView.findViewById(R.id.ll_pic4).setVisibility(View.INVISIBLE);
                    mIv = (ImageView) userInfoView.findViewById(R.id.iv_pic2);
                    ImageLoader2.loadImage(getActivity(), mIv, photoUrls.get(1), R.drawable.default_no_photo, 160, 160);
                    break;
                case 3:
                    userInfoView.findViewById(R.id.ll_pic3).setVisibility(View.VISIBLE);
                    userInfoView.findViewById(R.id.ll_pic4).setVisibility(View.INVISIBLE);
                    mIv = (ImageView) userInfoView.findViewById(R.id.iv_pic3);
                    ImageLoader2.loadImage(getActivity(), mIv, photoUrls.get(2), R.drawable.default_no_photo, 160, 160);
                    mIv = (ImageView) userInfoView.findViewById(R.id.iv_pic2);
                    ImageLoader2.loadImage(getActivity(), mIv, photoUrls.get(1), R.drawable.default_no_photo, 160, 160);
                    break;
                default:
                    userInfoView.findViewById(R.id.ll_pic3).setVisibility(View.VISIBLE);
                    userInfoView.findViewById(R.id.ll_pic4).setVisibility(View.VISIBLE);
                    mIv = (ImageView) userInfoView.findViewById(R.id.iv_pic4);
                    ImageLoader2.loadImage(getActivity(), mIv, photoUrls.get(3), R.drawable.default_no_photo, 160, 160);
                    mIv = (ImageView) userInfoView.findViewById(R.id.iv_pic3);
                    ImageLoader2.loadImage(getActivity(), mIv, photoUrls.get(2), R.drawable.default_no_photo, 160, 160);
                    mIv = (ImageView) userInfoView.findViewById(R.id.iv_pic2);
                    ImageLoader2.loadImage(getActivity(), mIv, photoUrls.get(1), R.drawable.default_no_photo, 160, 160);
                    break;
            }
        }
        // One preview listener serves all four thumbnails; each thumbnail carries its position 0
        // to 3 as a tag, matching its index in photoUrls.
        ImagePreviewClickListener ipcl = new ImagePreviewClickListener(this);
        userInfoView.findViewById(R.id.finish).setOnClickListener(this);
        userInfoView.findViewById(R.id.tv_report).setOnClickListener(this);
        userInfoView.findViewById(R.id.iv_pic1).setOnClickListener(ipcl);
        userInfoView.findViewById(R.id.iv_pic2).setOnClickListener(ipcl);
        userInfoView.findViewById(R.id.iv_pic3).setOnClickListener(ipcl);
        userInfoView.findViewById(R.id.iv_pic4).setOnClickListener(ipcl);
        userInfoView.findViewById(R.id.iv_pic1).setTag(0);
        userInfoView.findViewById(R.id.iv_pic2).setTag(1);
        userInfoView.findViewById(R.id.iv_pic3).setTag(2);
        userInfoView.findViewById(R.id.iv_pic4).setTag(3);
        TextView mTv = (TextView) userInfoView.findViewById(R.id.userNick);
        String tempNick = account.optString("account_nickname");
        // Nicknames longer than five characters are cut to five characters plus "...", so a
        // seven-character name shows its first five characters and the ellipsis.
        if (account.optString("account_nickname").length() > 5) {
            tempNick = account.optString("account_nickname").substring(0, 5) + "...";
        }
        mTv.setText(tempNick);
        // The signature text is set only when account_craft is non-empty; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(account.optString("account_craft"))) {
            TextView craft = (TextView) userInfoView.findViewById(R.id.userQianMin);
            craft.setText(account.optString("account_craft"));
        }
        ((TextView) userInfoView.findViewById(R.id.userId)).setText("ID: " + account.optInt("account_id"));
        int level = account.optInt("account_level");
        LinearLayout levelLayout = (LinearLayout) userInfoView.findViewById(R.id.levelLay);
        ImageView levelImage = (ImageView) userInfoView.findViewById(R.id.levelImg);
        TextView levelTxt = (TextView) userInfoView.findViewById(R.id.levelTxt);
        int id = R.drawable.circle_bg_level_tag_0;
        // Level bands: up to 20 uses tag 4, 21 to 30 tag 3, 31 to 40 tag 2, 41 to 50 tag 1, and
        // above 50 tag 0. The initial background id is always overwritten by one of these
        // branches.
        if (level <= 20) {
            id = R.drawable.circle_bg_level_tag_4;
            levelImage.setImageResource( R.drawable.level_4);
        } else if (level <= 30) {
            id = R.drawable.circle_bg_level_tag_3;
            levelImage.setImageResource( R.drawable.level_3);
        } else if (level <= 40) {
            id = R.drawable.circle_bg_level_tag_2;
            levelImage.setImageResource( R.drawable.level_2);
        } else if (level <= 50) {
            id = R.drawable.circle_bg_level_tag_1;
            levelImage.setImageResource( R.drawable.level_1);
        } else {
            id = R.drawable.circle_bg_level_tag_0;
            levelImage.setImageResource( R.drawable.level_0);
        }
        // Single-digit levels get two leading spaces, so 7 shows as "  7" while 12 stays "12".
        levelTxt.setText(level < 10 ? "  " + level : "" + level);
        levelLayout.setBackgroundResource(id);
        ((TextView) userInfoView.findViewById(R.id.city)).setText(userInfo.optString("account_area_name").length() > 0 ? userInfo.optString("account_area_name") : getString(R.string.unkown));

        joinButton = (TextView) userInfoView.findViewById(R.id.bt_join);
        joinButton.setOnClickListener(this);
        // The join button is hidden in special builds and whenever is_show is 2; otherwise it is
        // visible.
        joinButton.setVisibility(AppStatus.isSpecialBuild?View.GONE:(isShow==2?View.GONE:View.VISIBLE));

        followButton = (TextView) userInfoView.findViewById(R.id.tv_follow);
        followButton.setOnClickListener(this);

        userInfoView.findViewById(R.id.tv_home).setOnClickListener(this);
        userInfoView.findViewById(R.id.tv_private).setOnClickListener(this);
        avchatButton = (TextView) userInfoView.findViewById(R.id.tv_avchat);
        avchatButton.setOnClickListener(this);
        // The private call button is hidden when the custom config's getAndroidVerify() returns 1.
        if(AppStatus.customConfig.getAndroidVerify()==1){
            avchatButton.setVisibility(View.GONE);
        }else{
            avchatButton.setVisibility(View.VISIBLE);
        }
        // An is_watched value of 1 shows the button as already followed and disables it, matching
        // what a successful follow does.
        if (userInfo.optInt("is_watched") == 1) {
            followButton.setEnabled(false);
            followButton.setText(getString(R.string.attention_ed));
        } else {
            followButton.setEnabled(true);
            followButton.setText(getString(R.string.attention));
        }
        accreditIcon = (ImageView) userInfoView.findViewById(R.id.account_accredit);
        if (accredit == 1) {
            accreditIcon.setVisibility(View.VISIBLE);
        } else {
            accreditIcon.setVisibility(View.GONE);
        }

        RelativeLayout btRootLay = (RelativeLayout) userInfoView.findViewById(R.id.rl_bt);
        Button btLast = (Button) userInfoView.findViewById(R.id.bt_last);
        Button btNext = (Button) userInfoView.findViewById(R.id. bt_next);
        btLast.setOnClickListener(this);
        btNext.setOnClickListener(this);


        LinearLayout managerJinyan = (LinearLayout) userInfoView.findViewById(R.id.managerJinyan);
        LinearLayout managerLahei = (LinearLayout) userInfoView.findViewById(R.id.managerLahei);
        LinearLayout managerSet = (LinearLayout) userInfoView.findViewById(R.id.managerSet);
        LinearLayout managerMsg = (LinearLayout) userInfoView.findViewById(R.id.managerMsg);
        LinearLayout managerT = (LinearLayout) userInfoView.findViewById(R.id.managerT);
        TextView jinyanTxt = (TextView) userInfoView.findViewById(R.id.jinyanTxt);

        managerJinyan.setOnClickListener(this);
        managerLahei.setOnClickListener(this);
        managerSet.setOnClickListener(this);
        managerMsg.setOnClickListener(this);
        managerT.setOnClickListener(this);

        // With a listener, the card is in navigation mode: the moderation panel is hidden and the
        // last/next bar is shown. Without one, the bar is hidden and the rules below decide the
        // moderation entries.
        if (changeListener != null) {
            userInfoView.findViewById(R.id.viewMana).setVisibility(View.GONE);
            btRootLay.setVisibility(View.VISIBLE);
        } else {
            btRootLay.setVisibility(View.GONE);

            // The panel is hidden when the target's is_manager is 2 or there is no room context
            // (authorId -1). If isLeaving is set, all five entries are shown; otherwise a viewer
            // with account_user_type 1 gets mute and blacklist only.
            if (userInfo.optInt("is_manager") == 2 || authorId == -1) {
                userInfoView.findViewById(R.id.viewMana).setVisibility(View.GONE);
            } else {
                if (isLeaving) {
                    managerJinyan.setVisibility(View.VISIBLE);
                    managerLahei.setVisibility(View.VISIBLE);
                    managerSet.setVisibility(View.VISIBLE);
                    managerMsg.setVisibility(View.VISIBLE);
                    managerT.setVisibility(View.VISIBLE);
                } else {
                    if (AppStatus.user.getAccount_user_type() == 1) {
                        managerJinyan.setVisibility(View.VISIBLE);
                        managerLahei.setVisibility(View.VISIBLE);
                    } else {
                        // The viewer's roomRole must outrank the target's guarder_level: role 3
                        // covers levels below 3, role 2 levels below 2, and role 1 only levels at
                        // or below 0. For example, role 2 against level 1 shows mute and kick-out,
                        // plus blacklist when canForbid is set.
                        if(roomRole == 3 && userInfo.optInt("guarder_level") < 3){
                            managerJinyan.setVisibility(View.VISIBLE);
                            if(canForbid){
                                managerLahei.setVisibility(View.VISIBLE);
                            }
                            managerT.setVisibility(View.VISIBLE);
                        }else if(roomRole == 2 && userInfo.optInt("guarder_level") < 2){
                            managerJinyan.setVisibility(View.VISIBLE);
                            if(canForbid){
                                managerLahei.setVisibility(View.VISIBLE);
                            }
                            managerT.setVisibility(View.VISIBLE);
                        } else if(roomRole == 1 && userInfo.optInt("guarder_level") <= 0){
                            managerJinyan.setVisibility(View.VISIBLE);
                            if(canForbid){
                                managerLahei.setVisibility(View.VISIBLE);
                            }
                            managerT.setVisibility(View.VISIBLE);
                        }else if(canForbid && userInfo.optInt("is_manager")==0 && userInfo.optInt("guarder_level")<=0){
                            managerJinyan.setVisibility(View.VISIBLE);
                            managerT.setVisibility(View.VISIBLE);
                        }else{
                            userInfoView.findViewById(R.id.viewMana).setVisibility(View.GONE);
                        }
                    }
                }
            }
            // This runs after the role checks, so the room author's own card never shows the
            // panel, mute, blacklist or kick-out, whatever role matched.
            if (authorId == accountId) {
                userInfoView.findViewById(R.id.viewMana).setVisibility(View.GONE);
                managerJinyan.setVisibility(View.GONE);
                managerLahei.setVisibility(View.GONE);
                managerT.setVisibility(View.GONE);
            }
            // An already-muted target gets the remove-ban label and loses the blacklist entry,
            // using the same test as the mute click in onClick.
            if(userInfo.optInt("account_lvb_status",0)==1||userInfo.optInt("account_status",0)==1){
                jinyanTxt.setText(R.string.remove_ban);
                managerLahei.setVisibility(View.GONE);
            }
        }
        return userInfoView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when the view was never created, hence the check.
        if (httpPresenter != null) {
            httpPresenter.detachView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog is 78% of the screen width, so 1080 px gives 842 px after the cast drops
            // the 0.4; the height wraps the content.
            int width = (int) (dm.widthPixels * 0.78);
            dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
