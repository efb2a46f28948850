/*
 * Shows a seven-day sign-in screen. On creation it posts an encrypted account query to
 * service/person.do, and when the reply arrives in okGoSuccess under ID_SIGNPAGE it fills in the
 * count, the reminder text, seven grid cells and the button state. Pressing the button posts a
 * second encrypted request to the same path under ID_DOSIGN. Its reply opens a gift dialog and
 * moves the screen forward one day, using the count stored from the first reply. Both requests
 * share one OkHttpPresenter, which onDestroy detaches, and a failed page load closes the screen
 * while a failed sign-in only shows a toast.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.SginGridView;
import com.lordenia.eshop.dialog.SignInDoneDialog;
import com.lordenia.eshop.entity.SginBean;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import com.lordenia.eshop.util.CryptoUtil;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class QianDaoActivity extends BaseActivity implements View.OnClickListener, OKhttpView
{
    private ImageView titleLeftImg;
    private TextView signedTipView;
    private TextView signCountView;
    private TextView signRemindView;
    private Button signButton;
    /**
     * Holds the seven day cells in left-to-right order; the list position is the index used both
     * when binding page data and when marking the next day after a sign-in.
     */
    private ArrayList<SginGridView> signGridViews = new ArrayList<>();
    private OkHttpPresenter presenter;
    /**
     * Sign-in count from the last page load; the sign-in reply uses it both to show the count plus
     * one and as the index of the cell to mark, so the page reply must arrive before the sign-in
     * reply.
     */
    private int signCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao);
        presenter = new OkHttpPresenter(this, this);
        titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
        signCountView = (TextView) findViewById(R.id.tv_count);
        signRemindView = (TextView) findViewById(R.id.tv_tip);
        signGridViews.add((SginGridView) findViewById(R.id.sgin1));
        signGridViews.add((SginGridView) findViewById(R.id.sgin2));
        signGridViews.add((SginGridView) findViewById(R.id.sgin3));
        signGridViews.add((SginGridView) findViewById(R.id.sgin4));
        signGridViews.add((SginGridView) findViewById(R.id.sgin5));
        signGridViews.add((SginGridView) findViewById(R.id.sgin6));
        signGridViews.add((SginGridView) findViewById(R.id.sgin7));
        signButton = (Button) findViewById(R.id.bt_sgin);
        signButton.setOnClickListener(this);
        titleLeftImg.setOnClickListener(this);
        signedTipView = (TextView) findViewById(R.id.tv_issign);
        // 获取签到信息
        try
        {
            JSONObject queryParams = new JSONObject();
            queryParams.put("account_id", AppStatus.user.getUser_id());
            // The account object is encrypted together with a one-byte selector before posting;
            // the sign-in request in onClick sends the same payload with a different selector.
            byte[] b = CryptoUtil.getDES3Encrypt((byte) 1, queryParams);
            // The reply comes back to okGoSuccess or okGoError tagged ID_SIGNPAGE, which is how
            // those methods tell this load apart from a sign-in.
            presenter.postRequest("service/person.do", b, true, QianDaoActivity.this, ConstantHttp.ID_SIGNPAGE, "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case (R.id.title_left_img):
                finish();
                break;
            case (R.id.bt_sgin):
                // 做签到
                try
                {
                    JSONObject queryParams = new JSONObject();
                    queryParams.put("account_id", AppStatus.user.getUser_id());
                    byte[] b = CryptoUtil.getDES3Encrypt((byte) 2, queryParams);
                    presenter.postRequest("service/person.do", b, true, QianDaoActivity.this, ConstantHttp.ID_DOSIGN, "");
                } catch (Exception e)
                {
                    // Unlike the page load, a failure while building this request keeps the screen
                    // open and only shows a data error toast.
                    QianDaoActivity.this.showToast(QianDaoActivity.this.getString(R.string.data_error_tip));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void okGoError(int requestCode, String tip, int tag) {
        // Prefers the server's message and falls back to a generic service error text when the
        // message is null or empty.
        if (!TextUtils.isEmpty(tip))
            CommonUtils.showToast(tip, Toast.LENGTH_SHORT);
        else
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);

        //获取签到信息失败，关闭当前页
        if (tag == ConstantHttp.ID_SIGNPAGE)
            finish();
    }

    @Override
    public void okGoSuccess(JSONObject rs, Call call, Response response, int tag, Object postData) {
        switch (tag) {
            case ConstantHttp.ID_SIGNPAGE:
                SginBean bean = new SginBean(rs);
                signCount = bean.sign_count;
                signCountView.setText(String.format(getString(R.string.sign_sum), signCount));
                signRemindView.setText(bean.sign_remind);
                // Reads one info entry per cell, so the reply must carry at least seven entries;
                // for example with sign_count 3, cells 0 to 2 show as signed and cells 3 to 6 do
                // not.
                for (int i = 0; i < signGridViews.size(); i++) {
                    SginBean.SginBeanInfo info = bean.mSginBeanInfos.get(i);
                    SginGridView sginGridView = signGridViews.get(i);
                    boolean isSigned = i < bean.sign_count ? true : false; // 当当前排列顺数由左到右为i+1不能大于签到次数时才算签到成功
                    sginGridView.bind(info.getSign_day(), info.getSign_img(), info.getSign_name(), isSigned);
                }
                // An is_sign of 1 means today is already done: the button is disabled and
                // relabelled, and the signed tip is shown; any other value leaves the button
                // ready.
                if (bean.is_sign == 1) {
                    signButton.setEnabled(false);
                    signButton.setText(R.string.sign_button_get);
                    signButton.setTextColor(getResources().getColor(R.color.white));
                    signedTipView.setVisibility(View.VISIBLE);
                } else {
                    signButton.setEnabled(true);
                    signButton.setText(R.string.sign_button);
                    signButton.setTextColor(getResources().getColor(R.color.bg_sgin));
                    signedTipView.setVisibility(View.GONE);
                }
                break;
            case ConstantHttp.ID_DOSIGN:
                // The reply is expected to carry a sign_gift object whose type, value, image and
                // tip feed the dialog.
                JSONObject j = rs.optJSONObject("sign_gift");
                String signRemind = rs.optString("sign_remind");
                SignInDoneDialog signInDoneDialog = new SignInDoneDialog();

                signInDoneDialog.showDialog(this,
                        getSupportFragmentManager(),
                        j.optInt("sign_type"),
                        j.optInt("sign_value"),
                        j.optString("sign_img"),
                        j.optString("sign_tip"));
                
                // Worked example: with signCount 3 from the page load, the count shows 4 and cell
                // index 3, the fourth day, becomes signed; signCount itself is not changed here.
                signCountView.setText(String.format(getString(R.string.sign_sum), (signCount+1)));// 签到成功由于次数会改变
                // Cell indices run from 0 to 6, so this relies on signCount being below seven.
                signGridViews.get(signCount).setSigned(true); // 签下一个
                signRemindView.setText(signRemind);
                // Locks the button after success so the same day cannot be submitted again from
                // this screen.
                signButton.setEnabled(false);
                signButton.setText(R.string.sign_button_get);
                signedTipView.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this activity; the null check covers a destroy that
        // happens before onCreate has assigned it.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
