/*
 * Shows the shipping details for an order. onCreate inflates the layout and attaches a header row
 * holding the carrier name and tracking number to the detail list. It then wires the back and
 * retry handlers and starts a load through an AsyncCallBackTask that reports to the callback
 * field. The no-data and network-error layouts stay as the layout defines them until showEmptyView
 * makes one of them visible.
 */
package com.lordenia.eshop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

public class ExpressActivity extends BaseActivity {
    private AsyncCallBackTask callTask;
    TextView expressNo;
    int orderId;
    ListView detailList;
    MessageDialog expressDataLoader;

    String trackingNumber = null;
    TextView expressName;
    TextView tipText;
    LinearLayout noDataLayout;
    LinearLayout netErrorLayout;

    /**
     * A task still in RUNNING state is cancelled before a new one starts, so repeated loads do not
     * leave two requests reporting to the same callback. cancel(true) also lets the worker thread
     * be interrupted.
     */
    final void loadExpress() {
        if (callTask != null && callTask.getStatus() == AsyncTask.Status.RUNNING) {
            callTask.cancel(true);
        }

        callTask = new AsyncCallBackTask(this, callback);
        callTask.execute();
    }

    /**
     * 显示网络错误布局或无数据布局
     */
    static void showEmptyView(ExpressActivity activity, boolean netError) {
        // Only one layout is turned VISIBLE and neither is ever hidden, so the other layout keeps
        // whatever visibility it already had.
        if (netError) {
            activity.netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private Callback callback = new ExpressInfoCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.express_detail);
        // Falls back to 0 when the intent carries no "oderId" extra.
        orderId = getIntent().getIntExtra("oderId", 0);
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "物流详情", getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftView().setOnClickListener(new BackListener(this));

        View header = LayoutInflater.from(this).inflate(R.layout.express_top, null);
        expressName = (TextView) header.findViewById(R.id.express_name);
        expressNo = (TextView) header.findViewById(R.id.express_no);

        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        TextView retryButton = (TextView) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new RetryClickListener(this));
        noDataLayout = (LinearLayout) findViewById(R.id.nodata);
        tipText = (TextView) findViewById(R.id.txt_tip);
        tipText.setText("您的商品正在打包中，请您耐心等待。快递取件后，我们将会第一时间为您更新物流信息。");

        detailList = (ListView) findViewById(R.id.express_detail_list);
        // The header is added before any adapter is set in this method; older ListView versions
        // reject addHeaderView after setAdapter.
        detailList.addHeaderView(header);

        loadExpress();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
