/*
 * Binds ProductItem entries to product rows showing image, name, sales count and price. listMode
 * is fixed at construction and picks one of two layouts. Both layouts are read through the same
 * ProductViewHolder ids, so a recycled view always matches the mode. Images load through
 * ImageLoader, and each image view is tagged with its icon URL so an unchanged image is not
 * reloaded.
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
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class ProductListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<ProductItem> items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * True selects item_product_list and false selects item_product. It matters only when a new
	 * row is inflated.
	 */
	private boolean listMode;
	
	public ProductListAdapter(Context context, ArrayList<ProductItem> items, boolean listMode) {
		super();
		this.context = context;
		this.items = items;
		this.listMode = listMode;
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
    	ProductViewHolder holder;
        if(convertView == null){
            holder = new ProductViewHolder();
            if(!listMode){
            	convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);
            }else{
            	convertView = LayoutInflater.from(context).inflate(R.layout.item_product_list, null);
            }
            
            holder.productImage = (ImageView)convertView.findViewById(R.id.p_img);
            holder.nameText = (TextView)convertView.findViewById(R.id.p_name);
            holder.salesText = (TextView)convertView.findViewById(R.id.p_sales);
            holder.priceText = (TextView)convertView.findViewById(R.id.p_price);
            holder.postageText = (TextView)convertView.findViewById(R.id.p_nopostage);
            
            convertView.setTag(holder);
        }else{
            holder = (ProductViewHolder)convertView.getTag();
        }
        if(items.get(position).getIcon().length() > 0){
        	// Loads only if the view's tag differs from this item's icon URL. The bitmap is
        	// cleared before loading so the old product's picture does not stay while the new one
        	// loads.
        	if(holder.productImage.getTag() == null || !items.get(position).getIcon().equals(holder.productImage.getTag().toString())){
	        	holder.productImage.setTag(items.get(position).getIcon());
	        	holder.productImage.setImageBitmap(null);
	        	imageLoader.displayImage(items.get(position).getIcon(), holder.productImage, AppStatus.imageOptions, null, null);
        	}
        }else{
        	// A null tag makes the next bind of this view with an icon load it.
        	holder.productImage.setTag(null);
        	holder.productImage.setImageBitmap(null);
        }
        
        holder.nameText.setText(items.get(position).getpName());
        // Concatenating with an empty string turns the sales value into text.
        holder.salesText.setText("" + items.get(position).getSales());
        // The price string is parsed to a double and shown with one decimal after the currency
        // sign, so "8" becomes ￥8.0. A non-numeric string throws NumberFormatException.
        holder.priceText.setText("￥"+String.format("%.1f", Double.valueOf(items.get(position).getPrice())));
        // The postage label is hidden on every row.
        holder.postageText.setVisibility(View.GONE);
        
        return convertView;
    }
}
