/*
 * Part of the backend stand-in (see Backend.java): the sign-in (签到) area and the face service.
 *   NQD       a sign-in at a position (QDJLBean's fields) -> "1", or "0" without a position (not
 *             numeric, or 0,0: what the location SDK reports when it has no fix)
 *   GetQDJL   the user's sign-ins, newest first -> JSON array of QDJLBean rows
 *   setfaceid stores the face id of the person numbered personid -> "1", or "0" for no such person
 *   FJUpload  stores the Base64 file fs as fileName under FJuploadfiles/ -> "ok" with its quotes
 *   GET face/people_add?people_name=&face_id=    registers a face for a person -> "1"
 *   GET face/people_remove?people_name=&face_id= removes one or "all" of a person's faces -> count
 *   GET face/match_compare?face_id=&people_id=&people_name= compares a face with the person's
 *       registered face people_id -> {"similarity":0..100} (the share of equal bits of the two
 *       64-bit image hashes), or "0" when that face is not registered for the person
 */
package ydhz.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SignMethods {

	static void register(Backend b) {
		b.method("NQD", (db, req) -> {
			try {
				if (Double.parseDouble(req.get("QDXX_JD")) == 0 && Double.parseDouble(req.get("QDXX_WD")) == 0)
					return "0";
			} catch (NumberFormatException e) {
				return "0";
			}
			JSONArray t = db.table("signins");
			int id = 0;
			for (Object o : t)
				id = Math.max(id, ((JSONObject) o).getIntValue("QDXX_ID"));
			JSONObject row = new JSONObject(true);
			row.put("QDXX_ID", id + 1);
			for (String k : new String[] { "QDXX_RYID", "QDXX_RYMC", "QDXX_BMMC", "QDXX_JD", "QDXX_WD", "QDXX_DZ",
					"QDXX_Image", "QDXX_BZ" })
				row.put(k, req.get(k));
			row.put("QDXX_QDSJ", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			t.add(row);
			return "1";
		});
		b.method("GetQDJL", (db, req) -> {
			JSONArray mine = new JSONArray();
			for (Object o : db.table("signins"))
				if (req.get("userid").equals(((JSONObject) o).getString("QDXX_RYID")))
					mine.add(0, o);
			return mine.toJSONString();
		});
		b.method("setfaceid", (db, req) -> {
			for (Object o : db.table("users")) {
				JSONObject u = (JSONObject) o;
				if (req.get("personid").equals(u.getString("upersonid"))) {
					u.put("faceid", req.get("faceid"));
					return "1";
				}
			}
			return "0";
		});
		b.method("FJUpload", (db, req) -> {
			try {
				db.uploads.put(req.get("fileName"), java.util.Base64.getMimeDecoder().decode(req.get("fs")));
				return "\"ok\"";
			} catch (IllegalArgumentException e) {
				return "\"error\"";
			}
		});
		b.get("face/", (db, req) -> {
			JSONArray faces = db.table("faces");
			String who = req.get("people_name");
			switch (req.get("path")) {
			case "people_add":
				JSONObject f = new JSONObject(true);
				f.put("people_name", who);
				f.put("face_id", req.get("face_id"));
				faces.add(f);
				return "1";
			case "people_remove":
				int n = faces.size();
				faces.removeIf(o -> who.equals(((JSONObject) o).getString("people_name"))
						&& ("all".equals(req.get("face_id")) || req.get("face_id").equals(((JSONObject) o).getString("face_id"))));
				return String.valueOf(n - faces.size());
			case "match_compare":
				for (Object o : faces)
					if (who.equals(((JSONObject) o).getString("people_name"))
							&& req.get("people_id").equals(((JSONObject) o).getString("face_id"))) {
						JSONObject r = new JSONObject();
						r.put("similarity", similarity(req.get("face_id"), req.get("people_id")));
						return r.toJSONString();
					}
				return "0";
			default:
				return null;
			}
		});
	}

	static int similarity(String a, String b) {
		try {
			long diff = Long.parseUnsignedLong(a, 16) ^ Long.parseUnsignedLong(b, 16);
			return Math.round((64 - Long.bitCount(diff)) * 100f / 64);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
