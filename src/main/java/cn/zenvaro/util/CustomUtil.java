/*
 * Turns a bitmap into one line of Base64 text holding its JPEG bytes at full quality, built in
 * memory. NO_WRAP keeps newline characters out of the result.
 */
package cn.zenvaro.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class CustomUtil {

	/** 图片压缩为 JPEG 后转为 Base64 文本；没有图片时返回 null */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
