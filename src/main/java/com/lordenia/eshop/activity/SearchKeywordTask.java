/*
 * Loads hot search keywords for SearchActivity and shows them as clickable tags. onStart posts an
 * empty encrypted JSON object as "search" and stores the raw reply in activity.keyword. onFinish
 * appends each entry of search_key_list to activity.hotWords and builds tag views in hotContainer
 * that use a KeywordClickListener. A network error, a response_result other than 100, malformed
 * JSON or having no hot words all fall back to SearchActivity.showHotWords.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.util.helper.TagViewBuilder;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class SearchKeywordTask implements AsyncCallBackTask.Callback {

    private SearchActivity activity;

    SearchKeywordTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        try {
            //创建json
            JSONObject jsonObject = new JSONObject();
            // The request carries no fields; only the encryption byte and the "search" action set
            // it apart.
            byte[] es = CryptoUtil.getDES3Encrypt((byte) 122, jsonObject);
            RequestPayload requestPayload = new RequestPayload(es);
            activity.keyword = WebServiceClient.getInstance().send(requestPayload, "search");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepare() {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new MessageDialog(activity);
        }
        activity.loadingDialog.show();
    }

    @Override
    public void onFinish() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (TextUtils.isEmpty(activity.keyword)) {
            activity.showToast(activity.getResources().getString(R.string.net_error));
            SearchActivity.showHotWords(activity);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(activity.keyword);
                int response_result = jsonObject.optInt("response_result", -100);
                if (response_result != 100) {
                    activity.showToast(activity.getString(R.string.service_error_tip));
                    SearchActivity.showHotWords(activity);
                } else {
                    // getJSONArray throws when search_key_list is missing, which leads to the data
                    // error toast and the fallback.
                    JSONArray jsonArray = jsonObject.getJSONArray("search_key_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Entries are converted with toString, so a number in the array is stored
                        // as its text form.
                        activity.hotWords.add(jsonArray.get(i).toString());
                    }
                    if (activity.hotWords.size() > 0) {
                        // The new builder is not stored. It receives the activity, the words, the
                        // container, the value 11 and a click listener that opens search results
                        // for a tapped tag.
                        new TagViewBuilder(
                                activity, activity.hotWords, activity.hotContainer, 11,
                                new KeywordClickListener(activity));
                    } else {
                        SearchActivity.showHotWords(activity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.data_error_tip));
                SearchActivity.showHotWords(activity);
            }
        }
    }
}
