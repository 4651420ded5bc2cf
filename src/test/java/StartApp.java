/*
 * Resets the test backend and builds Login through its full lifecycle under Robolectric. It then
 * gives the window a fixed 480x800 layout, prints every visible text view, and renders the same
 * view tree into a PNG.
 */
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landetro.YDHZNew.Login;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ydhz.backend.TestServer;

/**
 * Starts the program: the backend stand-in, then the app at its launcher (Login) under Robolectric.
 * Prints the text on the screen and writes the screen to target/login.png. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Runs before Login is built, so the backend is ready and ydhz.url is set when the
		// activity starts.
		TestServer.fresh();
		System.out.println("backend stand-in: " + System.getProperty("ydhz.url"));
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		View screen = login.getWindow().getDecorView();
		// Measure and layout give the views the same 480x800 bounds as the bitmap drawn below.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		print(screen);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		File png = new File("target/login.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void print(View v) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			TextView t = (TextView) v;
			// An empty text prints the hint in brackets, and a missing hint prints [null].
			System.out.println(t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]");
		}
		// Depth-first, so each parent's text is printed before its children's.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
