/*
 * Part of the backend stand-in (see Backend.java): the documents (资料) and their workflow, the
 * common opinions (常用意见) and the people a step can be sent on to.
 *   documents: rows in the GetZLList reply's shape, plus "handlers" (everyone the document has
 *   waited on) and "handled" (those of them who have handled it); a user's document is pending
 *   while he is in handlers and not in handled.
 */
package ydhz.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class DocMethods {

	static final int PAGE = 10;

	static void register(Backend b) {
		b.method("GetZLListDCL", (db, req) -> list(db, req, "DCL"));
		b.method("GetZLListYCL", (db, req) -> list(db, req, "YCL"));
		b.method("GetZLList", (db, req) -> list(db, req, ""));
		// a handling step: the user's opinion; the document moves on to the picked handlers, or ends
		b.method("TJZLWF", (db, req) -> {
			JSONObject d = doc(db, req.get("id"));
			String user = req.get("userid");
			if (d == null || !pending(d, user))
				return "0";
			Set<String> handlers = names(d.getString("handlers")), handled = names(d.getString("handled"));
			handled.add(user);
			for (String p : names(req.get("handlers"))) {
				handlers.add(p);
				handled.remove(p);
			}
			d.put("handlers", join(handlers));
			d.put("handled", join(handled));
			log(db, d, user, req.get("yj"));
			List<String> waiting = new ArrayList<>();
			for (String p : handlers)
				if (!handled.contains(p))
					waiting.add(truename(db, p));
			d.put("sDCLR", String.join(",", waiting));
			d.put("sZLZT", waiting.isEmpty() ? "已办结" : "待处理");
			d.put("step", waiting.isEmpty() ? "办结" : String.join(",", waiting) + "处理");
			return "1";
		});
		// the signature of a document: the file is kept and named among its attachments
		b.method("CSFJUpload", (db, req) -> {
			JSONObject d = doc(db, req.get("ZLID"));
			byte[] file = req.files.get("uploadfile");
			String name = req.get("FileName");
			if (d == null || file == null || file.length == 0 || name.isEmpty())
				return "";
			db.uploads.put(name, file);
			String wjm = d.getString("WJM");
			d.put("WJM", wjm == null || wjm.equals("nofilename") ? name : wjm + "," + name);
			d.put("sFJS", d.getIntValue("sFJS") + 1);
			log(db, d, req.get("userid"), "签名");
			return "1";
		});
		// the common opinions; asked for a page (pageNo, pageSize), that page of them
		b.method("GetCYYJ", (db, req) -> req.get("pageNo").isEmpty() ? db.table("templates").toJSONString()
				: CoreMethods.page(db.table("templates"), req.getInt("pageNo", 1), req.getInt("pageSize", 10))
						.getJSONArray("rows").toJSONString());
		b.method("AddCYYJ", (db, req) -> {
			String text = req.get("cyy").trim();
			if (text.isEmpty())
				return "fail";
			JSONArray t = db.table("templates");
			int id = 0;
			for (Object o : t)
				id = Math.max(id, ((JSONObject) o).getIntValue("GCCYY_ID"));
			JSONObject row = new JSONObject(true);
			row.put("GCCYY_ID", id + 1);
			row.put("GCCYY_FHID", "");
			row.put("GCCYY_CYYLX", "");
			row.put("GCCYY_CYY", text);
			row.put("GCCYY_PXH", id + 1);
			row.put("GCCYY_WHRID", req.get("userid"));
			row.put("GCCYY_WHR", truename(db, req.get("userid")));
			row.put("GCCYY_WHSJ", now());
			t.add(row);
			return "success";
		});
		b.method("GetBMRY", (db, req) -> db.table("people").toJSONString());
	}

	/** The user's documents of one list (pending, handled or all), searched, newest first, a page of them. */
	static String list(Backend db, Backend.Request req, String which) {
		String user = req.get("userid"), search = req.get("search");
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : db.table("documents")) {
			JSONObject d = (JSONObject) o;
			boolean done = names(d.getString("handled")).contains(user), mine = done || pending(d, user);
			if (which.equals("DCL") ? !pending(d, user) : which.equals("YCL") ? !done : !mine)
				continue;
			if (!search.isEmpty() && !d.getString("sZLBH").contains(search) && !d.getString("sZLMC").contains(search))
				continue;
			JSONObject r = new JSONObject(true);
			r.putAll(d);
			r.remove("handlers");
			r.remove("handled");
			rows.add(r);
		}
		rows.sort((x, y) -> y.getIntValue("iZLID") - x.getIntValue("iZLID"));
		// page 1 always answers (an empty list empties the screen's list); a page past the end is "0"
		int from = (Math.max(1, req.getInt("pageNo", 1)) - 1) * PAGE;
		if (from > 0 && from >= rows.size())
			return "0";
		JSONObject o = new JSONObject(true);
		o.put("gczl", rows.subList(from, Math.min(rows.size(), from + PAGE)));
		return o.toJSONString();
	}

	static boolean pending(JSONObject d, String user) {
		return names(d.getString("handlers")).contains(user) && !names(d.getString("handled")).contains(user);
	}

	static JSONObject doc(Backend db, String id) {
		for (Object o : db.table("documents"))
			if (((JSONObject) o).getString("iZLID").equals(id))
				return (JSONObject) o;
		return null;
	}

	/** One line of the workflow log: time, who, what. */
	static void log(Backend db, JSONObject d, String user, String text) {
		String old = d.getString("GetLog");
		String line = now() + " " + truename(db, user) + "：" + text;
		d.put("GetLog", old == null || old.isEmpty() ? line : old + "\n" + line);
		d.put("dMaxSJ", now());
	}

	static String truename(Backend db, String spname) {
		for (Object o : db.table("users"))
			if (((JSONObject) o).getString("spname").equals(spname))
				return ((JSONObject) o).getString("uxm");
		return spname;
	}

	/** The names of a comma list such as "lisi,wangwu,". */
	static Set<String> names(String list) {
		Set<String> s = new LinkedHashSet<>();
		if (list != null)
			for (String n : list.split(","))
				if (!n.trim().isEmpty())
					s.add(n.trim());
		return s;
	}

	static String join(Set<String> names) {
		StringBuilder b = new StringBuilder();
		for (String n : names)
			b.append(n).append(',');
		return b.toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
