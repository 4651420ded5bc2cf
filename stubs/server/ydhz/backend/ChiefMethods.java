/*
 * Part of the backend stand-in (see Backend.java): the rivers with their chiefs (table rivers:
 * unitName1..3 are the district, town and village chiefs) and the contacts (table contacts: FL "L"
 * a department, "R" a person under department FID; BGSHM the person's chat id, SJHM the phone).
 */
package ydhz.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ChiefMethods {

	static void register(Backend b) {
		// the rivers passing the filters (proName: part of the river's or a chief's name), 10 a page
		b.method("ZDXMGetList2", (db, req) -> {
			List<Object> rows = new ArrayList<>();
			String name = req.get("proName");
			for (Object o : db.table("rivers")) {
				JSONObject r = (JSONObject) o;
				boolean named = name.isEmpty();
				for (String k : new String[] { "proName", "unitName1", "unitName2", "unitName3" })
					named |= r.getString(k) != null && r.getString(k).contains(name);
				if (named && is(r, "prodq", req.get("prodq")) && is(r, "proProfession", req.get("proProfession"))
						&& is(r, "wantTo", req.get("wantto"))
						&& (r.getString("yearnd") == null ? "" : r.getString("yearnd")).contains(req.get("yearnd")))
					rows.add(r);
			}
			return CoreMethods.page(rows, req.getInt("pageindex", 1), 10).toJSONString();
		});
		// the departments under pid and all beneath them, then their people
		b.method("GetXTTXL", (db, req) -> {
			Set<String> deps = new HashSet<>();
			deps.add(req.get("pid").isEmpty() ? "0" : req.get("pid"));
			JSONArray out = new JSONArray();
			for (boolean more = true; more;) {
				more = false;
				for (Object o : db.table("contacts")) {
					JSONObject c = (JSONObject) o;
					if (c.getString("FL").equals("L") && deps.contains(c.getString("FID")) && deps.add(c.getString("ID"))) {
						out.add(c);
						more = true;
					}
				}
			}
			for (Object o : db.table("contacts")) {
				JSONObject c = (JSONObject) o;
				if (c.getString("FL").equals("R") && deps.contains(c.getString("FID")))
					out.add(c);
			}
			return out.toJSONString();
		});
		// "name|phone" of each chat id in userId ("a,b,"), comma-joined
		b.method("GetUserData", (db, req) -> {
			StringBuilder s = new StringBuilder();
			for (String id : req.get("userId").split(","))
				for (Object o : db.table("contacts")) {
					JSONObject c = (JSONObject) o;
					if (c.getString("FL").equals("R") && id.equals(c.getString("BGSHM")))
						s.append(s.length() > 0 ? "," : "").append(c.getString("MC")).append('|').append(c.getString("SJHM"));
				}
			return s.toString();
		});
	}

	private static boolean is(JSONObject r, String field, String want) {
		return want.isEmpty() || want.equals(r.getString(field));
	}
}
