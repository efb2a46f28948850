/*
 * Renders SystemMsgItem entries in one of two layouts chosen by the type given at construction:
 * type 1 uses the feedback layout with question text and time, every other type uses the plain
 * layout with title, time, content and a detail link. Both layouts share SystemMsgHolder, each
 * filling only the fields it owns. Since type has no setter, every recycled view comes from the
 * same layout, which keeps the holder cast and its filled fields consistent.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.entity.SystemMsgItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class SystemMsgAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<SystemMsgItem> messages;
    /**
     * 1 picks the feedback layout; 4 and 5 pick the plain layout without divider and detail link;
     * any other value picks the plain layout with both shown.
     */
    private int type;

    public SystemMsgAdapter(Context context, ArrayList<SystemMsgItem> messages, int type)
    {
        this.context = context;
        this.messages = messages;
        this.type = type;
    }

    @Override
    public int getCount()
    {
        return messages.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position, so the message must be read from the list passed in.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if( type == 1 )
        {
            SystemMsgHolder holder = null;
            if( convertView == null )
            {
                holder = new SystemMsgHolder();
                convertView = LayoutInflater.from( context ).inflate( R.layout.item_system_feedback_msg_list, null );
                // In this branch titleView, detailLayout and divider stay null, so the type 1
                // binding below must not touch them.
                holder.contentView = (TextView)convertView.findViewById( R.id.content );
                holder.timeView = (TextView)convertView.findViewById( R.id.time );
                holder.questionContentView = (TextView)convertView.findViewById( R.id.question_content );
                holder.questionTimeView = (TextView)convertView.findViewById( R.id.question_time );
                convertView.setTag( holder );
            }
            else
            {
                holder = (SystemMsgHolder)convertView.getTag();
            }
            holder.timeView.setText( messages.get( position ).getSys_time() );
            holder.contentView.setText( messages.get( position ).getSys_content() );
            holder.questionContentView.setText( messages.get( position ).getSys_question_content() );
            holder.questionTimeView.setText( messages.get( position ).getSys_question_time() );
        }
        else
        {
            SystemMsgHolder holder = null;
            if( convertView == null )
            {
                holder = new SystemMsgHolder();
                convertView = LayoutInflater.from( context ).inflate( R.layout.item_system_msg_list, null );
                holder.titleView = (TextView)convertView.findViewById( R.id.title );
                holder.timeView = (TextView)convertView.findViewById( R.id.time );
                holder.contentView = (TextView)convertView.findViewById( R.id.content );
                holder.detailLayout = (RelativeLayout)convertView.findViewById( R.id.see_detail );
                holder.divider = convertView.findViewById( R.id.view );
                convertView.setTag( holder );
            }
            else
            {
                holder = (SystemMsgHolder)convertView.getTag();
            }
            // An empty title falls back to a fixed default heading.
            holder.titleView.setText( messages.get( position ).getSys_title().length() > 0 ? messages.get( position ).getSys_title() : "进度更新通知" );
            holder.timeView.setText( messages.get( position ).getSys_time() );
            holder.contentView.setText( messages.get( position ).getSys_content() );
            // Since type is constant, this outcome is the same for every row of the adapter.
            if( type == 4 || type == 5 )
            {
                holder.divider.setVisibility( View.GONE );
                holder.detailLayout.setVisibility( View.GONE );
            }
            else
            {
                holder.divider.setVisibility( View.VISIBLE );
                holder.detailLayout.setVisibility( View.VISIBLE );
            }
        }
        return convertView;
    }
}
