/*
 * Stand-in for the iFlytek ad SDK's ad listener com.iflytek.voiceads.d.a (an ad service's code,
 * not served by any registry): c.a stores one and calls none of its members.
 */
package com.iflytek.voiceads.d;

public interface a {
}
