/*
 * Sends a RequestPayload with OkGo as a blocking POST body to the service/interface.do path under
 * AppStatus.shareUrl, and decodes the response text with CryptoUtil.decode. send is static, so the
 * lazily created singleton from getInstance holds no state.
 */
package com.lordenia.eshop.webservice;

import com.lordenia.eshop.application.AppStatus;
import com.lzy.okgo.OkGo;

import okhttp3.Response;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * HTTP请求封装类
 * 
 */
public class WebServiceClient {

    private WebServiceClient() {

	}

	/***
	 * 单例模式
	 * 
	 * @return
	 */
    public static WebServiceClient getInstance() {
        return SingletonHolder.instance;
	}

	/***
	 * 请求发送
	 * 
     */
    public static String send(RequestPayload payload, String tag) {
        String result = null;
        try {
            Response response = OkGo.<String> post(AppStatus.shareUrl + "service/interface.do")
                    .upBytes(payload.data).execute();
            if (null != response) {
                // Any exception, including one from reading the body or decoding it, is caught
                // below, and send returns null.
                result = CryptoUtil.decode(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
		}
		return result;
	}

    private static final class SingletonHolder {

        static final WebServiceClient instance = new WebServiceClient();
    }
}
