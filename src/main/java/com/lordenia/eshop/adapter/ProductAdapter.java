/*
 * Binds ProductItem rows showing an icon, name, order number, price and award amount, reusing
 * inflated rows through a ProductHolder kept in the view tag. The icon is loaded with the
 * Universal Image Loader singleton using AppStatus.imageOptions, and a string tag on the icon view
 * records what it last requested so rebinding the same row does not restart the load.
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
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class ProductAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<ProductItem> products;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ProductAdapter(Context context, ArrayList<ProductItem> products)
    {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount()
    {
        return products.size();
    }

    @Override
    public Object getItem(int position)
    {
        return products.get( position );
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ProductHolder holder = null;
        if( convertView == null )
        {
            holder = new ProductHolder();
            convertView = LayoutInflater.from( context ).inflate( R.layout.item_sendtz_product, null );
            holder.iconView = (ImageView)convertView.findViewById( R.id.tz_product_icon );
            holder.nameView = (TextView)convertView.findViewById( R.id.tz_product_name );
            holder.orderNoView = (TextView)convertView.findViewById( R.id.order_no );
            holder.priceView = (TextView)convertView.findViewById( R.id.tz_product_price );
            holder.awardMoneyView = (TextView)convertView.findViewById( R.id.tz_product_award_money );
            convertView.setTag( holder );
        }
        else
        {
            holder = (ProductHolder)convertView.getTag();
        }

        ProductItem item = products.get( position );
        // The tag joins the two results of getExtensionOrBaseName around the position, so the same
        // icon URL at two positions yields different tags.
        String tag = CommonUtils.getExtensionOrBaseName( item.getIcon(), false ) + "-" + position + "." + CommonUtils.getExtensionOrBaseName(
                item.getIcon(), true );
        if( item.getIcon().length() > 0 )
        {
            // A load starts only when the view has no tag or holds another row's tag; the default
            // background is set first so a recycled view does not show the old image while the new
            // one loads.
            if( holder.iconView.getTag() == null || !tag.equals( holder.iconView.getTag().toString() ) )
            {
                holder.iconView.setImageResource( R.drawable.icon_default_bg );
                holder.iconView.setTag( tag );
                imageLoader.displayImage( item.getIcon(), holder.iconView, AppStatus.imageOptions, null, null );
            }
        }
        else
        {
            // Clearing the tag makes the next bind with a real icon pass the check above and load
            // it.
            holder.iconView.setTag( null );
            holder.iconView.setImageResource( R.drawable.icon_default_bg );
        }
        holder.orderNoView.setText( "订单号: " + item.getOrder_no() );
        holder.nameView.setText( item.getpName() );
        // Concatenation turns the price into text; setText with a bare int would be read as a
        // string resource id.
        holder.priceView.setText( "" + item.getPrice() );
        holder.awardMoneyView.setText( item.getAward_money() + "元/笔" );
        return convertView;
    }
}
