/*
 * Callback contract: getDataSuccess receives a parsed JSONObject, and getError receives a single
 * int.
 */
package com.lordenia.eshop.presenters.viewinface;

import org.json.JSONObject;

/**
 * 公共数据获取
 */
public interface CommonGetDataView extends MvpView {

    void getDataSuccess(JSONObject obj);

    void getError(int a);

}
