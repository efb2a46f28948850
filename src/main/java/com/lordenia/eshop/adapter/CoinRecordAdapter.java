/*
 * Binds coin records to rows showing amount, title and date, in one of two display modes chosen at
 * construction. Mode 1 hides the status text and colours the amount by the record's type. Any
 * other mode shows a status label from the record's flag and always colours the amount red. Rows
 * reuse views through a CoinRecordHolder kept in the tag.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.eshop.entity.InComeItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

// 金币收支记录适配器
public final class CoinRecordAdapter extends BaseAdapter {

    private ArrayList<InComeItem> items;
    private Context context;
    /**
     * Only the value 1 selects the type-coloured view; every other value selects the status view.
     */
    private int mode = 1;// 显示模式

    public CoinRecordAdapter(Context context,
                             ArrayList<InComeItem> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Records are not exposed through the adapter; callers must read the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinRecordHolder holder = null;
        if (convertView == null) {
            holder = new CoinRecordHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_coin_record, null);

            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.productNameView = (TextView) convertView
                    .findViewById(R.id.pname);
            holder.coinNumView = (TextView) convertView
                    .findViewById(R.id.coinnum);
            holder.flagView = (TextView) convertView.findViewById(R.id.flag);
            convertView.setTag(holder);
        } else {
            holder = (CoinRecordHolder) convertView.getTag();
        }
        // The amount is set as a value passed straight to setText, with no formatting applied
        // here.
        holder.coinNumView.setText(items.get(position).getUsedCoin());

        holder.productNameView.setText(items.get(position).getTitle());
        holder.dateView.setText(items.get(position).getDate());

        if (mode == 1) {
            holder.flagView.setVisibility(View.GONE);
            // A positive type shows the amount in blue; zero or negative shows it in red.
            if (items.get(position).getType() > 0) {
                holder.coinNumView.setTextColor(context.getResources().getColor(R.color.blue_00baff));

            } else {
                holder.coinNumView.setTextColor(context.getResources().getColor(R.color.red));
            }
        } else {
            holder.flagView.setVisibility(View.VISIBLE);
            holder.coinNumView.setTextColor(context.getResources().getColor(R.color.red));
            // Flag 0, 1 and 2 each get their own label, and any other value, including negative
            // ones, falls through to the completed label.
            if (items.get(position).getFlag() == 0) {
                holder.flagView.setText("处理中");
            } else if (items.get(position).getFlag() == 1) {
                holder.flagView.setText("提现未通过");
            } else if (items.get(position).getFlag() == 2) {
                holder.flagView.setText("已汇款");
            } else {
                holder.flagView.setText("提现完成");
            }
        }

        return convertView;
    }

}
