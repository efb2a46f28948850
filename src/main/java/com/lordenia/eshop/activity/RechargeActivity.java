/*
 * Lets the user buy coins through Google Play in-app billing. A background task built on
 * RechargeListTask loads the coin packages into the grid, and tapping a package records its detail
 * id, product id, price and index. The pay button then launches a purchase whose SKU is the
 * selected order detail id. Billing results come back through onActivityResult to the IabHelperTb
 * instance and its listeners. verifyPurchase sends the signed purchase to the server, and when the
 * server reply arrives, okGoSuccess adds the granted coins and asks the helper to consume the
 * purchase; billing is set up only when both the Play Store and Play services packages are
 * installed.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.GridViewMy;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.googlepay.IabHelperTb;
import com.lordenia.eshop.googlepay.Purchase;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import com.lordenia.eshop.util.CryptoUtil;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * Note: 充金币
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OKhttpView {
    /*=====控件===================================================================================*/
    GridViewMy gridView;
    com.lordenia.eshop.adapter.RechargeAdapter menuAdapter;
    MessageDialog payManager;
    /*=== 充金币数据样本 ====================================================================================*/
    String payOrderId = null;
    int orderDetailId; // 选择的支付详细
    int productPid;    // 选择的商品ID
    /**
     * Stays 0 until a package is tapped, which is what the pay button checks before it demands a
     * selection.
     */
    double selectedPrice; // 选择的费用
    /**
     * Also read in onActivityResult for request code 1 to look up the package whose coins are
     * credited.
     */
    int selectedIndex; // 选择的索引 从0开始

    OkHttpPresenter presenter;
    /*=== 数据表 ====================================================================================*/
    ArrayList<CarItem> carItems = new ArrayList<>();

    /*	===控件===================================================================================*/
    private TextView myCoinNumView;    //我的金币
    private Button toPayButton;    // 去支付
    private TextView getCoinView; // 获取金币
    private ImageView recordView; // 充值记录
    private AsyncCallBackTask coinTask; // 获取金币列表
    /*	===充值服务===================================================================================*/
    IabHelperTb iabHelper; // 主要支付支付辅助类
    /**
     * Starts false and is not set by this class's own methods; the pay button refuses to launch
     * billing while it is false.
     */
    boolean paymentReady = false; // 是否可用于支付
    /**
     * Passed as-is to the IabHelperTb constructor and stays empty within this class.
     */
    private String developerPayload = ""; // 该支付标识
    /*=== 同步回调方法 不同请求指定不同方法 ====================================================================================*/
    private AsyncCallBackTask.Callback coinTaskCallback = new RechargeListTask(this);
    /*=====监听==初始时有效================================================================================*/
    IabHelperTb.QueryInventoryFinishedListener queryInventoryListener; // 查询库存
    private IabHelperTb.OnConsumeFinishedListener consumeListener; // 消耗物品
    private IabHelperTb.OnIabPurchaseFinishedListener purchaseListener; // 购买物品

    /**
     * Builds the billing listeners in the constructor so the fields exist before onCreate starts
     * billing setup; each listener is given this activity.
     */
    public RechargeActivity() {
        new RechargeOrderTask(this);
        this.queryInventoryListener = new InventoryQueryListener(this);
        this.consumeListener = new ConsumeFinishedListener(this);
        this.purchaseListener = new PurchaseFinishedListener(this);
    }

    /**
     * 将谷歌支付的签名数据提交到服务器验证
     */
    static void verifyPurchase(RechargeActivity activity, Purchase purchase) {
        // Does nothing when no network is available, so in that case the purchase is neither sent
        // for verification nor consumed.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            try {
                JSONObject queryParams = new JSONObject();
                queryParams.put("account_id", AppStatus.user.getUser_id());
                queryParams.put("pay_id", 3);
                queryParams.put("signture", purchase.getSignature());
                queryParams.put("signture_data", purchase.getSignatureData());
                byte[] b = CryptoUtil.getDES3Encrypt((byte) -128, queryParams);
                // The Purchase is passed as the request's extra object, so okGoSuccess gets it
                // back as postData and can consume exactly that purchase after the server accepts
                // it.
                activity.presenter.postRequestWithTag(null, b, true, activity, ConstantHttp.ID_GOOGLE_PAY, "", purchase);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 索引参数未被使用，总是选中索引 2
    static int resetSelectedIndex(RechargeActivity activity, int index) {
        activity.selectedIndex = 2;
        return 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        presenter = new OkHttpPresenter(this, this);
        new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.person_recharge),
                getResources().getColor(R.color.default_head_bg), true, false).getLeftView().setOnClickListener(new TitleBackListener(this));
        gridView = (GridViewMy) findViewById(R.id.gridviewMenu);
        gridView.setOnItemClickListener(this);
        toPayButton = (Button) findViewById(R.id.toPayBtn);
        myCoinNumView = (TextView) findViewById(R.id.my_coin_num);
        recordView = (ImageView) findViewById(R.id.record_rl);
        getCoinView = (TextView) findViewById(R.id.getCoinBtn);
        // Shows 0 when AppStatus.user is null.
        myCoinNumView.setText(AppStatus.user != null ? "" + AppStatus.user.getUser_coin() : "0");
        toPayButton.setOnClickListener(this);
        recordView.setOnClickListener(this);
        getCoinView.setOnClickListener(this);
        // Cancels a still-running list task before starting a new one, so an earlier load is not
        // left running next to the new one.
        if (coinTask != null && coinTask.getStatus() == AsyncTask.Status.RUNNING) {
            coinTask.cancel(true);
        }
        coinTask = new AsyncCallBackTask(this, coinTaskCallback);
        coinTask.execute();
        // Billing needs both the Play Store and Play services; if either is missing, iabHelper
        // stays null and a dialog says so.
        boolean payServiceExsit = (CryptoUtil.isApkInstalled(this, "com.android.vending") && CryptoUtil.isApkInstalled(this, "com.google.android.gms")); // 判断支付服务是否存在
        if (payServiceExsit) {
            iabHelper = new IabHelperTb(this, developerPayload);
            iabHelper.startSetup(new RechargeIabSetupListener(this));
        } else {
            showConfirmDialog("", "No Google services installed", true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (coinTask != null) {
            coinTask.cancel(true);
        }
        // dispose is wrapped so that a failure while releasing billing does not break activity
        // teardown; the field is cleared either way.
        if (iabHelper != null)
            try {
                iabHelper.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        iabHelper = null;
    }


    @Override
    public void okGoError(int requestCode, String tip, int tag) {
        if (!TextUtils.isEmpty(tip))
            CommonUtils.showToast(tip, Toast.LENGTH_SHORT);
        else
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
    }

    @Override
    public void okGoSuccess(JSONObject rs, Call call, Response response, int tag, Object postData) {
        switch (tag) {

            case ConstantHttp.ID_GOOGLE_PAY:

                // Adds the server's raise_gold, or 0 if it is absent, to the cached coin total;
                // for example 120 coins plus a raise_gold of 60 shows 180.
                AppStatus.user.setUser_coin(AppStatus.user.getUser_coin() + rs.optInt("raise_gold", 0));
                myCoinNumView.setText("" + AppStatus.user.getUser_coin());
                // RESULT_OK tells the launching screen that the coin balance changed.
                setResult(Activity.RESULT_OK);
                if (iabHelper != null) {
                    Purchase p = (Purchase) postData;
                    // Consumes the verified purchase through the helper; this is skipped when
                    // billing was never set up or has already been disposed.
                    iabHelper.consumeAsync(p, consumeListener);
                }
                break;
        }
    }


    /*=== 支付回调 ========================================================================================*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Request code 1 credits coins locally from the selected package, its selNum plus its
            // isrush; for example 100 and 20 add 120 to the balance.
            if (requestCode == 1) {
                AppStatus.user.setUser_coin(AppStatus.user.getUser_coin() + carItems.get(selectedIndex).getSelNum() + carItems.get(selectedIndex).getIsrush());
                setResult(Activity.RESULT_OK);
            } else {
                // 1001 is the request code that onClick gives to launchPurchaseFlow, so these
                // results belong to the billing flow.
                if (requestCode == 1001 && iabHelper != null) { // 谷歌支付回调
                    // If the helper does not claim the result, it is passed to the superclass
                    // handler again.
                    if (!iabHelper.handleActivityResult(requestCode, resultCode, intent))
                        super.onActivityResult(requestCode, resultCode, intent);
                    int responseCode = intent.getIntExtra("RESPONSE_CODE", 0);
                    String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = intent.getStringExtra("INAPP_DATA_SIGNATURE");
                    try {
                        JSONObject o = new JSONObject(purchaseData);
                        String productId = o.getString("productId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (requestCode == 1001 && iabHelper != null) { // 谷歌支付回调
            // Non-OK results for the billing flow still go to the helper, which is the only
            // handling they get in this method.
            iabHelper.handleActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toPayBtn:
                // 检查是否选择金币
                if (selectedPrice <= 0) {
                    CommonUtils.showToast(getString(R.string.coin_select_goods), Toast.LENGTH_SHORT);
                    return;
                }
                if (!paymentReady) { // 检查服务是否可用
                    showConfirmDialog("", "initialization failed, Payment cannot be completed", true);
                    break;
                }
                // The user id is passed to the purchase as its extra payload string.
                String requestId = AppStatus.user.getUser_id() + ""; // 用户ID
                try {
                    // Launches billing for the SKU formed from orderDetailId, as an in-app item,
                    // with request code 1001 so the result returns to onActivityResult; a failure
                    // to launch shows a dialog instead.
                    iabHelper.launchPurchaseFlow(this, orderDetailId + "", "inapp", 1001, purchaseListener, requestId);
                } catch (Exception e) {
                    e.printStackTrace();
                    showConfirmDialog("", "Payment cannot be completed", true);
                }
                break;
            case R.id.record_rl: // 充值历史
                startActivity(new Intent(this, RecordDetailActivity.class));
                break;
            case R.id.getCoinBtn: // 获取金币帮助
                // Opens the coin help page, whose address is AppStatus.shareUrl plus the gold
                // document path.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", AppStatus.shareUrl + "pages/document/gold.html").putExtra("stitle", getString(R.string.coin_about_coin)));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < carItems.size(); i++) { // 先将所有选择状态都取消掉
            carItems.get(i).setSelect(false);
        }
        // Keeps exactly one package selected and copies its product id, order detail id and price
        // into the fields that the pay button and the result handler read.
        selectedIndex = position;
        carItems.get(position).setSelect(true);
        menuAdapter.notifyDataSetChanged();
        productPid = carItems.get(position).getPid();
        orderDetailId = carItems.get(position).getOrder_detail_id();
        selectedPrice = carItems.get(position).getPrice();

    }

}
