/*
 * Shows a single order on screen and lets the user act on it. onCreate binds every view and starts
 * the detail task, which is built with this activity and its detail callback. Rendering runs
 * through showOrderDetails, refreshProductList and refreshStatusView, and all of them read the
 * order field, so they assume it is already set. The status buttons and the contact rows open
 * dialog screens for a result. onActivityResult then maps each result code to a direct intent, a
 * local redraw, or an actionType/actionStatus pair, and that pair starts the action task.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.OverScrollView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.OrderItem;
import com.lordenia.eshop.gift.ActionMenuPopup;
import com.lordenia.eshop.pay.PayHelper;
import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.eshop.presenters.viewinface.ShareView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.pay.PayRequest;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as the click listener for its own views and for the share popup, and as the ShareView
 * handed to the SharePresenter, so share buttons and share results both come back to this
 * instance.
 */
public class MyOrderDetailsActivity extends BaseActivity implements
        View.OnClickListener,ShareView {
    /**
     * Read from the "order_id" extra and defaults to 0 when the extra is missing.
     */
    int orderId;
    String extraUrl = null;
    private ActionMenuPopup sharePopup;
    OverScrollView bodyView;
    RelativeLayout bottomLayout;
    RelativeLayout addressLayout;
    RelativeLayout helpChatLayout;
    LinearLayout errorLayout;
    private RelativeLayout statusLayout;
    private ImageView statusImage;
    private Button statusFirstButton;
    private Button statusSecondButton;
    private RelativeLayout kefuLayout;
    private RelativeLayout kefuPhoneLayout;
    private TextView helpChatTip;
    private TextView statusTipFirst;
    private TextView statusTipSecond;
    TextView contactView;
    TextView contactPhoneView;
    TextView detailView;
    private LinearLayout productDetailLayout;
    TextView productNumView;
    TextView postageView;
    TextView payStyleView;
    TextView discountView;
    TextView orderNoView;
    TextView createTimeView;
    TextView payTimeView;
    TextView messageView;
    ImageView shareButton;
    private SharePresenter sharePresenter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    OrderItem order;
    /**
     * Both fields are reset to -1 before each result is mapped, and a task is started only when
     * actionType leaves -1.
     */
    int actionType = -1;
    int actionStatus = -1;
    String lastError = null;
    /**
     * Share text and logo stay fixed for the whole screen, and each share channel below sends them
     * together with redPacketUrl.
     */
    private String shareContent = "demoshop送您福袋咯，套套红包啥都有";
    private String shareTitle = "demoshopApp送福利了";
    /**
     * Built in showOrderDetails from the order id, so it is null until the details have been shown
     * once.
     */
    String redPacketUrl;
    MessageDialog orderActionSheet;
    private String shareLogo = ConstantS.SHARE_LOGO_ORDER;
    /**
     * Holds at most one task of each kind, because a running one is cancelled before a replacement
     * is created.
     */
    private AsyncCallBackTask detailTask;
    private AsyncCallBackTask actionTask;

    /**
     * Each callback is built with this activity, so these objects keep a reference to it as long
     * as the tasks that use them.
     */
    private AsyncCallBackTask.Callback detailCallback = new OrderDetailsCallback(this);
    private AsyncCallBackTask.Callback actionCallback = new OrderDetailsStatusCallback(this);
    int selectedIndex = 0;

    /**
     * Built with this activity and passed to PayHelper in payWithHelper, so payment messages are
     * delivered to this activity's handler.
     */
    Handler handler = new OrderDetailsHandler(this);

    public final Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_details);
        // An orderId of 0 means no id arrived with the intent.
        orderId = getIntent().getIntExtra("order_id", 0);
        sharePresenter = new SharePresenter(this,this);
        // The TitleBar wraps the existing title layout, and only its left area gets a click
        // listener, which closes the screen.
        RelativeLayout titleLayout = (RelativeLayout) this
                .findViewById(R.id.title_layout);
        TitleBar titleBar = new TitleBar(titleLayout, "订单详情",
                getResources().getColor(R.color.default_head_bg), true, false);

        titleBar.getLeftLayout().setOnClickListener(this);

        bodyView = (OverScrollView) this.findViewById(R.id.layBody);
        bottomLayout = (RelativeLayout) this.findViewById(R.id.layBottom);
        errorLayout = (LinearLayout) this.findViewById(R.id.lay_net_error);
        // This retry button sits inside the error layout that showNetError reveals.
        TextView button = (TextView) this.findViewById(R.id.btn_retry);
        statusLayout = (RelativeLayout) this.findViewById(R.id.layOrderStatus);
        statusImage = (ImageView) this.findViewById(R.id.orderStatusImg);
        statusFirstButton = (Button) this.findViewById(R.id.orderStatusFir);
        statusSecondButton = (Button) this.findViewById(R.id.orderStatusSec);
        helpChatTip = (TextView) this.findViewById(R.id.layHelpChatTip);
        kefuLayout = (RelativeLayout) this.findViewById(R.id.lay_kefu);
        kefuPhoneLayout = (RelativeLayout) this.findViewById(R.id.lay_kefu_phone);
        statusTipFirst = (TextView) this.findViewById(R.id.orderStatusTipFir);
        statusTipSecond = (TextView) this.findViewById(R.id.orderStatusTipSec);
        contactView = (TextView) this.findViewById(R.id.concact);
        contactPhoneView = (TextView) this.findViewById(R.id.concact_phone);
        detailView = (TextView) this.findViewById(R.id.detail);
        productDetailLayout = (LinearLayout) this
                .findViewById(R.id.layProductDetail);
        productNumView = (TextView) this.findViewById(R.id.orderProductNum);
        postageView = (TextView) this.findViewById(R.id.orderPostage);
        payStyleView = (TextView) this.findViewById(R.id.orderPayStyle);
        discountView = (TextView) this.findViewById(R.id.orderDiscount);
        orderNoView = (TextView) this.findViewById(R.id.orderNo);
        createTimeView = (TextView) this.findViewById(R.id.orderTimeCreate);
        payTimeView = (TextView) this.findViewById(R.id.orderTimePay);
        messageView = (TextView) this.findViewById(R.id.orderMessage);
        shareButton = (ImageView) this.findViewById(R.id.share_money);
        addressLayout = (RelativeLayout) this.findViewById(R.id.lay_address);
        helpChatLayout = (RelativeLayout) this.findViewById(R.id.layHelpChat);

        button.setOnClickListener(this);
        helpChatTip.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        kefuPhoneLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Loading starts only after every view field is bound, because the rendering code reads
        // those fields.
        loadDetail();
    }

    private void loadDetail() {
        // Cancels a detail load that is still running before starting a new one. This keeps a
        // retry tap from leaving two loads in flight, and the cancel call may interrupt the old
        // one.
        if (detailTask != null
                && detailTask.getStatus() == AsyncTask.Status.RUNNING) {
            detailTask.cancel(true);
        }
        detailTask = new AsyncCallBackTask(this, detailCallback);
        detailTask.execute();
    }

    // 网络错误时隐藏内容并显示重试界面
    static void showNetError(MyOrderDetailsActivity activity) {
        // INVISIBLE keeps the body's space in the layout, while GONE removes the bottom bar
        // entirely. The retry path only hides the error layout again, so the body stays invisible
        // until other code shows it.
        activity.bodyView.setVisibility(View.INVISIBLE);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act; a cancelled dialog or screen leaves the order
        // untouched.
        if (resultCode == RESULT_OK) {
            // Code 6 comes from the phone dialog, and confirming it places a call straight to the
            // service phone number.
            if (requestCode == 6) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + AppStatus.customConfig.getServicePhone()));
                startActivity(intent);

            } else if (requestCode == 7) {
                // Uses the "position" extra, which defaults to 0, to mark that product as
                // reviewed. Only the product list is redrawn, which hides that row's comment
                // button.
                int position = data.getIntExtra("position", 0);
                order.getmOrderList().get(position).setReviewed(true);
                refreshProductList();
            } else if (requestCode == 8) {
                // Code 8 comes from the chat dialog opened from lay_kefu, and confirming it opens
                // a chat with the configured service account through its URI scheme.
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+AppStatus.customConfig.getServiceQQ();//uin是客服qq号码
                Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                startActivity(qqIntent);
            }  else if (requestCode == 99) {
                // Marks this screen's result as RESULT_OK and redraws the order as status 4
                // locally, without reloading the details.
                this.setResult(RESULT_OK);
                // Sets the status and redraws everything, so the status bar, the comment buttons
                // and the share button all follow the completed state.
                order.setO_status(ConstantS.ORDER_COMPLETE);
                showOrderDetails(this);
            } else {
                actionType = -1;
                actionStatus = -1;

                // Each code maps to a fixed pair, for example code 3 gives actionType 3 and
                // actionStatus 4, and code 5 gives 7 and 3.
                if (requestCode == 1) {
                    actionType = 0;
                    actionStatus = 5;
                } else if (requestCode == 2) {
                    // Code 2 depends on the current status. For a pending payment it becomes type
                    // 1 with status 0, and for the cash-on-delivery wait it becomes type 7 with
                    // status 0. For any other status both fields stay -1 and no request is sent.
                    if (order.getO_status() == ConstantS.ORDER_PAY_REPARE) {
                        actionType = 1;
                        actionStatus = 0;
                    } else if (order.getO_status() == ConstantS.ORDER_WAIT_SEND_GOODS_HDFK) {
                        actionType = 7;
                        actionStatus = 0;
                    }
                } else if (requestCode == 3) {
                    actionType = 3;
                    actionStatus = 4;
                } else if (requestCode == 4) {
                    actionType = 4;
                    actionStatus = 8;
                } else if (requestCode == 5) {
                    actionType = 7;
                    actionStatus = 3;
                }

                if (actionType != -1) {
                    // Works like loadDetail, so only one action task runs at a time.
                    if (actionTask != null
                            && actionTask.getStatus() == AsyncTask.Status.RUNNING) {
                        actionTask.cancel(true);
                    }
                    actionTask = new AsyncCallBackTask(this, actionCallback);
                    actionTask.execute();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.weixin_layout:
                // Every share channel dismisses the popup first and then passes the shared text,
                // logo and red packet link with its own channel code.
                sharePopup.dismiss();
                sharePresenter.share(3, shareContent, shareLogo, redPacketUrl);
                break;
            case R.id.pengyouquan_layout:
                sharePopup.dismiss();
                sharePresenter.share(4, shareContent, shareLogo, redPacketUrl);
                break;
            case R.id.qqzone_layout:
                sharePopup.dismiss();
                sharePresenter.share(2, shareContent, shareLogo, redPacketUrl);
                break;
            case R.id.qq_layout:
                sharePopup.dismiss();
                sharePresenter.share(1, shareContent , shareLogo, redPacketUrl);
                break;
            case R.id.cancel_share:
                sharePopup.dismiss();
                break;
            case R.id.lay_kefu:
                // When no service account is configured, the user sees only a toast. Otherwise the
                // account is copied to the clipboard and a confirmation screen opens, and its OK
                // result is handled as code 8.
                if(TextUtils.isEmpty(AppStatus.customConfig.getServiceQQ())){
                    showToast("暂未开启QQ客服服务功能");
                }else{
                    CommonUtils.copyToClipboard(MyOrderDetailsActivity.this, AppStatus.customConfig.getServiceQQ());
                    Intent qqIntent = new Intent(MyOrderDetailsActivity.this,
                            AlertDialog.class);

                    qqIntent.putExtra(
                            "msg",
                            "客服QQ号已经复制到剪切板\n\t\t是否立刻打开QQ\n工作时间：每日9：00--18：00");
                    qqIntent.putExtra("titleIsCancel", true);
                    qqIntent.putExtra("buttonRight", "打开QQ");
                    startActivityForResult(qqIntent, 8);
                }

            break;
            case R.id.layHelpChatTip:
                // Opens a help page built from AppStatus.shareUrl in the in-app web view, and it
                // is not started for a result.
                Intent helpIntent = new Intent(this, WebViewActivity.class)
                        .putExtra("surl", AppStatus.shareUrl + "pages/document/balance.html")
                        .putExtra("stitle", "佣金攻略");
                startActivity(helpIntent);
                break;
            case R.id.lay_kefu_phone:
                // The dialog shows the service phone number, and its OK result is handled as code
                // 6, which dials that number.
                Intent kefuIntent = new Intent(MyOrderDetailsActivity.this,
                        AlertDialog.class);
                kefuIntent.putExtra("msg", "拨打电话：" + AppStatus.customConfig.getServicePhone() + "\n工作时间：每日9：00--18：00");
                kefuIntent.putExtra("titleIsCancel", true);
                kefuIntent.putExtra("buttonRight", "立即拨打");
                startActivityForResult(kefuIntent, 6);
                break;
            case R.id.share_money:
                // The first tap only constructs the popup, and later taps call showWithFade on the
                // same instance, so the popup is created at most once per activity.
                if (sharePopup == null) {
                    sharePopup = new ActionMenuPopup(this,2, AppStatus.user.getUser_id(),this,findViewById(R.id.view_popwindow_bg),findViewById(R.id.view_popwindow_bg));
                } else {
                    sharePopup.showWithFade();
                }
                break;
            case R.id.btn_retry:
                // Hides the error view and reloads.
                errorLayout.setVisibility(View.GONE);
                loadDetail();
                break;
            default:
                break;
        }
    }

    final void refreshStatusView() {
        // Resets the first button and the layout on every call, so a status that shows one button
        // does not keep a button left over from an earlier redraw.
        statusFirstButton.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);

        switch (order.getO_status()) {
            // A cancelled order hides the whole status layout, so its delete listener is set but
            // cannot be reached.
            case ConstantS.ORDER_CANCEL:
                statusSecondButton.setText("删除订单");
                statusSecondButton
                        .setOnClickListener(new OrderActionClickListener(this,
                                0));
                statusLayout.setVisibility(View.GONE);
                break;
            case ConstantS.ORDER_PAY_REPARE:
                // A pending payment gets two actions, cancel and pay. They are passed to
                // OrderActionClickListener as 1 and 2.
                statusFirstButton.setVisibility(View.VISIBLE);
                statusFirstButton.setText("取消订单");
                statusSecondButton.setText("去付款");

                statusFirstButton
                        .setOnClickListener(new OrderActionClickListener(this,
                                1));
                statusSecondButton
                        .setOnClickListener(new OrderActionClickListener(this,
                                2));

                statusImage.setImageResource(R.drawable.order_wait_pay);
                statusTipFirst.setText("待付款");
                statusTipSecond.setText("皇上，不要丢下我");
                break;
            case ConstantS.ORDER_WAIT_SEND_GOODS:
                statusSecondButton.setText("等待发货");
                // A null listener stops a button that only shows information from keeping the
                // click action of a previous status.
                statusSecondButton.setOnClickListener(null);

                statusImage.setImageResource(R.drawable.order_wait_send);
                statusTipFirst.setText("待联系确认");
                statusTipSecond.setText("皇上，客服MM正在给您安排发货");
                break;
            case ConstantS.ORDER_WAIT_CONFIRM:
                statusFirstButton.setVisibility(View.VISIBLE);
                statusFirstButton.setText("查看物流");
                statusSecondButton.setText("确认收货");

                // Waiting for receipt passes 3 for the logistics button and 4 for the
                // confirm-receipt button.
                statusFirstButton.setOnClickListener(new OrderActionClickListener(this, 3));
                statusSecondButton.setOnClickListener(new OrderActionClickListener(this, 4));

                statusImage.setImageResource(R.drawable.order_wait_receivd);
                statusTipFirst.setText("待收货");
                statusTipSecond.setText("快给朕送来!!!");
                break;
            case ConstantS.ORDER_COMPLETE:
                statusSecondButton.setText("删除订单");
                // A completed order gets only the second button and passes action 5 to its
                // listener.
                statusSecondButton.setOnClickListener(new OrderActionClickListener(this, 5));

                statusImage.setImageResource(R.drawable.order_complete);
                statusTipFirst.setText("交易成功");
                statusTipSecond.setText("朕知道了，有空去点评");
                break;
            case ConstantS.ORDER_WAIT_SEND_GOODS_HDFK:
                // For a cash-on-delivery order, the account-deliver flag decides the buttons. At 0
                // the user can cancel (1) or ship now (6), and at any other value the screen shows
                // a passive waiting message.
                if (order.getO_account_deliver() == 0) {
                    statusFirstButton.setVisibility(View.VISIBLE);
                    statusFirstButton.setText("取消订单");
                    statusSecondButton.setText("直接发货");

                    statusFirstButton
                            .setOnClickListener(new OrderActionClickListener(
                                    this, 1));
                    statusSecondButton
                            .setOnClickListener(new OrderActionClickListener(
                                    this, 6));

                    statusImage.setImageResource(R.drawable.order_wait_send);
                    statusTipFirst.setText("待联系确认");
                    statusTipSecond
                            .setText("皇上，客服就来联系您了。\n您要着急，点【自助发货】既可");

                } else {
                    statusSecondButton.setText("等待发货");
                    statusSecondButton.setOnClickListener(null);

                    statusImage.setImageResource(R.drawable.order_wait_send);
                    statusTipFirst.setText("待联系确认");
                    statusTipSecond.setText("皇上，客服MM正在给您安排发货");
                }
                break;
            default:
                // Any status not listed above is drawn as finished, with no click action.
                statusSecondButton.setText("订单完成");
                statusSecondButton.setOnClickListener(null);

                statusImage.setImageResource(R.drawable.order_complete);
                statusTipFirst.setText("交易成功");
                statusTipSecond.setText("朕知道了，有空去点评");
                break;
        }
    }

    final void refreshProductList() {
        ImageView productImage;
        TextView productName;
        TextView productStyle;
        TextView productPrice;
        TextView productNum;
        Button commentButton;
        TextView tuiguang;

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = null;
        // Clears the old rows first, so repeated calls, such as after a review result, rebuild the
        // list instead of adding to it.
        productDetailLayout.removeAllViews();
        for (int i = 0; i < order.getmOrderList().size(); i++) {
            // Adds one row per order line, in the list's order.
            view = layoutInflater.inflate(
                    R.layout.item_buy_list_orderdetail, null);
            productDetailLayout.addView(view);
            productImage = (ImageView) view.findViewById(R.id.icon);
            productName = (TextView) view.findViewById(R.id.name);
            productStyle = (TextView) view.findViewById(R.id.style);
            productPrice = (TextView) view.findViewById(R.id.price);
            productNum = (TextView) view.findViewById(R.id.selnum);
            tuiguang = (TextView) view.findViewById(R.id.other_info);
            commentButton = (Button) view.findViewById(R.id.toComment);
            //订单类型为2时,屏蔽点评按钮
            if (order.getO_type() == 2) {
                commentButton.setVisibility(View.GONE);
            }
            imageLoader.displayImage(order.getmOrderList().get(i).getpIcon(),productImage,
                            AppStatus.imageOptions, null, null);
            productName.setText(order.getmOrderList().get(i).getpName());
            productStyle.setText("规格:"
                    + order.getmOrderList().get(i).getSelStyle());
            // Shows the price with two decimals, so a price of 12.5 appears as "12.50".
            productPrice.setText(String.format("%.2f",order.getmOrderList().get(i)
                    .getPrice()));
            productNum.setText("x" + order.getmOrderList().get(i).getSelNum());
            //抢购或包邮时显示标签,否则隐藏
            if( order.getmOrderList().get(i).getIsrush()==1){
                // A rush item takes precedence over free postage when both flags are 1.
                tuiguang.setVisibility(View.VISIBLE);
                tuiguang.setText("抢购");
            }else if( order.getmOrderList().get(i).getNopostage()==1){
                tuiguang.setVisibility(View.VISIBLE);
                tuiguang.setText("包邮");
            }else
                tuiguang.setVisibility(View.GONE);

            // This check runs after the type check above and sets the comment button's visibility
            // again. It is visible only when the order is complete and the line is not yet
            // reviewed, and its listener gets the line index i.
            if (order.getO_status() == ConstantS.ORDER_COMPLETE) {
                if (order.getmOrderList().get(i).isReviewed()) {
                    commentButton.setVisibility(View.GONE);
                } else {
                    commentButton.setVisibility(View.VISIBLE);
                    commentButton.setOnClickListener(new CommentClickListener(
                            this, i));
                }
            } else {
                commentButton.setVisibility(View.GONE);
            }
        }
    }

    static void showOrderDetails(MyOrderDetailsActivity activity) {
        // Type 2 orders hide the address and the help row as well as the comment buttons.
        if (activity.order.getO_type() == 2) {
            activity.addressLayout.setVisibility(View.GONE);
            activity.helpChatLayout.setVisibility(View.GONE);
        }
        activity.contactView.setText("收货 人：" + activity.order.getO_owner());
        activity.contactPhoneView.setText(activity.order.getO_phone());
        activity.detailView.setText("收货地址：" + activity.order.getO_address());
        activity.productNumView.setText("" + activity.order.getO_num());
        activity.postageView.setText("￥" + activity.order.getO_freight());
        TextView payStyle = activity.payStyleView;
        String payStyleText;
        switch (activity.order.getO_paystyle()) {
            case ConstantS.PAY_ZFB:
                payStyleText = "支付宝";
                break;
            case ConstantS.PAY_WX:
                payStyleText = "微信支付";
                break;
            case ConstantS.PAY_ACCOUNT:
                payStyleText = "余额支付";
                break;
            case ConstantS.PAY_HDFK:
                payStyleText = "货到付款";
                break;
            default:
                payStyleText = "未选择";
                break;
        }
        payStyle.setText(payStyleText);
        activity.discountView.setText("￥" + activity.order.getO_discount());
        activity.orderNoView.setText("订单编号：" + activity.order.getO_pkid());
        activity.createTimeView.setText("创建时间：" + activity.order.getO_createtime());
        activity.payTimeView.setText(new StringBuilder("付款时间：")
                .append(activity.order.getO_pay_date().length() == 0 ? "无" : activity.order.getO_pay_date()).toString());
        activity.messageView.setText(new StringBuilder("买家留言：")
                .append(activity.order.getO_message().length() == 0 ? "无" : activity.order.getO_message()).toString());
        // Redraws the product rows and the status bar on every call, because both read the order
        // status.
        activity.refreshProductList();
        activity.refreshStatusView();
        // Builds the share link on every redraw, from the share base URL and the order id.
        activity.redPacketUrl = AppStatus.shareUrl + "/pages/promotion/redpacket/redpacket_grab.jsp?o=" + activity.order.getO_orderid();
        // 支付方式1、2在付款后显示分享红包;货到付款在交易完成后显示
        if (activity.order.getO_paystyle() != ConstantS.PAY_ZFB && activity.order.getO_paystyle() != ConstantS.PAY_WX) {
            if (activity.order.getO_paystyle() == ConstantS.PAY_HDFK && activity.order.getO_status() == ConstantS.ORDER_COMPLETE) {
                activity.shareButton.setVisibility(View.VISIBLE);
            } else {
                activity.shareButton.setVisibility(View.GONE);
            }
        } else if (activity.order.getO_status() >= 2) {
            activity.shareButton.setVisibility(View.VISIBLE);
        } else {
            activity.shareButton.setVisibility(View.GONE);
        }
    }

    static void payWithHelper(MyOrderDetailsActivity activity) {
        // Passes the order's pkid and discount along with this activity's handler, so the payment
        // result can reach the activity through that handler.
        new PayHelper(activity, activity.order.getO_pkid(), activity.order.getO_discount(), activity.handler).pay();
    }

    static void payWithRequest(MyOrderDetailsActivity activity) {
        // Uses the same order values as payWithHelper but passes no handler.
        new PayRequest(activity, activity.order.getO_pkid(), activity.order.getO_discount()).pay();
    }

    @Override
    protected void onDestroy() {
        if (detailTask != null) {
            // A detail load may be interrupted, while cancel(false) lets an action request that is
            // already running finish without interruption.
            detailTask.cancel(true);
        }
        if (actionTask != null) {
            actionTask.cancel(false);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the share presenter on every stop. It is created only in onCreate, so after a
        // later restart the same released instance is still in use.
        sharePresenter.release();
    }

    @Override
    public void shareCallback(int result) {
    }
}
