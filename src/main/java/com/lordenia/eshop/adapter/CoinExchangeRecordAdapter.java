/*
 * Lists coin records, one row each with product name, date and the coin amount prefixed with a
 * minus sign, reusing rows through a CoinRecordViewHolder kept in the view tag.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.eshop.entity.CoinRecordItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class CoinExchangeRecordAdapter extends BaseAdapter {
    /**
     * Held by reference and must not be null, since getCount calls size() on it directly.
     */
    private ArrayList<CoinRecordItem> coinRecords;
    private Context context;

    public CoinExchangeRecordAdapter(Context context, ArrayList<CoinRecordItem> coinItems) {
        this.context = context;
        this.coinRecords = coinItems;
    }

    @Override
    public int getCount() {

        return coinRecords.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CoinRecordViewHolder holder = null;
        // Lookups run only when a row is first inflated; recycled rows take the cached holder from
        // their tag.
        if (convertView == null) {
            holder = new CoinRecordViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_coin_record, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.proNameText = (TextView) convertView.findViewById(R.id.pname);
            holder.coinNumText = (TextView) convertView.findViewById(R.id.coinnum);
            convertView.setTag(holder);
        } else {
            holder = (CoinRecordViewHolder) convertView.getTag();
        }
        holder.proNameText.setText(coinRecords.get(position).getProName());
        holder.dateText.setText(coinRecords.get(position).getDate());
        // The amount is shown as spent, so a record of 30 coins reads "-30".
        holder.coinNumText.setText("-" + coinRecords.get(position).getCoinnum());
        return convertView;

    }

}
