/*
 * Part of the backend stand-in (see Backend.java): the patrol records (巡河记录) and their tracks,
 * and the monthly patrol statistics by area or by river. Tables: patrols, rivers.
 */
package ydhz.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PatrolMethods {
	static final int PAGE_SIZE = 10;
	/** The patrols a month that a river's town chief (镇级) and village chief (村级) owe. */
	static final int TOWN_MONTHLY = 2, VILLAGE_MONTHLY = 4;
	/** The level filter of GetXHJL: type "1", "2", "3" keep the patrols of that level. */
	static final String[] LEVELS = { "", "区", "镇", "村" };

	static void register(Backend b) {
		// The patrol records, newest first: type "0" keeps the asker's own, "1"/"2"/"3" a level;
		// startdate/enddate ("yyyy-MM-dd HH:mm:ss", empty = open) bound the start time.
		b.method("GetXHJL", (db, req) -> {
			String type = req.get("type"), from = req.get("startdate"), to = req.get("enddate");
			int proseq = req.getInt("proseq", 0);
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : db.table("patrols")) {
				JSONObject r = (JSONObject) o, p = r.getJSONObject("pmodel");
				String start = p.getString("stime") + ":00";
				if (type.equals("0") && !req.get("userid").equals(p.getString("fax"))
						|| type.matches("[123]") && !r.getString("fl").contains(LEVELS[Integer.parseInt(type)])
						|| !from.isEmpty() && start.compareTo(from) < 0 || !to.isEmpty() && start.compareTo(to) > 0
						|| proseq != 0 && proseq != p.getIntValue("proSeq")
						|| !(p.getString("proName") + p.getString("qqNumber")).contains(req.get("searchstr")))
					continue;
				JSONObject row = new JSONObject(true);
				for (String k : new String[] { "pmodel", "tp", "commentlist", "likelist" })
					row.put(k, r.get(k));
				rows.add(row);
			}
			rows.sort(Comparator.comparing((JSONObject r) -> r.getJSONObject("pmodel").getString("stime")).reversed());
			return CoreMethods.page(rows, req.getInt("pageNo", 1), PAGE_SIZE).toJSONString();
		});
		// One patrol's track: its points with the patrol's level (fl) and patroller; "null" when
		// there is no such patrol.
		b.method("GetJWDByID", (db, req) -> {
			JSONObject r = patrol(db, req.getInt("id", 0));
			if (r == null)
				return "null";
			JSONArray out = new JSONArray();
			JSONArray points = r.getJSONArray("points");
			for (int i = 0; i < points.size(); i++) {
				JSONObject pt = points.getJSONObject(i), m = new JSONObject(true);
				m.put("ID", String.valueOf(i + 1));
				m.put("ZLID", r.getJSONObject("pmodel").getString("id"));
				m.put("JD", pt.getString("JD"));
				m.put("WD", pt.getString("WD"));
				m.put("dtimes", pt.getString("dtimes"));
				m.put("userid", r.getJSONObject("pmodel").getString("qqNumber"));
				m.put("fl", r.getString("fl"));
				out.add(m);
			}
			return out.toJSONString();
		});
		// Statistics of month nd-yf, by area (by "dq") or by river ("hd"), for one river when hdmc
		// names it: per row the town chiefs' patrols done (ZJYI) of those owed (ZJYING), and the
		// village chiefs' (CJYI of CJYING). A river's patrols count up to what it owes.
		b.method("GetTJSJ_Other", (db, req) -> {
			String month = req.get("nd") + "-" + req.get("yf"), hdmc = req.get("hdmc");
			Map<String, int[]> sums = new LinkedHashMap<>();
			for (Object o : db.table("rivers")) {
				JSONObject river = (JSONObject) o;
				String name = river.getString("proName");
				if (!hdmc.isEmpty() && !hdmc.equals(name))
					continue;
				int[] s = sums.computeIfAbsent(req.get("by").equals("hd") ? name : river.getString("prodq"),
						k -> new int[4]);
				int seq = river.getIntValue("seq");
				if (!isEmpty(river.getString("unitName2"))) {
					s[0] += Math.min(TOWN_MONTHLY, count(db, seq, month, "镇"));
					s[1] += TOWN_MONTHLY;
				}
				if (!isEmpty(river.getString("unitName3"))) {
					s[2] += Math.min(VILLAGE_MONTHLY, count(db, seq, month, "村"));
					s[3] += VILLAGE_MONTHLY;
				}
			}
			JSONArray out = new JSONArray();
			for (Map.Entry<String, int[]> e : sums.entrySet()) {
				JSONObject row = new JSONObject(true);
				row.put("DQMC", e.getKey());
				row.put("ZJYI", e.getValue()[0]);
				row.put("ZJYING", e.getValue()[1]);
				row.put("CJYI", e.getValue()[2]);
				row.put("CJYING", e.getValue()[3]);
				out.add(row);
			}
			return out.toJSONString();
		});
		// The rivers' names for the statistics' river choice, ["A","B"]; "" when there are none.
		b.method("GetHDList_TJHD", (db, req) -> {
			JSONArray names = new JSONArray();
			for (Object o : db.table("rivers"))
				names.add(((JSONObject) o).getString("proName"));
			return names.isEmpty() ? "" : names.toJSONString();
		});
	}

	static JSONObject patrol(Backend db, int id) {
		for (Object o : db.table("patrols"))
			if (((JSONObject) o).getJSONObject("pmodel").getIntValue("id") == id)
				return (JSONObject) o;
		return null;
	}

	/** The patrols of a level (fl containing it) on a river, started in a month "yyyy-MM". */
	static int count(Backend db, int seq, String month, String level) {
		int n = 0;
		for (Object o : db.table("patrols")) {
			JSONObject r = (JSONObject) o, p = r.getJSONObject("pmodel");
			if (p.getIntValue("proSeq") == seq && p.getString("stime").startsWith(month)
					&& r.getString("fl").contains(level))
				n++;
		}
		return n;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
