/*
 * Lists TopicItem entries as single text rows showing the topic name, reusing inflated rows
 * through a TopicHolder kept in the view tag.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.eshop.entity.TopicItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class TopicAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<TopicItem> topics;

    public TopicAdapter(Context context, ArrayList<TopicItem> topics)
    {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount()
    {
        // Requires the non-null list given to the constructor.
        return topics.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null and id 0 for every row, so the topic must be looked up in the list by
        // position.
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
        TopicHolder holder = null;
        if( convertView == null )
        {
            holder = new TopicHolder();
            // Inflating with a null parent means the root's layout parameters from XML are not
            // applied.
            convertView = LayoutInflater.from( context ).inflate( R.layout.item_select_topic, null );
            holder.nameView = (TextView)convertView.findViewById( R.id.item_topic_name );
            convertView.setTag( holder );
        }
        else
        {
            holder = (TopicHolder)convertView.getTag();
        }
        holder.nameView.setText( topics.get( position ).getTopic_name() );
        return convertView;
    }
}
