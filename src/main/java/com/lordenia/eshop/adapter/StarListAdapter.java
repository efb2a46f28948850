/*
 * Supplies one inflated item_person_star row per StarItem without binding any item data to it. On
 * inflation each row gets an empty StarViewHolder as its tag, and recycled rows are returned as
 * they are.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordenia.eshop.entity.StarItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class StarListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<StarItem> stars;

	public StarListAdapter(Context context, ArrayList<StarItem> stars, int mode) {
		super();
		this.context = context;
		this.stars = stars;
	}

	@Override
	public int getCount() {
		return stars.size();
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
        if(convertView == null){
            StarViewHolder holder = new StarViewHolder();
            // Rows are identical for every position, so any recycled view can serve any position.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_star, null);
            
            convertView.setTag(holder);
        }else{
            convertView.getTag();
        }
        
        return convertView;
    }
}
