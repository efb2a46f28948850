/*
 * Shows the withdrawal screen. One AsyncCallBackTask loads the withdrawal info, and
 * showTurnOutInfo uses it to fill the amount grid, the bank card row, the balance and the button
 * state. A second task submits a withdrawal through TurnOutCallback, which reads turnOutInfo,
 * charmAmounts and selectedIndex and writes submitResponse, all package-private fields of this
 * fragment. GridItemClickListener keeps selectedIndex in step with the grid. The info is loaded
 * again whenever an account screen returns RESULT_OK.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.PersonTurnOutAccountAddActivity;
import com.lordenia.eshop.activity.PersonTurnOutAccountListActivity;
import com.lordenia.eshop.adapter.TurnoutAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.GridViewMy;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.TurnOutItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * 奖励提现
 *
 */
public final class TurnOutFragment extends BaseLazyFragment implements View.OnClickListener {
    private RelativeLayout accountLayout;
    /**
     * One task per request type; each run replaces the previous task object.
     */
    private AsyncCallBackTask submitTask, infoTask;
    private Callback  turnOutCallback;
    private Callback infoCallback;
    MessageDialog loadingDialog;
    private View rootView;
    TurnoutAdapter accountAdapter;
    TurnOutItem turnOutInfo;
    TextView meiliText, turnoutNumText, maxTurnoutText, cardNumText;
    private TextView qqGroupText;
    Button turnOutButton;
    RelativeLayout bankCardLayout;
    /**
     * Amounts offered in the grid, taken from turnOutInfo; selectedIndex indexes into this list.
     */
    ArrayList<Integer> charmAmounts = new ArrayList<>();
    /**
     * Index of the chosen amount. GridItemClickListener sets it, and it is read when enabling the
     * button and when submitting.
     */
    int selectedIndex = 0;
    private GridViewMy gridView;
    LinearLayout turnoutLayout;

    String infoResponse = null;
    /**
     * Written by TurnOutCallback.onStart and read by its onFinish.
     */
    String submitResponse = null;

    public TurnOutFragment() {
        // Both callbacks are created once and reused by every task run.
        turnOutCallback =  new TurnOutCallback(this);
        infoCallback = new TurnOutInfoCallback(this);
    }


    private void loadTurnOutInfo() {
        // A load that is still running is cancelled before a new task replaces it.
        if (infoTask != null && infoTask.getStatus() == AsyncTask.Status.RUNNING) {
            infoTask.cancel(true);
        }
        infoTask = new AsyncCallBackTask(getActivity(), infoCallback);
        infoTask.execute();
    }

    /**
     * 根据提现信息刷新金额列表、银行卡和提现按钮状态
     */
    void showTurnOutInfo() {
        // The button is enabled only when a bank code exists, withdrawals are allowed, and the
        // charm balance is at least the selected amount. Example: a balance of 40000 with 30000
        // selected enables it, while a balance of 20000 disables it.
        charmAmounts = turnOutInfo.turnoutList;
        accountAdapter.setAmounts(turnOutInfo.turnoutList);
        turnoutLayout.setVisibility(View.VISIBLE);
        if (turnOutInfo != null) {
            if (turnOutInfo.getBank_code() != null && turnOutInfo.getBank_code().length() != 0) {
                bankCardLayout.setVisibility(View.VISIBLE);
                cardNumText.setText(turnOutInfo.getBank_code());
                if (turnOutInfo.getIs_withdrawable() != 0
                        && turnOutInfo.getAccount_gold_charm() >= charmAmounts.get(selectedIndex).intValue()) {
                    turnOutButton.setEnabled(true);
                } else {
                    turnOutButton.setEnabled(false);
                }
            } else {
                bankCardLayout.setVisibility(View.GONE);
                turnOutButton.setEnabled(false);
            }
            meiliText.setText("" + turnOutInfo.getAccount_gold_charm());
        } else {
            bankCardLayout.setVisibility(View.GONE);
            turnOutButton.setEnabled(false);
            turnoutNumText.setText("\uffe50");
            maxTurnoutText.setText("\u9b45\u529b\u503c\u5927\u4e8e30000\u53ef\u63d0\u73b0");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_turnout, container, false);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accountLayout = (RelativeLayout) rootView.findViewById(R.id.layAccount);
        turnOutButton = (Button) rootView.findViewById(R.id.btnTurnOut);
        bankCardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_card);
        cardNumText = (TextView) rootView.findViewById(R.id.tv_mycard_num);
        turnoutNumText = (TextView) rootView.findViewById(R.id.tv_turnout_num);
        maxTurnoutText = (TextView) rootView.findViewById(R.id.max_turnout);
        meiliText = (TextView) rootView.findViewById(R.id.tv_meilinum);
        turnoutLayout = (LinearLayout) rootView.findViewById(R.id.ll_turnout);
        gridView = (GridViewMy) rootView.findViewById(R.id.gridView);
        qqGroupText = (TextView) rootView.findViewById(R.id.tv_qqgroup);
        // The support group text is filled from the app's custom config.
        qqGroupText.setText(
                String.format(getString(R.string.turnout_qq_tips),
                        AppStatus.customConfig.getServiceQQGroup()));
        accountAdapter = new TurnoutAdapter(getContext());
        gridView.setAdapter(accountAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        accountLayout.setOnClickListener(this);
        turnOutButton.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        // The info is loaded here and again whenever lazyLoad runs.
        loadTurnOutInfo();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    protected final void lazyLoad() {
        loadTurnOutInfo();
    }

    @Override
    protected final void onUserInvisible() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the info; other result codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            loadTurnOutInfo();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.layAccount:
                // Both account screens use request code 1, and onActivityResult looks only at the
                // result code.
                Intent intent = new Intent(getActivity(), PersonTurnOutAccountAddActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_my_card:
                Intent cardIntent = new Intent(getActivity(),
                        PersonTurnOutAccountListActivity.class);
                startActivityForResult(cardIntent, 1);
                break;
            case R.id.btnTurnOut:
                // A tap while a submission is still running is ignored, so only one withdrawal
                // request runs at a time.
                if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) {
                    break;
                }
                submitTask = new AsyncCallBackTask(getActivity(), turnOutCallback);
                submitTask.execute();
                break;
        }
    }

}
