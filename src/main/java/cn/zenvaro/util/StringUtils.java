package cn.zenvaro.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 两个字符串相等（都为 null 也算相等） */
	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
