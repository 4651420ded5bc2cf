/*
 * Keeps one shared instance, created when the class loads, whose user list setmUserInfos replaces
 * by reference rather than copying.
 */
package cn.zenvaro.util;

import java.util.ArrayList;

import io.rong.imlib.model.UserInfo;

/**
 * 聊天用户信息的全局存放处。
 */
public class DemoContext {

	private static DemoContext instance = new DemoContext();
	private ArrayList<UserInfo> mUserInfos = new ArrayList<UserInfo>();

	public static DemoContext getInstance() {
		return instance;
	}

	public void setmUserInfos(ArrayList<UserInfo> userInfos) {
		mUserInfos = userInfos;
	}
}
