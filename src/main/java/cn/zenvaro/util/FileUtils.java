/*
 * Creates a named directory, with any missing parents, under the external storage root and returns
 * it; mkdirs' result is not checked.
 */
package cn.zenvaro.util;

import android.os.Environment;

import java.io.File;

/**
 * SD 卡上的文件与目录
 */
public class FileUtils {

	/** 在 SD 卡根目录下创建目录（含上级目录），返回该目录 */
	public static File creatSDDir(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		dir.mkdirs();
		return dir;
	}
}
