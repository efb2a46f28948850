/*
 * Finds the product row's image and its four TextViews once, when the holder is created, so
 * binding only sets their content.
 */
package com.lordenia.eshop.adapter.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

final class ProductViewHolder extends BaseRecyclerHolder {

    ImageView image;
    TextView name, sales, price, noPostage;

    public ProductViewHolder(ProductAdapter adapter, View itemView) {
        super(adapter,itemView);
        image = (ImageView) itemView.findViewById(R.id.p_img);
        name = (TextView) itemView.findViewById(R.id.p_name);
        sales = (TextView) itemView.findViewById(R.id.p_sales);
        price = (TextView) itemView.findViewById(R.id.p_price);
        noPostage = (TextView) itemView.findViewById(R.id.p_nopostage);
    }
}
