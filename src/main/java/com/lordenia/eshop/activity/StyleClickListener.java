/*
 * Handles a tap on one style option in the product detail popup. Every style view is reset to the
 * unselected look, the tapped one is marked, and its text and tag are copied into both "selected"
 * labels and onto the product.
 */
package com.lordenia.eshop.activity;

import android.view.View;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * 规格弹窗中点选一个规格：只有被点的规格显示为选中，并把规格名和id记到商品上
 */
final class StyleClickListener implements View.OnClickListener {
    private ProductDetailsActivity activity;

    StyleClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Resetting every view first leaves exactly one option highlighted, no matter which option
        // was selected before.
        for (TextView styleView : activity.styleViews) {
            styleView.setBackgroundResource(R.drawable.circle_chars_themelow_normal);
            styleView.setTextColor(activity.getResources().getColor(R.color.default_theme_low));
        }
        TextView selected = (TextView) v;
        selected.setBackgroundResource(R.drawable.circle_chars_themelow_select);
        selected.setTextColor(activity.getResources().getColor(R.color.white));
        String style = selected.getText().toString();
        activity.sizeSelText.setText("已选：" + style);
        activity.popupSizeSelText.setText("已选：" + style);
        activity.product.setSelStyle(style);
        // Each style view's tag holds its id, and that id is stored next to the style name on the
        // product.
        activity.product.setSelStyleId(selected.getTag().toString());
    }
}
