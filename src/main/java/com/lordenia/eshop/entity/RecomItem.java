/*
 * Wraps a comment_list array as a list of comments parsed by TrendsItem.CommentBeanInfo; with no
 * array the list is empty.
 */
package com.lordenia.eshop.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 一页动态评论（comment_list），评论项与 TrendsItem 中的评论相同
 */
public class RecomItem {
	public ArrayList<CommentBeanInfo> mCommentBeanInfos = new ArrayList<CommentBeanInfo>();

	public RecomItem(JSONObject json) {
		JSONArray array = json.optJSONArray("comment_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Elements are passed on as they are; a non-object element reaches the parent
				// constructor as null.
				mCommentBeanInfos.add(new CommentBeanInfo(array.optJSONObject(i)));
			}
		}
	}

	public static class CommentBeanInfo extends TrendsItem.CommentBeanInfo {
		public CommentBeanInfo(JSONObject json) {
			super(json);
		}
	}
}
