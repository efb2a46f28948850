/*
 * Lists a host's guards from a serialized AuthorGauradList passed in the intent, with online and
 * total counts in the title. An empty list shows an empty-state view instead. isHost decides that
 * view's text and whether the sign button shows. requestSetGuard posts an encrypted request for a
 * user's details, and okGoSuccess opens a QavManagerDialog2 with this activity as its
 * UserInfoChange. Its changeNext and changeLast step guardIndex through uidList and request the
 * neighbouring user. The sign button returns RESULT_OK to the caller.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.recycler.QavGuardAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.AuthorGauradList;
import com.lordenia.eshop.entity.AuthorGauradList.AuthorGuardBeanInfo;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.UserInfoChange;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.recyclerView.ColorDividerDecoration;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class QavGuardActivity extends BaseActivity implements View.OnClickListener, OKhttpView,
        UserInfoChange {
    private RecyclerView recyclerView;
    private QavGuardAdapter adapter;
    private AuthorGauradList guardList;
    private ArrayList<AuthorGuardBeanInfo> guardBeans;
    private OkHttpPresenter presenter;
    private Button signButton;
    private int isHost;
    private TextView emptyView;
    private QavManagerDialog2 guardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qav_guard);
        presenter = new OkHttpPresenter(this, this);
        Bundle extras = getIntent().getExtras();
        // The intent must carry a Bundle under "data" holding a serializable "list" and an int
        // "isHost"; the code assumes both are present.
        Bundle Bundle = (Bundle) extras.get("data");

        guardList = (AuthorGauradList) Bundle.getSerializable("list");
        guardBeans = guardList.authorGuardBeanInfos;
        isHost = Bundle.getInt("isHost");
        TitleBar bar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.qav_guard_title) + "(" + guardList.guarder_online_count
                + "/" + guardList.guarder_count + ")", getResources().getColor(R.color.default_head_bg), true, false);
        bar.getLeftLayout().setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rcl_guard);
        signButton = (Button) findViewById(R.id.bt_sgin);
        signButton.setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.iv_empty);

        // With no guards, the adapter and layout manager are never created, and only the empty
        // view shows.
        if (guardBeans.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            LinearLayoutManager manager = new LinearLayoutManager(Cocos2dxHelper.getActivity());
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new ColorDividerDecoration(R.color.default_bg, 1));
            adapter = new QavGuardAdapter();
            adapter.setGuards(guardBeans);
            // Icon clicks in the list are handled by a GuardItemClickListener built with this
            // activity.
            adapter.setIconClickListener(new GuardItemClickListener(this));
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // isHost 0 shows the sign button and the no_guard text; any other value hides the button
        // but keeps its space (INVISIBLE) and uses the host text.
        if (isHost == 0) {
            signButton.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.no_guard));
        } else {
            signButton.setVisibility(View.INVISIBLE);
            emptyView.setText(getString(R.string.no_guard_host));
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }


    @Override
    public void okGoError(int RequestID, String errorInfo, int responseID) {
        if (!TextUtils.isEmpty(errorInfo)) {
            showToast(errorInfo);
        } else {
            showToast(getResources().getString(R.string.service_error_tip));
        }
    }


    @Override
    public void okGoSuccess(JSONObject responseInfo, Call call, Response response, int responseID, Object params) {
        // Only user-detail responses open a dialog; each one creates a new dialog and replaces the
        // reference used for dismissal.
        if (responseID == ConstantHttp.ID_QAV_USERDETAIL) {
            guardDialog = new QavManagerDialog2();
            guardDialog.showUserInfoWithListener(getSupportFragmentManager(), responseInfo, this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.bt_sgin:
                // The sign button closes the screen with RESULT_OK; the caller decides what
                // signing does.
                setResult(RESULT_OK);
                finish();
                break;

        }
    }

    /**
     * Position in uidList of the user whose details were last requested; it starts at 0.
     */
    int guardIndex;
    /**
     * Ids are kept as strings and parsed with Integer.parseInt just before a request.
     */
    ArrayList<String> uidList = new ArrayList<>();//保存当前守护用户的id

    //请求数据
    void requestSetGuard(int to) {
        // Asking for the current user's own id shows a toast and closes any open dialog without
        // sending a request.
        if (to == AppStatus.user.getUser_id()) {
            showToast(getString(R.string.cant_set_yourself));
            if (guardDialog != null) {
                guardDialog.dismiss();
            }
        } else {

            // Offline, the error is reported through okGoError, which only shows the message.
            if (!NetworkUtil.isNetworkAvailable(Cocos2dxHelper.getActivity())) {
                okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAV_USERDETAIL);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("account_id_from", AppStatus.user.getUser_id());
                    jsonObject.put("account_id_to", to);
                    byte[] data = CryptoUtil.getDES3Encrypt((byte) 0xa5, jsonObject);//加密
                    presenter.postBytes(data, true, this, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
                }

            }
        }

    }

    @Override
    public void changeNext() {
        // Stops at the last entry. With three ids, index 2 shows no more data, while index 1 moves
        // to 2 and requests uidList.get(2).
        if (guardIndex == uidList.size() - 1) {
            showToast(getString(R.string.nomoredata_tip));
        } else {
            guardIndex++;
            requestSetGuard(Integer.parseInt(uidList.get(guardIndex)));
        }
    }

    @Override
    public void changeLast() {
        // Stops at the first entry; from index 1, this moves to 0 and requests that user.
        if (guardIndex > 0) {
            guardIndex--;
            requestSetGuard(Integer.parseInt(uidList.get(guardIndex)));
        } else {
            showToast(getString(R.string.nomoredata_tip));
        }
    }
}
