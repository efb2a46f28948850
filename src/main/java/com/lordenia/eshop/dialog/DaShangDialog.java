/*
 * Reward dialog: the user picks a preset coin amount from a grid or types one in. On OK the amount
 * is checked against the cached balance, turned into an encoded JSON body and posted through
 * OkHttpPresenter. The reply arrives in okGoSuccess or okGoError. On success the local balance
 * drops by the amount remembered in pendingSendCoin, the DaShangView callback is told, and the
 * dialog closes. selectedIndex links the grid and the text field: a grid click empties the text,
 * and a text edit, through CoinTextWatcher, clears the grid choice. showDialog must run before the
 * view is built, since onCreateView hands carItems to the adapter.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.adapter.RewardAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.GridViewMy;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.DaShangView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class DaShangDialog extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OKhttpView {
    private View rootView;
    private GridViewMy gridView;
    private Button okButton, cancelButton;
    /**
     * Package-private so CoinTextWatcher can clear the selected item's flag and refresh the
     * adapter.
     */
    ArrayList<CarItem> carItems;
    RewardAdapter adapter;
    private EditText coinEdit;
    private OkHttpPresenter httpPresenter;
    private int toUserId;
    private String logTag = "FragmentDialogDaShang";
    private TextView goldText;
    private DaShangView daShangCallback;
    /**
     * Holds the amount of the last posted reward until the reply arrives, because okGoSuccess does
     * not read the amount back from the server.
     */
    private int pendingSendCoin;

    /**
     * Preselects the first item when the list is non-empty, so OK sends that preset unless the
     * user changes it. An empty list leaves selectedIndex at -1.
     */
    public final void showDialog(FragmentManager manager, int toUserId, ArrayList<CarItem> datas,
                                 DaShangView daShangView) {
        try {
            this.toUserId = toUserId;
            carItems = datas;
            if (datas.size() > 0) {
                selectedIndex = 0;
                datas.get(0).setSelect(true);
            }
            this.daShangCallback = daShangView;
            show(manager, logTag);
        } catch (Exception e) {
            Log.e(logTag, "show notify dialog error, activity has been destroyed");
        }

    }

    /**
     * Always dismisses first. An empty or null message falls back to the generic service error
     * text.
     */
    @Override
    public final void okGoError(int okGoTag, String errorMsg, int requestCode) {
        dismiss();
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void okGoSuccess(JSONObject jsonObject, Call call, Response response, int requestCode, Object needback) {
        switch (requestCode) {
            case ConstantHttp.ID_DASHANG:// 打赏
                try {
                    // The level is updated only when the reply carries a positive account_level. A
                    // missing key reads as 0 and is ignored.
                    if (jsonObject.optInt("account_level") > 0) {
                        AppStatus.user.setUser_level(jsonObject.optInt("account_level"));
                    }
                    int sendCoin = 0;

                    // The amount is the one sent by onClick.
                    sendCoin = pendingSendCoin;
                    // The deduction uses the cached balance. For example, a balance of 5 and an
                    // amount of 8 give -3, which the next line stores as 0.
                    int curCoin = AppStatus.user.getUser_coin() - sendCoin;
                    if (curCoin <= 0) curCoin = 0;

                    AppStatus.user.setUser_coin(curCoin);
                    goldText.setText(getString(R.string.my_gold) + ": " + curCoin);

                    // is_cost_enough is passed as -1 when the reply lacks it.
                    daShangCallback.onDaShangSuccess(sendCoin, jsonObject.optInt("is_cost_enough", -1));

                } catch (Exception e) {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }

                break;
        }
        // This runs for any requestCode, and also after the catch above. So every reply closes the
        // dialog.
        dismiss();
    }


    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // Errors only when neither source has a value. A selected preset takes precedence
                // over text.
                if (selectedIndex == -1 && coinEdit.getText().toString().trim().length() == 0) {
                    CommonUtils.showToast(getString(R.string.chat_gift_coin_error), Toast.LENGTH_SHORT);
                    return;
                }

                int sendCoin = 0;

                if (selectedIndex >= 0) {
                    sendCoin = carItems.get(selectedIndex).getSelNum();
                } else {
                    try {
                        // Non-numeric text, or a number beyond the int range, throws and shows the
                        // same error toast.
                        sendCoin = Integer.parseInt(coinEdit.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        CommonUtils.showToast(getString(R.string.chat_gift_coin_error), Toast.LENGTH_SHORT);
                        return;
                    }
                }

                // Catches typed values such as 0 or -5, and presets whose getSelNum is not
                // positive.
                if (sendCoin <= 0) {
                    CommonUtils.showToast(getString(R.string.chat_gift_coin_error), Toast.LENGTH_SHORT);
                    return;
                }

                // The check is against the locally cached balance, not a fresh server value.
                if (sendCoin > AppStatus.user.getUser_coin()) {
                    CommonUtils.showToast(getString(R.string.account_coin_less), Toast.LENGTH_SHORT);
                    return;
                }

                // okGoError dismisses the dialog, so a missing network closes it as well as
                // showing the toast.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_DASHANG);
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("account_id_from", AppStatus.user.getUser_id());
                    jsonObject.put("account_id_to", toUserId);
                    jsonObject.put("number", sendCoin);
                    // Stored before posting because okGoSuccess deducts this value. A second OK
                    // before the reply overwrites it.
                    pendingSendCoin = sendCoin;
                    // The fixed byte is passed to CryptoUtil together with the JSON to build the
                    // request body.
                    byte[] body = CryptoUtil.getDES3Encrypt((byte) -123, jsonObject);
                    // The ID_DASHANG request code routes the reply to the matching case in
                    // okGoSuccess.
                    httpPresenter.postBytes(body, true, this, ConstantHttp.ID_DASHANG, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_DASHANG);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, so this stays
        // ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_dashang, container);
        httpPresenter = new OkHttpPresenter(getActivity(), this);
        gridView = (GridViewMy) rootView.findViewById(R.id.gridviewMenu);
        gridView.setOnItemClickListener(this);

        coinEdit = (EditText) rootView.findViewById(R.id.coinEdit);
        goldText = (TextView) rootView.findViewById(R.id.tipTxt);
        goldText.setText(getString(R.string.my_gold) + ": " + AppStatus.user.getUser_coin());
        okButton = (Button) rootView.findViewById(R.id.ok);
        cancelButton = (Button) rootView.findViewById(R.id.cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The watcher needs the adapter, which is created just below. It only fires on later
        // edits.
        coinEdit.addTextChangedListener(new CoinTextWatcher(this));
        // carItems comes from showDialog. Without that call the adapter receives null.
        adapter = new RewardAdapter(getActivity(), carItems);
        gridView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreateView, so it is null if the view was never built.
        if (httpPresenter != null) {
            httpPresenter.detachView();
        }
        if (this.daShangCallback != null) {
            this.daShangCallback = null;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int p, long id) {
        // Emptying the text first fires CoinTextWatcher while the old index is still set. The loop
        // and the new index that follow then override that reset.
        coinEdit.setText("");
        for (int i = 0; i < carItems.size(); i++) {
            carItems.get(i).setSelect(false);
        }
        selectedIndex = p;
        carItems.get(p).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * -1 means no preset is chosen, and the typed amount is used.
     */
    int selectedIndex = -1;


    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 88% of the screen. For example, 1080 px gives (int) 950.4 = 950.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.88), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

}
