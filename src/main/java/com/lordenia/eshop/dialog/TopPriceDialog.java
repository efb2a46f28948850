/*
 * Lets the user pay coins to pin a dynamic post for one of three day and price options.
 * showWithPrices parses top_price_list into DayPrice items, stores the post id and success
 * listener, and shows the fragment. onCreateView fills three tiles from the first three items, or
 * closes at once if there are fewer than three. Tapping a tile sets selectedIndex and restyles the
 * tiles. The pay button encrypts a request for the chosen day and price and posts it to
 * service/social.do. On success the balance is replaced, the listener is told, and the dialog
 * closes.
 */
package com.lordenia.eshop.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.DynamicTopSuccess;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopPriceDialog extends DialogFragment implements View.OnClickListener, OKhttpView
{

    // rootview
    private View rootView;
    // presenter
    private OkHttpPresenter presenter;
    /**
     * Fragment tag passed to show.
     */
    private String tag = "FragmentDialogTop";

    private LinearLayout item1Layout, item2Layout, item3Layout;
    private TextView price1Text, price2Text, price3Text;
    /**
     * showWithPrices appends to this list without clearing it, so calling it again on the same
     * instance adds after the earlier items, and the tiles still read the first three.
     */
    private ArrayList<DayPrice> priceItems = new ArrayList<>();
    /**
     * Index of the chosen tile, from 0 to 2, starting at the first option.
     */
    private int selectedIndex = 0;

    /**
     * Id of the post to pin, sent as dynamic_id.
     */
    private int dynamicId;

    private DynamicTopSuccess topSuccessListener;

    /**
     * 显示置顶
     */
    public void showWithPrices(FragmentManager fm, JSONObject param, int dynamicId, DynamicTopSuccess topSuccessListener)
    {
        // top_price_list must be present in param; a missing day or price in an entry becomes 0.
        JSONArray listArray = param.optJSONArray("top_price_list");
        for (int i = 0; i < listArray.length(); i++)
        {
            JSONObject itemObj = listArray.optJSONObject(i);
            DayPrice priceItem = new DayPrice(itemObj.optInt("day"), itemObj.optInt("price"));
            priceItems.add(priceItem);
        }
        this.dynamicId = dynamicId;
        this.topSuccessListener = topSuccessListener;
        show(fm, tag);
    }


    // net interface method
    @Override
    public void okGoError(int status, String errorMsg, int requestCode)
    {
        // A non-empty message is shown as given; otherwise the generic service error string is
        // used.
        if (!TextUtils.isEmpty(errorMsg))
        {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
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
            case ConstantHttp.ID_TOTOP:
                // The balance is overwritten with account_gold from the reply, or with 0 if that
                // field is absent.
                AppStatus.user.setUser_coin(rspBody.optInt("account_gold", 0));
                // topSuccessListener comes from showWithPrices, which must have been used to show
                // this dialog.
                topSuccessListener.setTopSuccess();
                dismiss();
                break;
        }
    }


    private void updateTabColors()
    {
        // The selected tile and its price text get the highlight colour, and the other two get the
        // normal colour. Each case sets all six views, so no earlier selection survives.
        switch (selectedIndex)
        {
            case 0:
                item1Layout.setSelected(true);
                item2Layout.setSelected(false);
                item3Layout.setSelected(false);
                price1Text.setTextColor(Color.parseColor("#FF012F"));
                price2Text.setTextColor(Color.parseColor("#FF8D00"));
                price3Text.setTextColor(Color.parseColor("#FF8D00"));

                break;
            case 1:
                item1Layout.setSelected(false);
                item2Layout.setSelected(true);
                item3Layout.setSelected(false);
                price1Text.setTextColor(Color.parseColor("#FF8D00"));
                price2Text.setTextColor(Color.parseColor("#FF012F"));
                price3Text.setTextColor(Color.parseColor("#FF8D00"));
                break;
            case 2:
                item1Layout.setSelected(false);
                item2Layout.setSelected(false);
                item3Layout.setSelected(true);
                price1Text.setTextColor(Color.parseColor("#FF8D00"));
                price2Text.setTextColor(Color.parseColor("#FF8D00"));
                price3Text.setTextColor(Color.parseColor("#FF012F"));
                break;
        }
    }

    // onclick listener
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_item1:
                selectedIndex = 0;
                updateTabColors();
                break;
            case R.id.ll_item2:
                selectedIndex = 1;
                updateTabColors();
                break;
            case R.id.ll_item3:
                selectedIndex = 2;
                updateTabColors();
                break;
            case R.id.bt_cancle:
                dismiss();
                break;
            case R.id.bt_pay: //支付
                try
                {
                    JSONObject rspParam = new JSONObject();
                    rspParam.put("app_version", CommonUtils.getVersionName(getActivity()));
                    rspParam.put("platform_tag", 0);
                    rspParam.put("account_id", AppStatus.user.getUser_id());
                    rspParam.put("dynamic_id", dynamicId);
                    // day and gold come from the selected DayPrice. The pay button is wired only
                    // when at least three items exist, so indices 0 to 2 are valid here.
                    rspParam.put("day", priceItems.get(selectedIndex).day);
                    rspParam.put("gold", priceItems.get(selectedIndex).price);

                    // The encrypted bytes are posted to service/social.do with ID_TOTOP, the
                    // request code that okGoSuccess switches on.
                    byte[] params = CryptoUtil.getDES3Encrypt((byte) 7, rspParam);
                    presenter.postRequest("service/social.do", params, false, this, ConstantHttp.ID_TOTOP, "");
                }
                catch (Exception e)
                {
                    // Errors while building or encrypting the request show the data error toast
                    // and leave the dialog open.
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_TOTOP);
                    e.printStackTrace();
                }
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

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_top, container);
        // The presenter is created before the size check, so onDestroy has one to detach whichever
        // branch runs.
        presenter = new OkHttpPresenter(getActivity(), this);
        // Fewer than three options cannot fill the tiles, so the dialog closes and no view gets a
        // listener.
        if (priceItems.size() < 3)
        {
            dismiss();
        }
        else
        {
            item1Layout = (LinearLayout) rootView.findViewById(R.id.ll_item1);
            item2Layout = (LinearLayout) rootView.findViewById(R.id.ll_item2);
            item3Layout = (LinearLayout) rootView.findViewById(R.id.ll_item3);

            item1Layout.setOnClickListener(this);
            item2Layout.setOnClickListener(this);
            item3Layout.setOnClickListener(this);

            price1Text = (TextView) rootView.findViewById(R.id.tv_price1);
            price2Text = (TextView) rootView.findViewById(R.id.tv_price2);
            price3Text = (TextView) rootView.findViewById(R.id.tv_price3);

            TextView day1Text = (TextView) rootView.findViewById(R.id.tv_day1);
            // Each label joins a number with a string resource; for example, day 7 shows as 7
            // followed by the day string, and price 300 as 300 followed by the chat_tip_4 string.
            day1Text.setText(priceItems.get(0).day + getString(R.string.day));
            price1Text.setText(priceItems.get(0).price + getString(R.string.chat_tip_4));

            TextView day2Text = (TextView) rootView.findViewById(R.id.tv_day2);
            day2Text.setText(priceItems.get(1).day + getString(R.string.day));
            price2Text.setText(priceItems.get(1).price + getString(R.string.chat_tip_4));

            TextView day3Text = (TextView) rootView.findViewById(R.id.tv_day3);
            day3Text.setText(priceItems.get(2).day + getString(R.string.day));
            price3Text.setText(priceItems.get(2).price + getString(R.string.chat_tip_4));

            rootView.findViewById(R.id.bt_cancle).setOnClickListener(this);
            rootView.findViewById(R.id.bt_pay).setOnClickListener(this);

            // Applies the initial styling for the first tile, which matches selectedIndex 0.
            updateTabColors();
        }

        return rootView;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (presenter != null)
        {
            // presenter is set only in onCreateView, hence the null check.
            presenter.detachView();
        }
    }
}
