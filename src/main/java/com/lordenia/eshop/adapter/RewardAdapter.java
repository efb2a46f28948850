/*
 * Binds CarItem entries to selectable tiles showing an amount, styled the same way as
 * RechargeAdapter. The item's isSelect flag picks a red-bordered background with the theme text
 * color; otherwise the tile gets a white background with the yellow_ff8800 text color.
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

public final class RewardAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<CarItem> items;

	public RewardAdapter(Context context, ArrayList<CarItem> items) {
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
    	RewardViewHolder holder;
        if(convertView == null){
            holder = new RewardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_dashang, null);
            
            holder.amountText = (TextView)convertView.findViewById(R.id.contentTxt);
            holder.containerLayout = (RelativeLayout)convertView.findViewById(R.id.containLay);
            
            convertView.setTag(holder);
        }else{
            holder = (RewardViewHolder)convertView.getTag();
        }
        
        // The amount text is getSelNum followed directly by the coins string, with no space.
        holder.amountText.setText(items.get(position).getSelNum() + context.getString(R.string.coins));
        
        // Styling is reapplied on every bind because recycled views keep the previous item's
        // background and color.
        if(items.get(position).isSelect()){
        	holder.containerLayout.setBackgroundResource(R.drawable.circle_border_red);
        	holder.amountText.setTextColor(context.getResources().getColor(R.color.default_theme_textcolor));
        }else{
        	holder.containerLayout.setBackgroundResource(R.drawable.circle_btn_white);
        	holder.amountText.setTextColor(context.getResources().getColor(R.color.yellow_ff8800));
        }
        
        return convertView;
    }
}
