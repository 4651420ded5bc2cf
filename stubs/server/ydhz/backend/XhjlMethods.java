/*
 * Part of the backend stand-in (see Backend.java): the river patrol (巡河) itself: the rivers the
 * user patrols with this period's count, starting a patrol, its track points and photos, ending
 * it, one patrol's record, and all tracks for the map. Tables: rivers, patrols, users.
 */
package ydhz.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class XhjlMethods {
	static final String[] LEVELS = { "", "区", "镇", "村" };

	static void register(Backend b) {
		// The rivers whose chief (unitName1..3) is the asker, filtered by name, area, year and type;
		// xhcs = the asker's patrols on it this month (this quarter for a district chief).
		b.method("NewZDXMGetList3", (db, req) -> {
			String since = periodStart(req.get("departmentname"));
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : db.table("rivers")) {
				JSONObject r = (JSONObject) o;
				String me = req.get("username");
				if (!me.equals(r.getString("unitName1")) && !me.equals(r.getString("unitName2"))
						&& !me.equals(r.getString("unitName3"))
						|| !(r.getString("proName") + r.getString("locationNumber")).contains(req.get("proName"))
						|| !match(req.get("prodq"), r.getString("prodq"))
						|| !match(req.get("yearnd"), r.getString("yearnd"))
						|| !match(req.get("proProfession"), r.getString("proProfession")))
					continue;
				int n = 0;
				for (Object p : db.table("patrols")) {
					JSONObject m = ((JSONObject) p).getJSONObject("pmodel");
					if (m.getIntValue("proSeq") == r.getIntValue("seq") && req.get("userid").equals(m.getString("fax"))
							&& m.getString("stime").compareTo(since) >= 0)
						n++;
				}
				JSONObject row = (JSONObject) r.clone();
				row.put("xhcs", String.valueOf(n));
				rows.add(row);
			}
			return CoreMethods.page(rows, req.getInt("pageindex", 1), 10).toJSONString();
		});
		// Starts a patrol of river proSeq by the user: no end time yet; replies with its id.
		b.method("StartXHJL", (db, req) -> {
			JSONObject u = null, river = null;
			for (Object o : db.table("users"))
				if (req.get("userid").equals(((JSONObject) o).getString("spname")))
					u = (JSONObject) o;
			for (Object o : db.table("rivers"))
				if (req.getInt("proSeq", 0) == ((JSONObject) o).getIntValue("seq"))
					river = (JSONObject) o;
			if (u == null || river == null)
				return "0";
			int id = 0;
			for (Object o : db.table("patrols"))
				id = Math.max(id, ((JSONObject) o).getJSONObject("pmodel").getIntValue("id"));
			JSONObject p = new JSONObject(true);
			p.put("id", id + 1);
			p.put("proSeq", river.getIntValue("seq"));
			p.put("proName", river.getString("proName"));
			p.put("qqNumber", u.getString("uxm"));
			p.put("fax", u.getString("spname"));
			p.put("stime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			p.put("etime", "");
			p.put("preceiptCode", req.get("address"));
			p.put("proSchedule", "");
			p.put("existProblem", "");
			p.put("deferReason", u.getString("udh"));
			p.put("changeCondition", u.getString("uzw"));
			p.put("officeTel", "");
			JSONObject r = new JSONObject(true);
			r.put("pmodel", p);
			r.put("tp", new JSONArray());
			r.put("commentlist", new JSONArray());
			r.put("likelist", new JSONArray());
			r.put("points", new JSONArray());
			r.put("fl", u.getString("ubmid"));
			db.table("patrols").add(r);
			return String.valueOf(id + 1);
		});
		// A track point (JD longitude, WD latitude) of an open patrol, stamped now.
		b.method("NewJWD", (db, req) -> {
			JSONObject r = PatrolMethods.patrol(db, req.getInt("id", 0));
			if (r == null || !isEmpty(r.getJSONObject("pmodel").getString("etime")))
				return "0";
			JSONObject pt = new JSONObject(true);
			pt.put("JD", req.get("JD"));
			pt.put("WD", req.get("WD"));
			pt.put("dtimes", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			r.getJSONArray("points").add(pt);
			return "1";
		});
		// A photo (multipart "uploadfile") of patrol id, kept as "<id>_<FileName>".
		b.method("XHJLUpload", (db, req) -> {
			JSONObject r = PatrolMethods.patrol(db, req.getInt("id", 0));
			byte[] f = req.files.get("uploadfile");
			if (r == null || f == null)
				return "0";
			String name = req.get("FileName"), full = req.get("id") + "_" + name;
			db.uploads.put(full, f);
			JSONObject tp = new JSONObject(true);
			tp.put("SJWSFJ_FileName", name);
			tp.put("SJWSFJ_FullName", full);
			r.getJSONArray("tp").add(tp);
			return "1";
		});
		// Ends patrol id: etime and the fields the app sends back.
		b.method("Newupdate", (db, req) -> {
			JSONObject r = PatrolMethods.patrol(db, req.getInt("id", 0));
			if (r == null)
				return "0";
			JSONObject p = r.getJSONObject("pmodel");
			for (String k : new String[] { "etime", "preceiptCode", "proSchedule", "existProblem", "deferReason",
					"changeCondition", "officeTel" })
				if (req.p.containsKey(k))
					p.put(k, req.get(k));
			return "1";
		});
		// One patrol's record in the shape of DZF2; "null" when there is none.
		b.method("getJDData", (db, req) -> {
			JSONObject r = PatrolMethods.patrol(db, req.getInt("id", 0));
			if (r == null)
				return "null";
			JSONObject row = new JSONObject(true);
			for (String k : new String[] { "pmodel", "tp", "commentlist", "likelist" })
				row.put(k, r.get(k));
			return row.toJSONString();
		});
		// The track points of the patrols started between stime and etime, on rivers named like
		// hdmc, of level hzjb ("1" 区, "2" 镇, "3" 村, "" all).
		b.method("GetJWDAll", (db, req) -> {
			String hzjb = req.get("hzjb");
			JSONArray out = new JSONArray();
			for (Object o : db.table("patrols")) {
				JSONObject r = (JSONObject) o, p = r.getJSONObject("pmodel");
				String start = p.getString("stime") + ":00";
				if (start.compareTo(req.get("stime")) < 0 || start.compareTo(req.get("etime")) > 0
						|| !p.getString("proName").contains(req.get("hdmc"))
						|| hzjb.matches("[123]") && !r.getString("fl").contains(LEVELS[Integer.parseInt(hzjb)]))
					continue;
				JSONArray points = r.getJSONArray("points");
				for (int i = 0; i < points.size(); i++) {
					JSONObject pt = points.getJSONObject(i), m = new JSONObject(true);
					m.put("ID", String.valueOf(out.size() + 1));
					m.put("ZLID", p.getString("id"));
					m.put("JD", pt.getString("JD"));
					m.put("WD", pt.getString("WD"));
					m.put("dtimes", pt.getString("dtimes"));
					m.put("userid", p.getString("qqNumber"));
					m.put("fl", r.getString("fl"));
					out.add(m);
				}
			}
			return out.toJSONString();
		});
	}

	/** The start ("yyyy-MM-dd") of this month, or of this quarter for a district chief. */
	static String periodStart(String level) {
		Calendar c = Calendar.getInstance();
		if (level.equals("区级河长"))
			c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static boolean match(String filter, String value) {
		return filter.isEmpty() || filter.equals(value);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
