/*
 * Binds PersonAttrItem entries to user rows with an avatar, a shortened nickname, an optional
 * attention button and an optional animated live marker. When mode is 1, each button gets an
 * AttentionClickListener that carries its position and an action taken from the item's attention
 * flag, and the listener posts to the shared handler field. Avatars load through the shared
 * ImageLoader, and a position-based tag key stops a recycled row from reloading the same image.
 * Offline users are drawn through a zero-saturation filter.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class PersonAttentionAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<PersonAttrItem> items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Scratch value rewritten on each row bound in mode 1. It is 2 when the item is attended and 1
	 * otherwise, and is copied into that row's listener right away.
	 */
	private int attentionState;
	private int mode;
	/**
	 * Package-visible so AttentionClickListener can post to it. When it is null, rows get no click
	 * listener.
	 */
	Handler handler;
	
	/**
	 * Built once in the constructor and shared by all rows.
	 */
	private final ColorMatrixColorFilter grayFilter;


	public PersonAttentionAdapter(Context context, ArrayList<PersonAttrItem> personAttrItems,int mode, Handler handler) {
		super();
		this.context = context;
		this.items = personAttrItems;
		this.mode = mode;
		this.handler = handler;
		
		// grayscale filter for offline users
		ColorMatrix grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(grayMatrix);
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
    	PersonAttentionViewHolder holder;
        if(convertView == null){
            holder = new PersonAttentionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_atten_user, null);
            
            holder.icon = (ImageView)convertView.findViewById(R.id.user_icon);
            holder.nameText = (TextView)convertView.findViewById(R.id.user_name);
            holder.attentionButton = (Button)convertView.findViewById(R.id.btnset);
            holder.liveIcon = (ImageView)convertView.findViewById(R.id.isLvbImg);
            
            convertView.setTag(holder);
        }else{
            holder = (PersonAttentionViewHolder)convertView.getTag();
        }
        
        PersonAttrItem tmpItem = items.get(position);
		
		// The key joins the image's name parts with the row position, so the same avatar at
		// another position still triggers a load.
		String name = CommonUtils.getExtensionOrBaseName(tmpItem.getAccount_image(), false) + "-"
				+position + "."
				+ CommonUtils.getExtensionOrBaseName(tmpItem.getAccount_image(), true);
		if(tmpItem.getAccount_image().length() > 0){
			if(holder.icon.getTag() == null || !name.equals(holder.icon.getTag().toString())){
				holder.icon.setTag(name);
				imageLoader.displayImage(tmpItem.getAccount_image(), holder.icon, AppStatus.imageOptions, null, null);
			}
		}else{
			// Clearing the tag makes the next reuse of this view with a real avatar always load
			// it.
			holder.icon.setTag(null);
			holder.icon.setImageResource(R.drawable.user_empty_person);
		}
		
		// The filter is set on every bind, because a recycled view may still carry the gray filter
		// from an offline user.
		if(tmpItem.getIs_online() != 0){
			holder.icon.setColorFilter(null);
			
		}else{
			holder.icon.setColorFilter(grayFilter);
		}
		
		// Names longer than five characters are cut to their first five plus two dots, e.g.
		// "Alexandra" shows as "Alexa..".
		holder.nameText.setText(tmpItem.getAccount_nickname().length() > 5?tmpItem.getAccount_nickname().substring(0, 5)+"..":tmpItem.getAccount_nickname());
        
		// Only mode 1 shows the button; any other mode hides it.
		if(mode == 1){
			holder.attentionButton.setVisibility(View.VISIBLE);
			if(tmpItem.isAttent()){
				holder.attentionButton.setText(context.getString(R.string.disattention));
				attentionState = 2;
			}else{
				holder.attentionButton.setText(context.getString(R.string.attention));
				attentionState = 1;
			}
			
			if(handler != null){
				holder.attentionButton.setOnClickListener(new AttentionClickListener(this, position, attentionState));
			}
		}else{
			holder.attentionButton.setVisibility(View.GONE);
		}
		
		// The marker needs an attached chat item with a nonzero live status and
		// AppStatus.isSpecialBuild false. Its drawable is cast to AnimationDrawable and started so
		// the marker animates.
		if(tmpItem.getChatListItem() != null && tmpItem.getChatListItem().getLive_statu() != 0 && !AppStatus.isSpecialBuild){
			holder.liveIcon.setImageResource(R.drawable.livein_new);
			holder.liveIcon.setVisibility(View.VISIBLE);
			((AnimationDrawable)holder.liveIcon.getDrawable()).start();
		}else{
			holder.liveIcon.setVisibility(View.GONE);
		}
		
        return convertView;
    }
}
