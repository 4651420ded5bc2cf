/*
 * Holds the custom permission name string for JPush messages under the app's package.
 */
package com.landetro.YDHZNew;

/**
 * 自定义权限
 */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.landetro.YDHZNew.permission.JPUSH_MESSAGE";
	}
}
