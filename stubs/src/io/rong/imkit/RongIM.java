/*
 * Stand-in for RongCloud IM's io.rong.imkit.RongIM (the chat service's client kit, which no package
 * registry serves): the one instance the screens reach through getInstance(), with the members they call.
 */
package io.rong.imkit;

public class RongIM {

	private static final RongIM instance = new RongIM();

	public static RongIM getInstance() {
		return instance;
	}

	/** Closes the connection to the chat service; this stand-in holds none open, so nothing is left to close. */
	public void disconnect() {
	}
}
