/*
 * Holds five message counters, one per kind, each starting at 0, and derives their total.
 */
package com.lordenia.eshop.entity;

import java.io.Serializable;

public class MsgItemRead implements Serializable {

	private static final long serialVersionUID = 1L;

	private int msg_notify = 0; // 通知消息
	private int msg_feedback = 0; // 反馈消息
	private int msg_comment = 0; // 评论消息
	private int msg_primsg = 0; // 私信消息
	private int msg_primsg_group = 0;

	public int getMsg_comment() {
		return msg_comment;
	}

	public int getMsg_feedback() {
		return msg_feedback;
	}

	public int getMsg_notify() {
		return msg_notify;
	}

	public int getMsg_primsg() {
		return msg_primsg;
	}

	public int getMsg_primsg_group() {
		return msg_primsg_group;
	}

	/**
	 * A plain int sum of the five counters with no clamping. Example: notify 2 and comment 3 with
	 * the rest 0 gives 5. Negative values set through the setters lower the total, and a sum past
	 * Integer.MAX_VALUE wraps.
	 */
	public int getMsg_sum() {
		return (msg_notify + msg_feedback + msg_comment + msg_primsg + msg_primsg_group);
	}

	public void setMsg_comment(int msg_comment) {
		this.msg_comment = msg_comment;
	}

	public void setMsg_feedback(int msg_feedback) {
		this.msg_feedback = msg_feedback;
	}

	public void setMsg_notify(int msg_notify) {
		this.msg_notify = msg_notify;
	}

	public void setMsg_primsg(int msg_primsg) {
		this.msg_primsg = msg_primsg;
	}

	public void setMsg_primsg_group(int msg_primsg_group) {
		this.msg_primsg_group = msg_primsg_group;
	}

}
