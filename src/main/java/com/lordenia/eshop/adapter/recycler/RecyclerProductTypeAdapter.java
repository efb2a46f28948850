/*
 * Shows product categories as rows whose layout depends on each entry's type string, with up to
 * four child images per row. getItemViewType turns the type string into a code from 1 to 10, and
 * onCreateViewHolder turns that code into a layout resource. Every image slot that exists on the
 * holder is tagged with the row position and a fixed child index. That lets the shared onClick
 * report both values to a single listener. addProductTypes appends to the list and
 * clearProductTypes empties it; both redraw every row.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.ProductType;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public final class RecyclerProductTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Used only as the context for ImageLoader2 calls when binding.
     */
    private Context context;
    /**
     * Starts empty and is never reassigned, so it is never null.
     */
    private List<ProductType> productTypes = new ArrayList<>();
    private OnRecyclerViewItemClickListener itemClickListener = null;

    public RecyclerProductTypeAdapter(Context context) {
        this.context = context;
    }

    public final void clearProductTypes() {
        this.productTypes.clear();
        notifyDataSetChanged();
    }

    public final void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Appends without copying. The argument must be non-null, since addAll is called on it.
     */
    public final void addProductTypes(List<ProductType> list) {
        this.productTypes.addAll(list);
        notifyDataSetChanged();
    }

    public final int getItemCount() {
        return this.productTypes.size();
    }

    public final int getItemViewType(int i) {
        // Compares the strings exactly, in this order: "1111"→1, "112"→2, "121"→3, "13"→4,
        // "211"→5, "22"→6, "31"→7, "4"→8, "4title"→9, "22adv"→10. Any other string also gives 9,
        // so unknown types use the title layout. A null type throws, because equals is called on
        // it.
        return productTypes.get(i).getType().equals("1111") ? 1 : productTypes.get(i).getType().equals("112") ? 2 : productTypes.get(i).getType().equals("121") ? 3 : productTypes.get(i).getType().equals("13") ? 4 : productTypes.get(i).getType().equals("211") ? 5 : productTypes.get(i).getType().equals("22") ? 6 : productTypes.get(i).getType().equals("31") ? 7 : productTypes.get(i).getType().equals("4") ? 8 : productTypes.get(i).getType().equals("4title") ? 9 : productTypes.get(i).getType().equals("22adv") ? 10:9;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StringBuilder sb = new StringBuilder("i = ");
        sb.append(i);
        sb.append(", child size = ");
        sb.append(this.productTypes.get(i).getChildren().size());
        // Each image field is null-checked because not every holder has all four. Each existing
        // slot is tagged with the row position and a fixed child index from 0 to 3.
        if (((ProductTypeViewHolder) viewHolder).image1 != null) {
            ((ProductTypeViewHolder) viewHolder).image1.setTag(R.id.tag_first, Integer.valueOf(i));
            ((ProductTypeViewHolder) viewHolder).image1.setTag(R.id.tag_second, 0);
            ((ProductTypeViewHolder) viewHolder).image1.setOnClickListener(this);
            // An image is loaded only when the row has a child at that index. For example, a row
            // with two children loads image1 and image2. image3 and image4 still get tags and the
            // click listener but load nothing, so a recycled view keeps its earlier picture.
            if (productTypes.get(i).getChildren().size() > 0) {
                ImageLoader2.loadImage(context, (((ProductTypeViewHolder) viewHolder).image1), productTypes.get(i).getChildren().get(0).getImage());
            }
        }
        if (((ProductTypeViewHolder) viewHolder).image2 != null) {
            ((ProductTypeViewHolder) viewHolder).image2.setTag(R.id.tag_first, Integer.valueOf(i));
            ((ProductTypeViewHolder) viewHolder).image2.setTag(R.id.tag_second, 1);
            ((ProductTypeViewHolder) viewHolder).image2.setOnClickListener(this);
            if (productTypes.get(i).getChildren().size() > 1) {
                ImageLoader2.loadImage(context, (((ProductTypeViewHolder) viewHolder).image2), productTypes.get(i).getChildren().get(1).getImage());
            }
        }
        if (((ProductTypeViewHolder) viewHolder).image3 != null) {
            ((ProductTypeViewHolder) viewHolder).image3.setTag(R.id.tag_first, Integer.valueOf(i));
            ((ProductTypeViewHolder) viewHolder).image3.setTag(R.id.tag_second, 2);
            ((ProductTypeViewHolder) viewHolder).image3.setOnClickListener(this);
            if (productTypes.get(i).getChildren().size() > 2) {
                ImageLoader2.loadImage(context, (((ProductTypeViewHolder) viewHolder).image3), productTypes.get(i).getChildren().get(2).getImage());
            }
        }
        if (((ProductTypeViewHolder) viewHolder).image4 != null) {
            ((ProductTypeViewHolder) viewHolder).image4.setTag(R.id.tag_first, Integer.valueOf(i));
            ((ProductTypeViewHolder) viewHolder).image4.setTag(R.id.tag_second, 3);
            ((ProductTypeViewHolder) viewHolder).image4.setOnClickListener(this);
            if (productTypes.get(i).getChildren().size() > 3) {
                ImageLoader2.loadImage(context, (((ProductTypeViewHolder) viewHolder).image4), productTypes.get(i).getChildren().get(3).getImage());
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (this.itemClickListener != null) {
            // The tags are read back through toString and parseInt. The listener receives the row
            // position and the child index from 0 to 3 that the slot was tagged with.
            this.itemClickListener.onItemClick(view, Integer.parseInt(view.getTag(R.id.tag_first).toString()), Integer.parseInt(view.getTag(R.id.tag_second).toString()));
        }
    }

    /**
     * Passing the parent with attachToRoot false applies the parent's layout params without adding
     * the view to it.
     */
    private static View inflateItemView(ViewGroup viewGroup, int i) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
    }

    /**
     * Codes 1 to 8 and 10 each get their own layout. Code 9, and any code not listed, falls to the
     * title layout.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        switch (i) {
            case 1:
                view = inflateItemView(viewGroup, R.layout.protype_1_1_1_1);
                break;
            case 2:
                view = inflateItemView(viewGroup, R.layout.protype_1_1_2);
                break;
            case 3:
                view = inflateItemView(viewGroup, R.layout.protype_1_2_1);
                break;
            case 4:
                view = inflateItemView(viewGroup, R.layout.protype_1_3);
                break;
            case 5:
                view = inflateItemView(viewGroup, R.layout.protype_2_1_1);
                break;
            case 6:
                view = inflateItemView(viewGroup, R.layout.protype_2_2);
                break;
            case 7:
                view = inflateItemView(viewGroup, R.layout.protype_3_1);
                break;
            case 8:
                view = inflateItemView(viewGroup, R.layout.protype_4);
                break;
            case 10:
                view = inflateItemView(viewGroup, R.layout.protype_2_2_adv);
                break;
            default:
                view = inflateItemView(viewGroup, R.layout.protype_4_title);
                break;
        }
        // The view type is passed to the holder along with the inflated view.
        return new ProductTypeViewHolder(this, view, i);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, int childIndex);
    }
}
