/*
 * Offers a single grab button for a red packet described by an ImLvbItem. The click builds a JSON
 * request from the current user and the packet's random value, room id and packet id, encrypts it
 * and posts it through OkHttpPresenter. Whatever the outcome, this dialog dismisses itself and
 * opens a RobRainDialog. It passes true and the won amount on success, or false and 0 on any
 * failure, including no network or a build error.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class RobRedPacketRainDialog extends DialogFragment implements View.OnClickListener, OKhttpView
{

    // rootview
    private View rootView;
    // presenter
    private OkHttpPresenter presenter;
    /**
     * Fragment tag passed to show.
     */
    private String tag = "RobRedPacketRainDialog";

    /**
     * Set by showRob and read by the grab click, so showRob must be used to show this dialog.
     */
    private ImLvbItem packet;

    public RobRedPacketRainDialog()
    {
    }

    /**
     * 显示红包抢雨弹窗
     */
    public void showRob(FragmentManager fm, ImLvbItem item)
    {
        this.packet = item;
        show(fm, tag);
    }

    // net interface method
    @Override
    public void okGoError(int status, String errorMsg, int requestCode)
    {
        // Failure also closes this dialog and opens the result dialog with false and 0, and then
        // toasts either the given error text or the generic service error.
        dismiss();
        new RobRainDialog().showDialog(getFragmentManager(), false, 0);
        if (!TextUtils.isEmpty(errorMsg))
        {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        else
        {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void okGoSuccess(JSONObject rspBody, Call call, Response response, int requestCode, Object o)
    {
        switch (requestCode)
        {
            case ConstantHttp.ID_REDPACKET:
                // The won amount is added to the local balance, not written over it; for example,
                // a balance of 500 and money 30 gives 530, and a missing money field adds 0.
                AppStatus.user.setUser_coin(AppStatus.user.getUser_coin() + rspBody.optInt("money", 0));
                dismiss();
                // The same money field, read again, is shown in the result dialog, so the credited
                // and displayed amounts agree.
                new RobRainDialog().showDialog(getFragmentManager(), true, rspBody.optInt("money", 0));
                break;
        }
    }

    // onclick listener
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_rob: //抢
                if (!NetworkUtil.isNetworkConnected(getActivity()))
                {
                    // No connection is routed through okGoError too, so the user still sees the
                    // failed-grab result dialog.
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_REDPACKET);
                }
                else
                {
                    try
                    {
                        JSONObject rspParam = new JSONObject();
                        rspParam.put("user_id", AppStatus.user.getUser_id());
                        rspParam.put("rand_value", packet.getPacketRandValue());
                        rspParam.put("lvbroom_id", packet.getLvbroomId());
                        rspParam.put("lvb_packet_id", packet.getPacketId());
                        rspParam.put("packet_type", 2);
                        //3des encrypt
                        byte[] params = CryptoUtil.getDES3Encrypt((byte) -88, rspParam);
                        presenter.postBytes(params, true, this, ConstantHttp.ID_REDPACKET, "response_result");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // Errors while building or encrypting the request count as a failed grab.
                        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_REDPACKET);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The style is set in onCreate so it is in place when the fragment later creates its
        // dialog: no title, with the CustomTheme_Dialog_NoDim theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomTheme_Dialog_NoDim);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_rob_redpacket_rain, container);
        presenter = new OkHttpPresenter(getActivity(), this);

        // Only the grab button gets a listener here; the dialog otherwise closes through the
        // request result handlers.
        rootView.findViewById(R.id.tv_rob).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // detach presenter
        if (presenter != null)
        {
            // presenter is set only in onCreateView, hence the null check.
            presenter.detachView();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The window is stretched to fill the screen in both directions.
            dialog.getWindow()
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
