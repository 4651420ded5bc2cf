/*
 * Holder for one contact's chat account and display name. Both fields start null and change only
 * through the setters.
 */
package com.landetro.model;

/**
 * 通讯录中的聊天用户：userid 为聊天账号（BGSHM），username 为姓名。
 */
public class USER {
	private String userid;
	private String username;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
