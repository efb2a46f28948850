/*
 * Handles a dialog button click on the fans group screen by posting an encrypted fans request
 * about the group's owner. The JSON carries the app version, platform tag 0, the signed-in user's
 * id, action_type 3 and the group owner's account id. It is sent through the activity's presenter
 * to service/fans.do under ID_ADDFANSGROUP.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

import com.lordenia.eshop.application.AppStatus;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

final class FansGroupFollowListener implements DialogInterface.OnClickListener {

    private FansGroupActivity fansGroupActivity;

    FansGroupFollowListener(FansGroupActivity activity) {
        this.fansGroupActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception, including the one thrown when AppStatus.user is null, is only printed,
        // and no request is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            // 版本号
            jsonObject.put("app_version", CommonUtils.getVersionName(fansGroupActivity));
            // 平台:android
            jsonObject.put("platform_tag", 0);

            // 当前帐号ID
            jsonObject.put("account_id", AppStatus.user.getUser_id());
            // 操作类型
            jsonObject.put("action_type", 3);
            // 粉丝群主ID
            jsonObject.put("author_id",
                    fansGroupActivity.groupInfo.getAccount_id());
            byte[] buffer =
                    CryptoUtil.getDES3Encrypt((byte) 4, jsonObject);

            fansGroupActivity.presenter.postRequest("service/fans.do", buffer, true,
                    this, ConstantHttp.ID_ADDFANSGROUP, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
