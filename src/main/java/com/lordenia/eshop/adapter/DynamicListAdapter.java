/*
 * Binds ChatListItem entries to rows that show an optional icon with an image count and optional
 * text. getView reuses row views through a DynamicViewHolder stored as each row's tag. Each icon
 * view is also tagged with a key string, so a recycled row reloads its image only when the key it
 * shows changes. The image is loaded through the shared ImageLoader using AppStatus.imageOptions.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class DynamicListAdapter extends BaseAdapter {
	
	private Context context;
	private List<ChatListItem> items;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public DynamicListAdapter(Context context, List<ChatListItem> items) {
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
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	DynamicViewHolder holder;
        if(convertView == null){
            holder = new DynamicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_home_dynamic_tz, null);
            holder.iconImage = (ImageView)convertView.findViewById(R.id.tz_icon);
            holder.numText = (TextView)convertView.findViewById(R.id.tz_icon_num);
            holder.contentText = (TextView)convertView.findViewById(R.id.tz_content);
            
            convertView.setTag(holder);
        }else{
            holder = (DynamicViewHolder)convertView.getTag();
        }
        
		// The key joins the icon's name parts from getExtensionOrBaseName with the row position,
		// so the same icon at two positions gives two different keys.
		String name = CommonUtils.getExtensionOrBaseName(items.get(position).getChat_icon(), false) + "-" + position
				+ "." + CommonUtils.getExtensionOrBaseName(items.get(position).getChat_icon(), true);
        if(items.get(position).getChat_icon().length() > 0){
        	// Loads only when the view is untagged or tagged for another key. Clearing the bitmap
        	// first keeps the previous row's picture from showing while the new one loads.
        	if(holder.iconImage.getTag() == null || !name.equals(holder.iconImage.getTag().toString())){
		        holder.iconImage.setImageBitmap(null);
		        holder.iconImage.setTag(name);
		        holder.iconImage.setVisibility(View.VISIBLE);
		        imageLoader.displayImage(items.get(position).getChat_icon(), holder.iconImage, AppStatus.imageOptions, null, null);
        	}
	        
	        // The count label is refreshed on every bind, even when the image load above is
	        // skipped.
	        holder.numText.setVisibility(View.VISIBLE);
	        holder.numText.setText("共"+items.get(position).getImageCount()+"张");
        }else{
        	// Tagging the hidden icon too means a later row that reuses this view with a different
        	// key passes the check above and loads its image.
        	holder.iconImage.setTag(name);
        	holder.iconImage.setImageBitmap(null);
        	holder.iconImage.setVisibility(View.GONE);
	        
	        holder.numText.setVisibility(View.GONE);
        }
        
        
        // Content made only of whitespace counts as empty and hides the text view.
        if(items.get(position).getChat_content().trim().length() > 0){
        	holder.contentText.setVisibility(View.VISIBLE);
        	holder.contentText.setText(items.get(position).getChat_content());
        }else{
        	holder.contentText.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
