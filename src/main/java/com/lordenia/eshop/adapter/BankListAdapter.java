/*
 * Shows a list of BankListItem rows with name and code, and in mode 1 adds a selection icon driven
 * by a map of selected row indexes. Callers replace data with setBanks, switch the icon with
 * setMode, and flip selection with toggleSelection or clearSelection; each of these calls
 * notifyDataSetChanged so getView rebinds visible rows from the current fields.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.entity.BankListItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class BankListAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<BankListItem> banks;
    private int mode; // 1 选择模式，显示选择图标；其余不显示
    /**
     * Keys are row positions and values are always 1; only key presence counts. setBanks does not
     * touch this map, so a selection stays on the same index after the list is replaced.
     */
    private HashMap<Integer, Integer> selectedPositions = new HashMap<Integer, Integer>();

    public BankListAdapter(Context context, ArrayList<BankListItem> banks, int mode)
    {
        this.context = context;
        this.banks = banks;
        this.mode = mode;
    }

    private boolean isPositionSelected(int position)
    {
        return selectedPositions.containsKey( position );
    }

    /**
     * Returns the live map, not a copy; edits made through it do not refresh the list.
     */
    public HashMap<Integer, Integer> getSelectedPositions()
    {
        return selectedPositions;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setBanks(ArrayList<BankListItem> banks)
    {
        this.banks = banks;
        notifyDataSetChanged();
    }

    public void clearSelection()
    {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * A second toggle on the same position removes it, so each call flips that row between
     * selected and not selected.
     */
    public void toggleSelection(int position)
    {
        if( isPositionSelected( position ) )
        {
            selectedPositions.remove( position );
        }
        else
        {
            selectedPositions.put( position, 1 );
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position)
    {
        return banks.get( position );
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BankListHolder holder = null;
        if( convertView == null )
        {
            holder = new BankListHolder();
            convertView = LayoutInflater.from( context ).inflate( R.layout.item_banklist, null );
            holder.nameView = (TextView)convertView.findViewById( R.id.tv_list_bankname );
            holder.codeView = (TextView)convertView.findViewById( R.id.tv_list_bankcode );
            holder.checkView = (ImageView)convertView.findViewById( R.id.imgSel );
            convertView.setTag( holder );
        }
        else
        {
            holder = (BankListHolder)convertView.getTag();
        }
        // An empty bank name falls back to a fixed placeholder label.
        holder.nameView.setText( banks.get( position ).getBank_name().length() == 0 ? "未知银行" : banks.get( position ).getBank_name() );
        holder.codeView.setText( (banks.get( position ).getBank_code()) );
        if( mode == 1 )
        {
            holder.checkView.setVisibility( View.VISIBLE );
            // Selection is shown through the icon's enabled state, false for a selected row and
            // true otherwise, set on every bind so a recycled row never keeps the previous row's
            // state.
            if( isPositionSelected( position ) )
            {
                holder.checkView.setEnabled( false );
            }
            else
            {
                holder.checkView.setEnabled( true );
            }
        }
        else
        {
            holder.checkView.setVisibility( View.GONE );
        }
        return convertView;
    }
}
