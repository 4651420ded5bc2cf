/*
 * Builds every address from one base read when the class loads and sends form POSTs through call,
 * whose reply read decodes as UTF-8. The everycanforStr helpers take caller-chosen field names and
 * values that pair up by position. GetXHJL, GetHDXX, NewZDXMGetList3 and NQD fix both the names
 * and the method. UploadUtil also uses read.
 */
package cn.zenvaro.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 河长服务端 Web 方法调用：每个方法是对 getURL()/方法名 的表单 POST，返回应答正文；失败返回 null。
 * 服务地址取自系统属性 ydhz.url（默认本机）。
 */
public class WebServiceUtil {

	/**
	 * Static fields are set in text order, so this one must stay above the face URLs. Otherwise
	 * they would start with "null".
	 */
	public static String SERVICE_URL2 = base();
	public static String checkfaceid2 = SERVICE_URL2 + "face/people_add?people_name=";
	public static String checkfaceid3 = SERVICE_URL2 + "face/match_compare?face_id=";
	public static String removefaceid3 = SERVICE_URL2 + "face/people_remove?people_name=";

	private static String base() {
		String url = System.getProperty("ydhz.url", "http://127.0.0.1:8090/");
		return url.endsWith("/") ? url : url + "/";
	}

	public static String getURL2() {
		return SERVICE_URL2;
	}

	public static String getURL() {
		// call appends "/" plus the method, giving for example base + "service/GetHDXX".
		return SERVICE_URL2 + "service";
	}

	/** 按名称、取值成对调用；名称为空的位置不发送 */
	static String call(String method, String[] names, Object[] values) {
		StringBuilder body = new StringBuilder();
		try {
			// The loop runs over names, so values must be at least as long as names. Example:
			// names {"uname","","",""} with values {"abc","","",0} yields just "uname=abc".
			for (int i = 0; i < names.length; i++) {
				if (names[i] == null || names[i].length() == 0)
					continue;
				// '&' goes only between pairs that are actually sent, so skipped slots leave no
				// stray separators.
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(names[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(values[i] == null ? "" : String.valueOf(values[i]), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(getURL() + "/" + method).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			return null;
		}
	}

	static String read(HttpURLConnection conn) throws java.io.IOException {
		// Any status other than 200, including other 2xx codes, gives null without reading the
		// body.
		if (conn.getResponseCode() != 200)
			return null;
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0)
			buf.write(b, 0, n);
		in.close();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return buf.toString("UTF-8");
	}

	public static String everycanforStr(String n1, String n2, String n3, String n4, String v1, String v2,
			String v3, int v4, String method) {
		return call(method, new String[] { n1, n2, n3, n4 }, new Object[] { v1, v2, v3, v4 });
	}

	public static String everycanforStr2(String n1, String n2, String n3, String n4, String n5, String n6,
			String v1, String v2, String v3, String v4, String v5, int v6, String method) {
		return call(method, new String[] { n1, n2, n3, n4, n5, n6 }, new Object[] { v1, v2, v3, v4, v5, v6 });
	}

	public static String everycanforStr4(String n1, String n2, String n3, String n4, String n5, String n6,
			String v1, String v2, String v3, int v4, int v5, int v6, String method) {
		return call(method, new String[] { n1, n2, n3, n4, n5, n6 }, new Object[] { v1, v2, v3, v4, v5, v6 });
	}

	public static String everycanforStrxmgl1(String n1, String n2, String n3, String n4, String n5, String n6,
			String n7, String n8, String n9, String n10, String n11, String v1, String v2, String v3, String v4,
			String v5, String v6, int v7, String v8, String v9, String v10, String v11, String method) {
		return call(method, new String[] { n1, n2, n3, n4, n5, n6, n7, n8, n9, n10, n11 },
				new Object[] { v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11 });
	}

	/** 32 个名称、32 个取值，最后是方法名 */
	public static String everycanforStrzdxm2(String... a) {
		String[] names = new String[32];
		Object[] values = new Object[32];
		// At least 65 arguments are needed. With fewer, arraycopy throws IndexOutOfBoundsException
		// outside call's try, so it reaches the caller instead of returning null.
		System.arraycopy(a, 0, names, 0, 32);
		System.arraycopy(a, 32, values, 0, 32);
		// a[64] is the method name. Arguments after it are ignored.
		return call(a[64], names, values);
	}

	public static String GetXHJL(int pageNo, int proseq, String wantto, String prodq, String searchstr,
			String proProfession, String userid, String sw, String type, String startdate, String enddate,
			String username) {
		return call("GetXHJL", new String[] { "pageNo", "proseq", "wantto", "prodq", "searchstr", "proProfession",
				"userid", "sw", "type", "startdate", "enddate", "username" }, new Object[] { pageNo, proseq, wantto,
				prodq, searchstr, proProfession, userid, sw, type, startdate, enddate, username });
	}

	public static String GetHDXX(int pageNo, String wantto, String searchstr, String prodq, String proProfession,
			String userid, String username) {
		return call("GetHDXX", new String[] { "pageNo", "wantto", "searchstr", "prodq", "proProfession", "userid",
				"username" }, new Object[] { pageNo, wantto, searchstr, prodq, proProfession, userid, username });
	}

	public static String NewZDXMGetList3(int pageNo, String wantto, String searchstr, String prodq, String yearnd,
			String proProfession, String userid, String sw, String username, String departmentname, String role,
			String personid, String ubz) {
		// searchstr goes out under "proName" and pageNo under "pageindex", unlike GetHDXX.
		return call("NewZDXMGetList3", new String[] { "pageindex", "wantto", "proName", "prodq", "yearnd",
				"proProfession", "userid", "sw", "username", "departmentname", "role", "personid", "ubz" },
				new Object[] { pageNo, wantto, searchstr, prodq, yearnd, proProfession, userid, sw, username,
						departmentname, role, personid, ubz });
	}

	public static String NQD(String lng, String lat, String address, String image, String name, String remark,
			String userid, String dept) {
		// The eight values are sent in the order given, so lng goes under QDXX_JD and dept under
		// QDXX_BMMC.
		return call("NQD", new String[] { "QDXX_JD", "QDXX_WD", "QDXX_DZ", "QDXX_Image", "QDXX_RYMC", "QDXX_BZ",
				"QDXX_RYID", "QDXX_BMMC" }, new Object[] { lng, lat, address, image, name, remark, userid, dept });
	}
}
