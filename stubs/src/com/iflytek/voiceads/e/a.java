/*
 * Stand-in for the iFlytek ad SDK's configuration com.iflytek.voiceads.e.a (an ad service's code,
 * not served by any registry): settings read by name.
 */
package com.iflytek.voiceads.e;

import org.json.JSONObject;

public class a {

	private final JSONObject settings;

	public a(JSONObject settings) {
		this.settings = settings;
	}

	/** The setting's text; "" when it is not set. */
	public String a(String key) {
		return settings.optString(key);
	}
}
