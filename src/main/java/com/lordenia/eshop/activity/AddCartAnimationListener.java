/*
 * Runs when the add-to-cart fly-in animation ends: it hides the animation layer, then reports the
 * outcome stored in the activity's addResult.
 */
package com.lordenia.eshop.activity;

import android.view.View;

import com.lordenia.eshop.interfaces.InterfaceAddCarAnim;

/**
 * 加入购物车的飞入动画结束：隐藏动画图标，并按 addResult（加入后的购物车数量，失败为0）更新角标
 */
final class AddCartAnimationListener implements InterfaceAddCarAnim {
    private ProductDetailsActivity activity;

    AddCartAnimationListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimComplete() {
        activity.popIconAnimLayout.setVisibility(View.GONE);
        // A positive addResult is shown on the badge as the new cart count, so 3 shows "3". Zero
        // or below leaves the badge unchanged.
        if (activity.addResult > 0) {
            activity.cartCountText.setText("" + activity.addResult);
            activity.cartCountText.setVisibility(View.VISIBLE);
            activity.showToast("已加入购物车.");
        } else {
            activity.showToast("加入购物车失败.");
        }
    }
}
