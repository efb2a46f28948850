/*
 * Shows one social post with its paged comments and a reply bar, and handles posting, deleting and
 * replying to comments. Loading is chained: loadDetail fetches the post, its success handler calls
 * loadComments, and the first comment page is passed to the adapter together with the post as its
 * header. Later pages are appended, and the shared page counter is stepped forward before each
 * request and back when a page fails or comes back empty. Every request goes through the one
 * presenter, and okGoSuccess and okGoError branch on the request code. The reply target fields are
 * cleared by resetReply and read when a comment is sent and when its local copy is built.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.eshop.adapter.recycler.TrendsDetailsAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.dialog.TopPriceDialog;
import com.lordenia.eshop.entity.RecomItem;
import com.lordenia.eshop.entity.TrendsItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.DynamicTopSuccess;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

/**
 * Description :动态详情页面
 */
public class TrendsDetailsActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener,
        OnRefreshListener,
        DynamicTopSuccess, OKhttpView
{
    /**
     * Its refresh and load-more callbacks land in onRefresh and onLoadMore below.
     */
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayout netErrorLayout;
    private TextView contentText;
    private ImageView tipImage;
    private TextView retryText;
    OkHttpPresenter presenter;
    private TrendsDetailsAdapter adapter;
    /**
     * Taken from the "dynamic_id" extra, or -1 when the extra is absent, and sent with every post,
     * comment and delete request.
     */
    private int dynamicId;
    /**
     * Replaced on each detail response; its detailItem is handed to the adapter with page 1 of the
     * comments, so a page-1 comment response must follow a detail response.
     */
    private TrendsItem trendsItem;
    /**
     * One-based comment page, also read by okGoError and the comment handler to choose between
     * stopping the refresh or the load-more indicator.
     */
    int page = 1;
    private int pageSize = 10;
    /**
     * A replyCommentId of 0 means a plain comment on the post, and a replyAccountId of -1 means no
     * reply target; resetReply restores both.
     */
    int replyCommentId = 0;
    String replyNick = "";
    private EditText editText;
    private Button sendButton;
    int replyAccountId = -1;
    /**
     * Holds the trimmed text that was sent, so the success handler fills the local comment with
     * what was posted and not with whatever the field holds by then.
     */
    private String commentContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trends);
        dynamicId = getIntent().getIntExtra("dynamic_id", -1);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout),
                getString(R.string.trends_details_title), getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getRightView().setOnClickListener(this);
        titleBar.getLeftView().setOnClickListener(this);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        findViewById(R.id.rl_content).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id
                .swipe_target);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        tipImage = (ImageView) findViewById(R.id.imgTip);
        contentText = (TextView) findViewById(R.id.content);
        retryText = (TextView) findViewById(R.id.btn_retry);
        editText = (EditText) findViewById(R.id.edittext);
        editText.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.bt_send);
        sendButton.setOnClickListener(this);
        // Makes the comment input bar visible, since this layout is also used by another screen.
        findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_retry).setOnClickListener(new TrendsDetailsClickListener(this));

        adapter = new TrendsDetailsAdapter();
        adapter.setOnItemDelListener(new TrendsDetailsItemListener(this));
        presenter = new OkHttpPresenter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // The first load shows the progress dialog; pull-to-refresh later loads without it.
        loadDetail(true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (presenter!=null)
        presenter.detachView();
    }

    /**
     * Always sets the page to 1 and returns 1; the page argument is not read.
     */
    static int resetPage(TrendsDetailsActivity activity, int page)
    {
        activity.page = 1;
        return 1;
    }

    /**
     * Deletes a comment; a missing network or a failure while building the request is reported
     * through okGoError with the delete code, and a successful delete triggers a full refresh in
     * okGoSuccess.
     */
    static void deleteComment(TrendsDetailsActivity activity, int dynamicId, int commentId)
    {
        if (!NetworkUtil.isNetworkAvailable(activity))
        {
            activity.okGoError(0, activity.getString(R.string.net_error), ConstantHttp.ID_DELETECOMMENT);
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", CommonUtils.getVersionName(activity));

            jsonObject.put("platform_tag", 0);

            jsonObject.put("dynamic_id", dynamicId);
            jsonObject.put("comment_id", commentId);
            jsonObject.put("account_id", AppStatus.user.getUser_id());
            // The JSON body is encrypted by CryptoUtil before it is posted; each request kind
            // passes its own first argument, and all of them go to the same service/social.do
            // path.
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 10, jsonObject);
            activity.presenter.postRequest("service/social.do", data, true, activity, ConstantHttp.ID_DELETECOMMENT, "");
        } catch (Exception e)
        {
            activity.okGoError(0, activity.getString(R.string.data_error_tip), ConstantHttp.ID_DELETECOMMENT);
            e.printStackTrace();
        }
    }

    /**
     * Reloads the post and then its comments, with the progress dialog shown.
     */
    static void reloadDetail(TrendsDetailsActivity activity, boolean needDialog)
    {
        activity.loadDetail(true);
    }

    /**
     * Fetches a user's profile as seen by the current account, through postBytes with no path and
     * "response_result" as the last argument; a success opens QavManagerDialog2 with the response.
     */
    static void requestUserInfo(TrendsDetailsActivity activity, int accountId)
    {
        if (!NetworkUtil.isNetworkAvailable(activity))
        {
            activity.okGoError(0, activity.getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account_id_from", AppStatus.user.getUser_id());
            jsonObject.put("account_id_to", accountId);
            byte[] data = CryptoUtil.getDES3Encrypt((byte) -91, jsonObject);
            activity.presenter.postBytes(data, true, activity, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
        } catch (Exception e)
        {
            e.printStackTrace();
            activity.okGoError(0, activity.getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
        }
    }

    /**
     * Hides the error layout first so a retry starts from a clean view; no network check is made
     * here, so a failed request comes back through okGoError, while a JSON or encryption exception
     * only shows a toast.
     */
    private void loadDetail(boolean needDialog)
    {
        try
        {
            netErrorLayout.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", CommonUtils.getVersionName(this));

            jsonObject.put("platform_tag", 0);

            jsonObject.put("account_id", AppStatus.user.getUser_id());
            jsonObject.put("dynamic_id", dynamicId);
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 8, jsonObject);
            presenter.postRequest("service/social.do", data, needDialog,this,ConstantHttp.ID_TRENDSDETAILS,"");
        } catch (Exception e)
        {
            showToast(getResources().getString(R.string.data_error_tip));
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three outcomes: the deleted-post message when delete is set, the full-screen
     * network error when nothing is listed yet, or just a toast when items are already shown. It
     * then rolls back a failed load-more, so a failure on page 3 leaves page at 2 and the next
     * load-more asks for page 3 again.
     */
    private void showError(boolean needRefresh, boolean delete)
    {
        if (delete)
        {
            contentText.setText(getString(R.string.comment_del));
            retryText.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_net_error);
            netErrorLayout.setVisibility(View.VISIBLE);
        } else if (adapter.getItemCount() == 0)
        {
            contentText.setText(getString(R.string.net_error_tip));
            retryText.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_net_error);
            netErrorLayout.setVisibility(View.VISIBLE);
        } else
        {
            showToast(getResources().getString(R.string.net_error));
        }
        if (page > 1)
        {
            page--;
        }
    }

    /**
     * Requests the current page without the progress dialog; the result arrives as
     * ID_COMMENDDETAILS.
     */
    private void loadComments()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", CommonUtils.getVersionName(this));

            jsonObject.put("platform_tag", 0);

            jsonObject.put("account_id", AppStatus.user.getUser_id());
            jsonObject.put("dynamic_id", dynamicId);
            jsonObject.put("page", page);
            jsonObject.put("pagesize", pageSize);
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 11, jsonObject);
            presenter.postRequest("service/social.do", data, false,this,ConstantHttp.ID_COMMENDDETAILS,"");
        } catch (Exception e)
        {
            showToast(getResources().getString(R.string.data_error_tip));
            e.printStackTrace();
        }
    }

    /**
     * The page is raised before the request; the empty-page branch of okGoSuccess or showError
     * lowers it again if no new comments arrive.
     */
    @Override
    public final void onLoadMore()
    {
        page++;
        loadComments();
    }

    /**
     * Refresh reloads the post rather than only the comments, so the header is updated too and the
     * comment list restarts at page 1.
     */
    @Override
    public final void onRefresh()
    {
        page = 1;
        loadDetail(false);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.rl_content:
                resetReply();
                break;
            case R.id.edittext:
                focusReplyInput();
                break;
            // Checks run in order: empty text, then replying to one's own comment (only when a
            // reply target is set), then network; any failure stops before a request is sent.
            case R.id.bt_send:

                if (TextUtils.isEmpty(editText.getText().toString().trim()))
                {
                    showToast(getString(R.string.speech_cant_empty));
                    return;
                } else if (replyCommentId != 0 && replyAccountId == AppStatus.user.getUser_id())
                {
                    showToast(getString(R.string.erro_reply_yourself));
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(this))
                {
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_COMMENTLOGIC);
                    return;
                }
                try
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("account_id", AppStatus.user.getUser_id());
                    jsonObject.put("account_nickname", AppStatus.user.getUser_nick());
                    jsonObject.put("dynamic_id", dynamicId);
                    jsonObject.put("comment_id_to", replyCommentId);
                    // The trimmed text is stored before the request so the success handler can
                    // reuse it.
                    commentContent = editText.getText().toString().trim();
                    jsonObject.put("comment_content", commentContent);
                    byte[] data = CryptoUtil.getDES3Encrypt((byte) 9, jsonObject);

                     presenter.postRequest("service/social.do", data, true,this,ConstantHttp.ID_COMMENTLOGIC,"");
                } catch (Exception e)
                {
                    e.printStackTrace();
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_COMMENTLOGIC);
                    return;
                }
                break;
        }
    }

    /**
     * Clears the reply target, the text and the hint, then hides the keyboard; it runs on a tap on
     * the content area and after a comment send succeeds or fails.
     */
    private void resetReply()
    {
        replyCommentId = 0;
        replyNick = "";
        replyAccountId = -1;
        editText.setText("");
        editText.setHint("");
        CommonUtils.hideKeyboard(editText, this);
    }

    /**
     * When a reply target is set the hint shows its nickname cut to four characters, so
     * "Alexander" becomes "Alex.." while "Anna" is shown whole.
     */
    public final void focusReplyInput()
    {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        if (replyCommentId != 0)
        {
            String showName = replyNick.length() > 4 ? replyNick.substring(0, 4) + ".." : replyNick;
            editText.setHint(getApplicationContext()
                    .getString(R.string.reply) + showName);
        } else
        {
            editText.setHint("");
        }

        CommonUtils.showSoftKeyboard(this);
    }

    /**
     * Fetches the price list for the top placement; a success opens TopPriceDialog with this
     * post's id and with this activity as the callback that receives setTopSuccess.
     */
    public final void fetchDialogData()
    {
        if (!NetworkUtil.isNetworkAvailable(this))
        {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_TOPLIST);
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", CommonUtils.getVersionName(this));

            jsonObject.put("platform_tag", 0);

            byte[] data = CryptoUtil.getDES3Encrypt((byte) 6, jsonObject);
            presenter.postRequest("service/social.do", data, true,this,ConstantHttp.ID_TOPLIST,"");
        }catch (Exception e)
        {
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_TOPLIST);
            e.printStackTrace();
        }
    }

    @Override
    public void setTopSuccess()
    {
        showToast(getString(R.string.to_top_success));
    }

    /**
     * For the four listed request kinds a non-empty reason is shown and the method returns at
     * once, leaving the swipe indicator and error layout alone; with an empty reason a generic
     * toast is shown and the method goes on. Send failures also fall through after clearing the
     * reply state. Detail and comment-page failures stop the indicator and go to showError.
     */
    @Override
    public void okGoError(int code, String reason, int funcCode)
    {
        switch (funcCode)
        {
            case ConstantHttp.ID_COMMENTLOGIC:
                // 发送评论失败时先清空回复状态，再提示
                resetReply();
            case ConstantHttp.ID_QAV_USERDETAIL:
            case ConstantHttp.ID_TOPLIST:
            case ConstantHttp.ID_DELETECOMMENT:
                if (!TextUtils.isEmpty(reason))
                {
                    CommonUtils.showToast(reason, Toast.LENGTH_SHORT);
                    return;
                } else
                {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
                break;
        }
        if (page == 1)
        {
            swipeLayout.setRefreshing(false);
        } else
        {
            swipeLayout.setLoadingMore(false);
        }
        showError(true, false);
    }

    /**
     * Routes each response by request code; the detail case starts the comment load, so a refresh
     * needs both requests to succeed before the list changes.
     */
    @Override
    public void okGoSuccess(JSONObject response, okhttp3.Call call, okhttp3.Response response2, int funcCode, Object paramsCode)
    {
        switch (funcCode)
        {
            case ConstantHttp.ID_QAV_USERDETAIL:
                QavManagerDialog2 dialog = new QavManagerDialog2();
                dialog.showUserInfo(getSupportFragmentManager(), response);
                break;
            case ConstantHttp.ID_TOPLIST:
                TopPriceDialog priceDialog=new TopPriceDialog();
                priceDialog.showWithPrices(getFragmentManager(),response, dynamicId,this);
                break;
            case ConstantHttp.ID_TRENDSDETAILS:
                // A response with no detailItem is treated as a deleted post and shows the deleted
                // message instead of loading comments.
                trendsItem = new TrendsItem(response, true);
                if (trendsItem.detailItem == null)
                {
                    swipeLayout.setRefreshing(false);
                    showError(true, true);
                } else
                {
                    // After each detail load replyNick holds the post author's nickname.
                    replyNick = trendsItem.detailItem.getAccount_nickname();
                    loadComments();
                }

                break;
            case ConstantHttp.ID_COMMENDDETAILS:
                if (page == 1)
                {
                    swipeLayout.setRefreshing(false);
                } else
                {
                    swipeLayout.setLoadingMore(false);
                }
                RecomItem recomItem = new RecomItem(response);
                // An empty page after the first one rolls the page back and reports that no more
                // comments exist; an empty first page still reaches setData, so the post header is
                // shown with no comments.
                if (recomItem.mCommentBeanInfos.size() == 0&&page!=1)
                {
                        page--;
                        showToast(getString(R.string.no_more_comment));
                } else
                {
                    if (page == 1)
                    {
                        adapter.setData(trendsItem.detailItem, recomItem.mCommentBeanInfos);
                    } else
                    {
                        adapter.addComments(recomItem.mCommentBeanInfos);
                    }
                }
                break;
            case ConstantHttp.ID_COMMENTLOGIC:
                showToast(getString(R.string.send_comment_succ));
                // Fields taken from the response are kept, and the rest are filled from local
                // state; nick_to is set only for a reply, while account_id_to always gets
                // replyAccountId, so a plain comment carries -1.
                RecomItem.CommentBeanInfo commentBeanInfo = new RecomItem.CommentBeanInfo(response);

                commentBeanInfo.account_id_from = AppStatus.user.getUser_id();
                if (replyCommentId != 0)
                {
                    commentBeanInfo.nick_to = replyNick;
                }
                commentBeanInfo.account_id_to = replyAccountId;
                commentBeanInfo.comment_content = commentContent;
                commentBeanInfo.nick_from = AppStatus.user.getUser_nick();
                adapter.addComment(commentBeanInfo);
                // The coin balance is updated only for a positive value; a missing "account_gold"
                // key gives -1 and is skipped.
                int gold = response.optInt("account_gold", -1);
                if (gold > 0)
                {
                    AppStatus.user.setUser_coin(gold);
                }
                resetReply();
                break;
            case ConstantHttp.ID_DELETECOMMENT:
                showToast(getString(R.string.del_comment_succ));
                // A delete is not removed from the list locally; the whole post and page 1 of its
                // comments are reloaded instead.
                onRefresh();
                break;

        }
    }
}
