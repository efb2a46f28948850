/*
 * Shows the user's owned goods in a grid, fetched through an encrypted POST, with three duration
 * prices, an equip/unequip button and a renew button for the selected item. Selection state lives
 * in package-private fields (goodsBean, goodsInfos, selectedPos, goodsType, priceDayIndex,
 * setType, presenter) that the separate grid and dialog listeners read and write. Every request is
 * posted with a ConstantHttp flag, and okGoSuccess and okGoError dispatch on that flag. List
 * replies fill the grid; equip and renew replies hand data back to the host activity and close it.
 * The host activity must be a RidingAndGuardActivity.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.Intent;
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

import com.lordenia.eshop.activity.RidingAndGuardActivity;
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

import java.util.ArrayList;

import com.lordenia.eshop.util.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class MyGoodsFragment extends BaseLazyFragment implements View.OnClickListener, OKhttpView {

    /**
     * Created in onViewCreated. The listeners post through it with this fragment as the callback,
     * so every reply comes back here.
     */
    OkHttpPresenter presenter;

    private View rootView;
    private LinearLayout contentLayout;

    /**
     * 无网络错误刷新页面
     */
    private LinearLayout netErrorLayout;
    /**
     * retryButton, contentText and tipImage belong to the error panel. Both a failed list load and
     * an empty list reuse that panel with different text and icon.
     */
    private TextView retryButton;
    private TextView contentText;
    private ImageView tipImage;

    int authorId ; // 主播id
    /**
     * lvbRoomId and chatroomId are read from the host activity and sent only in the type 2 renew
     * request.
     */
    int lvbRoomId;
    String chatroomId ;

    private GridViewMy goodsGrid;
    private LinearLayout thirtyDayLayout;
    private LinearLayout ninetyDayLayout;
    private LinearLayout oneYearLayout;

    private MyGoodsAdapter goodsAdapter;

    /**
     * Null until the first successful list reply. Every handler that touches the selection first
     * checks this field, goodsInfos and a non-empty list.
     */
    MyGoodsBean goodsBean;
    /**
     * The same list as goodsBean.mMyGoodsBeanInfos; it is also handed to the adapter.
     */
    ArrayList<MyGoodsBeanInfo> goodsInfos;
    /**
     * 商品类型
     */
    int goodsType = -1; //1：座驾 2：守护
    /**
     * Index into goodsInfos, set by GoodsItemClickListener. It starts at 0, the first item, whose
     * type the first list load uses.
     */
    int selectedPos = 0;
    /**
     * 默认选中30天
     */
    int priceDayIndex = 0;

    private TextView priceThirtyText;
    private TextView priceNinetyText;
    private TextView priceOneYearText;

    private Button equipButton;
    private Button renewButton;
    /**
     * Set by updateEquipButton and sent as set_type. It also picks the confirmation text and the
     * success toast.
     */
    int setType = 1; //1装备 2卸载

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mygoods, container, false);
        return rootView;
    }

    /**
     * Order matters here. Views and listeners are bound before prepared is set and lazyLoad runs,
     * because a load failure writes straight to the error panel views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new OkHttpPresenter(getContext(), this);
        // Throws ClassCastException if the host is not a RidingAndGuardActivity.
        authorId = ((RidingAndGuardActivity)getActivity()).getAuthorId();
        lvbRoomId = ((RidingAndGuardActivity)getActivity()).getRoomId();
        chatroomId = ((RidingAndGuardActivity)getActivity()).getChatroomId();

        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.net_error_lay);
        retryButton = (TextView) rootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        contentText = (TextView) rootView.findViewById(R.id.content);
        tipImage = (ImageView) rootView.findViewById(R.id.imgTip);


        goodsGrid = (GridViewMy)rootView.findViewById(R.id.gv_guard);
        goodsAdapter = new MyGoodsAdapter(getContext());
        goodsGrid.setAdapter(goodsAdapter);

        thirtyDayLayout = (LinearLayout)rootView.findViewById(R.id.ll_thirty);
        ninetyDayLayout = (LinearLayout)rootView.findViewById(R.id.ll_ninty);
        oneYearLayout = (LinearLayout)rootView.findViewById(R.id.ll_ohe);

        thirtyDayLayout.setOnClickListener(this);
        ninetyDayLayout.setOnClickListener(this);
        oneYearLayout.setOnClickListener(this);

        priceThirtyText = (TextView)rootView.findViewById(R.id.tv_thirty_price);
        priceNinetyText  = (TextView)rootView.findViewById(R.id.tv_ninty_price);
        priceOneYearText  = (TextView)rootView.findViewById(R.id.tv_ohe_price);

        equipButton = (Button)rootView.findViewById(R.id.bt_equip);
        renewButton = (Button)rootView.findViewById(R.id.bt_renew);
        equipButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);

        goodsGrid.setOnItemClickListener(new GoodsItemClickListener(this));
        // prepared, visibleToUser and loaded are inherited lazy-loading flags; lazyLoad fetches
        // only when all three allow it.
        prepared = true;
        lazyLoad();
        // Matches the default priceDayIndex of 0, so the highlighted tab and the renew day index
        // agree.
        thirtyDayLayout.setSelected(true);
    }

    /**
     * Computes three prices for the selected item from its type's price table, where entry i gives
     * a day count and a discount. Each price is treasure price × discount × (day / base day),
     * truncated by the int cast. For example, price 100 and entry 1 with 90 days, base 30 and
     * discount 0.9 give 100 × 0.9 × 3 = 270.
     */
    final void updatePrices(){
        int thirtyPrice = 0;
        int ninetyPrice = 0 ;
        int oneYearPrice = 0;
        if(goodsBean == null || goodsInfos == null || goodsInfos.size() == 0){
            return;
        }
        if (goodsBean == null || goodsInfos == null || goodsInfos.size() == 0) {
            return;
        }

        // goodsType picks the table; for any other value all three prices stay 0 and are shown as
        // 0.
        if(goodsType == 1){
            //座驾
            double days = goodsBean.mType1PriceInfos.get(0).getDay()/goodsBean.mType1Baseday;
            double discount = goodsBean.mType1PriceInfos.get(0).getDiscount();
            thirtyPrice = (int)(goodsInfos.get(selectedPos).getTreasure_price()*discount*days);
            days = goodsBean.mType1PriceInfos.get(1).getDay()/goodsBean.mType1Baseday;
            discount = goodsBean.mType1PriceInfos.get(1).getDiscount();
            ninetyPrice = (int)(goodsInfos.get(selectedPos).getTreasure_price()*discount*days);
            // Same formula written in a different order, for the third label. Each table needs at
            // least three entries or get throws.
            oneYearPrice = (int)(goodsBean.mType1PriceInfos.get(2).getDay()/goodsBean.mType1Baseday
                    *(goodsBean.mType1PriceInfos.get(2).getDiscount()*goodsInfos.get(selectedPos).getTreasure_price()));
        }else if(goodsType == 2){
            //守护
            double days = goodsBean.mType2PriceInfos.get(0).getDay()/goodsBean.mType2Baseday;
            double discount = goodsBean.mType2PriceInfos.get(0).getDiscount();
            thirtyPrice = (int)(goodsInfos.get(selectedPos).getTreasure_price()*discount*days);
            days = goodsBean.mType2PriceInfos.get(1).getDay()/goodsBean.mType2Baseday;
            discount = goodsBean.mType2PriceInfos.get(1).getDiscount();
            ninetyPrice = (int)(goodsInfos.get(selectedPos).getTreasure_price()*discount*days);
            oneYearPrice = (int)(goodsBean.mType2PriceInfos.get(2).getDay()/goodsBean.mType2Baseday
                    *(goodsBean.mType2PriceInfos.get(2).getDiscount()*goodsInfos.get(selectedPos).getTreasure_price()));
        }
        priceThirtyText.setText(thirtyPrice + getString(R.string.chat_tip_4));
        priceNinetyText.setText(ninetyPrice + getString(R.string.chat_tip_4));
        priceOneYearText.setText(oneYearPrice + getString(R.string.chat_tip_4));
        // Also reached from the list reply, so the grid highlight follows selectedPos before any
        // tap.
        goodsAdapter.setSelectedPosition(selectedPos);

        updateEquipButton();
    }

    /**
     * Requests page 1, with up to 100 owned goods, for this user and author. The reply is handled
     * under ID_MYGOODSLIST; offline or build failures show the full error panel through okGoError.
     */
    private void loadGoodsList() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_MYGOODSLIST);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app_version", CommonUtils.getVersionName(getContext()));
                jsonObject.put("platform_tag", 0);
                jsonObject.put("account_id", AppStatus.user.getUser_id());
                jsonObject.put("author_id", authorId);
                jsonObject.put("page", 1);
                jsonObject.put("pagesize", 100);
                jsonObject.put("treasure_type", 0);

                // The fixed byte is passed with the JSON to getDES3Encrypt, as every request here
                // does with its own value.
                byte[] result = CryptoUtil.getDES3Encrypt((byte) -108, jsonObject);
                presenter.postBytes(result, true, MyGoodsFragment.this, ConstantHttp.ID_MYGOODSLIST, "");
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_MYGOODSLIST);
            }
        }
    }

    /**
     * Derives the button's text, selected state, enabled state and setType from the selected
     * item's treasure_used value. If the value is not "1", the button says equip, setType is 1 and
     * the button is enabled. If it is "1", the button says unequip, setType is 2 and the button is
     * enabled only for type 1 items, so an in-use type 2 item cannot be unequipped here.
     */
    private void updateEquipButton(){
        if(goodsInfos == null || goodsInfos.size() == 0){
            return;
        }
        if(!goodsInfos.get(selectedPos).getTreasure_used().equals("1")){
            equipButton.setText(R.string.equip);
            equipButton.setSelected(false);
            equipButton.setEnabled(true);
            setType = 1;
        }else{
            //已装备
            equipButton.setText(R.string.no_equip);
            equipButton.setSelected(true);
            setType = 2;

            if(goodsInfos.get(selectedPos).getTreasure_type() == 1){
                //座驾
                equipButton.setEnabled(true);
            }else{
                //守护
                equipButton.setEnabled(false);
            }
        }
    }

    /**
     * Skips the request until the view is prepared and visible, and again after a successful load.
     * This class sets loaded only after a non-empty list, so an empty or failed load is fetched
     * again on the next call.
     */
    @Override
    protected void lazyLoad() {
        if (!prepared || !visibleToUser || loaded) {
            return;
        }
        loadGoodsList();
    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Failure handling depends on the request flag. A failed list load replaces the content with
     * the error panel and its retry button. A renew failure with code -5072 opens a dialog whose
     * confirm button opens RechargeActivity. Any other failure toasts msg, or a generic service
     * error when msg is empty.
     */
    @Override
    public void okGoError(int errorCode, String msg, int flag) {
        if (flag == ConstantHttp.ID_MYGOODSLIST) {
            contentText.setText(getString(R.string.net_error_tip));
            retryButton.setText(getString(R.string.net_error_toretry));
            tipImage.setImageResource(R.drawable.icon_net_error);
            netErrorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }else if(flag == ConstantHttp.ID_RENEWGOODS){

            if(errorCode == -5072){
                new NotifyDialog().showWithButtons(getString(R.string.coin_shortage_short), getString(R.string.confirm_to_recharge),
                        getString(R.string.cancel), getString(R.string.ok), getFragmentManager(),new CoinShortageCancelListener(this),
                        new RechargeClickListener(this));
            }else{
                if (!TextUtils.isEmpty(msg)){
                    CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                }
            }
        } else
        if (!TextUtils.isEmpty(msg)){
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void okGoSuccess(JSONObject responseObj, Call call, Response response, int flag, Object object) {
        switch (flag){
            case ConstantHttp.ID_MYGOODSLIST:
            {
                contentLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                // The adapter gets the list before the empty check, so an empty reply also clears
                // the grid.
                goodsBean = new MyGoodsBean(responseObj, 0);
                goodsInfos = goodsBean.mMyGoodsBeanInfos;
                goodsAdapter.setGoods(goodsInfos);
                // An empty list shows the no-goods text and icon in the error panel. loaded stays
                // false, so retry or the next lazyLoad fetches again.
                if(goodsInfos.size() == 0){
                    contentText.setText(getString(R.string.goods_nogoods));
                    retryButton.setText(getString(R.string.net_error_toretry));
                    tipImage.setImageResource(R.drawable.icon_system_msg_nodata);
                    netErrorLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }else{
                    // Takes the type from item 0 to match selectedPos, which starts at 0.
                    goodsType = goodsInfos.get(0).getTreasure_type();
                    updatePrices();
                    updateEquipButton();
                    loaded = true;
                }
            }
            break;
            // On equip success, a type 2 item returns a RESULT_OK intent with tag 3, the guarder's
            // id and level, and the returned use_time. A type 1 item instead toasts equip or
            // unequip according to setType. The activity is finished either way.
            case ConstantHttp.ID_EQUIPGOODS://装备
            {
                if(goodsBean == null || goodsInfos == null || goodsInfos.size() == 0){
                    return;
                }
                if(goodsType == 2 ){
                    //守护
                    String useTime = responseObj.optString("use_time");
                    Intent intent = new Intent();
                    intent.putExtra("tag", 3);
                    intent.putExtra("account_name", AppStatus.user.getUser_nick());
                    intent.putExtra("account_icon", AppStatus.user.getUser_icon());
                    intent.putExtra("accountLevel", AppStatus.user.getUser_level());
                    intent.putExtra("equip_guarder_use_time", useTime);
                    intent.putExtra("guarder_id", goodsInfos.get(selectedPos).getTreasure_id());
                    intent.putExtra("is_refresh", 1);
                    intent.putExtra("equip_guarder_id", goodsInfos.get(selectedPos).getTreasure_id());
                    intent.putExtra("guarder_level", goodsInfos.get(selectedPos).getTreasure_level());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }else if(goodsType == 1){
                    Toast.makeText(getContext(), setType == 1 ? R.string.goods_quipsuccess:R.string.goods_no_quipsuccess, Toast.LENGTH_SHORT).show();
                }

                getActivity().finish();
            }
                break;
            // On renew success, the returned coin balance and level are stored on AppStatus.user
            // before the intent is built. The intent then carries tag 4 with the server's
            // is_refresh, equip_guarder_id and use time; a fixed toast follows, then the activity
            // closes.
            case ConstantHttp.ID_RENEWGOODS: //续费
            {
                if(goodsBean == null || goodsInfos == null || goodsInfos.size() == 0){
                    return;
                }
                // optInt yields 0 for a missing field, so an absent balance or level would be
                // stored as 0.
                int coinCount = responseObj.optInt("account_gold");
                int isRefresh = responseObj.optInt("is_refresh");
                int userLevel = responseObj.optInt("account_level");
                int equipGuarderId = responseObj.optInt("equip_guarder_id");
                AppStatus.user.setUser_coin(coinCount);
                AppStatus.user.setUser_level(userLevel);
                String useTime = responseObj.optString("equip_guarder_use_time");

                Intent intent = new Intent();
                intent.putExtra("tag", 4);
                intent.putExtra("account_name", AppStatus.user.getUser_nick());
                intent.putExtra("account_icon", AppStatus.user.getUser_icon());
                intent.putExtra("accountLevel", userLevel);
                intent.putExtra("equip_guarder_use_time", useTime);
                intent.putExtra("guarder_id", goodsInfos.get(selectedPos).getTreasure_id());
                intent.putExtra("guarder_level", goodsInfos.get(selectedPos).getTreasure_level());
                intent.putExtra("is_refresh", isRefresh);
                intent.putExtra("equip_guarder_id", equipGuarderId);
                getActivity().setResult(Activity.RESULT_OK, intent);

                Toast.makeText(getContext(), "\u7eed\u8d39\u6210\u529f", Toast.LENGTH_SHORT).show();

                getActivity().finish();

            }
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     *
     * @param v 传入的视图
     */
    @Override
    public void onClick(View v) {
        // The three duration tabs are mutually exclusive. They only set priceDayIndex (0, 1 or 2),
        // which RenewConfirmListener uses to pick the day id; the displayed prices do not change.
        switch (v.getId()) {
            case R.id.ll_thirty:
                thirtyDayLayout.setSelected(true);;
                ninetyDayLayout.setSelected(false);
                oneYearLayout.setSelected(false);
                priceDayIndex = 0;
                break;
            case R.id.ll_ninty:
                thirtyDayLayout.setSelected(false);
                ninetyDayLayout.setSelected(true);
                oneYearLayout.setSelected(false);
                priceDayIndex = 1;
                break;
            case R.id.ll_ohe:
                thirtyDayLayout.setSelected(false);
                ninetyDayLayout.setSelected(false);
                oneYearLayout.setSelected(true);
                priceDayIndex = 2;
                break;
            // Both action buttons only open a confirmation dialog. The confirm listener sends the
            // request and reads this fragment's state at the moment it is clicked.
            case R.id.bt_equip: //装备
            {
                // The prompt follows setType, so it matches the label updateEquipButton last set.
                new NotifyDialog().showWithButtons(getString(R.string.tips), setType == 1 ? getString(R.string.goods_confirm_equip) : getString(R.string.goods_confirm_no_equip),
                        getString(R.string.cancel), getString(R.string.ok), getFragmentManager(), new EquipCancelListener(this), new EquipConfirmListener(this));
            }
                break;
            case R.id.bt_renew :
            {
                new NotifyDialog().showWithButtons(getString(R.string.tips), "\u662f\u5426\u786e\u8ba4\u7eed\u8d39\u8be5\u5546\u54c1?",
                        getString(R.string.cancel), getString(R.string.ok), getFragmentManager(), new RenewCancelListener(this), new RenewConfirmListener(this));
            }
                break;
            // Retry calls the loader directly, bypassing lazyLoad's visibility and loaded checks.
            case R.id.btn_retry:
                loadGoodsList();
                break;
            default:
                break;
        }
    }
}
