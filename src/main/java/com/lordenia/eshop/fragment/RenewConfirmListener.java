/*
 * Sends the renew request when the renew confirmation dialog is accepted. It reads the selection
 * state shared on MyGoodsFragment, including priceDayIndex from the duration tabs, and builds a
 * JSON body whose fields depend on goodsType. It encrypts the body with CryptoUtil.getDES3Encrypt
 * and posts it under ConstantHttp.ID_RENEWGOODS. The fragment's okGoSuccess then returns the
 * result to the host activity, and okGoError handles failures.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class RenewConfirmListener implements DialogInterface.OnClickListener {
    private MyGoodsFragment fragment;
    RenewConfirmListener(MyGoodsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Offline is reported under the renew flag. With error code 0 this gives a toast, not the
        // recharge dialog.
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.okGoError(0, fragment.getString(R.string.net_error), ConstantHttp.ID_RENEWGOODS);
        } else {
            // Needs a loaded, non-empty list; otherwise the click does nothing.
            if(fragment.goodsBean == null || fragment.goodsInfos == null || fragment.goodsInfos.size() == 0){
                return;
            }
            //续费
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app_version", CommonUtils.getVersionName(fragment.getContext()));
                jsonObject.put("platform_tag", 0);
                jsonObject.put("account_id", AppStatus.user.getUser_id());

                byte[] result = new byte[0];

                if (fragment.goodsType == 1) {
                    //座驾
                    jsonObject.put("vehicle_id", fragment.goodsInfos.get(fragment.selectedPos).getTreasure_id());
                    jsonObject.put("vehicle_price", fragment.goodsInfos.get(fragment.selectedPos).getTreasure_price());
                    // priceDayIndex selects the table entry whose id is sent. For example, the
                    // second tab sends mType1PriceInfos.get(1).getId(). The price field carries
                    // the item's base treasure price.
                    jsonObject.put("vehicle_day_id", fragment.goodsBean.mType1PriceInfos.get(fragment.priceDayIndex).getId());
                    jsonObject.put("renew_type", 1);
                    result = CryptoUtil.getDES3Encrypt((byte) -94, jsonObject);
                } else if (fragment.goodsType == 2) {
                    //守护
                    jsonObject.put("account_level", AppStatus.user.getUser_level());
                    // Type 2 additionally sends the author, room and chatroom ids taken from the
                    // host activity, plus the user's current level.
                    jsonObject.put("author_id", fragment.authorId);
                    jsonObject.put("lvbroom_id", fragment.lvbRoomId);
                    jsonObject.put("chatroom_id", fragment.chatroomId);
                    jsonObject.put("guarder_id", fragment.goodsInfos.get(fragment.selectedPos).getTreasure_id());
                    jsonObject.put("guarder_price", fragment.goodsInfos.get(fragment.selectedPos).getTreasure_price());
                    jsonObject.put("guarder_day_id", fragment.goodsBean.mType2PriceInfos.get(fragment.priceDayIndex).getId());
                    jsonObject.put("renew_type", 2);
                    result = CryptoUtil.getDES3Encrypt((byte) -107, jsonObject);
                }
                fragment.presenter.postBytes(result, true, fragment, ConstantHttp.ID_RENEWGOODS, "");
            } catch (Exception e) {
                e.printStackTrace();
                // JSON or encryption failures go through okGoError as a data error with code 0,
                // which shows a toast.
                fragment.okGoError(0, fragment.getString(R.string.data_error_tip), ConstantHttp.ID_RENEWGOODS);
            }
        }

    }
}
