/*
 * Lists the user's saved bank cards and lets them be opened or deleted. onCreate binds a
 * BankListAdapter to bankItems and calls loadBankList. The title's right button switches editMode
 * between 0 and 1, and leaving mode 1 with rows ticked opens an AlertDialog activity with request
 * code 1. An OK result copies the adapter's selected keys into selectedIds and runs the delete
 * task. A row tap in mode 0 instead stores that card's bank id in selectedBankId and runs the
 * detail task. Each task is an AsyncCallBackTask paired with its own callback built from this
 * activity.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.BankListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.BankListItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 个人 - 提现 - 我的银行卡
 */
public class PersonTurnOutAccountListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private Button editButton;

    BankListAdapter adapter;
    ArrayList<BankListItem> bankItems = new ArrayList<BankListItem>();
    String spareText1 = null;
    /**
     * 0 means taps open a card and 1 means taps toggle selection; the adapter receives the same
     * value at creation and after every switch.
     */
    private int editMode = 0;
    String spareText2 = null;
    int selectedBankId;
    /**
     * Holds the bank ids chosen for deletion. It is cleared just before the confirmation opens and
     * refilled when it returns OK, so ids from an earlier round do not carry over.
     */
    ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_turnout_accountlist);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "我的银行卡",
                getResources().getColor(R.color.default_head_bg), false, true, true, false, getString(R.string.edit));
        editButton = titleBar.getRightButton();
        editButton.setTextColor(Color.parseColor("#9c9c9c"));
        editButton.setOnClickListener(this);
        titleBar.getLeftLayout().setOnClickListener(this);

        listView = (ListView) findViewById(R.id.mlistview);
        adapter = new BankListAdapter(this, bankItems, editMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadBankList();
    }

    private AsyncCallBackTask detailTask;
    MessageDialog userInfo;

    private Callback detailCallback = new AccountListDetailCallback(this);

    final void loadBankList() {
        // A running load is cancelled before a replacement task is created, since one AsyncTask
        // instance can only execute once.
        if (bankListTask != null && bankListTask.getStatus() == AsyncTask.Status.RUNNING) {
            bankListTask.cancel(true);
        }
        bankListTask = new AsyncCallBackTask(this, bankListCallback);
        bankListTask.execute();
    }

    private AsyncCallBackTask bankListTask;
    /**
     * Field initializers run at construction in textual order, so these callbacks exist before
     * onCreate calls loadBankList, even though they are declared below it.
     */
    private Callback bankListCallback = new AccountListLoadCallback(this);
    private AsyncCallBackTask deleteTask;
    private Callback deleteCallback = new AccountListDeleteCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The keys of the adapter's selection map are taken as bank ids. For example, ticked
            // entries keyed 12 and 40 give selectedIds [12, 40] in the map's iteration order.
            for (Map.Entry<Integer, Integer> map : adapter.getSelectedPositions().entrySet()) {
                int bankId = (int) map.getKey();
                selectedIds.add(bankId);
            }

            if (deleteTask != null && deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
                deleteTask.cancel(true);
            }
            deleteTask = new AsyncCallBackTask(this, deleteCallback);
            deleteTask.execute();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.title_right_btn:
                // The first tap enters select mode and relabels the button as a delete action. The
                // second tap leaves select mode and asks for confirmation only if at least one row
                // is ticked; nothing is removed without that dialog's OK.
                if (editMode == 0) {
                    editMode = 1;
                    editButton.setTextColor(Color.parseColor("#FD2A57"));
                    editButton.setText("删除");
                } else {
                    editMode = 0;

                    if (!adapter.getSelectedPositions().isEmpty()) {
                        Intent intent = new Intent(PersonTurnOutAccountListActivity.this, AlertDialog.class);
                        intent.putExtra("msg", "确定删除？");
                        intent.putExtra("titleIsCancel", true);
                        intent.putExtra("buttonRight", getString(R.string.ok));
                        selectedIds.clear();
                        startActivityForResult(intent, 1);
                    }

                    editButton.setTextColor(Color.parseColor("#9c9c9c"));
                    editButton.setText(getString(R.string.edit));
                }
                adapter.setMode(editMode);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        if (editMode == 0) {
            // The card's bank id, not the row position, is kept in selectedBankId before the
            // detail task starts.
            selectedBankId = bankItems.get(pos).getAccount_bank_id();
            if (detailTask != null && detailTask.getStatus() == AsyncTask.Status.RUNNING) {
                detailTask.cancel(true);
            }
            detailTask = new AsyncCallBackTask(this, detailCallback);
            detailTask.execute();
        } else {
            adapter.toggleSelection(pos);
        }
    }
}
