/*
 * Routes a tapped slide ad to a screen. It checks the product id, then the topic id, then the URL,
 * and opens the first one present, so an ad with both a product and a URL opens the product.
 */
package com.lordenia.eshop.util.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lordenia.eshop.activity.ProductDetailsActivity;
import com.lordenia.eshop.activity.TopicDetailActivity;
import com.lordenia.eshop.activity.WebViewActivity;
import com.lordenia.eshop.entity.SlideAdItem;

/**
 * Opens what a tapped slide ad points to: its product, else its topic, else its web page. An ad
 * with none of these does nothing.
 */
public final class AdClickHandler {

    /**
     * Made lazily by getInstance. handleClick is static and does not go through it.
     */
    private static AdClickHandler instance;

    private AdClickHandler() {
    }

    public static synchronized AdClickHandler getInstance() {
        if (instance == null) {
            instance = new AdClickHandler();
        }
        return instance;
    }

    public static void handleClick(Activity activity, SlideAdItem item) {
        // A null activity or ad is ignored.
        if (activity == null || item == null) {
            return;
        }
        // Ids count only when positive, so 0 or a negative id falls through to the next choice.
        if (item.getAd_pid() > 0) {
            activity.startActivity(new Intent(activity, ProductDetailsActivity.class).putExtra("pid", item.getAd_pid()));
        } else if (item.getAd_topic_id() > 0) {
            activity.startActivity(new Intent(activity, TopicDetailActivity.class).putExtra("topic_id", item.getAd_topic_id()));
        } else if (!TextUtils.isEmpty(item.getAd_url())) {
            // The web page receives the ad's URL as "surl" and its title as "stitle".
            activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("surl", item.getAd_url())
                    .putExtra("stitle", item.getAd_title()));
        }
    }
}
