/*
 * Holds one message: sender and receiver ids and nicknames, a head image address, the content and
 * a send time, plus a selection flag and a sex value. Every string field starts as "" and every
 * int as 0, so any field a constructor skips keeps that default rather than null. The two
 * constructors fill different subsets: one carries the message id and both user ids, the other the
 * sender id and nickname. toString joins the sender, receiver, content and time into one line.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

public class MsgItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int msgId = 0; // 消息数据库ID
	private String msgContent = ""; // 消息内容
	private int fromUid = 0; // 消息来源UID
	private int toUid = 0; // 消息发送给UID
	private String fromNick = ""; // 消息来源昵称
	private String toNick = ""; // 消息发送给的昵称
	private String headImg = ""; // 消息头像地址
	private String imgTime = ""; // 消息发送时间
	/**
	 * Not covered by any constructor; it starts false and changes only through setSelected.
	 */
	private boolean isSelected = false;
	private int userSex = 0;

	public MsgItem() {
		super();
	}

	/**
	 * fromNick, toNick and userSex keep their defaults ("" and 0).
	 */
	public MsgItem(int msgId, int fromUid, int toUid, String headImg,
			String msgContent, String imgTime) {
		super();
		this.msgId = msgId;
		this.fromUid = fromUid;
		this.toUid = toUid;
		this.headImg = headImg;
		this.msgContent = msgContent;
		this.imgTime = imgTime;
	}

	/**
	 * msgId and toUid stay 0 and toNick stays "".
	 */
	public MsgItem(int fromUid, String fromNick, String headImg,
			String msgContent, String imgTime) {
		super();
		this.fromUid = fromUid;
		this.fromNick = fromNick;
		this.headImg = headImg;
		this.msgContent = msgContent;
		this.imgTime = imgTime;
	}

	public String getFromNick() {
		return fromNick;
	}

	public int getFromUid() {
		return fromUid;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getImgTime() {
		return imgTime;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public int getMsgId() {
		return msgId;
	}

	public String getToNick() {
		return toNick;
	}

	public int getToUid() {
		return toUid;
	}

	public int getUserSex() {
		return userSex;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setFromNick(String fromNick) {
		this.fromNick = fromNick;
	}

	public void setFromUid(int fromUid) {
		this.fromUid = fromUid;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setImgTime(String imgTime) {
		this.imgTime = imgTime;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setToNick(String toNick) {
		this.toNick = toNick;
	}

	public void setToUid(int toUid) {
		this.toUid = toUid;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}
	
	/**
	 * imgTime is printed as the message time, and a field set to null through a setter prints as
	 * "null". Example: fromUid 5 and fromNick "a" with nothing else set give "fromuid = 5,fromnick
	 * = a,touid=0,tonick=, content = ,msgtime = ".
	 */
	@Override
	public String toString() {
		return "fromuid = " + fromUid + ",fromnick = "+fromNick+",touid="+toUid+",tonick="+toNick+", content = "
				+msgContent+",msgtime = "+imgTime;
	}
}
