/*
 * Shows the user's owned goods of one kind, chosen by the "tag" argument, and lets them pick an
 * item and a rental period and send equip or renew requests. dispatchUserInvisible fetches the
 * list through the presenter, and every reply returns to okGoSuccess or okGoError, which branch on
 * the ConstantHttp tag sent with the request. The selection state (goodsBean, goodsInfos,
 * selectedIndex, treasureType, dayIndex, equipState) and presenter are package-private, so the
 * dialog and item listeners in this package read and write them directly. onViewCreated must run
 * first, because it creates the presenter and the views that the request and reply paths use.
 */
package com.lordenia.eshop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.adapter.GuardGoodsAdapter;
import com.lordenia.eshop.adapter.MyGoodsAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.GridViewMy;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.MyGoodsBean;
import com.lordenia.eshop.entity.MyGoodsBeanInfo;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class MyGoodsFragment2 extends BaseLazyFragment implements View.OnClickListener, OKhttpView {
    private View rootView;
    private LinearLayout contentLayout, netErrorLayout;
    private TextView retryText, tipText;
    private ImageView tipImage;
    private GridViewMy goodsGrid;
    private GuardGoodsAdapter listAdapter;
    private MyGoodsAdapter gridAdapter;
    private LinearLayout thirtyLayout, nintyLayout, oheLayout;
    private TextView thirtyPriceText, nintyPriceText, ohePriceText;
    private Button equipButton, renewButton;

    /**
     * treasureType stays -1 until the first item of a loaded list sets it, and -1 matches neither
     * priced branch, so the prices stay 0. selectedIndex indexes goodsInfos, and dayIndex (0, 1 or
     * 2) picks the price entry that a renew sends.
     */
    int treasureType = -1, selectedIndex = 0, dayIndex = 0;
    /**
     * Taken from the "tag" argument; 2 selects the list adapter and hides the equip button, and
     * any other value uses the two-column grid adapter.
     */
    private int goodsType = 1;
    /**
     * 1 means the selected item is not in use and the button equips it; 2 means it is in use and
     * the button removes it. The value is sent as set_type.
     */
    int equipState = 1;
    /**
     * Both stay null until the first list reply succeeds; the listeners, the price code and the
     * equip and renew success branches skip their work unless both are set and the list is
     * non-empty.
     */
    MyGoodsBean goodsBean;
    ArrayList<MyGoodsBeanInfo> goodsInfos;

    /**
     * Created in onViewCreated; the listeners post their requests through it with this fragment as
     * the callback.
     */
    OkHttpPresenter presenter;

    /**
     * The tag stored here is read back as goodsType in onViewCreated; without arguments, goodsType
     * keeps its default of 1.
     */
    public static MyGoodsFragment2 newInstance(int tag) {
        MyGoodsFragment2 fragment = new MyGoodsFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Recomputes the three period prices for the selected item, then moves the adapter highlight
     * and refreshes the equip button; it runs after a list loads and after each item tap. For
     * example, a treasure price of 100 with day 90, base day 30 and discount 0.8 gives 0.8 * 100 *
     * 3 = 240, and the int cast drops any fraction. The price list for the type needs at least
     * three entries, one per text view.
     */
    final void dispatchUserVisible() {
        if (goodsBean != null && goodsInfos != null && goodsInfos.size() != 0) {
            int thirtyPrice = 0, nintyPrice = 0, ohePrice = 0;
            if (goodsBean != null && goodsInfos != null && goodsInfos.size() != 0) {
                // Price of a period = discount * treasure price * (period days / base days)
                if (treasureType == 1) {
                    // Entries 0, 1 and 2 feed thirtyPriceText, nintyPriceText and ohePriceText in
                    // that order, the same indexes dayIndex uses when renewing.
                    double thirty1 = goodsBean.mType1PriceInfos.get(0).getDay() / goodsBean.mType1Baseday;
                    double discount1 = goodsBean.mType1PriceInfos.get(0).getDiscount();
                    thirtyPrice = (int) (discount1 * goodsInfos.get(selectedIndex).getTreasure_price() * thirty1);
                    double ninty1 = goodsBean.mType1PriceInfos.get(1).getDay() / goodsBean.mType1Baseday;
                    double discount2 = goodsBean.mType1PriceInfos.get(1).getDiscount();
                    nintyPrice = (int) (discount2 * goodsInfos.get(selectedIndex).getTreasure_price() * ninty1);
                    double oneYear1 = goodsBean.mType1PriceInfos.get(2).getDay() / goodsBean.mType1Baseday;
                    double discount3 = goodsBean.mType1PriceInfos.get(2).getDiscount();
                    ohePrice = (int) (discount3 * goodsInfos.get(selectedIndex).getTreasure_price() * oneYear1);
                } else if (treasureType == 2) {
                    // Same computation using the type-2 price list and base day.
                    double thirty1 = goodsBean.mType2PriceInfos.get(0).getDay() / goodsBean.mType2Baseday;
                    double discount1 = goodsBean.mType2PriceInfos.get(0).getDiscount();
                    thirtyPrice = (int) (discount1 * goodsInfos.get(selectedIndex).getTreasure_price() * thirty1);
                    double ninty1 = goodsBean.mType2PriceInfos.get(1).getDay() / goodsBean.mType2Baseday;
                    double discount2 = goodsBean.mType2PriceInfos.get(1).getDiscount();
                    nintyPrice = (int) (discount2 * goodsInfos.get(selectedIndex).getTreasure_price() * ninty1);
                    double oneYear1 = goodsBean.mType2PriceInfos.get(2).getDay() / goodsBean.mType2Baseday;
                    double discount3 = goodsBean.mType2PriceInfos.get(2).getDiscount();
                    ohePrice = (int) (discount3 * goodsInfos.get(selectedIndex).getTreasure_price() * oneYear1);
                }

                thirtyPriceText.setText(thirtyPrice + getString(R.string.chat_tip_4));
                nintyPriceText.setText(nintyPrice + getString(R.string.chat_tip_4));
                ohePriceText.setText(ohePrice + getString(R.string.chat_tip_4));
            }
            // Only one adapter exists, chosen by goodsType in onViewCreated, so the highlight goes
            // to whichever one was created.
            if (goodsType != 2 && gridAdapter != null) gridAdapter.setSelectedPosition(selectedIndex);
            else if (goodsType == 2 && listAdapter != null) listAdapter.setSelectedPosition(selectedIndex);
            updateEquipButton();
        }
    }

    /**
     * Requests the first page of up to 100 owned goods of goodsType; it is called from lazyLoad
     * and from the retry button. With no network, or if building or encrypting the body throws, it
     * reports through okGoError with the list tag, which swaps the content for the error panel.
     */
    private void dispatchUserInvisible() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) okGoError(0, getString(R.string.net_error), ConstantHttp.ID_MYGOODSLIST);
        else {
            try {
                JSONObject json = new JSONObject();
                json.put("app_version", CommonUtils.getVersionName(getContext()));
                json.put("platform_tag", 0);
                json.put("account_id", AppStatus.user.getUser_id());
                json.put("author_id", 0);
                json.put("page", 1);
                json.put("pagesize", 100);
                json.put("treasure_type", goodsType);
                // The reply arrives in okGoSuccess or okGoError under ID_MYGOODSLIST.
                byte[] b = CryptoUtil.getDES3Encrypt((byte) -108, json);
                presenter.postBytes(b, true, this, ConstantHttp.ID_MYGOODSLIST, "");
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_MYGOODSLIST);
            }
        }
    }

    /**
     * A treasure_used value of exactly "1" marks the selected item as in use, which switches the
     * button to its unequip text and selected look and sets equipState to 2. Any other value
     * restores the equip text and state 1. Nothing changes while the list is null or empty.
     */
    private void updateEquipButton() {
        if (goodsInfos != null && goodsInfos.size() != 0) {
            if (goodsInfos.get(selectedIndex).getTreasure_used().equals("1")) {
                equipButton.setText(R.string.no_equip);
                equipButton.setSelected(true);
                equipState = 2;
            } else {
                equipButton.setText(R.string.equip);
                equipButton.setSelected(false);
                equipState = 1;
            }
        }
    }

    @Override
    protected final void onUserInvisible() { }

    @Override
    protected final void lazyLoad() {
        if (prepared && visibleToUser && !loaded) {
            dispatchUserInvisible();
        }
    }

    @Override
    public final void okGoError(int index, String errMsg, int tag) {
        if (tag == ConstantHttp.ID_MYGOODSLIST) {
            tipText.setText(getString(R.string.net_error_tip));
            retryText.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_net_error);
            netErrorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

        } else if (tag == ConstantHttp.ID_RENEWGOODS) {
            // -5072: not enough coins, offer to recharge
            if (index == -5072) {
                NotifyDialog dialog = new NotifyDialog();
                dialog.showWithButtons(getString(R.string.coin_shortage_short), getString(R.string.confirm_to_recharge), getString(R.string.cancel), getString(R.string.ok), getFragmentManager(), new CancelRechargeListener(this), new RechargeClickListener2(this));
            } else {
                if (!TextUtils.isEmpty(errMsg)) CommonUtils.showToast(errMsg, Toast.LENGTH_SHORT);
                else CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            }
        } else {
            if (!TextUtils.isEmpty(errMsg)) CommonUtils.showToast(errMsg, Toast.LENGTH_SHORT);
            else CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void okGoSuccess(JSONObject result, Call call, Response response, int tag, Object obj) {
        switch (tag) {
            case ConstantHttp.ID_MYGOODSLIST: {
                contentLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                // MyGoodsBean parses the reply for goodsType, and goodsInfos refers to the bean's
                // own item list.
                goodsBean = new MyGoodsBean(result, goodsType);
                goodsInfos = goodsBean.mMyGoodsBeanInfos;
                if (goodsType != 2 && gridAdapter != null) {
                    gridAdapter.setGoods(goodsInfos);
                }
                else if (goodsType == 2 && listAdapter != null) listAdapter.setGoods(goodsInfos);
                // An empty list reuses the error panel with the no-goods message and leaves loaded
                // false.
                if (goodsInfos.size() == 0) {
                    tipText.setText(R.string.goods_nogoods);
                    retryText.setText(getString(R.string.net_error_toretry));
                    tipImage.setImageResource(R.drawable.icon_system_msg_nodata);
                    netErrorLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    // The first item's type drives pricing and decides which request fields the
                    // listeners send; a later tap replaces it with the tapped item's type.
                    treasureType = goodsInfos.get(0).getTreasure_type();
                    dispatchUserVisible();
                    updateEquipButton();
                    loaded = true;
                }
                break;
            }
            case ConstantHttp.ID_EQUIPGOODS: {
                if (goodsBean != null && goodsInfos != null && goodsInfos.size() != 0) {
                    // equipState still holds the value sent with the request, so it picks the
                    // equip or unequip success text; the host activity then closes.
                    Toast.makeText(getContext(), equipState == 1 ? R.string.goods_quipsuccess : R.string.goods_no_quipsuccess, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
                break;
            }
            case ConstantHttp.ID_RENEWGOODS: {
                if (goodsBean != null && goodsInfos != null && goodsInfos.size() != 0) {
                    Toast.makeText(getContext(), R.string.goods_rechargesuccs, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
                break;
            }
            default: break;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_thirty: {
                thirtyLayout.setSelected(true);
                nintyLayout.setSelected(false);
                oheLayout.setSelected(false);
                dayIndex = 0;
                break;
            }
            case R.id.ll_ninty: {
                thirtyLayout.setSelected(false);
                nintyLayout.setSelected(true);
                oheLayout.setSelected(false);
                dayIndex = 1;
                break;
            }
            case R.id.ll_ohe: {
                thirtyLayout.setSelected(false);
                nintyLayout.setSelected(false);
                oheLayout.setSelected(true);
                dayIndex = 2;
                break;
            }
            case R.id.bt_equip: {
                NotifyDialog dialog = new NotifyDialog();
                // The prompt follows equipState, which updateEquipButton sets for the selected
                // item.
                String tip = equipState == 1 ? getString(R.string.goods_confirm_equip) : getString(R.string.goods_confirm_no_equip);
                dialog.showWithButtons(getString(R.string.tips), tip, getString(R.string.cancel), getString(R.string.ok), getFragmentManager(), new CancelEquipListener(this), new EquipConfirmListener2(this));
                break;
            }
            case R.id.bt_renew: {
                NotifyDialog dialog = new NotifyDialog();
                String tip = getString(R.string.goods_confirm_recharge);
                dialog.showWithButtons(getString(R.string.tips), tip, getString(R.string.cancel), getString(R.string.ok), getFragmentManager(), new CancelRenewListener(this), new RenewConfirmListener2(this));
                break;
            }
            case R.id.btn_retry: {
                // Retry fetches again whatever the loaded flag holds.
                dispatchUserInvisible();
                break;
            }
            default: break;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept because onViewCreated looks up every child view through it.
        rootView = inflater.inflate(R.layout.fragment_center_mygoods, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before the lazyLoad call below, since the list request is
        // posted through it.
        presenter = new OkHttpPresenter(getContext(), this);
        // goodsType must be set before the adapter choice and the list request, which both depend
        // on it.
        if (getArguments() != null) goodsType = getArguments().getInt("tag");

        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.net_error_lay);
        retryText = (TextView) rootView.findViewById(R.id.btn_retry);
        retryText.setOnClickListener(this);
        tipText = (TextView) rootView.findViewById(R.id.content);
        tipImage = (ImageView) rootView.findViewById(R.id.imgTip);

        goodsGrid = (GridViewMy) rootView.findViewById(R.id.gv_guard);
        if (goodsType != 2) {
            gridAdapter = new MyGoodsAdapter(getContext());
            goodsGrid.setNumColumns(2);
            goodsGrid.setVerticalSpacing(20);
            goodsGrid.setHorizontalSpacing(40);
            goodsGrid.setAdapter(gridAdapter);
        } else {
            listAdapter = new GuardGoodsAdapter(getContext());
            goodsGrid.setAdapter(listAdapter);
        }

        thirtyLayout = (LinearLayout) rootView.findViewById(R.id.ll_thirty);
        nintyLayout = (LinearLayout) rootView.findViewById(R.id.ll_ninty);
        oheLayout = (LinearLayout) rootView.findViewById(R.id.ll_ohe);
        thirtyLayout.setOnClickListener(this);
        nintyLayout.setOnClickListener(this);
        oheLayout.setOnClickListener(this);

        thirtyPriceText = (TextView) rootView.findViewById(R.id.tv_thirty_price);
        nintyPriceText = (TextView) rootView.findViewById(R.id.tv_ninty_price);
        ohePriceText = (TextView) rootView.findViewById(R.id.tv_ohe_price);

        equipButton = (Button) rootView.findViewById(R.id.bt_equip);
        renewButton = (Button) rootView.findViewById(R.id.bt_renew);
        equipButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);
        // For type 2, only the renew button stays visible.
        if (goodsType == 2) equipButton.setVisibility(View.GONE);
        else equipButton.setVisibility(View.VISIBLE);

        goodsGrid.setOnItemClickListener(new GoodsItemClickListener2(this));

        // prepared must be true before lazyLoad runs, or the first load is skipped until a later
        // call.
        prepared = true;
        lazyLoad();
        // Matches the default dayIndex of 0, so the first period shows as selected.
        thirtyLayout.setSelected(true);
    }
}
