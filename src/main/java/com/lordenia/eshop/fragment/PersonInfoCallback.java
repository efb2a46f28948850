/*
 * Runs the personal-info request for PersonFragment as an AsyncCallBackTask callback. onPrepare
 * shows a loading dialog, onStart sends the encrypted request and stores the raw reply in the
 * fragment's pendingValue, and onFinish parses that reply. The reply passes between the steps only
 * through pendingValue, so onFinish depends on onStart having run. With response_result 100, the
 * account counters are written to AppStatus.user and to the fragment's text views, and the
 * experience bar is resized.
 */
package com.lordenia.eshop.fragment;

import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class PersonInfoCallback implements Callback {
    private PersonFragment fragment;

    PersonInfoCallback(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        // Nothing is parsed or shown unless the dialog made in onPrepare exists.
        if (fragment.personHelper != null) {
            fragment.personHelper.dismiss();
            // An empty or missing reply is reported as a network error.
            if (TextUtils.isEmpty(fragment.pendingValue)) {
                PersonFragment.showToast(fragment.getResources().getString(R.string.net_error));
            } else {
                try {
                    JSONObject object = new JSONObject(fragment.pendingValue);
                    // Any result other than 100 counts as a server error, including a missing
                    // field, which reads as -100.
                    if (object.optInt("response_result", -100) != 100) {
                        PersonFragment.showToast(fragment.getString(R.string.service_error_tip));
                    } else {
                        JSONObject accountObj = object.getJSONObject("account");
                        int attentionNum = accountObj.optInt("watch_count", 0);
                        AppStatus.user.setAttentionNum(attentionNum);
                        fragment.attentionNumText.setText("" + attentionNum);
                        int fansNum = accountObj.optInt("watched_count", 0);
                        fragment.fansNumText.setText("" + fansNum);
                        int expNum = accountObj.optInt("account_exp", 0);
                        int totalExpNum = accountObj.optInt("account_max_exp");
                        // The bar width is 150 dp times the exp ratio, capped at 1, and is only
                        // applied when exp does not exceed the maximum. Example: 300 of 1200 exp
                        // gives 0.25, so the bar is 37.5 dp.
                        if(expNum<=totalExpNum){
                            float persent = (float)expNum/(float)totalExpNum;
                            if(persent>=1){
                                //以达到最高级别
                                persent = 1;
                            }
                            int textViewTotalLength = 150;
                            fragment.expNumView.getLayoutParams().width = CommonUtils.dpToPx(fragment.getContext(), textViewTotalLength*persent);
                            fragment.expNumView.
                                    setLayoutParams(fragment.expNumView.getLayoutParams());
                        }
                        int guardNum = accountObj.optInt("author_guarder_count", 0);
                        AppStatus.user.setAuthor_guarder_count(guardNum);
                        int coinNum = accountObj.optInt("account_gold", 0);
                        AppStatus.user.setUser_coin(coinNum);
                        fragment.coinNumText.setText("" + coinNum);
                        int meiliNum = accountObj.optInt("account_gold_charm", 0);
                        AppStatus.user.setUser_meili(meiliNum);
                        fragment.charmNumText.setText("" + meiliNum);
                        //账户余额
                        int beanNum = accountObj.optInt("account_gold_bean", 0);
                        AppStatus.user.setAccount_bean(beanNum);
                        fragment.beanNumText.setText("" + beanNum);
                        // The displayed levels default to 0 when a field is absent, while the
                        // stored charm level defaults to 1.
                        PersonFragment.showUserLevel(fragment, accountObj.optInt("account_level", 0));
                        PersonFragment.showCharmLevel(fragment, accountObj.optInt("author_level", 0));
                        //魅力等级
                        AppStatus.user.setMeili_level(accountObj.optInt("author_level", 1));
                    }
                } catch (JSONException e) {
                    // Fields applied before the JSON error keep their new values; only a
                    // data-error toast is added.
                    PersonFragment.showToast(fragment.getString(R.string.data_error_tip));
                }
            }
        }
    }

    @Override
    public final void onPrepare() {
        // One dialog is reused across requests and is created on first use.
        if (fragment.personHelper == null) {
            fragment.personHelper = new MessageDialog(fragment.getActivity());
        }
        fragment.personHelper.show();
    }

    @Override
    public final void onStart() {
        // The request body holds only the account ID. It is encrypted by CryptoUtil and sent under
        // the name person.
        try {
            JSONObject object = new JSONObject();
            object.put("account_id", AppStatus.user.getUser_id());
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 115, object);
            RequestPayload payload = new RequestPayload(data);
            fragment.pendingValue = WebServiceClient.getInstance().send(payload, "person");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
