/*
 * Holds one comment as a serializable bean of two int and seven String fields, each with a plain
 * getter and setter. No method checks or derives anything, and an unset id or reply_id reads 0.
 */
package com.landetro.model;

import java.io.Serializable;

public class Commentlist implements Serializable {
	private int id;
	private int reply_id;
	/**
	 * These headIcon accessors sit above the field they use, which Java allows because a field's
	 * scope covers the whole class body whatever the declaration order.
	 */
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}
	public String getHeadIcon() {
		return headIcon;
	}
	private String content;
	private String name;
	private String create_user;
	private String create_time;
	/**
	 * attachments and attach_ids are set independently, and nothing here keeps the two strings
	 * consistent with each other.
	 */
	private String attachments;
	private String attach_ids;
	private String headIcon;
	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}
	public int getReply_id() {
		return reply_id;
	}
	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}
	public String getCreate_user() {
		return create_user;
	}
	public void setAttach_ids(String attach_ids) {
		this.attach_ids = attach_ids;
	}
	public String getAttach_ids() {
		return attach_ids;
	}
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}


	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public String getAttachments() {
		return attachments;
	}


	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
