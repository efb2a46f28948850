/*
 * Collects a withdrawal account made of name, card number, phone, an unchecked zfb field and a
 * bank picked from TurnoutBankListActivity, then submits it in the background. onActivityResult
 * stores the picked bank in selectedBankId and selectedBankName. A confirm tap in onClick
 * validates the inputs, copies them into the package-visible fields name, bankCode, tel and zfb,
 * and launches an AsyncCallBackTask driven by submitCallback. startQueryTask runs a separate task
 * with queryCallback, and each clear icon empties only its own input.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.regex.Pattern;

/**
 * 个人 - 提现 - 添加银行卡
 */
public class PersonTurnOutAccountAddActivity extends BaseActivity implements View.OnClickListener {
    private ImageView clearNameIcon, clearBankCodeIcon, clearTelIcon, clearZfbIcon;
    private TextView nameInput, bankCodeInput, telInput, zfbInput, bankNameView;
    private RelativeLayout bankLayout;
    private Button confirmButton;

    AsyncCallBackTask queryTask;
    MessageDialog userInfo;
    String name, bankCode, tel, zfb;
    String spareText1 = null;
    String spareText2 = null;
    int newBankId = -1;

    /**
     * -1 means no bank has been picked yet; the confirm check refuses to submit while it is -1,
     * and a picker result without a bank_id extra also leaves it at -1.
     */
    int selectedBankId = -1;
    private String selectedBankName = "";

    /**
     * Restarts the query task with the query callback.
     */
    static void startQueryTask(PersonTurnOutAccountAddActivity activity) {
        // A still-running query is cancelled first, and a fresh AsyncCallBackTask is always
        // created because an AsyncTask instance can be executed only once.
        if (activity.queryTask != null && activity.queryTask.getStatus() == AsyncTask.Status.RUNNING) {
            activity.queryTask.cancel(true);
        }
        activity.queryTask = new AsyncCallBackTask(activity, activity.queryCallback);
        activity.queryTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker launched from layBank with request code 1, answering with result code 2,
        // updates the selection; any other result keeps the previously chosen bank.
        if (requestCode == 1 && resultCode == 2) {
            selectedBankName = data.getStringExtra("bank_name");
            selectedBankId = data.getIntExtra("bank_id", -1);
            bankNameView.setText(selectedBankName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_turnout_accountadd);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "添加银行卡",
                getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftLayout().setOnClickListener(this);

        clearNameIcon = (ImageView) findViewById(R.id.cancel_name);
        clearBankCodeIcon = (ImageView) findViewById(R.id.cancel_bank_code);
        clearTelIcon = (ImageView) findViewById(R.id.cancel_tel);
        clearZfbIcon = (ImageView) findViewById(R.id.cancel_zfb);
        nameInput = (TextView) findViewById(R.id.name);
        bankCodeInput = (TextView) findViewById(R.id.bank_code);
        telInput = (TextView) findViewById(R.id.tel);
        zfbInput = (TextView) findViewById(R.id.zfb);
        bankLayout = (RelativeLayout) findViewById(R.id.layBank);
        bankNameView = (TextView) findViewById(R.id.bankName);
        confirmButton = (Button) findViewById(R.id.btnConfirm);

        clearNameIcon.setOnClickListener(this);
        clearBankCodeIcon.setOnClickListener(this);
        clearTelIcon.setOnClickListener(this);
        clearZfbIcon.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private AsyncCallBackTask submitTask;
    /**
     * Both callbacks are field initializers bound to this activity, so they exist before onCreate
     * runs and before any task can be started.
     */
    private Callback submitCallback = new AccountAddSubmitCallback(this);

    Callback queryCallback = new AccountAddQueryCallback(this);

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.btnConfirm:
                // Values are trimmed before the checks, so input of only spaces counts as empty;
                // zfb is read here but never required.
                name = nameInput.getText().toString().trim();
                bankCode = bankCodeInput.getText().toString().trim();
                tel = telInput.getText().toString().trim();
                zfb = zfbInput.getText().toString().trim();
                if (name.length() == 0 || bankCode.length() == 0
                        || tel.length() == 0) {
                    showToast("请填写相关信息.");
                    return;
                }
                // Checks run in a fixed order: required fields, then bank choice, then phone
                // format. The first failure shows its toast and ends the tap without submitting.
                if (selectedBankName.length() == 0 || selectedBankId == -1) {
                    showToast("请手动选择银行");
                    return;
                }
                // The phone must be exactly 11 digits, starting with 1 and then one of 3, 4, 5, 7
                // or 8. For example, 13812345678 passes, while 12812345678 or any 10-digit number
                // fails.
                if (!Pattern.compile("^[1][34578][0-9]{9}$").matcher(tel).matches()) {
                    showToast("请输入正确的手机号.");
                    return;
                }
                // A tap while a submit is still running is ignored, so repeated taps leave only one
                // submit task.
                if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) {
                    return;
                }
                // A new task object is made for each submit because an AsyncTask cannot run twice.
                submitTask = new AsyncCallBackTask(this, submitCallback);
                submitTask.execute();
                break;
            case R.id.cancel_name:
                nameInput.setText("");
                break;
            case R.id.cancel_bank_code:
                bankCodeInput.setText("");
                break;
            case R.id.cancel_tel:
                telInput.setText("");
                break;
            case R.id.cancel_zfb:
                zfbInput.setText("");
                break;
            case R.id.layBank:
                // Request code 1 ties the bank list's answer to the branch in onActivityResult
                // that fills in the bank name.
                startActivityForResult(new Intent(this,
                        TurnoutBankListActivity.class), 1);
                break;
        }
    }
}
