/*
 * Opens the system camera to save a photo at the "path" extra and reports RESULT_OK only when that
 * file has data; any other outcome returns RESULT_CANCELED. The path must be set, since new
 * File(null) throws.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照：用系统相机把照片存到传入的 path，照片写入后返回 RESULT_OK
 */
public class CameraActivity extends Activity {
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("path");
		// On recreation the path is read again but the camera is not relaunched; its result still
		// arrives at onActivityResult.
		if (savedInstanceState != null) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Android 15 makes an empty file at a file:// photo address before the camera starts
		if (resultCode == RESULT_OK && new File(path).length() > 0) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
