/*
 * Shows a grid of guard icons where one index is drawn with a selected background. The list and
 * the selection are set after construction, and each setter triggers a redraw. Icons are fetched
 * from the item's image URL on every bind.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordenia.eshop.common.view.SquareRelativeLayout;
import com.lordenia.eshop.entity.GuardBean.GuardBeanInfo;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class GuardListAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first item is highlighted until setSelectedIndex is called; an index
     * beyond the list highlights nothing.
     */
    private int selectedIndex = 0;
    private Context context;
    private ArrayList<GuardBeanInfo> guardList;

    public GuardListAdapter(Context context)
    {
        this.context = context;
    }

    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * A null list is allowed and shows an empty grid.
     */
    public void setGuardList(ArrayList<GuardBeanInfo> guardList)
    {
        this.guardList = guardList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return guardList == null ? 0 : guardList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Only valid while a non-null list is set, so callers must stay within getCount.
        return guardList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GuardViewHolder holder = null;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.graid_guard_item, parent, false);
            holder = new GuardViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_guard_icon);
            holder.contentLayout = (SquareRelativeLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (GuardViewHolder) convertView.getTag();
        }

        // Both branches set a background so a reused cell never keeps the previous row's
        // highlight.
        if (position == selectedIndex) {
            holder.contentLayout.setBackgroundResource(R.drawable.rectangle_item_select_bg);
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.rectangle_item_defalut_bg);
        }
        String url = guardList.get(position).getGuarder_image();
        // The image is requested on every bind, with no check that the cell already shows this
        // URL.
        ImageLoader2.displayImage(context, holder.icon, url);
        return convertView;
    }
}
