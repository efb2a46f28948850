/*
 * Binds CarItem entries to selectable tiles showing a label and a price line. The selected state
 * is read from each item's isSelect flag on every bind, so callers change the selection by
 * updating the items and refreshing the adapter. A selected tile gets a red-bordered background
 * and the theme text color; other tiles get a white background and the yellow_ff8800 color.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.entity.CarItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class RechargeAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<CarItem> items;

	public RechargeAdapter(Context context, ArrayList<CarItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
    	RechargeViewHolder holder;
        if(convertView == null){
            holder = new RechargeViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_recharge, null);
            
            holder.contentText = (TextView)convertView.findViewById(R.id.contentTxt);
            holder.coinText = (TextView)convertView.findViewById(R.id.coinMore);
            holder.containerLayout = (RelativeLayout)convertView.findViewById(R.id.containLay);
            
            convertView.setTag(holder);
        }else{
            holder = (RechargeViewHolder)convertView.getTag();
        }
        
        // The label is the item's getIsrush value, its getSelNum value and the chat_tip_4 string,
        // joined with no separator.
        holder.contentText.setText(items.get(position).getIsrush()+items.get(position).getSelNum()+context.getString(R.string.chat_tip_4));
        // The price is turned into a string and placed into the pay_details format string.
        holder.coinText.setText(String.format(context.getString(R.string.pay_details),items.get(position).getPrice()+""));
        
        // Both branches set the background and the color, because a recycled view keeps its
        // previous tile's styling.
        if(items.get(position).isSelect()){
        	holder.containerLayout.setBackgroundResource(R.drawable.circle_border_red);
        	holder.contentText.setTextColor(context.getResources().getColor(R.color.default_theme_textcolor));
        }else{
        	holder.containerLayout.setBackgroundResource(R.drawable.circle_btn_white);
        	holder.contentText.setTextColor(context.getResources().getColor(R.color.yellow_ff8800));
        }
        
        return convertView;
    }
}
