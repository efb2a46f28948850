/*
 * Lists the user's goods as tiles showing icon, name and use time. One selected entry is
 * highlighted, and entries whose treasure_used is "1" get a badge. Data arrives through setGoods
 * and the selection through setSelectedPosition, and each triggers notifyDataSetChanged. Until
 * setGoods runs, the count is zero. Every bind resets the background and badge visibility, so
 * recycled tiles don't keep another entry's state.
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

public final class MyGoodsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyGoodsBeanInfo> goods;
    /**
     * -1 selects no tile until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public MyGoodsAdapter(Context context) {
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
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws if called before setGoods or with an out-of-range position; a zero count normally
        // keeps the ListView from asking.
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGoodsViewHolder holder;
        if (convertView == null) {
            holder = new MyGoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.graid_mygoods_item, parent, false);
            holder.icon = convertView.findViewById(R.id.iv_goods_icon);
            holder.availableIcon = convertView.findViewById(R.id.iv_goods_isqavil);
            holder.contentLayout = convertView.findViewById(R.id.ll_content);
            holder.useTime = convertView.findViewById(R.id.tv_use_time);
            holder.name = convertView.findViewById(R.id.tv_goods_name);

            convertView.setTag(holder);
        } else {
            holder = (MyGoodsViewHolder) convertView.getTag();
        }

        // 展示选择标志
        if (position == selectedPosition) {
            // Selection is shown through the content layout's background. Both branches run so
            // that recycled tiles are reset.
            holder.contentLayout.setBackgroundResource(R.drawable.rectangle_item_select_bg);
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.rectangle_item_defalut_bg);
        }

        // 展示礼物是否可使用
        if (!goods.get(position).getTreasure_used().equals("1")) {
            // The badge appears only when getTreasure_used equals "1" exactly, and any other value
            // hides it. The value must be non-null because equals is called on it.
            holder.availableIcon.setVisibility(View.GONE);
        } else {
            holder.availableIcon.setVisibility(View.VISIBLE);
        }

        // The use time follows the goods_time_before string with no separator, as in
        // GuardGoodsAdapter.
        holder.useTime.setText(context.getString(R.string.goods_time_before) + goods.get(position).getUse_time());
        ImageLoader2.loadImage(context, holder.icon, goods.get(position).getTreasure_image());
        holder.name.setText(goods.get(position).getTreasure_name());
        return convertView;
    }
}
