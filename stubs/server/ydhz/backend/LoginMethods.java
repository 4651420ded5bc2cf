/*
 * Part of the backend stand-in (see Backend.java): the sign-in, today's top sign-ins with their likes,
 * and the user's document counts for the home page.
 */
package ydhz.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class LoginMethods {

	static void register(Backend b) {
		// username + password -> the user's row without the password, or "0"
		b.method("Login", (db, req) -> {
			JSONObject u = user(db, req.get("username"));
			if (u == null || !req.get("password").equals(u.getString("password")))
				return "0";
			JSONObject row = new JSONObject(true);
			row.putAll(u);
			row.remove("password");
			return row.toJSONString();
		});
		// the first ten of today's sign-ins, earliest first, one (the first) a person, each with its likes of today
		b.method("GetTop10", (db, req) -> {
			String today = today();
			List<JSONObject> signins = new ArrayList<>();
			for (Object o : db.table("signins"))
				if (((JSONObject) o).getString("QDXX_QDSJ").startsWith(today))
					signins.add((JSONObject) o);
			signins.sort(Comparator.comparing(s -> s.getString("QDXX_QDSJ")));
			List<String> seen = new ArrayList<>();
			JSONArray rows = new JSONArray();
			for (JSONObject s : signins) {
				if (rows.size() == 10 || seen.contains(s.getString("QDXX_RYID")))
					continue;
				seen.add(s.getString("QDXX_RYID"));
				JSONObject u = user(db, s.getString("QDXX_RYID"));
				int likes = 0;
				for (Object o : db.table("likes"))
					if (s.getString("QDXX_RYMC").equals(((JSONObject) o).getString("touser"))
							&& ((JSONObject) o).getString("time").startsWith(today))
						likes++;
				JSONObject r = new JSONObject(true);
				r.put("ID", s.getString("QDXX_ID"));
				r.put("name", s.getString("QDXX_RYMC"));
				r.put("proname", s.getString("QDXX_DZ"));
				r.put("stime", s.getString("QDXX_QDSJ"));
				r.put("zw", u == null ? "" : u.getString("uzw"));
				r.put("dzs", String.valueOf(likes));
				rows.add(r);
			}
			return rows.toJSONString();
		});
		// a like from username to touser, once a day each
		b.method("DZ", (db, req) -> {
			String today = today();
			for (Object o : db.table("likes")) {
				JSONObject l = (JSONObject) o;
				if (l.getString("username").equals(req.get("username")) && l.getString("touser").equals(req.get("touser"))
						&& l.getString("time").startsWith(today))
					return "1";
			}
			JSONObject l = new JSONObject(true);
			l.put("username", req.get("username"));
			l.put("touser", req.get("touser"));
			l.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			db.table("likes").add(l);
			return "1";
		});
		// "pending,done,all" of the documents the user handles
		b.method("AGetGZT", (db, req) -> {
			String uname = req.get("uname");
			int pending = 0, done = 0;
			for (Object o : db.table("documents")) {
				JSONObject d = (JSONObject) o;
				if (names(d.getString("handled")).contains(uname))
					done++;
				else if (names(d.getString("handlers")).contains(uname))
					pending++;
			}
			return pending + "," + done + "," + (pending + done);
		});
	}

	static JSONObject user(Backend db, String spname) {
		for (Object o : db.table("users"))
			if (((JSONObject) o).getString("spname").equals(spname))
				return (JSONObject) o;
		return null;
	}

	/** The names of a comma list such as "lisi,wangwu,". */
	static List<String> names(String list) {
		return list == null ? new ArrayList<>() : Arrays.asList(list.split(","));
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
