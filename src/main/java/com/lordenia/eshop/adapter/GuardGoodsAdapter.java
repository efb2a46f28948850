/*
 * Lists goods entries with avatar, name and use time, and marks one row as selected. The list
 * starts unset and is supplied through setGoods, while setSelectedPosition moves the mark. Both
 * setters call notifyDataSetChanged, so the ListView redraws at once. The mark is drawn as the
 * background of the select icon.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordenia.eshop.entity.MyGoodsBeanInfo;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class GuardGoodsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyGoodsBeanInfo> goods;
    /**
     * -1 matches no row, so nothing is marked until setSelectedPosition is called; any other
     * out-of-range value behaves the same way.
     */
    private int selectedPosition = -1;

    public GuardGoodsAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setGoods(ArrayList<MyGoodsBeanInfo> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero rows until setGoods has run, so getView and getItem are not asked for rows
        // of an unset list.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuardGoodsViewHolder holder;
        if (convertView == null) {
            holder = new GuardGoodsViewHolder();
            // Passing the parent with false gives the row its parent's layout params without
            // attaching it; the ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.gaurd_only_item, parent, false);
            holder.avatar = convertView.findViewById(R.id.iv_author_icon);
            holder.name = convertView.findViewById(R.id.tv_gaurd_name);
            holder.time = convertView.findViewById(R.id.tv_use_time);
            holder.selectIcon = convertView.findViewById(R.id.iv_select);

            convertView.setTag(holder);
        } else {
            holder = (GuardGoodsViewHolder) convertView.getTag();
        }
        // 展示选择标志
        if (position == selectedPosition) {
            // Both branches set the background because a recycled row may still carry the
            // selection mark from another position.
            holder.selectIcon.setBackgroundResource(R.drawable.get);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.notget);
        }
        // The use time is appended directly after the goods_time_before string, with no separator.
        holder.time.setText(context.getString(R.string.goods_time_before) + goods.get(position).getUse_time());
        holder.name.setText(goods.get(position).getTreasure_name());
        // The avatar is loaded on every bind, recycled rows included, so the image always matches
        // the current position.
        ImageLoader2.loadImage(context, holder.avatar, goods.get(position).getAccount_image());
        return convertView;
    }
}
