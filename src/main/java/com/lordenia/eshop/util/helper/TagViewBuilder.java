/*
 * Fills a vertical container with tappable word tags laid out in wrapping rows, doing all the work
 * in the constructor. Each word becomes a TextView with a rounded outlined background, measured at
 * its natural size. The tag joins the current horizontal row if it fits the width still left
 * there; otherwise a new row is started.
 */
package com.lordenia.eshop.util.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 把一组文字排成自动换行的标签（如热门搜索词），放进容器（竖直的 LinearLayout）里。
 * 每个标签的 tag 是它的文字，点击交给 listener。
 */
public final class TagViewBuilder {

    /**
     * @param spacingDp 标签之间、行与行之间的间距（dp）
     */
    public TagViewBuilder(Context context, List<String> words, ViewGroup container, int spacingDp,
                          View.OnClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest pixel: 5 dp at density 1.5 gives 7.5 +
        // 0.5, which truncates to 8.
        int spacing = (int) (spacingDp * density + 0.5f);
        // Before layout the container's width is 0, so the screen width minus twice the spacing is
        // used instead. The container's left and right padding are then taken off in either case.
        int maxWidth = (container.getWidth() > 0 ? container.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels - 2 * spacing)
                - container.getPaddingLeft() - container.getPaddingRight();
        // Earlier tags are removed, so building again replaces the rows rather than adding to
        // them.
        container.removeAllViews();
        LinearLayout row = null;
        int used = 0;
        for (String word : words) {
            TextView tag = new TextView(context);
            tag.setText(word);
            tag.setTag(word);
            tag.setTextSize(14);
            tag.setTextColor(Color.parseColor("#666666"));
            tag.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(4 * density);
            // The stroke is at least 1 px, even where the density is below 1.
            background.setStroke(Math.max(1, (int) density), Color.parseColor("#dddddd"));
            tag.setBackgroundDrawable(background);
            tag.setOnClickListener(listener);
            // UNSPECIFIED gives the width the text and padding need, which the wrap test below
            // compares.
            tag.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = tag.getMeasuredWidth();
            // Example: with maxWidth 300, used 250, spacing 8 and a tag 50 wide, 308 > 300, so a
            // new row starts. A tag wider than maxWidth ends up alone in its row.
            if (row == null || used + spacing + width > maxWidth) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every row gets the top margin, including the first.
                rowParams.topMargin = spacing;
                container.addView(row, rowParams);
                used = 0;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first tag in a row has no left margin, so each row starts flush with the
            // container's edge.
            params.leftMargin = used == 0 ? 0 : spacing;
            row.addView(tag, params);
            used += params.leftMargin + width;
        }
    }
}
