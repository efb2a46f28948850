/*
 * AppStatus.onCreate passes this to PushAgent.register. Each successful token overwrites
 * AppStatus.deviceToken, which stays null until then.
 */
package com.lordenia.eshop.application;

import com.umeng.message.IUmengRegisterCallback;

/**
 * 友盟推送注册结果：成功时保存设备号（登录用户的个人信息请求把它交给服务器），失败不处理
 */
final class PushRegisterCallback implements IUmengRegisterCallback {

    @Override
    public void onSuccess(String deviceToken) {
        AppStatus.deviceToken = deviceToken;
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
