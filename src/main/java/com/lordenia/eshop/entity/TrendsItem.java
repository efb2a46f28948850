/*
 * Parses dynamic-entry responses into TrendsItemBeanInfo objects, each with an optional list of
 * CommentBeanInfo. The one-argument constructor reads a list response: each object in
 * account_dynamic_list becomes one entry in mTrendsItemBeanInfoList, together with its author
 * fields and comments. The two-argument constructor reads a detail response into detailItem and
 * leaves the list empty; its Boolean argument only selects that overload and is never read. Both
 * constructors copy response_result as given.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态信息实体类
 */
public class TrendsItem implements Serializable{
	/**
	 * Taken straight from the response. It is 0 when the key is missing, because optInt has no
	 * default here.
	 */
	public int response_result;
	/**
	 * Set only by the detail constructor. It stays null after the list constructor, and also when
	 * the detail has no usable dynamic_id.
	 */
	public TrendsItemBeanInfo detailItem;
	public List<TrendsItemBeanInfo> mTrendsItemBeanInfoList = new ArrayList<TrendsItemBeanInfo>();

	public TrendsItem(JSONObject jsobj)
	{
		
		response_result = jsobj.optInt("response_result");
		// account_dynamic_list must be present, since its length is read directly. Elements that
		// are not JSON objects come back null from optJSONObject and are skipped below.
		JSONArray array = jsobj.optJSONArray("account_dynamic_list");
		for(int i = 0 ;i < array.length();i++)
		{
			JSONObject jsonChildObj = array.optJSONObject(i);
			if(jsonChildObj != null)
			{
				TrendsItemBeanInfo trendsItemBeanInfo = new TrendsItemBeanInfo();
				trendsItemBeanInfo.setDynamic_id(jsonChildObj.optInt("dynamic_id"));
				// A missing dynamic_status becomes -1. A missing dynamic_id or dynamic_time
				// becomes 0, because those calls carry no default.
				trendsItemBeanInfo.setDynamic_status(jsonChildObj.optInt("dynamic_status", -1));
				trendsItemBeanInfo.setDynamic_content(jsonChildObj.optString("dynamic_content", ""));
				trendsItemBeanInfo.setDynamic_img_url(jsonChildObj.optString("dynamic_img_url", ""));
				trendsItemBeanInfo.setDynamic_desc(jsonChildObj.optString("dynamic_desc", ""));
				trendsItemBeanInfo.setDynamic_time(jsonChildObj.optLong("dynamic_time"));
				trendsItemBeanInfo.setIs_top(jsonChildObj.optInt("is_top",0));
				//发布动态的用户信息
				JSONObject account_info = jsonChildObj.optJSONObject("account_info");
				// Without account_info the author fields keep Java defaults: 0 for the id and
				// charm level, null for the image and nickname.
				if(account_info != null)
				{
					trendsItemBeanInfo.setAccount_id(account_info.optInt("account_id"));
					trendsItemBeanInfo.setAccount_nickname(account_info.optString("account_nickname"));
					trendsItemBeanInfo.setAccount_image(account_info.optString("account_image"));
					trendsItemBeanInfo.setAccount_charm_level(account_info.optInt("account_charm_level"));
				}
				//获取评论列表对象
				JSONArray jsObject =  jsonChildObj.optJSONArray("comment_list");
				
				// A missing comment_list leaves mCommentBeanInfos empty. Comments keep their array
				// order.
				if(jsObject!=null){
					for (int j=0;j<jsObject.length();j++) {
						JSONObject jsonObject2 = jsObject.optJSONObject(j);
						// CommentBeanInfo reads jsonObject2 directly, so each element of
						// comment_list is expected to be a JSON object.
						CommentBeanInfo commentBean = new CommentBeanInfo(jsonObject2);
						trendsItemBeanInfo.mCommentBeanInfos.add(commentBean);
					}
				}
				mTrendsItemBeanInfoList.add(trendsItemBeanInfo);
			}
		}
	}
	
	/**
	 * The dynamic_detail object must be present, because it is read before any null test. Unlike
	 * the list parser, this path reads neither dynamic_status nor dynamic_desc, and it reads no
	 * comments.
	 */
	public TrendsItem(JSONObject obj,Boolean isDetail){
		response_result=obj.optInt("response_result");
		JSONObject object=obj.optJSONObject("dynamic_detail");
		new StringBuilder("dynamic_id:").append(object.optInt("dynamic_id", -1));
		// Because the default is -1, a missing id and an explicit -1 are treated alike. For
		// {"dynamic_id":42} the check sees 42 and builds an item; for {} it sees -1 and detailItem
		// ends up null.
		if (object.optInt("dynamic_id", -1)!=-1) {
			TrendsItemBeanInfo item = new TrendsItemBeanInfo();
			if (object != null){
				item.setDynamic_id(object.optInt("dynamic_id"));
				item.setDynamic_img_url(object.optString("dynamic_img_url", ""));
				item.setDynamic_time(object.optLong("dynamic_time"));
				// With no default given, a missing dynamic_content still yields an empty string,
				// the same result as the list parser's explicit default.
				item.setDynamic_content(object.optString("dynamic_content"));
				item.setIs_top(object.optInt("is_top",0));
				JSONObject account_info = object.optJSONObject("account_info");
				if(account_info != null){
					item.setAccount_id(account_info.optInt("account_id"));
					item.setAccount_nickname(account_info.optString("account_nickname"));
					item.setAccount_image(account_info.optString("account_image"));
					item.setAccount_charm_level(account_info.optInt("account_charm_level"));
				}
			}
			detailItem=item;
		}else {
			detailItem=null;
		}
	}

	/**
	* 动态的评论对象
	*/
	public static class CommentBeanInfo implements Serializable {
		public String nick_from;
		public String comment_content;
		public int account_id_from;
		public long comment_timestamp;
		public int account_id_to;
		public int comment_id;
		public String nick_to;
		
		/**
		 * Every key has a default, so an empty object gives empty nicknames and content, and zero
		 * for both account ids, the comment id and the timestamp.
		 */
		public CommentBeanInfo(JSONObject jSObj){
			nick_from=jSObj.optString("nick_from", "");
			comment_content=jSObj.optString("comment_content","");
			account_id_from=jSObj.optInt("account_id_from", 0);
			comment_timestamp=jSObj.optLong("comment_timestamp",0);
			account_id_to=jSObj.optInt("account_id_to", 0);
			comment_id=jSObj.optInt("comment_id", 0);
			nick_to=jSObj.optString("nick_to", "");
		}
	}

	/**
	 * 动态信息对象
	 */
	public static class TrendsItemBeanInfo implements Serializable {
		private int dynamic_id;//动态id
		private int dynamic_status;//动态状态
		private String dynamic_content;//动态描述
		private String dynamic_img_url;//动态图片地址 
		private String dynamic_desc;//动态图片描述
		private long dynamic_time;//动态发布时间，unix时间戳格式
		/**
		 * Both parsers read it with optInt defaulting to 0, so a missing key reads as not pinned
		 * only if 0 means that to callers.
		 */
		private int is_top;//是否置顶
		private int account_id;//发布动态对应的用户信息
		private String account_image;//头像
		private String account_nickname;//昵称
		private int account_charm_level;//魅力等级
		//评论列表对象数组
		public ArrayList<CommentBeanInfo> mCommentBeanInfos=new ArrayList<CommentBeanInfo>() ;
		public int getAccount_charm_level() {
			return account_charm_level;
		}
		public int getAccount_id() {
			return account_id;
		}
		public String getAccount_image() {
			return account_image;
		}
		public String getAccount_nickname() {
			return account_nickname;
		}
		public String getDynamic_content() {
			return dynamic_content;
		}
		public String getDynamic_desc() {
			return dynamic_desc;
		}
		public int getDynamic_id() {
			return dynamic_id;
		}
		public String getDynamic_img_url() {
			return dynamic_img_url;
		}
		public int getDynamic_status() {
			return dynamic_status;
		}
		public long getDynamic_time() {
			return dynamic_time;
		}
		public int getIs_top() {
			return is_top;
		}
		public void setAccount_charm_level(int account_charm_level) {
			this.account_charm_level = account_charm_level;
		}
		public void setAccount_id(int account_id) {
			this.account_id = account_id;
		}
		public void setAccount_image(String account_image) {
			this.account_image = account_image;
		}
		public void setAccount_nickname(String account_nickname) {
			this.account_nickname = account_nickname;
		}
		public void setDynamic_content(String dynamic_content) {
			this.dynamic_content = dynamic_content;
		}
		public void setDynamic_desc(String dynamic_desc) {
			this.dynamic_desc = dynamic_desc;
		}
		public void setDynamic_id(int dynamic_id) {
			this.dynamic_id = dynamic_id;
		}
		public void setDynamic_img_url(String dynamic_img_url) {
			this.dynamic_img_url = dynamic_img_url;
		}
		public void setDynamic_status(int dynamic_status) {
			this.dynamic_status = dynamic_status;
		}
		public void setDynamic_time(long dynamic_time) {
			this.dynamic_time = dynamic_time;
		}
		public void setIs_top(int is_top) {
			this.is_top = is_top;
		}
	}
}
