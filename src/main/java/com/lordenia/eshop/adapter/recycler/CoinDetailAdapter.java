/*
 * Shows order records in a ListView, one row per item. Each row has a fixed label, the discount
 * amount with a currency sign, the order status and the pay date. Rows are recycled: a
 * CoinDetailViewHolder kept in the row's tag holds the four TextViews, so the findViewById lookups
 * run only when a row is first inflated.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.eshop.entity.CoinDetailItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class CoinDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list for the rows; it may be null, and getCount then reports zero rows.
     */
    private ArrayList<CoinDetailItem> items;

    public CoinDetailAdapter(Context context, ArrayList<CoinDetailItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check items for null, so position must lie between 0 and
        // getCount() - 1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the row slot, not the record, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinDetailViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // cached in a new holder. Otherwise the holder stored in the tag by that earlier inflate
        // is read back.
        if (convertView == null) {
            holder = new CoinDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_turnout_record, null);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_statu);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_data);
            holder.labelText = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (CoinDetailViewHolder) convertView.getTag();
        }

        holder.labelText.setText(context.getString(R.string.recharge_num));

        // An order_lang_Type of 1 picks the ￥ sign and any other value picks $. The amount is
        // formatted to two decimals, so 12.5 shows as ￥12.50 or $12.50. String.format uses the
        // default locale, so the decimal separator can differ.
        holder.priceText.setText(items.get(position).getOrder_lang_Type() == 1 ? "￥" + String.format("%.2f", items.get(position).getOrder_discount()) : "$" + String.format("%.2f",items.get(position).getOrder_discount()));
        holder.statusText.setText(items.get(position).getOrder_status());
        holder.dateText.setText(items.get(position).getOrder_pay_date());
        return convertView;
    }
}
