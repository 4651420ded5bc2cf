/*
 * Stand-in for RongCloud IM's io.rong.imlib.RongIMClient (the chat service's client): only what
 * the app calls. A discussion is kept here with its name and members; no network.
 */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

	/** The discussions created: their member ids by discussion id. */
	public final Map<String, List<String>> discussions = new LinkedHashMap<>();

	public void createDiscussion(String name, List<String> userIds, CreateDiscussionCallback callback) {
		if (name == null || userIds == null || userIds.isEmpty()) {
			callback.onError(ErrorCode.PARAMETER_ERROR);
			return;
		}
		String id = "discussion-" + (discussions.size() + 1);
		discussions.put(id, new ArrayList<>(userIds));
		callback.onSuccess(id);
	}

	public static abstract class CreateDiscussionCallback {
		public abstract void onSuccess(String discussionId);

		public abstract void onError(ErrorCode e);
	}

	public enum ErrorCode {
		PARAMETER_ERROR
	}
}
