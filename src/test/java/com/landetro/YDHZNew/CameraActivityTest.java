/*
 * Checks CameraActivity, which is started with the target file in the path extra and must ask at
 * once for ACTION_IMAGE_CAPTURE. On a RESULT_OK reply it either leaves the captured bytes in that
 * file and finishes with RESULT_OK, or answers RESULT_CANCELED when no photo was written.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	private Intent cam;

	/**
	 * Each test starts from a fresh backend. cam keeps the capture intent so a test can write to
	 * its output uri.
	 */
	private Activity camera(File photo) {
		TestServer.fresh();
		Activity act = Robolectric
				.buildActivity(CameraActivity.class, new Intent().putExtra("path", photo.getPath())).setup().get();
		cam = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		return act;
	}

	@Test
	public void returnsOkOnceThePhotoIsThere() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Activity act = camera(photo);
		// The camera is handed a content uri, not a file path, so the test writes the photo
		// through the content resolver the way a camera app would.
		Uri address = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", address.getScheme());
		OutputStream out = act.getContentResolver().openOutputStream(address);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		shadowOf(act).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());
		// The three bytes written to the uri must end up in the file named by the path extra.
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(photo.toPath()));
	}

	@Test
	public void cameraOkWithoutAPhotoIsCanceled() {
		// Nothing is written to none.jpg or to the output uri, so the OK reply has no photo behind
		// it.
		Activity act = camera(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg"));
		shadowOf(act).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
	}
}
