/*
 * Fills a list with one text row per map in items, showing each map's "name" value; a row view is
 * inflated once and then reused through a holder kept in the view's tag.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class AddressDataAdapter extends BaseAdapter {

    // 填充数据的list
    private ArrayList<HashMap<String, Object>> items;
    // 上下文
    private Context context;

    /**
     * 构造函数
     */
    public AddressDataAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder addressViewHolder = null;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // TextView cached in a new holder; otherwise the holder stored in the tag saves the
        // lookup.
        if (convertView == null) {
            addressViewHolder = new AddressViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addressdata_select, null);
            addressViewHolder.textView = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(addressViewHolder);
        } else {
            addressViewHolder = (AddressViewHolder) convertView.getTag();
        }
        // Each map needs a "name" entry, because a missing key or a null value makes toString
        // throw NullPointerException.
        addressViewHolder.textView.setText(items.get(position).get("name").toString());
        return convertView;
    }
}
