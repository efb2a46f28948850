/*
 * Reads one system message from a JSON object into fields for title, content, time, the linked
 * order, post and dynamic ids, the post type, and a question's content and time. The constructor
 * fills every field once, and setters can change all of them later except dynamic_id, which has no
 * setter.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**  
* 功能描述：系统消息实体  
*/
public class SystemMsgItem implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 7196434185166758215L;
	private String sys_title = "";//系统消息标题
	private String sys_content = "";//系统消息内容
	private String sys_time = "";//系统消息的时间
	private int order_id = 0;//订单id
	private int post_id = 0;//帖子id
	private int post_type = 0;//帖子类型
	private String sys_question_content = "";//问题内容
	private String sys_question_time = "";//问题时间
	private int dynamic_id = 0;//动态id
	
	/**
	 * 构造类
	 * @param jsonObj json对象
	 */
	public SystemMsgItem(JSONObject jsonObj)
	{
		// optString with no default returns an empty string for a missing key. So the empty-string
		// initialisers hold only until this point, and a missing key still leaves a String field
		// empty rather than null.
		sys_title = jsonObj.optString("title");
		sys_content = jsonObj.optString("content");
		sys_time = jsonObj.optString("create_date");
		// order_id, post_id and post_type fall back to 0 when the key is absent or not numeric.
		order_id =jsonObj.optInt("order_id", 0);
		post_id =jsonObj.optInt("post_id", 0);
		post_type = jsonObj.optInt("post_type", 0);
		sys_question_content = jsonObj.optString("question_content");
		sys_question_time = jsonObj.optString("question_date");
		// This optInt call has no default, which also yields 0, so a missing dynamic_id matches
		// the other ids.
		dynamic_id = jsonObj.optInt("dynamic_id");
	}

	public int getDynamic_id() {
		return dynamic_id;
	}

	public int getOrder_id() {
		return order_id;
	}

	public int getPost_id() {
		return post_id;
	}

	public int getPost_type() {
		return post_type;
	}

	public String getSys_content() {
		return sys_content;
	}

	public String getSys_question_content() {
		return sys_question_content;
	}

	public String getSys_question_time() {
		return sys_question_time;
	}

	public String getSys_time() {
		return sys_time;
	}

	public String getSys_title() {
		return sys_title;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public void setPost_type(int post_type) {
		this.post_type = post_type;
	}

	public void setSys_content(String sys_content) {
		this.sys_content = sys_content;
	}

	public void setSys_question_content(String sys_question_content) {
		this.sys_question_content = sys_question_content;
	}

	public void setSys_question_time(String sys_question_time) {
		this.sys_question_time = sys_question_time;
	}

	public void setSys_time(String sys_time) {
		this.sys_time = sys_time;
	}

	public void setSys_title(String sys_title) {
		this.sys_title = sys_title;
	}
	
	
}
