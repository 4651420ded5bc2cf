/*
 * Sends a multipart/form-data POST, text fields first and then files, or a plain GET. Both pass
 * the connection to WebServiceUtil.read, which turns the reply into UTF-8 text.
 */
package cn.zenvaro.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 文件上传（multipart/form-data）与 GET 请求
 */
public class UploadUtil {

	/**
	 * The boundary separates the parts of the body. By the multipart rules it must not appear
	 * inside any field value or file content.
	 */
	private static final String BOUNDARY = "----ydhzBoundary7d4a6d158c9";

	public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Each part is "--" plus the boundary, its headers, a blank line, the value and
				// CRLF. A null value is sent as an empty field.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// The file is copied in 8 KB chunks, so large files are never held in memory
				// whole.
				InputStream in = new FileInputStream(e.getValue());
				byte[] b = new byte[8192];
				int n;
				while ((n = in.read(b)) > 0)
					out.write(b, 0, n);
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		// The closing boundary, with "--" on both sides, ends the body. It must come after every
		// part.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		String res = WebServiceUtil.read(conn);
		// A non-200 reply gives "" here, while I/O failures are thrown. HttpGETData returns null
		// in both cases.
		return res == null ? "" : res;
	}

	public static String HttpGETData(String url, String s) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			return WebServiceUtil.read(conn);
		} catch (Exception e) {
			return null;
		}
	}
}
