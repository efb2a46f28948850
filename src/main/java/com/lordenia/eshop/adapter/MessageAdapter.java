/*
 * Feeds chat messages to a list, inflates the fixed im_item_message layout and caches its views in
 * a MessageViewHolder. Each message fills its own row through fillContent, which receives the
 * holder and the context, so the Message class decides the side, avatar, sending state and text.
 * The holder and the current row are kept in fields and overwritten on every getView call.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.eshop.imtencent.Message;
import com.lordenia.liveabroad.R;

import java.util.List;

/**
 * 可以接收和发送的聊天记录ListView适配器
 * 
 */

public final class MessageAdapter extends ArrayAdapter<Message> {
	private int 				layoutRes;
    private View 				convertView;
    private MessageViewHolder 	holder;
    
	public MessageAdapter(Context context, int textViewResourceId,
			List<Message> objects) {
		super(context, R.layout.im_item_message, objects);
		// Kept so getView inflates the same layout the superclass was given.
		layoutRes = R.layout.im_item_message;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder from its tag; for a new row, each panel, status and
        // avatar view is looked up once and stored.
        if(convertView != null) {
        	this.convertView 	= convertView;
            holder 				= (MessageViewHolder)this.convertView.getTag();
        } else {
        	this.convertView 	= LayoutInflater.from(getContext()).inflate(layoutRes, null);
            holder 				= new MessageViewHolder(this);
            
            holder.leftMessage  = (RelativeLayout)this.convertView.findViewById(R.id.leftMessage);
            holder.rightMessage = (RelativeLayout)this.convertView.findViewById(R.id.rightMessage);
            holder.leftPanel    = (RelativeLayout)this.convertView.findViewById(R.id.leftPanel);
            holder.rightPanel   = (RelativeLayout)this.convertView.findViewById(R.id.rightPanel);
            
            holder.sending      = (ProgressBar) this.convertView.findViewById(R.id.sending);
            holder.sendError    = (ImageView)   this.convertView.findViewById(R.id.sendError);
            holder.sender       = (TextView)    this.convertView.findViewById(R.id.sender);
            holder.rightDesc    = (TextView)    this.convertView.findViewById(R.id.rightDesc);
            holder.systemMessage= (TextView)    this.convertView.findViewById(R.id.systemMessage);
            
            holder.leftAvatar   = (CircleImageView)this.convertView.findViewById(R.id.leftAvatar);
            holder.rightAvatar  = (CircleImageView)this.convertView.findViewById(R.id.rightAvatar);
            this.convertView.setTag(holder);
        }
        
        // Only positions within the current count are filled; any other position returns the row
        // with whatever content it last held.
        if(position < this.getCount()) {
        	Message data = this.getItem(position);
        	data.fillContent(holder, this.getContext());
        }
        
        return this.convertView;
    }
}
