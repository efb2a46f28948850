/*
 * Shows a grid of integer amounts, each with a unit suffix, and marks one cell as selected by
 * index. Amounts arrive later through setAmounts; until then the grid is empty, and both setters
 * refresh the grid.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class TurnoutAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<Integer> amounts;
    /**
     * Defaults to the first cell; no range check is made, so an index outside the list highlights
     * nothing.
     */
    private int selectedIndex = 0;

    public TurnoutAdapter(Context context)
    {
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setAmounts(ArrayList<Integer> amounts)
    {
        this.amounts = amounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return amounts == null ? 0 : amounts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return amounts.get( position );
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TurnoutHolder holder = null;
        if( convertView == null )
        {
            convertView = LayoutInflater.from( context ).inflate( R.layout.graid_trunout_item, parent, false );
            holder = new TurnoutHolder();
            holder.amountView = (TextView)convertView.findViewById( R.id.tv_data );
            convertView.setTag( holder );
        }
        else
        {
            holder = (TurnoutHolder)convertView.getTag();
        }
        // Amounts of 10000 or more are divided by 10000 with integer division and given the
        // large-unit suffix, so 25000 shows as 2 while 9999 shows as 9999 with the plain suffix.
        holder.amountView.setText( amounts.get( position ) >= 10000 ? (amounts.get( position ) / 10000) + context.getString( R.string.turnout_gridview_wan ) :
                String.valueOf( amounts.get( position ) ) + context.getString( R.string.turnout_gridview ) );
        // Both states are set on every bind so a recycled cell drops the highlight of its previous
        // position.
        if( position == selectedIndex )
        {
            holder.amountView.setSelected( true );
            holder.amountView.setTextColor( Color.WHITE );
        }
        else
        {
            holder.amountView.setSelected( false );
            holder.amountView.setTextColor( Color.GRAY );
        }
        return convertView;
    }
}
