/*
 * Part of the backend stand-in (see Backend.java): the river-issue rectification (SLZZ) items,
 * their workflow, progress entries and attachments (table "slzz", one row per item with its
 * progress entries under "jdlist"), and the river picker's list (table "rivers").
 *
 * An item waits on the users in SLZZ_Awaiter (spnames, each followed by a comma); sAwaiter shows
 * them as "name(uid)". Its step: 0010 draft with its creator, 0020 confirmation (整治前/原状态) or
 * rectification (整治中), 0030 acceptance; SLZZ_ZD2 is the flow-state text the screens show.
 */
package ydhz.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class SlzzMethods {

	static final String[] ADMINS = { "盐都河长办", "区水政大队" };

	static void register(Backend b) {
		b.method("GetSLZZList", SlzzMethods::list);
		b.method("DelSLZZ", (db, req) -> db.table("slzz").removeIf(
				o -> ((JSONObject) o).getString("ID").equals(req.get("id"))
						&& "0010".equals(((JSONObject) o).getString("SLZZ_WPID"))) ? "1" : "0");
		b.method("TJSLZZWF2", SlzzMethods::step);
		b.method("ZEditSLZZWF2", SlzzMethods::edit);
		b.method("GetSLZZJDList", (db, req) -> {
			JSONObject item = item(db, req.get("fid"));
			if (item == null)
				return "0";
			JSONObject o = new JSONObject();
			o.put("rows", item.getJSONArray("jdlist"));
			return o.toJSONString();
		});
		b.method("AddSLZZJD", SlzzMethods::addJD);
		b.method("DelSLZZJD", (db, req) -> {
			for (Object o : db.table("slzz"))
				if (((JSONObject) o).getJSONArray("jdlist")
						.removeIf(j -> ((JSONObject) j).getString("ID").equals(req.get("id"))))
					return "1";
			return "0";
		});
		b.method("GetHDXX", SlzzMethods::rivers);
	}

	/** The items the user may see, filtered by state, type and the search fields, newest first. */
	static String list(Backend db, Backend.Request req) {
		JSONObject u = user(db, req.get("userID"));
		if (u == null)
			return "0";
		String me = u.getString("spname") + ",", uid = u.getString("uid"), state = req.get("state");
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : db.table("slzz")) {
			JSONObject r = (JSONObject) o;
			boolean waits = r.getString("SLZZ_Awaiter").contains(me);
			boolean handled = r.getString("SLZZ_Handler").contains(me);
			boolean mine = admin(uid) || waits || handled || uid.equals(r.getString("SLZZ_WHRID")) || chief(r, u);
			if (!mine || state.equals("待处理") && !waits || state.equals("已处理") && (waits || !handled))
				continue;
			if (!req.get("type").isEmpty() && !req.get("type").equals(r.getString("type"))
					|| !req.get("xczt").isEmpty() && !req.get("xczt").equals(r.getString("XCZT"))
					|| !r.getString("XMMC").contains(req.get("xmmc"))
					|| !r.getString("SLZZ_BY2").contains(req.get("hdmc"))
					|| !r.getString("DW").contains(req.get("dw")) || !anyOf(req.get("zzlx"), r.getString("ZZLX")))
				continue;
			JSONObject row = (JSONObject) r.clone();
			row.remove("jdlist");
			rows.add(0, row);
		}
		int size = 10, page = req.getInt("pageIndex", 1);
		JSONObject p = CoreMethods.page(rows, page, size);
		// the app cuts "records" out of the fifth comma-separated piece of the raw text
		JSONObject o = new JSONObject(true);
		o.put("total", p.get("total"));
		o.put("page", page);
		o.put("pageSize", size);
		o.put("pageCount", p.get("total"));
		o.put("records", rows.size());
		o.put("rows", p.get("rows"));
		return o.toJSONString();
	}

	/** A workflow step: S hands the item on, Q passes or closes it, R returns it to its creator. */
	static String step(Backend db, Backend.Request req) {
		JSONObject r = item(db, req.get("id")), u = user(db, req.get("userid"));
		if (r == null || u == null || !r.getString("SLZZ_WPID").equals(req.get("wpid")))
			return "0";
		String me = u.getString("spname"), wpid = r.getString("SLZZ_WPID"), xczt = r.getString("XCZT");
		boolean draft = wpid.equals("0010");
		if (!r.getString("SLZZ_Awaiter").contains(me + ",") && !admin(u.getString("uid"))
				&& !(wpid.equals("0020") && xczt.equals("整治中")
						&& (u.getString("uid").equals(r.getString("SLZZ_WHRID")) || chief(r, u))))
			return "0";
		String operate = req.get("operate"), yj = req.get("yj"), zt;
		List<JSONObject> next = new ArrayList<>();
		if (operate.equals("R") && !draft) {
			zt = "退回";
			move(r, "0010", "已退回", "草稿", next, user(db, r.getString("SLZZ_WHRID")));
			r.put("SLZZ_ZD5", yj);
		} else if (operate.equals("Q") && wpid.equals("0020") && !xczt.equals("整治中")) {
			zt = "确认";
			r.put("XCZT", "整治中");
			move(r, "0020", "已确认", "整治", next, user(db, r.getString("SLZZ_WHRID")));
		} else if (operate.equals("Q") && wpid.equals("0030")) {
			zt = yj;
			r.put("XCZT", "整治后");
			move(r, "0030", yj.equals("销号") ? "已销号" : "已转日常监管", "结束", next);
		} else if (operate.equals("S") && draft) {
			zt = "提交";
			for (String s : req.get("handlers").split(","))
				if (user(db, s) != null)
					next.add(user(db, s));
			if (next.isEmpty())
				for (Object o : db.table("users"))
					if (r.getString("SLZZ_BY3").contains(((JSONObject) o).getString("uxm")))
						next.add((JSONObject) o);
			if (next.isEmpty())
				admins(db, next);
			move(r, "0020", xczt.equals("整治中") ? "已确认" : "待确认", xczt.equals("整治中") ? "整治" : "确认", next);
			r.put("SLZZ_ZD5", "");
		} else if (operate.equals("S") && wpid.equals("0020") && xczt.equals("整治中")) {
			zt = "申请验收";
			admins(db, next);
			move(r, "0030", "待验收", "验收", next);
		} else
			return "0";
		if (!r.getString("SLZZ_Handler").contains(me + ","))
			r.put("SLZZ_Handler", r.getString("SLZZ_Handler") + me + ",");
		r.put("sHandler", names(db, r.getString("SLZZ_Handler")));
		JSONObject log = new JSONObject(true);
		log.put("zt", zt + (yj.isEmpty() || zt.equals(yj) ? "" : ":" + yj));
		log.put("name", u.getString("uxm"));
		r.getJSONArray("WorkFlowInfoList").add(log);
		return "1";
	}

	private static void move(JSONObject r, String wpid, String zd2, String wpname, List<JSONObject> to,
			JSONObject... more) {
		for (JSONObject m : more)
			if (m != null)
				to.add(m);
		StringBuilder aw = new StringBuilder(), s = new StringBuilder();
		for (JSONObject t : to) {
			aw.append(t.getString("spname")).append(',');
			s.append(s.length() == 0 ? "" : ",").append(show(t));
		}
		r.put("SLZZ_WPID", wpid);
		r.put("SLZZ_ZD2", zd2);
		r.put("sWPName", wpname);
		r.put("SLZZ_Awaiter", aw.toString());
		r.put("sAwaiter", s.toString());
	}

	/** Creates an item (ID "0") or saves the fields of an existing one; attachments go with it. */
	static String edit(Backend db, Backend.Request req) {
		JSONObject r = item(db, req.get("ID"));
		boolean create = r == null;
		if (create) {
			if (!req.get("ID").equals("0"))
				return "0";
			JSONObject u = user(db, req.get("userID"));
			if (u == null)
				return "0";
			r = new JSONObject(true);
			String id = String.valueOf(nextId(db.table("slzz"), "ID", null));
			for (String k : new String[] { "SLZZ_BY4", "SLZZ_ZD3", "SLZZ_ZD4", "SLZZ_ZD5", "SLZZ_Handler", "sHandler" })
				r.put(k, "");
			r.put("ID", id);
			r.put("SLZZ_WHSJ", now("yyyy-MM-dd HH:mm"));
			r.put("SLZZ_WHRID", u.getString("uid"));
			r.put("SLZZ_WHR", u.getString("uid"));
			r.put("SLZZ_WFID", "SLZZ");
			r.put("SLZZ_WFInst", id);
			r.put("type", req.get("type"));
			r.put("FID", req.get("FID"));
			String grp = req.get("grpid").isEmpty() ? "g" + id : req.get("grpid");
			r.put("SLZZ_GRPID", grp);
			JSONArray fj = new JSONArray();
			for (Object o : db.table("slzz"))
				if (grp.equals(((JSONObject) o).getString("SLZZ_GRPID")))
					fj.addAll(((JSONObject) o).getJSONArray("DocAttachment"));
			r.put("DocAttachment", fj);
			JSONObject log = new JSONObject(true);
			log.put("zt", "新建");
			log.put("name", u.getString("uxm"));
			r.put("WorkFlowInfoList", new JSONArray());
			r.getJSONArray("WorkFlowInfoList").add(log);
			r.put("jdlist", new JSONArray());
			move(r, "0010", "草稿", "草稿", new ArrayList<>(), u);
		}
		String[][] fields = { { "XMMC", "XMMC" }, { "ZZLX", "ZZLX" }, { "DW", "DW" }, { "XMWZ", "XMWZ" },
				{ "XMGS", "XMGS" }, { "XCZT", "XCZT" }, { "WCQX", "WCQX" }, { "JD", "SLZZ_JD" }, { "WD", "SLZZ_WD" },
				{ "SLZZ_WZ", "SLZZ_WZ" }, { "HDID", "SLZZ_BY1" }, { "HDMC", "SLZZ_BY2" }, { "HZXX", "SLZZ_BY3" },
				{ "CJHZXX", "SLZZ_BY5" }, { "QJHZXX", "SLZZ_ZD1" } };
		for (String[] f : fields)
			if (create || req.p.containsKey(f[0]))
				r.put(f[1], req.get(f[0]));
		JSONObject river = null;
		for (Object o : db.table("rivers"))
			if (String.valueOf(((JSONObject) o).get("seq")).equals(r.getString("SLZZ_BY1")))
				river = (JSONObject) o;
		// a river picked without its chiefs takes them from the river: district, town, village
		String[][] chiefs = { { "SLZZ_ZD1", "unitName1" }, { "SLZZ_BY3", "unitName2" }, { "SLZZ_BY5", "unitName3" } };
		for (String[] c : river == null ? new String[0][] : chiefs)
			if (r.getString(c[0]).isEmpty())
				r.put(c[0], river.getString(c[1]) == null ? "" : river.getString(c[1]));
		addFiles(db, req, r.getJSONArray("DocAttachment"), req.get("stage").isEmpty() ? "1" : req.get("stage"));
		if (create)
			db.table("slzz").add(r);
		return r.getString("ID");
	}

	/** Adds a progress entry (text, status, position, photos) to an item. */
	static String addJD(Backend db, Backend.Request req) {
		JSONObject r = item(db, req.get("FID")), u = user(db, req.get("userID"));
		if (r == null || u == null)
			return "0";
		JSONObject jd = new JSONObject(true);
		jd.put("ID", String.valueOf(nextId(db.table("slzz"), "ID", "jdlist")));
		jd.put("JDSM", req.get("JDSM"));
		jd.put("jdzt", req.get("jdzt").isEmpty() ? "null" : req.get("jdzt"));
		jd.put("addtime", now("yyyy-MM-dd HH:mm:ss"));
		jd.put("whrid", u.getString("uid"));
		jd.put("whr", u.getString("uxm"));
		jd.put("jd", req.get("jd"));
		jd.put("wd", req.get("wd"));
		jd.put("DocAttachment", new JSONArray());
		addFiles(db, req, jd.getJSONArray("DocAttachment"), null);
		r.getJSONArray("jdlist").add(0, jd);
		return jd.getString("ID");
	}

	/** The river picker: rivers of the asking chief (all for a district chief), by name and kind. */
	static String rivers(Backend db, Backend.Request req) {
		JSONObject u = user(db, req.get("userid"));
		List<Object> rows = new ArrayList<>();
		for (Object o : db.table("rivers")) {
			JSONObject r = (JSONObject) o;
			String all = r.getString("unitName1") + "," + r.getString("unitName2") + "," + r.getString("unitName3");
			if (u != null && (u.getString("ubmid").equals("区级河长") || all.contains(u.getString("uxm")))
					&& (String.valueOf(r.getString("proName")) + r.getString("address")).contains(req.get("searchstr"))
					&& (req.get("prodq").isEmpty() || req.get("prodq").equals(r.getString("prodq")))
					&& (req.get("proProfession").isEmpty()
							|| req.get("proProfession").equals(r.getString("proProfession"))))
				rows.add(r);
		}
		return CoreMethods.page(rows, req.getInt("pageNo", 1), 10).toJSONString();
	}

	private static void addFiles(Backend db, Backend.Request req, JSONArray to, String stage) {
		int n = 0;
		for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
			String name = now("yyyyMMddHHmmss") + "_" + (n++) + "_" + req.fileNames.get(f.getKey());
			db.uploads.put(name, f.getValue());
			JSONObject a = new JSONObject(true);
			a.put("SLZZFJ_FullName", name);
			if (stage != null)
				a.put("SLZZFJ_WHRID", stage);
			to.add(a);
		}
	}

	static JSONObject item(Backend db, String id) {
		for (Object o : db.table("slzz"))
			if (((JSONObject) o).getString("ID").equals(id))
				return (JSONObject) o;
		return null;
	}

	/** The user with this spname, or else with this uid. */
	static JSONObject user(Backend db, String name) {
		for (String k : new String[] { "spname", "uid" })
			for (Object o : db.table("users"))
				if (((JSONObject) o).getString(k).equals(name))
					return (JSONObject) o;
		return null;
	}

	private static void admins(Backend db, List<JSONObject> to) {
		for (Object o : db.table("users"))
			if (admin(((JSONObject) o).getString("uid")))
				to.add((JSONObject) o);
	}

	static boolean admin(String uid) {
		return uid.equals(ADMINS[0]) || uid.equals(ADMINS[1]);
	}

	/** True when the user is one of the item's river chiefs (town, village, district; by name). */
	static boolean chief(JSONObject r, JSONObject u) {
		return (r.getString("SLZZ_BY3") + "," + r.getString("SLZZ_BY5") + "," + r.getString("SLZZ_ZD1"))
				.contains(u.getString("uxm"));
	}

	private static String show(JSONObject u) {
		return u.getString("uxm") + "(" + u.getString("uid") + ")";
	}

	private static String names(Backend db, String spnames) {
		StringBuilder s = new StringBuilder();
		for (String n : spnames.split(","))
			if (user(db, n) != null)
				s.append(s.length() == 0 ? "" : ",").append(show(user(db, n)));
		return s.toString();
	}

	/** True when no type is asked for, or the item's types hold one of those asked ("A,B,"). */
	private static boolean anyOf(String asked, String has) {
		for (String a : asked.split(","))
			if (!a.isEmpty() && has.contains(a))
				return true;
		return asked.replace(",", "").isEmpty();
	}

	private static int nextId(JSONArray rows, String key, String sub) {
		int max = 0;
		for (Object o : rows)
			for (Object x : sub == null ? List.of(o) : ((JSONObject) o).getJSONArray(sub))
				max = Math.max(max, Integer.parseInt(((JSONObject) x).getString(key)));
		return max + 1;
	}

	private static String now(String f) {
		return new SimpleDateFormat(f).format(new Date());
	}
}
