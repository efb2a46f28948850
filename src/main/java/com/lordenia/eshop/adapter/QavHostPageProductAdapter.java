/*
 * Feeds a RecyclerView with product cards that show a name, a price and an icon. Cards are
 * inflated from item_qav_product, with their views cached in a RecyclerItemViewHolder. Each bind
 * sets the texts, but the icon reloads only when its URL differs from the one stored in the view's
 * tag. A null datas list counts as zero items.
 */
package com.lordenia.eshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public final class QavHostPageProductAdapter extends RecyclerView.Adapter<RecyclerItemViewHolder> {

    private LayoutInflater inflater;
    private List<ProductItem> datas = null;

    @Override
    public final int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * item显示类型--填充视图数据
     */
    @Override
    public final void onBindViewHolder(final RecyclerItemViewHolder holder, final int position) {
        holder.titleText.setText(datas.get(position).getpName());
        // Price gets a yuan sign and two decimals, so 12.5 shows as ￥12.50; String.format uses the
        // default locale for the decimal mark.
        holder.subtitleText.setText("￥" + String.format("%.2f", datas.get(position).getPrice()));

        String imgPath = datas.get(position).getIcon();

        // getIcon must not be null, since length() is called on it.
        if (imgPath.length() > 0) {
            // 图片地址变化时才重新加载
            if (holder.icon.getTag() == null || !datas.get(position).getIcon().equals(holder.icon.getTag().toString())) {
                // The URL itself is the tag, so rebinding a holder to the same URL keeps the
                // loaded picture; the bitmap is cleared before loading so a recycled card does not
                // show the old one.
                holder.icon.setTag(datas.get(position).getIcon());
                holder.icon.setImageBitmap(null);
                // The loader is given a 200 by 200 target size.
                ImageSize mImageSize = new ImageSize(200, 200);
                AppStatus.getInstance().getImageLoader().displayImage(datas.get(position).getIcon(), holder.icon, mImageSize);
            }
        } else {
            holder.icon.setImageBitmap(null);
        }
    }

    @Override
    public final RecyclerItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused after that.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Passing parent with attachToRoot false applies the layout's params without adding the
        // view, which RecyclerView does itself.
        final View view = inflater.inflate(R.layout.item_qav_product, parent, false);
        final RecyclerItemViewHolder viewHolder = new RecyclerItemViewHolder(view);//---构建viewholder，并保持着itemview和holder的联系
        viewHolder.titleText = (TextView) view.findViewById(R.id.name);
        viewHolder.subtitleText = (TextView) view.findViewById(R.id.price);
        viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
        viewHolder.container = (RelativeLayout) view.findViewById(R.id.content);
        return viewHolder;
    }

    /**
     * Click callback that receives the clicked view, its position and the product list.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, List<ProductItem> datas);
    }

}
