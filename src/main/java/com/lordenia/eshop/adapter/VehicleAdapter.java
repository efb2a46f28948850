/*
 * Shows a grid of vehicles with image and name, and highlights the cell at selectedIndex with a
 * distinct background. Data is handed in with setVehicles after construction, and both setVehicles
 * and setSelectedIndex call notifyDataSetChanged so visible cells rebind.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.common.view.SquareRelativeLayout;
import com.lordenia.eshop.entity.VehicleBean.VehicleBeanInfo;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class VehicleAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<VehicleBeanInfo> vehicles;
    /**
     * Starts at 0, so the first vehicle is highlighted before any selection is made.
     */
    private int selectedIndex = 0;

    public VehicleAdapter(Context context)
    {
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setVehicles(ArrayList<VehicleBeanInfo> vehicles)
    {
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Zero until setVehicles is called with a list, which keeps getView from being reached
        // with a null list.
        return vehicles == null ? 0 : vehicles.size();
    }

    @Override
    public Object getItem(int position)
    {
        return vehicles.get( position );
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        VehicleHolder holder = null;
        if( convertView == null )
        {
            // Inflating against the parent with attachToRoot false keeps the layout parameters
            // declared for the cell in the grid.
            convertView = LayoutInflater.from( context ).inflate( R.layout.graid_vehicle_item, parent, false );
            holder = new VehicleHolder();
            holder.iconView = (ImageView)convertView.findViewById( R.id.iv_vehicle_icon );
            holder.nameView = (TextView)convertView.findViewById( R.id.tv_vehicle_name );
            holder.contentLayout = (SquareRelativeLayout)convertView.findViewById( R.id.ll_content );
            convertView.setTag( holder );
        }
        else
        {
            holder = (VehicleHolder)convertView.getTag();
        }
        // Both backgrounds are set explicitly so a recycled cell never keeps the highlight of
        // another position.
        if( position == selectedIndex )
        {
            holder.contentLayout.setBackgroundResource( R.drawable.rectangle_item_select_bg );
        }
        else
        {
            holder.contentLayout.setBackgroundResource( R.drawable.rectangle_item_defalut_bg );
        }
        ImageLoader2.loadImage( context, holder.iconView, vehicles.get( position ).getVehicle_image() );
        holder.nameView.setText( vehicles.get( position ).getVehicle_name() );
        return convertView;
    }
}
