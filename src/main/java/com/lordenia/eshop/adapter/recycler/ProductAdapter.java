/*
 * Binds product rows in a raw-typed BaseRecyclerAdapter, so items arrive as Object and are cast to
 * ProductItem. Each bind loads the icon through ImageLoader2 using the context given at
 * construction, then sets the name, the sales count as text and the price with a ￥ sign. The
 * no-postage label is hidden on every bind.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

public final class ProductAdapter extends BaseRecyclerAdapter {

    private Context context;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        RecyclerView.ViewHolder holder = new ProductViewHolder(this,view);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        // Each item must be a ProductItem, because this cast runs before the holder type is
        // checked.
        ProductItem productItem = (ProductItem) item;
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder itemHolder = (ProductViewHolder) holder;
            ImageLoader2.loadImage(context, itemHolder.image,productItem.getIcon());
            itemHolder.name.setText(productItem.getpName());
            // Appending to "" turns the int count into its text; setText with a bare int would be
            // read as a string resource id.
            itemHolder.sales.setText(productItem.getSales() + "");
            // The price is shown with one decimal, so 9.5 shows as "￥9.5" and 12 as "￥12.0".
            itemHolder.price.setText("￥" + String.format("%.1f", productItem.getPrice()));
            // Hiding the label on every bind means a recycled row can never carry it over as
            // visible.
            itemHolder.noPostage.setVisibility(View.GONE);
        }
    }
}
