/*
 * Part of the backend stand-in (see Backend.java): the registry of every area's web methods.
 */
package ydhz.backend;

final class CoreMethods {

	static void register(Backend b) {
		SlzzMethods.register(b);
		SignMethods.register(b);
		PatrolMethods.register(b);
		DocMethods.register(b);
		XhjlMethods.register(b);
		LoginMethods.register(b);
		StakeMethods.register(b);
		ChiefMethods.register(b);
	}

	/** Rows of the page asked for (1-based) in jqGrid form: {"total":pages,"page":n,"records":count,"rows":[…]}. */
	static com.alibaba.fastjson.JSONObject page(java.util.List<?> rows, int page, int size) {
		com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject(true);
		int pages = (rows.size() + size - 1) / size;
		o.put("total", pages);
		o.put("page", page);
		o.put("records", rows.size());
		int from = Math.max(0, (page - 1) * size);
		o.put("rows", from >= rows.size() ? new java.util.ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size)));
		return o;
	}
}
