/*
 * Builds each ListView row from a TurnoutRecordItem. A row is inflated only when none is offered
 * for reuse; otherwise its TextViews come back from the row's tag. getCount and getItem read the
 * caller's list on every call, so the list's current contents show after the caller notifies.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.eshop.entity.TurnoutRecordItem;
import com.lordenia.liveabroad.R;

import java.util.List;

/**
 * Withdrawal records (item_turnout_record): the server's message, the date, the amount and its
 * state text. The list is shared with the caller, which notifies after changing it.
 */
public final class TurnoutRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. An empty list gives an empty ListView.
     */
    private List<TurnoutRecordItem> items;

    public TurnoutRecordAdapter(Context context, List<TurnoutRecordItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder stores the four TextViews on the row's tag, so findViewById runs only once
        // per inflated row.
        CoinDetailViewHolder holder;
        if (convertView == null) {
            holder = new CoinDetailViewHolder();
            // Inflated with a null parent, so layout_ attributes on the row's root element are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_turnout_record, null);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_statu);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_data);
            holder.labelText = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (CoinDetailViewHolder) convertView.getTag();
        }
        TurnoutRecordItem item = items.get(position);
        holder.labelText.setText(item.getMsg());
        holder.dateText.setText(item.getCreate_date());
        // The amount is turned into text first. A bare int passed to setText would be looked up as
        // a string resource id.
        holder.priceText.setText(String.valueOf(item.getMoney()));
        // 0 is waiting for review; any other state is shown by the server's message above.
        holder.statusText.setText(item.getStatus() == 0 ? context.getString(R.string.bt_mytrends_inpass) : "");
        return convertView;
    }
}
