/*
 * Models one comment and its replies, filled by one of four constructors: from the fields of a
 * reply being written, from a JSON record about a post, from a JSON review with its "children"
 * replies, or from display fields only. The first two take the author's id, icon, gender, nickname
 * and level from the shared AppStatus.user object instead of from the input. The review
 * constructor fills detail with one level of replies, each built through the setters. Reads of
 * optional JSON keys fall back to defaults, while a missing nested object ends parsing early and
 * leaves the fields not yet reached at their defaults.
 */
package com.lordenia.eshop.entity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentItem implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int comment_id = 0;
	private int comment_userid = 0;
	private String comment_headImage = "";
	private String comment_name = "";
	private String comment_time = "";
	private int comment_level = 0;
	private String comment_content = "";
	private int reply_comment_userid = 0;
	private String reply_comment_username = "";
	private int account_sex;
	/**
	 * Replies to this comment; it starts empty, so it is null only after setDetail(null).
	 */
	private ArrayList<CommentItem> detail = new ArrayList<CommentItem>();
	private String content="";
	private int chatId=0;
	private int chat_type=0;

	public CommentItem(){}
	
	/**
	 * Builds a reply from the given text and target while the author fields come from
	 * AppStatus.user; comment_id stays at whatever the caller passes.
	 */
	public CommentItem(int comment_id,String comment_time,String comment_content,int reply_comment_userid,String reply_comment_username){
		this.comment_id = comment_id;
		this.comment_content = comment_content;
		this.comment_time = comment_time;
		this.reply_comment_userid = reply_comment_userid;
		this.reply_comment_username = reply_comment_username;
		this.comment_userid = AppStatus.user.getUser_id();
		this.comment_name = AppStatus.user.getUser_nick().trim();
		this.comment_headImage = AppStatus.user.getUser_icon();
		this.account_sex = AppStatus.user.getUser_sex();
		this.comment_level = AppStatus.user.getUser_level();
	}
	
	/**
	 * comment_id is never set here and stays 0; the post text, id and type come from the "post_*"
	 * keys and the author is the current AppStatus.user.
	 */
	public CommentItem(JSONObject json,boolean isOnMyself){
		try{
			comment_userid = AppStatus.user.getUser_id();
			comment_headImage = AppStatus.user.getUser_icon();
			account_sex = AppStatus.user.getUser_sex();
			comment_name = AppStatus.user.getUser_nick();
			// CommonUtils.getCurrentDateTime() is evaluated on every call, even when "review_date"
			// is present, and is used only when the key is absent.
			comment_time = json.optString("review_date", CommonUtils.getCurrentDateTime());
			comment_level = AppStatus.user.getUser_level();
			comment_content = json.optString("review_content", "");
			content = json.optString("post_content", "");
			chatId = json.optInt("post_id",0);
			chat_type = json.optInt("post_type",0);
			
			// getJSONObject throws when "to_account" is absent or not an object; the catch below
			// then leaves the reply fields at 0 and "", while every field set above keeps its
			// value.
			JSONObject jsonobj_replycomment = json.getJSONObject("to_account");
			// A target without "account_id" is treated as no reply target, so reply_comment_userid
			// stays 0 and reply_comment_username stays "".
			if(jsonobj_replycomment.has("account_id")){
				reply_comment_userid = jsonobj_replycomment.optInt("account_id", 0);
				reply_comment_username = jsonobj_replycomment.optString("account_nickname", "");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public CommentItem(JSONObject json){
		try{
			comment_id = json.optInt("post_review_id", 0);
			comment_content = json.optString("post_review_content", "");
			comment_time = json.optString("post_review_date", CommonUtils.getCurrentDateTime());
			// If "account" is missing, the exception skips everything after this point, leaving
			// only id, content and time filled.
			JSONObject jsonobj_ouher = json.getJSONObject("account");
			comment_userid = jsonobj_ouher.optInt("account_id", 0);
			comment_headImage = jsonobj_ouher.optString("account_image", "");
			account_sex = jsonobj_ouher.optInt("account_gender", -1);
			comment_name = jsonobj_ouher.optString("account_nickname", "");
			comment_level = jsonobj_ouher.optInt("account_level", 1);
			
			JSONObject jsonobj_replycomment = json.getJSONObject("to_account");
			if(jsonobj_replycomment.has("account_id")){
				reply_comment_userid = jsonobj_replycomment.optInt("account_id", 0);
				reply_comment_username = jsonobj_replycomment.optString("account_nickname", "");
			}
			//二级评论列表
			JSONArray secList = json.getJSONArray("children");
			// Children are parsed with the same keys as the parent but never read their own
			// "children", so nesting stops at one level. An exception on one child ends the loop:
			// with three children and the second lacking "account", detail keeps only the first.
			for(int j = 0;j<secList.length();j++){
				JSONObject secObj = secList.getJSONObject(j);
				JSONObject jsonobj_sectohim = secObj.getJSONObject("account");
				CommentItem detailItem = new CommentItem();
				detailItem.setComment_id(secObj.optInt("post_review_id", 0));
				detailItem.setComment_content(secObj.optString("post_review_content", ""));
				detailItem.setComment_time(secObj.optString("post_review_date", CommonUtils.getCurrentDateTime()));
				detailItem.setComment_userid(jsonobj_sectohim.optInt("account_id", 0));
				detailItem.setComment_headImage(jsonobj_sectohim.optString("account_image", ""));
				detailItem.setAccount_sex(jsonobj_sectohim.optInt("account_gender", -1));
				detailItem.setComment_name(jsonobj_sectohim.optString("account_nickname", ""));
				detailItem.setComment_level(jsonobj_sectohim.optInt("account_level", 1));
				
				JSONObject jsonobj_sectoher = secObj.getJSONObject("to_account");
				if(jsonobj_sectoher.has("account_id")){
					detailItem.setReply_comment_userid(jsonobj_sectoher.optInt("account_id", 0));
					detailItem.setReply_comment_username(jsonobj_sectoher.optString("account_nickname", ""));
				}
				
				detail.add(detailItem);
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Display-only form: ids, level, gender and reply target stay at their field defaults.
	 */
	public CommentItem(String comment_headImage,String comment_name,String comment_time,String comment_content){
		this.comment_headImage = comment_headImage;
		this.comment_name = comment_name;
		this.comment_time = comment_time;
		this.comment_content = comment_content;
	}
	
	public void clearDetail(){
		detail.clear();
	}
	
	public int getAccount_sex() {
		return account_sex;
	}
	
	public int getChatId() {
		return chatId;
	}

	public int getChat_type() {
		return chat_type;
	}
	
	public String getComment_content(){
		return comment_content;
	}

	public String getComment_headImage() {
		return comment_headImage;
	}
	
	public int getComment_id(){
		return comment_id;
	}

	public int getComment_level() {
		return comment_level;
	}
	
	public String getComment_name() {
		return comment_name;
	}
	
	public String getComment_time(){
		return comment_time;
	}
	
	public int getComment_userid() {
		return comment_userid;
	}
	
	/**
	 * 被评论动态的内容
	 */
	public String getContent(){
		return content;
	}
	
	/**
	 * Returns the list field itself, so callers that add to or clear it change this item.
	 */
	public ArrayList<CommentItem> getDetail() {
		return detail;
	}
	
	public int getReply_comment_userid() {
		return reply_comment_userid;
	}

	public String getReply_comment_username() {
		return reply_comment_username;
	}

	public void setAccount_sex(int account_sex) {
		this.account_sex = account_sex;
	}

	public void setChatId(int chatId) {
		this.chatId = chatId;
	}

	public void setChat_type(int chat_type) {
		this.chat_type = chat_type;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setComment_headImage(String comment_headImage) {
		this.comment_headImage = comment_headImage;
	}
	
	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public void setComment_level(int comment_level) {
		this.comment_level = comment_level;
	}
	
	public void setComment_name(String comment_name) {
		this.comment_name = comment_name;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}
	
	public void setComment_userid(int comment_userid) {
		this.comment_userid = comment_userid;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setDetail(ArrayList<CommentItem> detail) {
		this.detail = detail;
	}

	/**
	 * Appends a single reply to detail instead of replacing the list.
	 */
	public void setDetailItem(CommentItem detailItem){
		this.detail.add(detailItem);
	}
	

	public void setReply_comment_userid(int reply_comment_userid) {
		this.reply_comment_userid = reply_comment_userid;
	}

	public void setReply_comment_username(String reply_comment_username) {
		this.reply_comment_username = reply_comment_username;
	}

	@Override
	public String toString() {
		// Prints only the icon, name, time and content, not ids or replies.
		return "CommentItem [comment_headImage=" + comment_headImage
				+ ", comment_name=" + comment_name + ", comment_time="
				+ comment_time + ", comment_content=" + comment_content + "]";
	}
	
}
