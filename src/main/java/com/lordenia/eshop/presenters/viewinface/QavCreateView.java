/*
 * Declares one view callback, getOldDataSuccess, which receives a JSONObject result.
 */
package com.lordenia.eshop.presenters.viewinface;

import org.json.JSONObject;

public interface QavCreateView extends MvpView {

    void getOldDataSuccess(JSONObject object);

}
