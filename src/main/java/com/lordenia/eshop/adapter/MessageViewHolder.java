/*
 * Holds one chat row's views for Message.fillContent to fill. The fields are public because that
 * call is made from the Message class in another package, and the constructor does not read its
 * adapter argument.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.common.view.CircleImageView;

public final class MessageViewHolder {
	
	public RelativeLayout leftMessage; 	// 消息左对齐面板
    public RelativeLayout rightMessage; // 消息右对齐面板
    public RelativeLayout leftPanel;    // 消息头像左浮动面板        
    public RelativeLayout rightPanel;   // 消息头像右浮动面板
    
    public ProgressBar  	sending;   	// 发送消息的进度条
    public ImageView    	sendError; 	// 发送消息失败标志
    public TextView     	sender;    	// 显示发件人的姓名
    public TextView     	rightDesc;
	public TextView     	systemMessage;
	
	public CircleImageView 	leftAvatar; // 接收者头像
    public CircleImageView 	rightAvatar;// 发送者头像

	public MessageViewHolder(MessageAdapter adapter) {
	}
}
