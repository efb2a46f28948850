/*
 * Handles the OK button of the buy confirmation dialog by sending a purchase request for the guard
 * and tier selected in BuyGuardFragment. It reads the fragment's package-private state (room ids,
 * guarderId, guardBean and both selection indices), builds a JSON body, encrypts it and posts it
 * through the fragment's presenter, which answers in the fragment's okGoSuccess or okGoError under
 * ID_BUYGUARD.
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

final class BuyConfirmClickListener implements DialogInterface.OnClickListener   {

    private BuyGuardFragment fragment;
    BuyConfirmClickListener(BuyGuardFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no network nothing is sent, and the fragment shows this as a purchase error.
        if(!NetworkUtil.isNetworkAvailable(fragment.getActivity())){
            fragment.okGoError(0, fragment.getString(R.string.net_error), ConstantHttp.ID_BUYGUARD);
        }else{
            // Until a non-empty guard list has loaded there is nothing to price, so the click is
            // silently ignored.
            if (fragment.guardBean == null || fragment.guardInfos == null || fragment.guardInfos.size() == 0) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("app_version", CommonUtils.getVersionName(fragment.getContext()));
                jsonObject.put("platform_tag", 0);//平台
                jsonObject.put("account_id", AppStatus.user.getUser_id());
                jsonObject.put("account_level", AppStatus.user.getUser_level());
                jsonObject.put("author_id", fragment.authorId );
                jsonObject.put("lvbroom_id", fragment.lvbRoomId);
                jsonObject.put("chatroom_id", fragment.chatRoomId);
                jsonObject.put("guarder_id", fragment.guarderId);
                // The price comes from the guard at selectedGuardIndex and the tier id from the
                // price entry at selectedPriceIndex.
                jsonObject.put("guarder_price", fragment.guardBean.mGuardBeanInfos.get(fragment.selectedGuardIndex).getGuarder_price());
                jsonObject.put("guarder_day_id", fragment.guardBean.mGuardPriceInfos.get(fragment.selectedPriceIndex).getId());

                // The byte argument goes to CryptoUtil as it is; the guard list request in the
                // fragment passes a different one.
                byte[] protocolJson = CryptoUtil.getDES3Encrypt((byte) -107, jsonObject);
                fragment.guardPresenter.postBytes(protocolJson, true, fragment, ConstantHttp.ID_BUYGUARD, "");

            } catch (Exception e) {
                e.printStackTrace();
                // A failure while building or encrypting the body is reported like any other
                // purchase error.
                fragment.okGoError(0, fragment.getString(R.string.data_error_tip), ConstantHttp.ID_BUYGUARD);
            }
        }

    }
}
