/*
 * Lets the group host edit the fan group notice, the entry price in gold and a forbid flag,
 * prefilled from the intent extras. Save checks for empty fields, network availability and the
 * AppStatus price range. It then encrypts the settings as JSON with CryptoUtil and posts them
 * through OkHttpPresenter. On success, okGoSuccess returns the saved values plus the server's
 * is_notice flag to the caller and finishes.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * 粉丝私有组 -> 设置页面
 */
public class FansGroupSetActivity extends BaseActivity implements View.OnClickListener, OKhttpView {
    private EditText noticeEdit, priceEdit;
    private CheckBox checkBox;
    private Button saveButton;
    private String notice;
    private int gold;
    private boolean isForbidden;
    private OkHttpPresenter presenter;
    private int fansId;
    private TextWatcher textWatcher = new FansGroupSetTextWatcher(this);

    @Override
    public void okGoError(int netStatus, String msg, int actionId) {
        showToast(msg);
    }

    @Override
    public void okGoSuccess(JSONObject jo, Call call, Response response, int actionId, Object object) {
        switch (actionId) {
            case ConstantHttp.ID_FANSGROUPSET://修改私有组信息
                showToast(getString(R.string.set_success));
                // is_notice is read from a nested "notice" object. If that object is missing, the
                // JSONException is caught and the value stays 0, and optInt also gives 0 when only
                // the key is absent.
                int isNotice = 0;
                try {
                    isNotice = jo.getJSONObject("notice").optInt("is_notice");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                // The notice and gold returned here are the values this activity sent, not values
                // read from the response.
                intent.putExtra("notice", notice);
                intent.putExtra("gold", gold);
                // Forbid is encoded as 1 for checked and 2 for unchecked, the same encoding the
                // request uses.
                intent.putExtra("forbid", isForbidden ? 1 : 2);
                intent.putExtra("is_notice", isNotice);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // notice and isForbidden are overwritten before validation, so a rejected attempt
                // still leaves them holding the edited values.
                notice = noticeEdit.getText().toString();
                String price = priceEdit.getText().toString();
                isForbidden = checkBox.isChecked();
                if (notice.length() == 0 || price.length() == 0) {
                    showToast(getString(R.string.complete_info));
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(FansGroupSetActivity.this)) {
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_VEHICLElIST);
                    return;
                }
                try {
                    // Non-numeric or overflowing input throws NumberFormatException, which the
                    // catch below reports as a data error. The range check is inclusive; with a
                    // maximum of 1000, 1000 passes and 1001 is rejected.
                    gold = Integer.parseInt(price);
                    if (gold > AppStatus.fansGroupMaxGold || gold < AppStatus.fansGroupMinGold) {
                        showToast(String.format(getString(R.string.set_price_limit), AppStatus.fansGroupMinGold, AppStatus.fansGroupMaxGold));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("app_version", CommonUtils.getVersionName((Context) this));
                    jsonObject.put("platform_tag", 0);
                    jsonObject.put("fans_id", fansId);
                    jsonObject.put("author_id", AppStatus.user.getUser_id());
                    jsonObject.put("fans_notice", notice);
                    jsonObject.put("fans_forbid", isForbidden ? 1 : 2);
                    jsonObject.put("fans_gold", gold);
                    // The JSON payload is encrypted before posting, and the action id routes the
                    // reply to the ID_FANSGROUPSET case of okGoSuccess.
                    byte[] content = CryptoUtil.getDES3Encrypt((byte) 2, jsonObject);
                    String url = "service/fans.do";
                    presenter.postRequest(url, content, true, FansGroupSetActivity.this, ConstantHttp.ID_FANSGROUPSET, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_FANSGROUPSET);
                }
                break;
            case R.id.title_left_lay:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fansgroup_set);
        presenter = new OkHttpPresenter(this, this);
        // Expects the extras FansGroupActivity puts in its settings intent; without extras,
        // getExtras returns null and the reads below fail. Only forbid 1 counts as forbidden, and
        // any other value leaves the box unchecked.
        Bundle bundle = getIntent().getExtras();
        notice = bundle.getString("notice");
        gold = bundle.getInt("gold");
        isForbidden = (bundle.getInt("forbid") == 1);
        fansId = bundle.getInt("fans_id");
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout),
                getString(R.string.set), getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftView().setOnClickListener(this);
        noticeEdit = (EditText) findViewById(R.id.et_notice);
        priceEdit = (EditText) findViewById(R.id.et_price);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        if (notice != null && notice.length() != 0) {
            noticeEdit.setText(notice);
        }
        // A price of 0 or less leaves the field empty, so the user must type one before saving.
        if (gold > 0)
            priceEdit.setText(gold + "");
        checkBox.setChecked(isForbidden);
        // The watcher is attached after the prefill, so setting the initial notice text does not
        // trigger it.
        noticeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
