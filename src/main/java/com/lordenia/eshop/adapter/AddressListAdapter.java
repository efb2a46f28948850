/*
 * Feeds a ListView one row per shipping address, reading from a list the caller owns and can
 * change. getView reuses recycled rows through an ImageTextHolder kept in the row's tag. It shows
 * the icon only on the first row and joins the address parts into one line.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordenia.eshop.entity.ItemAddress;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class AddressListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ItemAddress> addresses;

    public AddressListAdapter(Context context, ArrayList<ItemAddress> addresses) {
        super();
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // Counts the caller's list directly, so the row count follows whatever that list holds
        // when the ListView asks.
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that needs the address must read its own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextHolder holder;
        // Child views are inflated and looked up only when no recycled row is supplied. On reuse,
        // the holder in the tag avoids repeating the findViewById calls.
        if (null == convertView) {
            holder = new ImageTextHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, null);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.titleView = convertView.findViewById(R.id.contact);
            holder.subtitleView = convertView.findViewById(R.id.contact_phone);
            holder.extraView = convertView.findViewById(R.id.detail);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag();
        }
        // Visibility is set on every bind because a recycled row may have come from position 0 and
        // would otherwise keep its visible icon.
        if (position == 0) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        holder.titleView.setText("收货人：" + addresses.get(position).getAddress_contact());

        holder.subtitleView.setText(addresses.get(position).getAddress_contact_phone());
        // Province, city, area and detail are concatenated with no separator between them.
        holder.extraView.setText(addresses.get(position).getProvince_name() + addresses.get(position).getCity_name() + addresses.get(position)
                .getArea_name() + addresses.get(position).getAddress_detail());
        return convertView;
    }
}
