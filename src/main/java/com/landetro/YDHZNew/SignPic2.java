/*
 * Lets the user draw a signature on a MyView2 canvas, pick its pen colour and width, clear it, and
 * upload the result as a file tied to the ZLID from the launching intent. Pressing save posts
 * message 2 to the view's handler1. Upload starts when message 3 reaches the static uploadHandler,
 * which runs uploadImage on a worker thread. That thread writes the bitmap to external storage,
 * posts it with form fields, and reports back through the private handler. The handler reads the
 * shared json field: non-empty means success.
 */
package com.landetro.YDHZNew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.zenvaro.util.UploadUtil;
import cn.zenvaro.util.WebServiceUtil;

import com.landetro.photo.MyView2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class SignPic2 extends Activity {
	private MyView2 handWrite = null;
	public static Handler uploadHandler;
	private Button save;
	private Button color_picker;
	private Button paint_picker;
	private Button shape_picker;

	private String name;
	private String uxm;
	private String json = "";
	public static int displayWidth;
	public static int displayHeight;
	private String step;
	private String ZLID;
	private String zlid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signpic2);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		uxm = getSharedPreferences("ydjtLogin", Activity.MODE_PRIVATE)
				.getString("uxm", "");
		name = getSharedPreferences("ydjtLogin", Activity.MODE_PRIVATE)
				.getString("spname", "");
		handWrite = (MyView2) findViewById(R.id.handwriteview);
		String zlmc = this.getIntent().getStringExtra("name");
		ZLID = this.getIntent().getStringExtra("ZLID");
		save = (Button) findViewById(R.id.save);
		// 103 dp is turned into pixels with the display density and taken off the screen height;
		// at density 2.0 and 1920 px this gives 1920 - 206 = 1714.
		displayHeight = dm.heightPixels - (int) (103 * displayMetrics.density);
		color_picker = (Button) findViewById(R.id.color_picker);
		paint_picker = (Button) findViewById(R.id.paint_picker);
		shape_picker = (Button) findViewById(R.id.shape_picker);
		save.setOnClickListener(new saveListener());
		color_picker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog mColorDialog = new AlertDialog.Builder(
						SignPic2.this)
						.setTitle("选择颜色")
						.setSingleChoiceItems(
								new String[] { "红色", "绿色", "蓝色" }, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											// The dialog's initial checked index is 0 whatever
											// colour is set, so choosing red again just reassigns
											// red.
											handWrite.color = Color
													.parseColor("#ff0000");
											break;
										case 1:
											handWrite.color = Color
													.parseColor("#00ff00");
											break;
										case 2:
											handWrite.color = Color
													.parseColor("#0000ff");
											break;
										default:
											break;
										}

										dialog.dismiss();

									}
								}).create();
				mColorDialog.show();
			}
		});
		paint_picker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog mWidthDialog = new AlertDialog.Builder(
						SignPic2.this)
						.setTitle("选择画笔粗细")
						.setSingleChoiceItems(new String[] { "细", "中", "粗" }, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											// The three choices map to widths 6, 10 and 16, in
											// whatever units MyView2 gives strokeWidth.
											handWrite.strokeWidth = 6;
											break;
										case 1:
											handWrite.strokeWidth = 10;
											break;
										case 2:
											handWrite.strokeWidth = 16;
											break;
										default:
											break;
										}
										dialog.dismiss();
									}
								}).create();
				mWidthDialog.show();
			}
		});
		shape_picker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Despite the button's name, this only wipes the drawing.
				handWrite.clear();
			}
		});
		createUploadHandler();
	}

	// The handler is stored in a static field, so any code holding SignPic2.uploadHandler can
	// start an upload by sending what == 3; each new instance replaces the last one.
	public void createUploadHandler() {
		uploadHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 3) {
					uploadImage();
				}
				super.handleMessage(msg);
			}

		};
	}

	private void uploadImage() {
		new Thread() {
			public void run() {
				try {
					String imgpath = Environment.getExternalStorageDirectory()
							+ "/woyeapp/signpic12.jpg";
					// mkdir creates only the last directory level, so this assumes the external
					// storage root already exists.
					if (!new File(imgpath).exists()) {
						new File(imgpath).getParentFile().mkdir();
					}

					FileOutputStream fos = new FileOutputStream(
							Environment.getExternalStorageDirectory()
									+ "/woyeapp/signpic12.jpg");
					if (fos != null) {
						// The bitmap is encoded as PNG even though the file name ends in .jpg; the
						// stream is flushed and closed before the result is checked.
						boolean written = handWrite.saveImage().compress(Bitmap.CompressFormat.PNG,
								90, fos);
						fos.flush();
						fos.close();
						if (!written)
							throw new IOException("签名图片写入失败");
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// On a write failure the handler still runs, and with json unchanged, as it
					// starts out empty, it shows the failure dialog.
					handler.sendEmptyMessage(1);
					return;
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
					return;
				}
				// yyyyMMddHHmmss yields a 14-digit name, so uploads made within the same second
				// share a file name.
				Date now = new Date();
				SimpleDateFormat d1 = new SimpleDateFormat("yyyyMMddHHmmss");
				String photot = d1.format(now);
				Map<String, String> params = new HashMap<String, String>();
				// Concatenating with "" turns a missing ZLID extra into the text "null" rather
				// than a null value.
				params.put("ZLID", SignPic2.this.ZLID + "");
				params.put("FileName", photot + ".jpg");
				params.put("userid", name);
				params.put("wz", "");
				Map<String, File> files = new HashMap<String, File>();
				files.put("uploadfile",
						new File(Environment
								.getExternalStorageDirectory()
								+ "/woyeapp/signpic12.jpg"));
				try {
					// If the post throws, json keeps its earlier value, and the handler below
					// judges the upload by that value.
					json = UploadUtil.post(WebServiceUtil.getURL()
							+ "/CSFJUpload", params, files);
				} catch (IOException e) {
					e.printStackTrace();
				}

				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			};
		}.start();
	}

	// Runs on the main thread after each upload attempt; code 1 is sent in all cases, so only the
	// contents of json decide the outcome.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// On success it closes the other screens that hold static references and refreshes the
			// list screen, then finishes itself; the null checks skip any that are not open.
			if (json != null && !json.equals("")) {
				if (ZlglInfo.listact != null) {
					ZlglInfo.listact.finish();
				}
				if (ZlglActivity2_1.listact != null) {// 通知列表刷新
					ZlglActivity2_1.listact.onRefresh();
				}
				if (ImagePagerActivity2.listact != null) {
					ImagePagerActivity2.listact.finish();
				}

				if (InfoWorkFlow.instance != null) {
					InfoWorkFlow.instance.finish();

				}
				finish();
			} else {
				new AlertDialog.Builder(SignPic2.this).setMessage("签名上传失败！")
						.setPositiveButton("确定", null).show();
			}
		}
	};

	// Only asks the drawing view, through its own handler with code 2, to act; the bitmap it
	// fetches afterwards is not used here.
	private class saveListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Message msg = Message.obtain(handWrite.handler1, 2);
			handWrite.handler1.sendMessage(msg);

			Bitmap img = handWrite.saveImage();
		}
	}
}
