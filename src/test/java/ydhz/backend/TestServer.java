package ydhz.backend;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The backend stand-in for tests: started once on a free port, ydhz.url pointing at it. */
public final class TestServer {

	private static Backend backend;

	/** The running backend with its tables fresh from data.json; the media provider registered. */
	public static synchronized Backend fresh() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		try {
			if (backend == null) {
				backend = new Backend();
				int port = backend.start(0);
				System.setProperty("ydhz.url", "http://127.0.0.1:" + port + "/");
			} else {
				backend.load(Backend.class.getResourceAsStream("data.json"));
			}
			return backend;
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Stores the user's row under the ydjtLogin keys, as Login does after a good sign-in. */
	public static void signIn(String spname) {
		JSONObject u = null;
		if (backend == null)
			fresh();
		for (Object o : backend.table("users"))
			if (spname.equals(((JSONObject) o).getString("spname")))
				u = (JSONObject) o;
		SharedPreferences.Editor ed = RuntimeEnvironment.getApplication()
				.getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).edit();
		for (String k : new String[] { "spname", "uxm", "uid", "ubmid", "udh", "ubz", "role", "upersonid", "uzw",
				"faceid" })
			ed.putString(k, u.getString(k) == null ? "" : u.getString(k));
		ed.commit();
	}

	/** Lets the background threads answer and the main looper handle their messages. */
	public static void settle(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		do {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}
}
