/*
 * Drives a search screen that swaps between three panels: the recommendation list, one found
 * account's card, and a shared error or empty panel. onCreate wires the views and requests
 * recommendations at once. Pressing enter or the send action in the search box looks up an account
 * by numeric id. Every request goes out as encrypted bytes through one OkHttpPresenter, and the
 * replies come back to okGoSuccess or okGoError, which switch panel visibility. The found
 * account's id, nickname, avatar, watch flag and author flag stay in fields so the follow, message
 * and avatar handlers act on the last result.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.adapter.recycler.AllSearchRecommedAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * Search screen: recommended rooms load on open, and one account can be looked up by the number
 * typed into the search box. Each request passes its ConstantHttp id to postBytes, and okGoSuccess
 * and okGoError switch on that id.
 */
public class AllSearchActivity extends BaseActivity implements View.OnClickListener, OKhttpView
{

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.iv_user_icon:
                // Uses accountId from the last successful search; before any search the field is
                // still 0.
                requestUserInfo(accountId);
                break;
            case R.id.btn_follow:
                // Follow request from the current user to the searched account, with action 1 and
                // in_lvbroom 0. On success the TOGGLE_ACCOUNT_WATCH branch only locks the button;
                // it does not switch to the message button.
                try
                {
                    JSONObject json = new JSONObject();
                    json.put("account_id_from", AppStatus.user.getUser_id());
                    json.put("account_id_to", accountId);
                    json.put("action", 1);
                    json.put("in_lvbroom", 0);
                    byte[] send_data = CryptoUtil.getDES3Encrypt((byte) (0x5c & 0xff), json);
                    presenter.postBytes(send_data, true, this, ConstantHttp.TOGGLE_ACCOUNT_WATCH, "");
                } catch (Exception e)
                {
                    showToast(getString(R.string.data_error_tip));
                }
                break;
            case R.id.btn_message:
                // Opens a one-to-one chat; the peer id is sent as the string form of accountId,
                // and isAuthor is passed as an int extra.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chatType", TIMConversationType.C2C);
                intent.putExtra("userName", "" + accountId);
                intent.putExtra("userNick", nickname);
                intent.putExtra("userHeadUrl", avatarUrl);
                intent.putExtra("isHost", isAuthor);
                startActivity(intent);
                break;
            // Retry reloads only the recommendations; showErrorState hides it for not-found
            // results.
            case R.id.btn_retry:
                requestRecommend();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_search);
        // Created before any request is sent; it gets this activity as its view, so replies arrive
        // in okGoSuccess and okGoError.
        presenter = new OkHttpPresenter(this, this);
        findViewById(R.id.title_left_img).setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.et_search);
        followButton = (Button) findViewById(R.id.btn_follow);
        messageButton = (Button) findViewById(R.id.btn_message);
        followButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        userIcon = (RoundImageView) findViewById(R.id.iv_user_icon);
        userIcon.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Both an ENTER key event and the IME send action start a search and consume the
                // event; any other action is left to the default handling.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND)
                {
                    searchUser();
                    return true;
                }
                return false;
            }
        });

        recommendLayout = (LinearLayout) findViewById(R.id.recommend_lay);
        recommendList = (RecyclerView) findViewById(R.id.recoomend_list);
        recommendList.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new AllSearchRecommedAdapter();
        recommendAdapter.setOnIconItemClickListener(new SearchIconClickListener(this));
        recommendList.setAdapter(recommendAdapter);

        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        tipImage = (ImageView) findViewById(R.id.imgTip);
        tipText = (TextView) findViewById(R.id.content);
        retryText = (TextView) findViewById(R.id.btn_retry);
        retryText.setOnClickListener(this);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        // Recommendations load on every create, so the list becomes the visible panel once the
        // request succeeds.
        requestRecommend();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (presenter != null)
        {
            presenter.detachView();
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int category, Object object)
    {
        switch (category)
        {
            case ConstantHttp.ID_LVB_RECOMMED:
                try
                {
                    // Keeps only entries whose list type is 1; for example rooms with types 1, 2,
                    // 1 give a list of two. A JSONException is thrown before the visibility
                    // changes, so the panels stay as they were and only a toast appears.
                    JSONArray recommends = data.getJSONArray("lvbroom_list");
                    List<ChatListItem> lists = new ArrayList<>();
                    for (int i = 0; i < recommends.length(); i++)
                    {
                        ChatListItem item = new ChatListItem(recommends.getJSONObject(i), "");
                        if (item.getLvb_list_type() == 1)
                            lists.add(item);
                    }
                    recommendAdapter.setItems(lists);

                    contentLayout.setVisibility(View.GONE);
                    netErrorLayout.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.VISIBLE);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    showToast(getString(R.string.data_error_tip));
                }
                break;
            case ConstantHttp.ID_QAV_USERDETAIL:
                // A new dialog is built for each reply. This is the only request that passes
                // "response_result" as the last postBytes argument.
                QavManagerDialog2 dialog = new QavManagerDialog2();
                dialog.showUserInfo(getSupportFragmentManager(), data);
                break;
            case ConstantHttp.ID_DO_SEARCH_USER:
                // is_exsit equal to 2 counts as not found and shows the empty panel with no retry;
                // any other value, including a missing field (optInt gives 0), is treated as a
                // match.
                if (data.optInt("is_exsit") == 2)
                {
                    showErrorState(false);
                } else
                {
                    netErrorLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    recommendLayout.setVisibility(View.GONE);

                    // These fields are set only here, so the follow, message and avatar handlers
                    // always use the last account found.
                    JSONObject account = data.optJSONObject("account");
                    accountId = account.optInt("account_id");
                    isWatch = account.optInt("is_watch");
                    isAuthor = account.optInt("is_author", 0);
                    nickname = account.optString("account_nickname");
                    avatarUrl = account.optString("account_image");
                    userNameText.setText(nickname);
                    ImageLoader2.displayImage(this, userIcon, avatarUrl, R.drawable.user_empty_person, 160, 160);
                    // Reset because an earlier follow may have disabled the button and changed its
                    // label.
                    followButton.setEnabled(true);
                    followButton.setText(getString(R.string.attention));
                    // An account already watched (is_watch 1) shows only the message button; any
                    // other value shows only the follow button.
                    if (isWatch == 1)
                    {
                        followButton.setVisibility(View.GONE);
                        messageButton.setVisibility(View.VISIBLE);
                    } else
                    {
                        followButton.setVisibility(View.VISIBLE);
                        messageButton.setVisibility(View.GONE);
                    }
                }
                break;
            case ConstantHttp.TOGGLE_ACCOUNT_WATCH:
                // isWatch and the message button stay unchanged; the button shows the followed
                // label and stays disabled until the next search resets it.
                followButton.setEnabled(false);
                followButton.setText(getString(R.string.attention_ed));
                break;
        }
    }

    @Override
    public void okGoError(int code, String message, int category)
    {
        // Only the search and recommendation requests switch to the network-error panel; a failed
        // follow or detail request only shows the toast.
        if (category == ConstantHttp.ID_DO_SEARCH_USER || category == ConstantHttp.ID_LVB_RECOMMED)
        {
            showErrorState(true);
        }
        // The server's message is shown first; a null or empty one falls back to the generic
        // service error text.
        if (!TextUtils.isEmpty(message))
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        else
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
    }

    private void requestRecommend()
    {
        try
        {
            JSONObject json = new JSONObject();
            // Requests the first page of 10 rooms. With no current user, account id 0 and city
            // 100000 are sent.
            json.put("page", 1);
            json.put("pagesize", 10);
            json.put("type", 0);
            json.put("account_id", AppStatus.user != null ? AppStatus.user.getUser_id() : 0);
            json.put("account_city_id", AppStatus.user != null ? AppStatus.user.getAccount_city_id() : 100000);
            byte[] send_data = CryptoUtil.getDES3Encrypt((byte) (0xc3 & 0xff), json);
            presenter.postBytes(send_data, true, this, ConstantHttp.ID_LVB_RECOMMED, "");
        } catch (Exception e)
        {
            showToast(getResources().getString(R.string.data_error_tip));
            e.printStackTrace();
        }
    }

    void searchUser()
    {
        // Input is trimmed; empty text shows a toast and sends nothing.
        String searchStr = searchInput.getText().toString().trim();
        if (searchStr.length() == 0)
        {
            showToast(getString(R.string.search_content_empty));
        } else
        {
            try
            {
                // Non-numeric text or a number outside int range throws NumberFormatException,
                // caught below as a data-error toast; for example "abc" or "99999999999" never
                // reaches the server.
                int searchId = Integer.parseInt(searchStr);
                JSONObject json = new JSONObject();
                json.put("app_version", CommonUtils.getVersionName(this));
                json.put("platform_tag", 0);
                json.put("account_id", searchId);
                json.put("user_id", AppStatus.user.getUser_id());
                byte[] send_data = CryptoUtil.getDES3Encrypt((byte) (0x82 & 0xff), json);
                presenter.postBytes(send_data, true, this, ConstantHttp.ID_DO_SEARCH_USER, "");
            } catch (Exception e)
            {
                showToast(getString(R.string.data_error_tip));
            }
        }
    }

    /**
     * Fetches details of userId as seen by the current user. If the request can't be built, the
     * failure goes through okGoError, which for ID_QAV_USERDETAIL only shows a toast and leaves
     * the panels alone.
     */
    void requestUserInfo(int userId)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("account_id_from", AppStatus.user.getUser_id());
            json.put("account_id_to", userId);
            byte[] send_data = CryptoUtil.getDES3Encrypt((byte) (0xa5 & 0xff), json);
            presenter.postBytes(send_data, true, this, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
        } catch (Exception e)
        {
            e.printStackTrace();
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
        }
    }

    /**
     * Hides the result and recommendation panels and fills the shared tip panel. true gives the
     * network text, network image and a visible retry link; false gives the not-found text and
     * empty image with retry hidden.
     */
    private void showErrorState(boolean netError)
    {
        contentLayout.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        if (netError)
        {
            tipText.setText(getString(R.string.net_error_tip));
            retryText.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_net_error);
            retryText.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.VISIBLE);
        } else
        {
            tipText.setText(R.string.not_found_user);
            retryText.setVisibility(View.GONE);
            tipImage.setImageResource(R.drawable.icon_data_empty);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    OkHttpPresenter presenter;
    EditText searchInput;
    /**
     * isWatch, accountId, isAuthor, nickname and avatarUrl describe the last account found; they
     * keep their defaults (0 or null) until a search succeeds.
     */
    private int isWatch;
    private int accountId;
    private Button followButton;
    private Button messageButton;
    private TextView userNameText;
    private RoundImageView userIcon;

    private LinearLayout recommendLayout;
    private RecyclerView recommendList;
    private AllSearchRecommedAdapter recommendAdapter;

    private LinearLayout netErrorLayout;
    private ImageView tipImage;
    private TextView tipText;
    private TextView retryText;

    private RelativeLayout contentLayout;
    private int isAuthor;
    private String avatarUrl;
    private String nickname;
}
