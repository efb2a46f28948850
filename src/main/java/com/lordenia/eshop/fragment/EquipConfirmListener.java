/*
 * Sends the equip or unequip request when the equip confirmation dialog is accepted. It reads the
 * selection state shared on MyGoodsFragment (goodsInfos, selectedPos, goodsType, setType) and
 * builds a JSON body. It encrypts the body through CryptoUtil.getDES3Encrypt and posts it with the
 * fragment's presenter under ConstantHttp.ID_EQUIPGOODS. The reply then arrives in the fragment's
 * okGoSuccess or okGoError.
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

final class EquipConfirmListener implements DialogInterface.OnClickListener {
    private MyGoodsFragment fragment;
    EquipConfirmListener(MyGoodsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Offline is reported under the equip flag, which okGoError turns into a toast rather than
        // the full error panel.
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.okGoError(0, fragment.getString(R.string.net_error), ConstantHttp.ID_EQUIPGOODS);
        } else {

            // Nothing to act on until the goods list has loaded and is non-empty.
            if(fragment.goodsBean == null || fragment.goodsInfos == null || fragment.goodsInfos.size() == 0){
                return;
            }
            //装备
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app_version", CommonUtils.getVersionName(fragment.getContext()));
                jsonObject.put("platform_tag", 0);
                jsonObject.put("account_id", AppStatus.user.getUser_id());
                // setType comes from updateEquipButton: 1 when the selected item is not in use, 2
                // when it is.
                jsonObject.put("set_type", fragment.setType);

                byte[] result = new byte[0];

                // Type 1 sends vehicle_id; type 2 sends the author id, the guarder id and the
                // user's level. Each branch passes its own fixed byte with the JSON to the
                // encryptor.
                if (fragment.goodsType == 1) {
                    //座驾
                    jsonObject.put("vehicle_id", fragment.goodsInfos.get(fragment.selectedPos).getTreasure_id());
                    result = CryptoUtil.getDES3Encrypt((byte) -95, jsonObject);
                } else if (fragment.goodsType == 2) {
                    //守护
                    jsonObject.put("author_id", fragment.authorId);
                    jsonObject.put("guarder_id",fragment.goodsInfos.get(fragment.selectedPos).getTreasure_id());
                    jsonObject.put("account_level", AppStatus.user.getUser_level());
                    result = CryptoUtil.getDES3Encrypt((byte) -109, jsonObject);
                }
                fragment.presenter.postBytes(result, true, fragment, ConstantHttp.ID_EQUIPGOODS, "");
            } catch (Exception e) {
                // Any JSON or encryption failure is reported as a data error under the same flag.
                e.printStackTrace();
                fragment.okGoError(0, fragment.getString(R.string.data_error_tip), ConstantHttp.ID_EQUIPGOODS);
            }
        }
    }
}
