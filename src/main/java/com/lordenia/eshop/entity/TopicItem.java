/*
 * Describes one topic: id, name, description, icon with its width and height, heat, minimum
 * viewing level, a ChatListItem list and an attention flag. The three constructors fill different
 * subsets. The short one sets only id, name and icon. The long one adds description, chat list and
 * attention. The JSON one reads the scalar fields but leaves the chat list empty and attention
 * false. Any field a constructor skips keeps its initialiser.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 话题类型列表的实体 
 *
 */
public class TopicItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private int topic_id = 0;
	private String topic_name = "";
	private String topic_desc = "";
	private String topic_icon = "";
	private int image_w;//图片宽
	private int image_h;//图片高
	private int hot_num = 0;//热度
	private int see_level = 0;//能查看帖子的等级
	/**
	 * Starts as an empty list. The six-argument constructor and setChatListItems replace this
	 * reference with the caller's list instead of copying it.
	 */
	private List<ChatListItem> chatListItems = new ArrayList<ChatListItem>();
	private boolean isAttention = false;
	
	public TopicItem(){
		
	}
	
	/**
	 * Description stays empty, image sizes, heat and level stay 0, and chatListItems stays the
	 * initial empty list.
	 */
	public TopicItem(int topic_id , String topic_name , String topic_icon){
		this.topic_id = topic_id;
		this.topic_name = topic_name;
		this.topic_icon = topic_icon;
	}
	public TopicItem(int topic_id , String topic_name ,String topic_desc, String topic_icon , List<ChatListItem> chatListItems , boolean isAttention)
	{
		this.topic_id = topic_id;
		this.topic_name = topic_name;
		this.topic_desc = topic_desc;
		this.topic_icon = topic_icon;
		this.chatListItems = chatListItems;
		this.isAttention = isAttention;
	}
	
	/**
	 * Every key has a default, so an empty object gives id 0, empty strings and zero sizes. The
	 * key image feeds topic_icon and min_level feeds see_level.
	 */
	public TopicItem(JSONObject topic_id_item)
	{
		topic_id = topic_id_item.optInt("id", 0);
		topic_name = topic_id_item.optString("name", "");
		topic_icon = topic_id_item.optString("image", "");
		topic_desc = topic_id_item.optString("desc", "");
		hot_num = topic_id_item.optInt("hot", 0);
		see_level = topic_id_item.optInt("min_level", 0);
		image_w = topic_id_item.optInt("imageW",0);
		image_h = topic_id_item.optInt("imageH",0);
	}
	
	public int getImage_w() {
		return image_w;
	}

	public int getImage_h() {
		return image_h;
	}

	public List<ChatListItem> getChatListItems() {
		return chatListItems;
	}
	public String getTopic_desc() {
		return topic_desc;
	}
	public String getTopic_icon() {
		return topic_icon;
	}
	public int getTopic_id() {
		return topic_id;
	}
	public String getTopic_name() {
		return topic_name;
	}
	public boolean isAttention() {
		return isAttention;
	}
	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}
	public void setChatListItems(List<ChatListItem> chatListItems) {
		this.chatListItems = chatListItems;
	}
	public void setTopic_desc(String topic_desc) {
		this.topic_desc = topic_desc;
	}
	public void setTopic_icon(String topic_icon) {
		this.topic_icon = topic_icon;
	}
	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}
	
	public void setImage_w(int image_w) {
		this.image_w = image_w;
	}
	
	public void setImage_h(int image_h) {
		this.image_h = image_h;
	}
	
	public int getHot_num() {
		return hot_num;
	}

	public int getSee_level() {
		return see_level;
	}

	public void setHot_num(int hot_num) {
		this.hot_num = hot_num;
	}

	public void setSee_level(int see_level) {
		this.see_level = see_level;
	}

	/**
	 * Prints topic_desc under the label topic_content and includes the chat list's own toString.
	 * It leaves out the image sizes, heat and level.
	 */
	@Override
	public String toString() {
		return "TopicItem [topic_id=" + topic_id + ", topic_name="
				+ topic_name + ", topic_content=" + topic_desc
				+ ", topic_icon=" + topic_icon + ", chatListItems="
				+ chatListItems + ", isAttention=" + isAttention + "]";
	}
}
