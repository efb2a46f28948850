/*
 * Collects a delivery address and submits a coin exchange order for the product id passed in the
 * "pid" extra. onCreate loads the saved address from the local database and shows either its
 * details or an empty placeholder. Tapping the address row opens AddressManageActivity; its result
 * replaces the address, with the region names prefixed onto the detail text. The submit button
 * requires an address and runs a background request whose result goes to
 * CoinProductExchangeCallback.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ItemAddress;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

/**
 * 金币兑换提交订单
 */
public class CoinProductExchangeActivity extends BaseActivity
        implements View.OnClickListener {

    private RelativeLayout addressLayout;
    /**
     * Null means no address yet; set either from the local database in onCreate or from the picker
     * result.
     */
    ItemAddress address;
    /**
     * Defaults to 0 when the "pid" extra is missing.
     */
    int productId;

    private TextView addressEmptyView;
    private RelativeLayout addressDetailLayout;
    private TextView contactView;
    private TextView phoneView;
    private TextView detailView;
    private AsyncCallBackTask exchangeTask;
    String remark = null;
    EditText messageEdit;
    MessageDialog messageDialog;
    private AppDatabase dbHelper = null;

    /**
     * 提交兑换网络请求返回
     */
    private AsyncCallBackTask.Callback submitCallback = new CoinProductExchangeCallback(this);

    /**
     * 刷新收货地址
     */
    private void refreshAddressView() {
        // Exactly one of the two panels is visible: the empty hint when address is null, otherwise
        // the filled detail layout.
        if (address == null) {
            addressDetailLayout.setVisibility(View.GONE);
            addressEmptyView.setVisibility(View.VISIBLE);
        } else {
            addressDetailLayout.setVisibility(View.VISIBLE);
            addressEmptyView.setVisibility(View.GONE);
            contactView.setText("收货人：" + address.getAddress_contact());
            phoneView.setText(address.getAddress_contact_phone());
            detailView.setText("收货地址：" + address.getAddress_detail());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is treated as an address pick, since request code 1 is the only one
        // started here; the returned intent must carry an "item" extra.
        if (resultCode == RESULT_OK) {
            address = (ItemAddress) data.getSerializableExtra("item");
            // Prepends province, city and area to the stored detail; example: parts "A", "B", "C"
            // and detail "D" display as "ABCD".
            address.setAddress_detail(address.getProvince_name() + address.getCity_name() + address.getArea_name()
                    + address.getAddress_detail());
            refreshAddressView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:// 左侧返回键
                finish();
                break;
            case R.id.title_right_btn:// 右侧提交按钮
                // Submitting without an address only shows a toast; no request is sent.
                if (address == null) {
                    showToast("请添加收货地址");
                    return;
                }
                // Ignores the tap while a submit is still running so repeated taps do not send
                // the order twice.
                if (exchangeTask != null && exchangeTask.getStatus() == AsyncTask.Status.RUNNING) {
                    return;
                }

                // A new task is built for each submit because an AsyncTask cannot be executed
                // twice.
                exchangeTask = new AsyncCallBackTask(this, submitCallback);
                exchangeTask.execute();

                break;
            case R.id.lay_address:// 选择收货地址
                // Request code 1; the result comes back through onActivityResult.
                Intent intent = new Intent(this, AddressManageActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_product_exchange);
        productId = getIntent().getIntExtra("pid", 0);
        dbHelper = AppDatabase.getInstance(getApplicationContext());
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "金币兑换",
                getResources().getColor(R.color.default_head_bg), false, true, true, false, "提交");
        titleBar.getRightButton().setOnClickListener(this);
        titleBar.getLeftLayout().setOnClickListener(this);
        addressLayout = (RelativeLayout) findViewById(R.id.lay_address);
        addressDetailLayout = (RelativeLayout) findViewById(R.id.address_detail_id);
        addressEmptyView = (TextView) findViewById(R.id.address_null);
        contactView = (TextView) findViewById(R.id.concact);
        phoneView = (TextView) findViewById(R.id.concact_phone);
        detailView = (TextView) findViewById(R.id.detail);
        messageEdit = (EditText) findViewById(R.id.message);
        addressLayout.setOnClickListener(this);

        // The database is closed on both the success and the exception path.
        try {
            dbHelper.openReadableDatabase();
            address = dbHelper.getAddress();
            dbHelper.closeDatabase();
        } catch (Exception e) {
            dbHelper.closeDatabase();
            e.printStackTrace();
        }

        // Runs even when the read fails or finds nothing, so the empty placeholder is shown in
        // that case.
        refreshAddressView();
    }

}
