/*
 * Part of the backend stand-in (see Backend.java): the stake patrols (界桩巡视).
 * Table stakes: one row per stake (JZ_MC, JZ_GCMC, JZ_AB, JZ_JD, JZ_SQ, its patroller JZHZ_PID /
 * JZHZ_PName, JZXS_MustCount a month) with its patrols (JZXS_WHSJ "yyyy-MM-dd HH:mm", JZXS_WZ,
 * JZXS_BZ, JZXS_PID / JZXS_PName, fjList of {JZXSFJ_FullName}).
 */
package ydhz.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class StakeMethods {

	static void register(Backend b) {
		// the patrols, newest first, of the person asked for ("" or "0": everyone's), a page at a time
		b.method("JZXS_List", (db, req) -> {
			String pid = req.get("personID");
			List<JSONObject> items = new ArrayList<>();
			for (Object o : db.table("stakes")) {
				JSONObject s = (JSONObject) o;
				JSONObject jz = new JSONObject();
				for (String k : new String[] { "JZ_MC", "JZ_GCMC", "JZ_AB", "JZ_JD", "JZ_SQ" })
					jz.put(k, s.getString(k));
				for (Object p : s.getJSONArray("patrols")) {
					JSONObject x = (JSONObject) p;
					if (!anyone(pid) && !pid.equals(x.getString("JZXS_PID")))
						continue;
					JSONObject item = new JSONObject();
					item.put("jzInfo", jz);
					item.put("hzInfo", new JSONObject().fluentPut("JZHZ_PName", x.getString("JZXS_PName")));
					for (String k : new String[] { "JZXS_WHSJ", "JZXS_WZ", "JZXS_BZ", "fjList" })
						item.put(k, x.get(k));
					items.add(item);
				}
			}
			items.sort((a, c) -> c.getString("JZXS_WHSJ").compareTo(a.getString("JZXS_WHSJ")));
			int size = Math.max(1, req.getInt("pageSize", 20)), page = req.getInt("pageIndex", 1);
			int from = Math.max(0, (page - 1) * size);
			List<JSONObject> rows = from >= items.size() ? new ArrayList<>()
					: items.subList(from, Math.min(items.size(), from + size));
			return new JSONObject().fluentPut("data", rows).toJSONString();
		});
		// per stake of the person asked for: how often it must be and was patrolled in the month
		b.method("JZXS_TJ", (db, req) -> {
			String pid = req.get("Person_ID");
			String month = String.format("%s-%02d", req.get("year"), req.getInt("month", 0));
			JSONArray data = new JSONArray();
			for (Object o : db.table("stakes")) {
				JSONObject s = (JSONObject) o;
				if (!anyone(pid) && !pid.equals(s.getString("JZHZ_PID")))
					continue;
				int n = 0;
				for (Object p : s.getJSONArray("patrols"))
					if (((JSONObject) p).getString("JZXS_WHSJ").startsWith(month))
						n++;
				JSONObject r = new JSONObject(true);
				for (String k : new String[] { "JZ_MC", "JZ_GCMC", "JZHZ_PName", "JZXS_MustCount" })
					r.put(k, s.getString(k));
				r.put("JZXS_Count", String.valueOf(n));
				data.add(r);
			}
			return new JSONObject().fluentPut("data", data).toJSONString();
		});
		// a new patrol of the stake named JZ_MC by personID, with its photo (uploadfile): "1", or "0"
		b.method("JZXS_Add", (db, req) -> {
			JSONObject stake = null, user = null;
			for (Object o : db.table("stakes"))
				if (((JSONObject) o).getString("JZ_MC").equals(req.get("JZ_MC")))
					stake = (JSONObject) o;
			for (Object o : db.table("users"))
				if (((JSONObject) o).getString("upersonid").equals(req.get("personID")))
					user = (JSONObject) o;
			if (stake == null || user == null)
				return "0";
			Date now = new Date();
			JSONArray fj = new JSONArray();
			byte[] photo = req.files.get("uploadfile");
			if (photo != null) {
				String name = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + "_" + db.uploads.size() + ".jpg";
				db.uploads.put(name, photo);
				fj.add(new JSONObject().fluentPut("JZXSFJ_FullName", name));
			}
			JSONObject x = new JSONObject(true);
			x.put("JZXS_WHSJ", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
			x.put("JZXS_WZ", req.get("WZ"));
			x.put("JZXS_BZ", req.get("BZ"));
			x.put("JZXS_PID", user.getString("upersonid"));
			x.put("JZXS_PName", user.getString("uxm"));
			x.put("fjList", fj);
			stake.getJSONArray("patrols").add(x);
			return "1";
		});
	}

	private static boolean anyone(String pid) {
		return pid.isEmpty() || pid.equals("0");
	}
}
