package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Test
	public void opensAtTheGivenIndexAndSwipesOn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
		intent.putExtra("image_urls", new String[] { "http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.mp3",
				"http://127.0.0.1:1/c.jpg" });
		intent.putExtra("image_index", 1);
		ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		AdapterViewFlipper pager = a.findViewById(R.id.pager);
		TextView indicator = a.findViewById(R.id.indicator);
		assertEquals(1, pager.getDisplayedChild());
		assertEquals("2/3", indicator.getText().toString());
		// a swipe to the left shows the next one; at the last it stays
		for (int i = 0; i < 2; i++) {
			long t = SystemClock.uptimeMillis();
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 100, 0));
		}
		assertEquals(2, pager.getDisplayedChild());
		assertEquals("3/3", indicator.getText().toString());
	}
}
