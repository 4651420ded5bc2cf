/*
 * Stand-in for the EyeKey face API's com.techshino.eyekeysdk.api.CheckAPI (a face service's SDK,
 * not served by any package registry). The check runs on the device: a decodable image gives one
 * face whose face_id is the image's 64-bit average hash (16 hex digits; alike photos give alike
 * ids); an empty, undecodable or blank (one grey all over) image gives res_code "1001" and no
 * faces. The answer comes through a retrofit2.Call whose callbacks run on the main thread, as
 * Retrofit's do on Android.
 */
package com.techshino.eyekeysdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.techshino.eyekeysdk.entity.Face;
import com.techshino.eyekeysdk.entity.FaceAttrs;

import java.io.IOException;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckAPI {

	/** img: the JPEG as Base64; the other two (face service options) are not used here. */
	public static Call<FaceAttrs> checkingImageData(String img, String a, String b) {
		return new CheckCall(img);
	}

	static FaceAttrs check(String img) {
		Bitmap bmp = null;
		if (img != null && img.length() > 0) {
			try {
				byte[] data = java.util.Base64.getMimeDecoder().decode(img);
				bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IllegalArgumentException e) {
				bmp = null;
			}
		}
		if (bmp == null)
			return new FaceAttrs("1001", null);
		Bitmap small = Bitmap.createScaledBitmap(bmp, 8, 8, true);
		int[] grey = new int[64];
		long sum = 0;
		for (int i = 0; i < 64; i++) {
			int c = small.getPixel(i % 8, i / 8);
			grey[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
			sum += grey[i];
		}
		long hash = 0;
		boolean blank = true;
		for (int i = 0; i < 64; i++) {
			if (grey[i] * 64L > sum)
				hash |= 1L << i;
			blank &= grey[i] == grey[0];
		}
		if (blank)
			return new FaceAttrs("1001", null);
		return new FaceAttrs("0000", Collections.singletonList(new Face(String.format("%016x", hash))));
	}

	static class CheckCall implements Call<FaceAttrs> {
		private final String img;
		private volatile boolean executed, canceled;

		CheckCall(String img) {
			this.img = img;
		}

		@Override
		public Response<FaceAttrs> execute() throws IOException {
			executed = true;
			return Response.success(check(img));
		}

		@Override
		public void enqueue(final Callback<FaceAttrs> callback) {
			executed = true;
			final Handler main = new Handler(Looper.getMainLooper());
			new Thread() {
				@Override
				public void run() {
					final Response<FaceAttrs> res = Response.success(check(img));
					main.post(new Runnable() {
						@Override
						public void run() {
							if (canceled)
								callback.onFailure(CheckCall.this, new IOException("Canceled"));
							else
								callback.onResponse(CheckCall.this, res);
						}
					});
				}
			}.start();
		}

		@Override
		public boolean isExecuted() {
			return executed;
		}

		@Override
		public void cancel() {
			canceled = true;
		}

		@Override
		public boolean isCanceled() {
			return canceled;
		}

		@Override
		public Call<FaceAttrs> clone() {
			return new CheckCall(img);
		}

		@Override
		public okhttp3.Request request() {
			throw new UnsupportedOperationException("the check runs on the device, with no HTTP request");
		}

		@Override
		public okio.Timeout timeout() {
			return okio.Timeout.NONE;
		}
	}
}
