/*
 * Lists the user's vouchers in a pull-to-refresh list and lets them redeem a voucher code. Loading
 * and redeeming each run through an AsyncCallBackTask that drives a callback object built with
 * this activity (VouchersLoadCallback and VouchersExchangeCallback). Fields such as page,
 * pageSize, vouchers, loadResponse and exchangeResponse are package-visible so those callbacks can
 * reach them. A header pull sets page to 1 and a footer pull increments it; both then reload.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.VouchersAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.VouchersItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * 我的卡券
 */
public class MyVouchersActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    ListView listView;
    PullToRefreshView refreshView;
    RelativeLayout bottomLayout;
    LinearLayout errorLayout;
    LinearLayout emptyLayout;
    EditText codeEdit;
    Button exchangeButton;
    VouchersAdapter adapter;
    private AsyncCallBackTask loadTask;
    private AsyncCallBackTask exchangeTask;
    MessageDialog dialog;
    String loadResponse = null;
    String exchangeResponse = null;
    /**
     * onItemClick reads this list by row position, so it has to stay in step with the rows the
     * adapter shows.
     */
    ArrayList<VouchersItem> vouchers = new ArrayList<VouchersItem>();
    int page = 1;
    int pageSize = 15;

    /**
     * A load still running is cancelled before the new one starts, so a quick second pull does not
     * leave two loads in flight.
     */
    final void loadVouchers() {
        if (this.loadTask != null && this.loadTask.getStatus().compareTo(AsyncTask.Status.RUNNING) == 0)
            this.loadTask.cancel(true);
        // A new task is created every time because an AsyncTask instance can run only once.
        this.loadTask = new AsyncCallBackTask(this, this.loadCallback);
        this.loadTask.execute();

    }

    // 加载失败：已有数据时提示，否则显示错误页
    static void showLoadError(MyVouchersActivity activity) {
        if (activity.vouchers.size() > 0) {
            activity.showToast(activity.getString(R.string.net_error));
        } else {
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                this.finish();
                break;
            case R.id.btn_exchange:
                // The code is trimmed first, so a code made only of spaces is rejected like an
                // empty one.
                if ("".equals(this.codeEdit.getText().toString().trim())) {
                    this.showToast("购物券code不能为空.");
                    break;
                }
                // A tap while an exchange is still running is ignored, so a code is not sent twice.
                if (this.exchangeTask != null && this.exchangeTask.getStatus().compareTo(AsyncTask.Status.RUNNING) == 0)
                    break;
                this.exchangeTask = new AsyncCallBackTask(this, this.exchangeCallback);
                this.exchangeTask.execute();
                break;
            case R.id.btn_retry:
                // Retry hides the error layout and asks again for the current page, which is left
                // unchanged.
                this.errorLayout.setVisibility(View.GONE);
                this.loadVouchers();
                break;
        }

    }

    /**
     * Field initializers run while the activity is constructed, before onCreate, so both callbacks
     * exist before the first loadVouchers call.
     */
    private AsyncCallBackTask.Callback loadCallback = new VouchersLoadCallback(this);

    private AsyncCallBackTask.Callback exchangeCallback = new VouchersExchangeCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_vouchers);
        TitleBar titleBar = new TitleBar((RelativeLayout) this.findViewById(R.id.title_layout), "我的卡券",
                Integer.valueOf(this.getResources().getColor(R.color.default_head_bg)), true, false);
        titleBar.getLeftView().setOnClickListener(this);
        this.refreshView = (PullToRefreshView) this.findViewById(R.id.refreshlay);
        this.listView = (ListView) this.findViewById(R.id.m_listview);
        this.bottomLayout = (RelativeLayout) this.findViewById(R.id.lay_bottom);
        this.errorLayout = (LinearLayout) this.findViewById(R.id.net_error_lay);
        this.emptyLayout = (LinearLayout) this.findViewById(R.id.nodata);
        this.codeEdit = (EditText) this.findViewById(R.id.code);
        this.exchangeButton = (Button) this.findViewById(R.id.btn_exchange);
        TextView textView = (TextView) this.findViewById(R.id.btn_retry);
        this.exchangeButton.setOnClickListener(this);
        textView.setOnClickListener(this);
        this.refreshView.setOnHeaderRefreshListener(this);
        this.refreshView.setOnFooterRefreshListener(this);
        this.listView.setOnItemClickListener(this);
        // The first load uses the initial page value of 1.
        this.loadVouchers();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Nothing here rolls page back, so after a failed footer load the next pull asks for the
        // page after it.
        ++this.page;
        this.loadVouchers();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        this.page = 1;
        this.loadVouchers();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only vouchers of type 1 that have a product id above 0 open ProductDetailsActivity,
        // passing the id as "pid"; taps on any other row do nothing.
        if (this.vouchers.get(position).getVouchers_type() == 1 && this.vouchers.get(position).getVouchers_product_id() > 0) {
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("pid", this.vouchers.get(position).getVouchers_product_id());
            this.startActivity(intent);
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
}
