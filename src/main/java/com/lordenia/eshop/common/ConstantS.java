/*
 * Shared constants for the shop app: share identifiers and logo paths, a result code with three
 * error codes, three list-load modes, order-status and payment-method codes, and message codes for
 * the two payment flows.
 */
package com.lordenia.eshop.common;

import com.lordenia.eshop.application.AppStatus;

public interface ConstantS {
    String WX_APPID = "WX_APP_ID_PLACEHOLDER";//微信appid
    String SHARE_SDK_APPID = "SHARE_SDK_APP_ID_PLACEHOLDER";  //分享
    String SHARE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.app"; //分享url
    String SHARE_QAV_URL = "http://video.example/Active/LiveOnline/wapVideoDetail?channelID="; //分享视频url
    /**
     * Both logo paths are built by appending a file name to AppStatus.shareUrl, so they follow
     * whatever that field holds when this interface is initialized.
     */
    String SHARE_LOGO = AppStatus.shareUrl + "icon/logo_ms.png";
    String SHARE_LOGO_ORDER = AppStatus.shareUrl+"icon/redpacket_logo.jpg";

    /**
     * SUCCESS is -1, so it can never match the positive error codes 1 to 3 it is checked against.
     */
    int SUCCESS = -1;        //成功
    int ERROR_NO_NETWORK = 1;//无网络
    int ERROR_ERROR = 2;     //错误
    int ERROR_NO_DATA = 3;

    int TYPE_FIRST = 1, TYPE_REFRESH = 2, TYPE_LOAD_MORE = 3;

    //订单状态
    int ORDER_CANCEL = 0; // 已取消
    int ORDER_PAY_REPARE = 1;   // 待付款
    int ORDER_WAIT_SEND_GOODS = 2; // 待发货
    int ORDER_WAIT_CONFIRM = 3; // 已发货
    int ORDER_COMPLETE = 4; // 交易完成
    int ORDER_DEL = 5; // 订单删除
    int ORDER_RETURN = 6; // 退款
    int ORDER_WAIT_SEND_GOODS_HDFK = 7; // 待发货，货到付款
    int ORDER_DEL_COMPLETE = 8; // 交易中删除订单

    //支付方式
    int PAY_ZFB = 1; // 支付宝
    int PAY_WX = 2; // 微信
    int PAY_ACCOUNT = 3; // 账户余额
    int PAY_HDFK = 4; // 货到付款

    //支付宝支付
    int HANDLER_PAY_APILAY = 98;
    int HANDLER_PAY_APILAY_ERROR = 96;

    //微信支付
    int HANDLER_PAY_WX = 99;
    int HANDLER_PAY_WX_ERROR = 97;

}
