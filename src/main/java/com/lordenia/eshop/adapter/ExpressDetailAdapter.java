/*
 * Shows delivery tracking entries as a list, one row per ExpressDetailItem with its time and its
 * content. Each row is inflated once from express_detail_item and later reused through a holder
 * stored in its tag.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.eshop.entity.ExpressDetailItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public final class ExpressDetailAdapter extends BaseAdapter {

    /**
     * This empty list is always replaced by the list passed to the constructor.
     */
    private List<ExpressDetailItem> expressItems = new ArrayList<>();
    private Context context;

    public ExpressDetailAdapter(Context context, List<ExpressDetailItem> expressItems) {
        super();
        this.context = context;
        this.expressItems = expressItems;
    }

    @Override
    public final int getCount() {
        return expressItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    // 这个方法中返回的View将被用来显示在listview中
    // position代表当前添加的是第几个view
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ExpressDetailViewHolder viewHolder = null;
        // 每一行的显示，我们这里采用自己定义的xml文件
        if (convertView == null) {
            viewHolder = new ExpressDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.express_detail_item, null);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.express_detail_time);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.express_detail_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExpressDetailViewHolder) convertView.getTag();
        }

        // Every space in the time text becomes a line break followed by a tab, so a value like "A
        // B" shows "A" on one line and an indented "B" on the next; getTime must not return null.
        viewHolder.timeView.setText(expressItems.get(position).getTime().replace(" ", "\n\t"));
        viewHolder.contentView.setText(expressItems.get(position).getContent());

        return convertView;
    }
}
