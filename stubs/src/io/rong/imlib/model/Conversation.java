/*
 * Stand-in for RongCloud IM's io.rong.imlib.model.Conversation: its conversation types.
 */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE, DISCUSSION
	}
}
