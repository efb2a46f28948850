/*
 * Shown after an order is placed. It reads the order id, payment key, amount and payment style
 * from the launching Intent, and for style 1 or 2 starts payment in onCreate before the layout is
 * set. Style 1 runs AlipayPayTask, which is given this activity's OrderSuccessHandler; style 2
 * starts OrderCancelTask. Any other style shows a send-directly button instead. Confirming that
 * button's dialog returns RESULT_OK, which runs an AsyncCallBackTask with
 * OrderSuccessStatusCallback. The image_fudai view opens a share popup whose rows call
 * SharePresenter with different channel codes.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.pay.AlipayPayTask;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.gift.ActionMenuPopup;
import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.eshop.util.wxpay.OrderCancelTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

/**
 * 下单成功
 */
public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener {
    MessageDialog dialog;
    private Button payButton;
    Button sendButton;
    private Button orderDetailButton;
    RelativeLayout payedLayout;
    RelativeLayout toPayLayout;
    ImageView fudaiImage;
    /**
     * Defaults to 0 when the Intent has no "order_id" extra, and is passed on to
     * MyOrderDetailsActivity.
     */
    int orderId;
    private RelativeLayout useCoinLayout;
    private String pkId;
    private double paySum;
    /**
     * Read with a default of 1, so an Intent without "pay_style" starts the payment with the
     * handler.
     */
    int payStyle;
    /**
     * Handed to the payment task through getHandler; the messages it receives are handled in
     * OrderSuccessHandler.
     */
    private Handler handler = new OrderSuccessHandler(this);
    private AsyncCallBackTask callbackTask;
    private ActionMenuPopup shareDialog;
    String shareUrl;
    private String shareText = "demomall送您福袋咯，套套红包啥都有";
    private String shareTitle = "demomall送您福袋咯";
    private String shareLogo = ConstantS.SHARE_LOGO_ORDER;
    private SharePresenter sharePresenter;


    /**
     * Passes pkId, paySum and the activity's handler to AlipayPayTask and starts it with pay().
     */
    private void payOnline() {
        AlipayPayTask mAlipayPayTask = new AlipayPayTask(OrderSuccessActivity.this,
                pkId, paySum, getHandler());
        mAlipayPayTask.pay();

    }

    private void payOffline() {
        // Style 2 starts OrderCancelTask with the same key and amount.
        new OrderCancelTask(this, pkId, paySum).start();
    }


    private AsyncCallBackTask.Callback successCallback = new OrderSuccessStatusCallback(this);
    String statusResponse = null;

    public final Handler getHandler() {
        return this.handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK starts the status task, whatever the request code. The only request
        // started here is code 1, from the send-directly dialog. A running task is cancelled
        // first, and a new instance is made because an AsyncTask runs only once.
        if (resultCode == RESULT_OK) {
            if (callbackTask != null && callbackTask.getStatus() == AsyncTask.Status.RUNNING)
                this.callbackTask.cancel(true);
            this.callbackTask = new AsyncCallBackTask(this, this.successCallback);
            this.callbackTask.execute();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toPayBtn:
                // Runs the same style choice as onCreate, so the button repeats the payment; for
                // any other style the tap does nothing.
                if (this.payStyle == 1) {
                    this.payOnline();
                } else if (this.payStyle == 2) {
                    this.payOffline();
                }

                break;
            case R.id.orderDetailBtn:
                this.startActivity(new Intent(this, MyOrderDetailsActivity.class).putExtra("order_id", this.orderId));
                // OrderSuccessFinishRunnable is posted 500 ms later, after the details screen has
                // been started.
                new Handler().postDelayed(new OrderSuccessFinishRunnable(this), 500);
                break;
            case R.id.orderSendBtn:
                // The confirmation screen is an activity started for result with request code 1;
                // its OK result reaches onActivityResult.
                this.startActivityForResult(new Intent(this, AlertDialog.class).putExtra("msg",
                        "尊敬的顾客您好，如果您确定选择\"不需客服联系，直接发货\"。我们会为您直接发出商品。"
                                + "\n注：如因您个人原因导致交易失败，有可能将会影响您以后在商城中的购物体验").putExtra("titleIsCancel", true).putExtra("buttonRight",
                        "确认"), 1);
                break;
            case R.id.image_fudai:
                showToast("分享红包");
                // The first tap creates the popup and later taps call showWithFade. The share-row
                // cases below dismiss shareDialog directly, so they rely on it having been created
                // here first; creating it also reads AppStatus.user.
                if (shareDialog == null) {
                    shareDialog = new ActionMenuPopup(this, 2, AppStatus.user.getUser_id(), this,
                            findViewById(R.id.view_popwindow_bg), findViewById(R.id.view_popwindow_bg));
                } else {
                    shareDialog.showWithFade();
                }
                break;
            case R.id.weixin_layout:
                shareDialog.dismiss();
                sharePresenter.share(3, shareText, shareLogo, shareUrl);
                break;
            case R.id.pengyouquan_layout:
                shareDialog.dismiss();
                sharePresenter.share(4, shareText, shareLogo, shareUrl);
                break;
            case R.id.qqzone_layout:

                shareDialog.dismiss();
                sharePresenter.share(2, shareText, shareLogo, shareUrl);
                break;
            case R.id.qq_layout:
                shareDialog.dismiss();
                // Code 1 receives shareUrl as its first argument and empty strings for the rest,
                // while the other channels get the text, logo and URL.
                sharePresenter.share(1, shareUrl, "", "");
                break;
            case R.id.cancel_share:
                shareDialog.dismiss();
                break;
            case R.id.useCoinLay:
                // Opens a WebViewActivity at a page path added to AppStatus.shareUrl; as the last
                // case it needs no break.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("surl",
                                AppStatus.shareUrl + "pages/document/gold.html")
                        .putExtra("stitle", "金币攻略"));

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.orderId = this.getIntent().getIntExtra("order_id", 0);
        this.pkId = getIntent().getStringExtra("pkid");
        this.paySum = getIntent().getDoubleExtra("paySum", 0);
        this.payStyle = getIntent().getIntExtra("pay_style", 1);
        // Created before payment can start and released in onDestroy.
        this.sharePresenter = new SharePresenter(this,
                null);
        // Payment starts before setContentView, so the task receives the handler before any view
        // exists.
        if (this.payStyle == 1) {
            this.payOnline();
        } else if (this.payStyle == 2) {
            this.payOffline();
        }

        this.setContentView(R.layout.activity_order_success);
        TitleBar titleBar = new TitleBar((RelativeLayout) this.findViewById(R.id.title_layout), "提交成功",
                Integer.valueOf(this.getResources().getColor(R.color.default_head_bg)), true, false);
        titleBar.getLeftView().setOnClickListener(new OrderSuccessBackClickListener(this));
        this.payButton = (Button) this.findViewById(R.id.toPayBtn);
        this.orderDetailButton = (Button) this.findViewById(R.id.orderDetailBtn);
        this.sendButton = (Button) this.findViewById(R.id.orderSendBtn);
        this.payedLayout = (RelativeLayout) findViewById(R.id.layPayed);
        this.toPayLayout = (RelativeLayout) findViewById(R.id.layToPay);
        this.fudaiImage = (ImageView) findViewById(R.id.image_fudai);
        this.useCoinLayout = (RelativeLayout) findViewById(R.id.useCoinLay);
        // Only styles other than 1 and 2 show the send-directly button.
        if (this.payStyle == 1 || this.payStyle == 2) {

            this.sendButton.setVisibility(View.GONE);
        } else
            this.sendButton.setVisibility(View.VISIBLE);
        this.payButton.setOnClickListener(this);
        this.orderDetailButton.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.useCoinLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.sharePresenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
