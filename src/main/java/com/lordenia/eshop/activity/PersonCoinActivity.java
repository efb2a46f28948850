/*
 * Shows the user's coin or charm balance screen, chosen by the "type" intent extra, and sends
 * every tap on the title bar, recharge, withdraw, detail and rule rows through one click handler.
 * On creation it builds the layout for the chosen mode, then starts one background request whose
 * callback is a PersonCoinCallback holding this activity. The withdraw tap reads withdrawStatus
 * and errorMessage at the moment of the tap; nothing in this class assigns either one after
 * construction. Recharge and withdraw screens are opened with request code 1, and an OK result
 * from either is passed on to this activity's caller.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

public class PersonCoinActivity extends BaseActivity implements OnClickListener {
    /**
     * Sent to the detail screen as the "coinHistoryData" extra; this class never assigns it, so it
     * sends whatever value the field holds, 0 by default.
     */
    int coinHistory = 0;
    TextView yesterdayIncome,sevenDayData,allData;
    TextView meiliGoldText,beanGoldText;
    /**
     * 1 selects coin mode and any other value selects charm mode; onCreate sets it from the "type"
     * extra, which defaults to 1.
     */
    int coinType = 1;
    /**
     * 0 blocks withdrawal and shows a notice dialog instead; any other value opens the turn-out
     * screen.
     */
    int withdrawStatus = 0;

    private AsyncCallBackTask requestTask;
    MessageDialog viewHelper;
    String errorMessage;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers both the recharge and turn-out screens, so an OK from either is
        // reported upward as this activity's own OK result.
        if (Activity.RESULT_OK == resultCode) {
            if (1 == requestCode) {
                setResult(Activity.RESULT_OK);
            }
        }
    }
    String errorTip = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;

            case R.id.btnRecharge:
                startActivityForResult(new Intent(this, RechargeActivity.class), 1);
                break;

            case R.id.btnTakeout:
                if(withdrawStatus == 0){
                    NotifyDialog notifyDialog = new NotifyDialog();
                    // Falls back to the generic network error text when errorMessage is null or
                    // empty.
                    notifyDialog.showWithCancelable(getString(R.string.tips),(null != errorMessage && errorMessage.length() > 0) ? errorMessage : getString(R.string.net_error),
                            getString(R.string.get), true, getSupportFragmentManager(), new WithdrawTipListener(this));
                }else{
                    startActivityForResult(new Intent(this, PersonTurnOutCoinActivity.class), 1);
                }
                break;

            case R.id.lay_detail:
                startActivity(new Intent(this, PersonExperienceDetailActivity.class).putExtra("coinHistoryData", coinHistory).putExtra("tag", 1));
                break;

            // Both branches open the same gold.html page; only the page title depends on coinType.
            case R.id.lay_about: {
                if (1 == coinType) {
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", AppStatus.shareUrl + "pages/document/gold.html").putExtra("stitle", getString(R.string.coin_about_coin)));
                }else{
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", AppStatus.shareUrl + "pages/document/gold.html").putExtra("stitle", getString(R.string.coin_about_meili)));
                }
                break;
            }

            case R.id.lay_about_moments:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", AppStatus.shareUrl + "pages/app/dynamic.html").putExtra("stitle", getString(R.string.moments_rule)));
                break;

            case R.id.lay_about_forbidden:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", AppStatus.shareUrl + "pages/app/prohibition.html").putExtra("stitle", getString(R.string.forbidden_rule)));
                break;

            case R.id.lay_about_bible:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", AppStatus.shareUrl + "pages/app/makemoney.html").putExtra("stitle", getString(R.string.money_bible)));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_coin);
        coinType = getIntent().getIntExtra("type", 1);
        new TitleBar((RelativeLayout) findViewById(R.id.title_layout), (1 == coinType) ? getString(R.string.coin_mycoin) : getString(R.string.coin_mymeili), getResources().getColor(R.color.default_head_bg), true, false).getLeftLayout().setOnClickListener(this);
        yesterdayIncome = (TextView) findViewById(R.id.incomeYesterday);
        sevenDayData = (TextView) findViewById(R.id.sevendayData);
        allData = (TextView) findViewById(R.id.allData);
        beanGoldText = (TextView) findViewById(R.id.num_bean_gold);
        meiliGoldText = (TextView) findViewById(R.id.num_meili_gold);
        ((TextView) findViewById(R.id.about_get_income)).setText(String.format(getString(R.string.get_income_tip), AppStatus.customConfig.getServiceQQGroup()));
        // Recharge and the detail row are made visible only in coin mode, but all rows get click
        // listeners below whatever their visibility.
        if (1 == coinType) {
            findViewById(R.id.btnRecharge).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_detail).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_detail_view).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.about_type)).setText(getString(R.string.coin_about_coin));
        } else {
            ((TextView) findViewById(R.id.about_type)).setText(getString(R.string.coin_about_meili));
        }
        findViewById(R.id.btnTakeout).setOnClickListener(this);
        findViewById(R.id.btnRecharge).setOnClickListener(this);
        findViewById(R.id.lay_detail).setOnClickListener(this);
        findViewById(R.id.lay_about).setOnClickListener(this);
        findViewById(R.id.lay_about_moments).setOnClickListener(this);
        findViewById(R.id.lay_about_forbidden).setOnClickListener(this);
        findViewById(R.id.lay_about_bible).setOnClickListener(this);
        if (null != requestTask && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
            requestTask.cancel(true);
        }
        // taskCallback is a field initializer, so it already exists when onCreate runs, even
        // though it is declared further down.
        requestTask = new AsyncCallBackTask(PersonCoinActivity.this,taskCallback);
        requestTask.execute();
    }
    /**
     * Built once per activity instance and reused by every task this activity starts; it keeps a
     * reference to this activity.
     */
    private AsyncCallBackTask.Callback taskCallback=new PersonCoinCallback(PersonCoinActivity.this);

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
