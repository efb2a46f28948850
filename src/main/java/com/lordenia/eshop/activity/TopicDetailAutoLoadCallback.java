/*
 * Drives TopicDetailActivity's automatic next-page loading and its go-to-top button while the user
 * scrolls.
 */
package com.lordenia.eshop.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.lordenia.eshop.listener.AutoLoadListener;

final class TopicDetailAutoLoadCallback implements AutoLoadListener.AutoLoadCallBack {
    private TopicDetailActivity activity;
    TopicDetailAutoLoadCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void execute(String url) {
        // More pages are assumed only while the loaded posts fill whole pages. Example: with
        // pageSize 10, 20 posts loads page 3, and 25 loads nothing. With 0 posts the test also
        // passes.
        if (activity.latestPosts.size()%activity.pageSize == 0){
            // 有更多数据
            activity.isRefreshing = false;
            activity.pageIndex++;
            activity.loadTopic();
        }
    }
    @Override
    public void showUp(int visibleThreshold) {
        // A threshold of 1 fades the button in over 800 ms, but only if it is currently GONE, so
        // repeated calls do not restart the animation. Any other value hides it at once.
        if(visibleThreshold==1){
            if(activity.goTopButton.getVisibility()== View.GONE){
                AlphaAnimation alphaAnimation=new AlphaAnimation(0,1);
                alphaAnimation.setDuration(800);
                activity.goTopButton.setVisibility(View.VISIBLE);
                activity.goTopButton.startAnimation(alphaAnimation);
            }
        }else {
            activity.goTopButton.setVisibility(View.GONE);
        }
    }
}
