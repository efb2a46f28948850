/*
 * Sends the equip or unequip request for the selected item once the user confirms the equip
 * dialog. It reads the fragment's selection state and builds a JSON body whose fields depend on
 * treasureType. It then encrypts the body and posts it under ID_EQUIPGOODS, so the reply lands in
 * the fragment's okGoSuccess or okGoError.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

final class EquipConfirmListener2 implements DialogInterface.OnClickListener {
    private MyGoodsFragment2 fragment;
    EquipConfirmListener2(MyGoodsFragment2 fragment) { this.fragment = fragment; }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without a network, the error goes through okGoError with index 0, which shows a toast
        // for this tag.
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) fragment.okGoError(0, fragment.getString(R.string.net_error), ConstantHttp.ID_EQUIPGOODS);
        else if (fragment.goodsBean != null && fragment.goodsInfos != null && fragment.goodsInfos.size() != 0) {
            try {
                // Stays empty when treasureType is neither 1 nor 2, and that empty body is posted
                // as is.
                byte[] b = new byte[0];
                JSONObject json = new JSONObject();
                json.put("app_version", CommonUtils.getVersionName(fragment.getContext()));
                json.put("platform_tag", 0);
                json.put("account_id", AppStatus.user.getUser_id());
                // 1 equips and 2 removes, as set by updateEquipButton for the selected item.
                json.put("set_type", fragment.equipState);
                if (fragment.treasureType == 1) {
                    json.put("vehicle_id", fragment.goodsInfos.get(fragment.selectedIndex).getTreasure_id());
                    b = CryptoUtil.getDES3Encrypt((byte) -95, json);
                } else if (fragment.treasureType == 2) {
                    json.put("author_id", fragment.goodsInfos.get(fragment.selectedIndex).getAccount_id());
                    json.put("guarder_id", fragment.goodsInfos.get(fragment.selectedIndex).getTreasure_id());
                    json.put("account_level", AppStatus.user.getUser_level());
                    b = CryptoUtil.getDES3Encrypt((byte) -109, json);
                }
                fragment.presenter.postBytes(b, true, fragment, ConstantHttp.ID_EQUIPGOODS, "");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building or encrypting the body is reported with the same tag,
                // as a data-error toast.
                fragment.okGoError(0, fragment.getString(R.string.data_error_tip), ConstantHttp.ID_EQUIPGOODS);
            }
        }
    }
}
