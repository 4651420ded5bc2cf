/*
 * Stand-in for RongCloud IM's io.rong.imkit.RongIM (the chat service's client kit, which no package
 * registry serves): the one instance the screens reach through getInstance(), with the members they call.
 */
package io.rong.imkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static final RongIM instance = new RongIM();

	public static RongIM getInstance() {
		return instance;
	}

	/** Closes the connection to the chat service; this stand-in holds none open, so nothing is left to close. */
	public void disconnect() {
	}

	private final RongIMClient client = new RongIMClient();
	/** The chats started, oldest first: each {conversation type, target id, title}. */
	public final List<String[]> chats = new ArrayList<>();
	/** The user-info cache, by user id. */
	public final Map<String, UserInfo> userInfos = new HashMap<>();

	public RongIMClient getRongIMClient() {
		return client;
	}

	/** Opens a chat with one user (here: records it). */
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		chats.add(new String[] { type.name(), targetId, title });
	}

	/** Opens a discussion's chat (here: records it). */
	public void startDiscussionChat(Context context, String discussionId, String title) {
		chats.add(new String[] { Conversation.ConversationType.DISCUSSION.name(), discussionId, title });
	}

	public void refreshUserInfoCache(UserInfo info) {
		userInfos.put(info.getUserId(), info);
	}

	/** Gives the chat screens a user's name and portrait. */
	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}
}
