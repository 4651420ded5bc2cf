/*
 * Stand-in for the river-chief backend web service (the app's server, not shipped with the app).
 * A plain HTTP server on the JDK's com.sun.net.httpserver: it loads its tables from data.json,
 * keeps them in memory and answers each web method from them and the request.
 *   POST /service/<method>   form-encoded or multipart pairs -> the method's text
 *   GET  /FJuploadfiles/<n>  an uploaded file (/uploadfile/<n without _>: its thumbnail), else the
 *                            photo the seed names, shipped beside data.json in the same folders
 *   GET  /face/<call>?...     the face service's URLs
 * Each area of the app registers its methods in its own class (CoreMethods.register calls them all).
 */
package ydhz.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

	/** A web method: computes its reply text from the tables and the request. */
	public interface Method {
		String call(Backend db, Request req);
	}

	/** One request: its text pairs and uploaded files. */
	public static class Request {
		public final Map<String, String> p = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public final Map<String, String> fileNames = new LinkedHashMap<>();

		public String get(String name) {
			String v = p.get(name);
			return v == null ? "" : v;
		}

		public int getInt(String name, int dflt) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return dflt;
			}
		}
	}

	public final Map<String, JSONArray> tables = new LinkedHashMap<>();
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	/** The calls received, method name first, for a look at what the app sent. */
	public final List<String> log = new ArrayList<>();
	final Map<String, Method> methods = new HashMap<>();
	final Map<String, Method> getPaths = new HashMap<>();
	private HttpServer server;

	public Backend() {
		this(Backend.class.getResourceAsStream("data.json"));
	}

	public Backend(InputStream data) {
		load(data);
		CoreMethods.register(this);
	}

	/** Loads the tables afresh, dropping every change and upload. */
	public synchronized void load(InputStream data) {
		JSONObject all = JSON.parseObject(new String(readAll(data), StandardCharsets.UTF_8));
		tables.clear();
		uploads.clear();
		log.clear();
		for (String k : all.keySet())
			tables.put(k, all.getJSONArray(k));
	}

	public void method(String name, Method m) {
		methods.put(name, m);
	}

	/** A GET handler under a path prefix such as "face/"; the query pairs are in req.p. */
	public void get(String prefix, Method m) {
		getPaths.put(prefix, m);
	}

	public JSONArray table(String name) {
		return tables.computeIfAbsent(name, k -> new JSONArray());
	}

	/** Calls a method directly, as a POST would. */
	public synchronized String call(String method, Request req) {
		log.add(method + " " + req.p);
		Method m = methods.get(method);
		return m == null ? null : m.call(this, req);
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().substring(1);
			byte[] body = readAll(ex.getRequestBody());
			byte[] out = null;
			if (path.startsWith("service/")) {
				Request req = new Request();
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("multipart/form-data"))
					parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
				else
					parseQuery(new String(body, StandardCharsets.UTF_8), req);
				String res = call(URLDecoder.decode(path.substring(8), "UTF-8"), req);
				out = res == null ? null : res.getBytes(StandardCharsets.UTF_8);
			} else if (path.toLowerCase().startsWith("fjuploadfiles/")) {
				String n = URLDecoder.decode(path.substring(14), "UTF-8");
				out = uploads.containsKey(n) ? uploads.get(n) : shipped("FJuploadfiles/" + n);
			} else if (path.startsWith("uploadfile/")) {
				// a thumbnail: the upload of that name with its "_" left out
				String n = URLDecoder.decode(path.substring(11), "UTF-8");
				for (Map.Entry<String, byte[]> e : uploads.entrySet())
					if (e.getKey().replace("_", "").equals(n))
						out = e.getValue();
				if (out == null)
					out = shipped("uploadfile/" + n);
			} else {
				for (Map.Entry<String, Method> e : getPaths.entrySet()) {
					if (path.startsWith(e.getKey())) {
						Request req = new Request();
						req.p.put("path", path.substring(e.getKey().length()));
						parseQuery(ex.getRequestURI().getRawQuery(), req);
						String res;
						synchronized (this) {
							log.add(path + " " + req.p);
							res = e.getValue().call(this, req);
						}
						out = res == null ? null : res.getBytes(StandardCharsets.UTF_8);
					}
				}
			}
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	static void parseQuery(String q, Request req) throws IOException {
		if (q == null || q.isEmpty())
			return;
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			req.p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	static void parseMultipart(byte[] body, String boundary, Request req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary;
		for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String head = part.substring(0, h);
			String content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
			String name = attr(head, "name");
			String file = attr(head, "filename");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (file != null) {
				req.files.put(name, bytes);
				req.fileNames.put(name, file);
			} else if (name != null) {
				req.p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0)
			i = head.indexOf(";" + name + "=\"");
		if (i < 0)
			return null;
		int s = i + name.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	/** A file shipped beside data.json, or null. */
	private static byte[] shipped(String path) throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream(path)) {
			return in == null ? null : readAll(in);
		}
	}

	static byte[] readAll(InputStream in) {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0)
				buf.write(b, 0, n);
			return buf.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the stand-in on the port given (default 8090) until the process ends. */
	public static void main(String[] args) throws IOException {
		int port = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
	}
}
