/*
 * Lets the user pick one of up to three gift tiers and send it as a red packet rain to a chat
 * room. showRain stores the gift list, chat item and callback, then shows the fragment.
 * onCreateView fills the three price labels and free-count badges from the first three gifts and
 * selects the first tier. The confirm click encrypts a JSON request and posts it through
 * OkHttpPresenter, and the reply comes back through okGoSuccess or okGoError. On success the coin
 * balance is replaced, the callback is told, and the dialog closes.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.GiftItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.SendRainback;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.taobao.accs.ACCSManager;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class RedPacketRainDialog extends DialogFragment implements View.OnClickListener, OKhttpView
{

    // rootview
    private View rootView;
    /**
     * Fragment tag passed to show.
     */
    private String tag = "RedPacketRainDialog";

    // presenter
    private OkHttpPresenter presenter;
    // tab selected index
    private int selectedIndex = 0;

    /**
     * Each tier has a price label plus a free-count badge, and selectPrice keeps the pair selected
     * together.
     */
    private TextView price1Text, price2Text, price3Text, price1FreeText, price2FreeText, price3FreeText, tipsText;
    private ImageView confirmButton;

    /**
     * Replaced by the list passed to showRain; only indices 0 to 2 are ever read, so gifts after
     * the third are never shown or sent.
     */
    private ArrayList<GiftItem> giftItems = new ArrayList<>();
    /**
     * Supplies the target account, group chat room id and room id for the send request.
     */
    private ChatListItem chatItem;
    private SendRainback rainCallback;

    /**
     * Must be used to show this dialog, because onCreateView reads giftItems and the confirm click
     * reads chatItem and rainCallback.
     */
    public void showRain(FragmentManager fm, ArrayList<GiftItem> giftItems, ChatListItem chatItem, SendRainback rainCallback)
    {
        this.giftItems = giftItems;
        this.chatItem = chatItem;
        this.rainCallback = rainCallback;

        show(fm, tag);
    }

    //net interface method
    @Override
    public void okGoError(int status, String errorMsg, int requestCode)
    {
        // A non-empty message, from the server or from the local checks in onClick, is shown as
        // given; otherwise the generic service error string is used.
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
            case ConstantHttp.ID_SEND_REDPACKETRAIN:
                Toast.makeText(getContext(), getString(R.string.gift_rain_success), Toast.LENGTH_SHORT).show();
                // The balance is overwritten with account_gold from the reply, or with 0 if that
                // field is missing, rather than reduced by the gift cost locally.
                AppStatus.user.setUser_coin(rspBody.optInt("account_gold", 0));
                // free_count defaults to 0 when absent, and selectedIndex tells the caller which
                // tier was sent.
                rainCallback.onSendRainSuccess(rspBody.optInt("free_count", 0), selectedIndex);
                dismiss();
                break;
        }
    }

    // onclick listener
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_price1:
                selectPrice(0);
                break;
            case R.id.tv_price2:
                selectPrice(1);
                break;
            case R.id.tv_price3:
                selectPrice(2);
                break;
            case R.id.bt_confirm:
                // Without a connection no request is built, and the net error goes through the
                // same okGoError path that a failed request uses.
                if (!NetworkUtil.isNetworkConnected(getActivity()))
                {
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_SEND_REDPACKETRAIN);
                }
                else
                {

                    try
                    {
                        JSONObject rspParam = new JSONObject();
                        rspParam.put("platform_tag", 0);
                        rspParam.put("version", CommonUtils.getVersionName(ACCSManager.mContext));
                        rspParam.put("account_id_from", AppStatus.user.getUser_id());
                        rspParam.put("account_id_to", chatItem.getAccount_id());
                        rspParam.put("group_id", chatItem.getGroup_chat_room_id());
                        // number, giftname and gift_id all come from the selected tier. With an
                        // empty gift list, get throws here and the catch below reports a data
                        // error instead of posting.
                        rspParam.put("number", giftItems.get(selectedIndex).getGift_coin());
                        rspParam.put("giftname", giftItems.get(selectedIndex).getGift_name());
                        rspParam.put("gift_id", giftItems.get(selectedIndex).getGift_id());
                        rspParam.put("gift_count", 1);
                        rspParam.put("lvbroom_id", chatItem.getChat_id());
                        //3des encrypt
                        byte[] params = CryptoUtil.getDES3Encrypt((byte) -20, rspParam);
                        // Passes this dialog as the view and ID_SEND_REDPACKETRAIN as the request
                        // code that okGoSuccess switches on.
                        presenter.postBytes(params, true, this, ConstantHttp.ID_SEND_REDPACKETRAIN, "response_result");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // Any exception while building, encrypting or posting, including a missing
                        // user or chat item, is reported as a data error and the dialog stays
                        // open.
                        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_SEND_REDPACKETRAIN);
                    }
                }
                break;
            case R.id.finish:   //finish
                dismiss();
                break;
        }
    }

    /**
     * Tiers past the end of giftItems are ignored, so tapping the second or third label when fewer
     * gifts exist keeps the current choice and selectedIndex.
     */
    private void selectPrice(int selectIndex)
    {
        if (selectIndex >= giftItems.size())
        {
            return;
        }
        selectedIndex = selectIndex;
        // All six views are cleared first, so only the chosen tier's label and badge end up
        // selected.
        price1Text.setSelected(false);
        price2Text.setSelected(false);
        price3Text.setSelected(false);
        price1FreeText.setSelected(false);
        price2FreeText.setSelected(false);
        price3FreeText.setSelected(false);
        switch (selectIndex)
        {
            case 0:
                price1Text.setSelected(true);
                // The tips text always follows the selected tier's description.
                tipsText.setText(giftItems.get(0).getDesc());
                price1FreeText.setSelected(true);
                break;
            case 1:
                price2Text.setSelected(true);
                tipsText.setText(giftItems.get(1).getDesc());
                price2FreeText.setSelected(true);
                break;
            case 2:
                price3Text.setSelected(true);
                tipsText.setText(giftItems.get(2).getDesc());
                price3FreeText.setSelected(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The title feature is requested on the dialog before the layout is inflated and returned
        // for the fragment to use as content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background means only the inflated layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_redpacket_rain, container);
        // The presenter is created with the view and detached again in onDestroy.
        presenter = new OkHttpPresenter(getActivity(), this);

        price1Text = (TextView) rootView.findViewById(R.id.tv_price1);
        price2Text = (TextView) rootView.findViewById(R.id.tv_price2);
        price3Text = (TextView) rootView.findViewById(R.id.tv_price3);
        price1FreeText = (TextView) rootView.findViewById(R.id.tv_price1_free);
        price2FreeText = (TextView) rootView.findViewById(R.id.tv_price2_free);
        price3FreeText = (TextView) rootView.findViewById(R.id.tv_price3_free);
        tipsText = (TextView) rootView.findViewById(R.id.tips);
        confirmButton = (ImageView) rootView.findViewById(R.id.bt_confirm);

        price1Text.setOnClickListener(this);
        price2Text.setOnClickListener(this);
        price3Text.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        rootView.findViewById(R.id.finish).setOnClickListener(this);


        // Coin amounts up to 10000 are shown in full with the plain unit string. Larger amounts
        // are divided by 10000 with integer division and shown with the wan unit, so 25000 shows
        // as 2 plus that unit while 10000 stays 10000. A missing tier shows 0 with the plain unit.
        price1Text.setText(giftItems.size() > 0 ?
                giftItems.get(0).getGift_coin() <= 10000 ? giftItems.get(0).getGift_coin() + this.getContext().getResources().getString(R.string.redpacketrain_gridview) :
                        giftItems.get(0).getGift_coin() / 10000 + this.getContext().getResources().getString(R.string.redpacketrain_gridview_wan) : "0" + this.getContext().getResources().getString(R.string.redpacketrain_gridview));
        price2Text.setText(giftItems.size() > 1 ?
                giftItems.get(1).getGift_coin() <= 10000 ? giftItems.get(1).getGift_coin() + this.getContext().getResources().getString(R.string.redpacketrain_gridview) :
                        giftItems.get(1).getGift_coin() / 10000 + this.getContext().getResources().getString(R.string.redpacketrain_gridview_wan) : "0" + this.getContext().getResources().getString(R.string.redpacketrain_gridview));
        price3Text.setText(giftItems.size() > 2 ?
                giftItems.get(2).getGift_coin() <= 10000 ? giftItems.get(2).getGift_coin() + this.getContext().getResources().getString(R.string.redpacketrain_gridview) :
                        giftItems.get(2).getGift_coin() / 10000 + this.getContext().getResources().getString(R.string.redpacketrain_gridview_wan) : "0" + this.getContext().getResources().getString(R.string.redpacketrain_gridview));

        //free count
        if (giftItems.size() > 0 && giftItems.get(0).getFree_count() > 0)
        {
            // A badge shows only for a tier that exists and has a positive free count; otherwise
            // it is set to GONE and takes no space.
            price1FreeText.setText(getResources().getString(R.string.free_gift_count) + giftItems.get(0).getFree_count());
            price1FreeText.setVisibility(View.VISIBLE);
        }
        else
        {
            price1FreeText.setVisibility(View.GONE);
        }
        if (giftItems.size() > 1 && giftItems.get(1).getFree_count() > 0)
        {
            price2FreeText.setText(getResources().getString(R.string.free_gift_count) + giftItems.get(1).getFree_count());
            price2FreeText.setVisibility(View.VISIBLE);
        }
        else
        {
            price2FreeText.setVisibility(View.GONE);
        }
        if (giftItems.size() > 2 && giftItems.get(2).getFree_count() > 0)
        {
            price3FreeText.setText(getResources().getString(R.string.free_gift_count) + giftItems.get(2).getFree_count());
            price3FreeText.setVisibility(View.VISIBLE);
        }
        else
        {
            price3FreeText.setVisibility(View.GONE);
        }
        if (giftItems.size() > 0)
        {
            tipsText.setText(giftItems.get(0).getDesc());
        }

        // Marks the first tier's label and badge. With no gifts, selectPrice returns early and
        // nothing is selected.
        selectPrice(0);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // presenter is set only in onCreateView, hence the null check.
        if (presenter != null)
        {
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

            // Both dimensions wrap content, so the dialog takes the size of its layout.
            dialog.getWindow()
                    .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
