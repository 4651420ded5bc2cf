/*
 * Runs an attendance sign-in screen that combines a continuously updated location, a camera photo
 * and face matching before submitting a check-in. onCreate loads the user's saved identity, wires
 * the click handlers and starts location updates. A photo returned from CameraActivity is shrunk,
 * Base64-encoded and sent to CheckAPI; handleFaceData then either registers a first face id or
 * compares against the stored one on a worker thread. Worker threads write shared fields (result1,
 * json, message) and post a code to the handler, which reads them on the main thread: 1 after a
 * photo upload, 4 after first registration, 5 after a comparison, 6 after the sign-in call.
 */
package com.landetro.YDHZNew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvaro.util.CustomUtil;
import cn.zenvaro.util.FileUtils;
import cn.zenvaro.util.NetHelper;
import cn.zenvaro.util.StringUtils;
import cn.zenvaro.util.UploadUtil;
import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.techshino.eyekeysdk.api.CheckAPI;
import com.techshino.eyekeysdk.entity.Face;
import com.techshino.eyekeysdk.entity.FaceAttrs;
import com.landetro.model.Facebean;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 签到
 */
@SuppressLint({ "SimpleDateFormat", "ShowToast", "HandlerLeak", "WorldReadableFiles", "WorldWriteableFiles" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class Sign_Act extends Activity implements AMapLocationListener {
	// Reused by several worker threads to post codes to the handler; each sender assigns a fresh
	// Message before sending.
	private Message message;

	private TextView info_text01, info_text09, info_weizhi;
	private ImageView info_Img, info_togdmap, back;
	private Button info_addTP, info_qiandao01, info_qiandao02, info_qiandao03,
			info_qiandao04, other;
	// Set in onCreate to the running instance so other screens can reach it statically.
	public static Sign_Act instance = null;
	private Double geoLat;
	private Double geoLng;
	private String desc;
	private SharedPreferences sharedPreferences;
	private double distance;
	private ProgressDialog progressDialog;
	private String qdxx, qian_pm;
	// Holds the reply from the photo upload in qiandao; the handler treats only the exact quoted
	// text "ok" as success, so it stays empty when no upload happened or the file was missing.
	private String json = "";
	private String xm, upersonid, userid, ubmid;
	// Empty means no photo has been taken; setClick fills it with the capture target and
	// onActivityResult clears it again if that file cannot be decoded.
	private String path = "";
	private String sdcardDir = Environment.getExternalStorageDirectory()
			.toString();
	// Set by the location callbacks after a fix; qiandao does nothing until it is true.
	private boolean haveJWD = false;
	// Stays true unless json_qdxx finds a schedule of neither two nor four slots, which blocks
	// every later qiandao call.
	private boolean havenotime = true;
	private String phototime;
	private FileInputStream fis;
	private String imagebuffer;
	private String Faceid = "";
	private String filesname = "";
	// Nothing in this class reads or writes this list.
	private List<String> up_pic_name = new ArrayList<String>();
	// Shared between worker threads and the handler: it holds the last raw server reply for the
	// face or sign-in call, and handler codes 4 and 5 read it.
	private String result1;
	private String ufaceid;

	// Fire-and-forget GET that sends the user id and the detected Faceid with an empty crowd id;
	// the reply lands in result1 but no handler message is sent.
	private void addFace() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String check = WebServiceUtil.checkfaceid2 + userid
						+ "&face_id=" + Faceid + "&crowd_id=";
				result1 = UploadUtil.HttpGETData(check, "");
			}
		}).start();
	}

	// Submits the sign-in with longitude before latitude, the current address text, name, user id
	// and department id, then posts code 6 so the handler refreshes the list and closes the
	// screen.
	private void signIn() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				result1 = WebServiceUtil.NQD(geoLng + "", geoLat + "", desc, "", xm, "", userid, ubmid);
				message = new Message();
				message.what = 6;
				handler.sendMessage(message);
			}
		}).start();
	}

	// Request code 0 matches the camera launches in setClick; the image was written to path by
	// CameraActivity, so it is decoded from that file, shown as a 500 by 550 thumbnail and passed
	// on for face detection.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				path = "";
			}
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 500, 550);
			info_Img.setImageBitmap(bitmap);
			info_Img.setVisibility(View.VISIBLE);
			String mresult = CustomUtil.bitmapToBase64(bitmap);
			// Face detection runs on the scaled thumbnail, not on the full-size file that qiandao
			// later uploads.
			getImageData(mresult);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Identity values come from the "ydjtLogin" preferences, each defaulting to an empty string;
	// faceid is empty or "0" until handler code 4 stores one.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_gonggao2);

		instance = this;
		info_text01 = (TextView) findViewById(R.id.info_text01);
		info_text09 = (TextView) findViewById(R.id.info_text09);
		info_Img = (ImageView) findViewById(R.id.info_Img1);
		info_weizhi = (TextView) findViewById(R.id.info_weizhi);
		info_qiandao01 = (Button) findViewById(R.id.info_qiandao01);
		info_qiandao02 = (Button) findViewById(R.id.info_qiandao02);
		info_qiandao03 = (Button) findViewById(R.id.info_qiandao03);
		info_qiandao04 = (Button) findViewById(R.id.info_qiandao04);
		other = (Button) findViewById(R.id.other);

		back = (ImageView) findViewById(R.id.back);
		info_addTP = (Button) findViewById(R.id.info_addTP);

		info_togdmap = (ImageView) findViewById(R.id.info_togdmap);

		SharedPreferences sharedPreferences = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE);
		xm = sharedPreferences.getString("uxm", "");
		upersonid = sharedPreferences.getString("upersonid", "");
		ufaceid = sharedPreferences.getString("faceid", "");
		userid = sharedPreferences.getString("spname", "");
		ubmid = sharedPreferences.getString("ubmid", "");

		info_text09.setText(ubmid);
		info_text01.setText(xm);

		// Click handlers are wired before location starts, so the photo buttons work even before
		// the first fix arrives.
		setClick();
		getJWD();

	}

	// Sends the Base64 image asynchronously; the callback runs handleFaceData only when a body
	// came back, and a failure just ends silently without any message to the user.
	private void getImageData(String imageBase64) {

		Call<FaceAttrs> call = CheckAPI.checkingImageData(imageBase64, null,
				null);
		call.enqueue(new Callback<FaceAttrs>() {
			public void onFinish() {
			};

			@Override
			public void onResponse(Call<FaceAttrs> arg0,
					Response<FaceAttrs> res) {
				FaceAttrs data = res.body();
				if (data != null)
					handleFaceData(data);
				onFinish();

			}

			@Override
			public void onFailure(Call<FaceAttrs> arg0, Throwable arg1) {
				onFinish();
			}

		});

	}

	// Acts only when the result code is "0000" and at least one face was found, using the first
	// face. With no stored faceid (empty or "0"), it deletes all faces for the user, saves the new
	// id through the "setfaceid" service and posts code 4. Otherwise it compares the new face with
	// the stored people_id and posts code 5.
	private void handleFaceData(FaceAttrs data) {
		List<Face> faces = data.getFace();
		if (StringUtils.isEquals("0000", data.getRes_code())) {
			if (faces == null || faces.isEmpty()) {
				return;
			} else {
				// Assigned on the main thread before the worker starts, so the thread, handler
				// code 4 and addFace all see the same id.
				Faceid = faces.get(0).getFace_id();
				new Thread() {

					@Override
					public void run() {
						if(ufaceid.equals("0")||ufaceid.equals("")){
							String cha = WebServiceUtil.removefaceid3+ userid + "&face_id=all";
							UploadUtil.HttpGETData(cha, "");
							result1 = WebServiceUtil.everycanforStr("faceid",
									"",
									"",
									"personid", Faceid, "", "",
									Integer.parseInt(upersonid), "setfaceid");

							message = new Message();
							message.what = 4;
							handler.sendMessage(message);
						}else{
							//识别
							String compare = WebServiceUtil.checkfaceid3+ Faceid + "&people_id="+ ufaceid + "&people_name="+ userid;
							// The comparison reply is JSON that handler code 5 parses as a
							// Facebean to read its similarity score.
							result1 = UploadUtil.HttpGETData(compare, "");
							message = new Message();
							message.what = 5;
							handler.sendMessage(message);
						}
					}
				}.start();
			}
		}
	}

	// The location listener, client and options are created in getJWD; the client is released in
	// onDestroy.
	public AMapLocationListener mLocationListener;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption;

	// Requests continuous high-accuracy fixes every 2000 ms with address lookup enabled and mock
	// locations refused. Each callback updates geoLat, geoLng and the address shown, sets haveJWD
	// and saves the position to preferences, so later fixes overwrite earlier ones.
	private void getJWD() {
		mLocationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				geoLat = amapLocation.getLatitude();
				geoLng = amapLocation.getLongitude();
				if (amapLocation != null) {
					if (amapLocation.getErrorCode() == 0) {
						// 定位成功回调信息，设置相关消息
						desc = amapLocation.getAddress();
						amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
						amapLocation.getLatitude();// 获取纬度
						amapLocation.getLongitude();// 获取经度
						amapLocation.getAccuracy();// 获取精度信息
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = new Date(amapLocation.getTime());
						df.format(date);// 定位时间

						amapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果
						amapLocation.getCountry();// 国家信息
						amapLocation.getProvince();// 省信息
						amapLocation.getCity();// 城市信息
						amapLocation.getDistrict();// 城区信息
						amapLocation.getStreet();// 街道信息
						amapLocation.getStreetNum();// 街道门牌号信息
						amapLocation.getCityCode();// 城市编码
						amapLocation.getAdCode();// 地区编码
						amapLocation.getAoiName();// 获取当前定位点的AOI信息
					} else {
						// 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
						Log.e("AmapError", "location Error, ErrCode:"+ amapLocation.getErrorCode() + ", errInfo:"+ amapLocation.getErrorInfo());
					}
				}
				info_weizhi.setText(desc);
				DecimalFormat df = new DecimalFormat("0.00");

				haveJWD = true;
				// 保存当前位置到xml文件
				saveSharedPreferences();
			}
		};
		// 初始化AMapLocationClient
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);

		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置返回地址信息
		mLocationOption.setNeedAddress(true);
		// 设置不只定位一次
		mLocationOption.setOnceLocation(false);
		if (mLocationOption.isOnceLocationLatest()) {
			mLocationOption.setOnceLocationLatest(true);
		}

		// 设置主动扫描WIFI
		mLocationOption.setWifiActiveScan(true);
		// 不允许模拟位置
		mLocationOption.setMockEnable(false);

		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	/* 计算两个经纬度之间的距离，单位为km */
	public static double getDistance(double lat_a, double lat_b, double lng_a,
			double lng_b) {
		// Haversine distance on a sphere of radius 6371 km, with degrees converted to radians.
		// Example: both latitudes 0 and longitudes 0 and 1 give dLng 0.017453 and h 7.615e-5;
		// 2·atan2(0.0087265, ≈1) is 0.017453, and times 6371 that is about 111.19 km.
		double earthR = 6371.0;
		double dLat = (lat_b - lat_a) * Math.PI / 180.0;
		double dLng = (lng_b - lng_a) * Math.PI / 180.0;
		double h = Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0)
				+ Math.cos(Math.PI * lat_a / 180.0) * Math.cos(Math.PI * lat_b / 180.0)
				* Math.sin(dLng / 2.0) * Math.sin(dLng / 2.0);
		return 2.0 * Math.atan2(Math.sqrt(h), Math.sqrt(1.0 - h)) * earthR;
	}

	// Only the third button gets a time check against qian_pm, the afternoon start set by
	// json_qdxx. After that it requires a location fix, an allowed schedule and a network
	// connection, then shows a progress dialog and uploads the photo, if any, on a worker thread.
	public void qiandao(View v) {
		if (v.getId() == R.id.info_qiandao03) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
			Date now = new Date();
			try {
				String today = df2.format(now);
				// One hour in milliseconds, 3,600,000; integer division by it truncates toward
				// zero.
				long dd = 1000 * 60 * 60;
				Date afternoon = df.parse(today + " " + qian_pm + ":00");
				long time = now.getTime() - afternoon.getTime();
				// Blocks sign-in until a full hour has passed since qian_pm. With qian_pm "14:00",
				// 14:30 gives 1,800,000/3,600,000 = 0 and the dialog shows, while 15:10 gives
				// 4,200,000/3,600,000 = 1 and sign-in goes ahead. Any time before 14:00 is
				// negative, so it is blocked as well. If the parse fails, the exception is only
				// printed and sign-in continues.
				if (time / dd < 1) {
					new AlertDialog.Builder(Sign_Act.this).setMessage("请于下午上班时间签到！")
							.setTitle("提示")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
										}
									}).show();
					return;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}

		if (haveJWD) {
			if (havenotime) {
				boolean havenet = NetHelper.IsHaveInternet(Sign_Act.this);
				if (havenet) {
					progressDialog = ProgressDialog.show(Sign_Act.this,
							"正在获取数据中", "请稍等...");
					new Thread() {
						@Override
						public void run() {

							// With no photo, the upload is skipped and json keeps whatever value
							// it already had.
							if (!path.equals("")) {
								try {
									fis = new FileInputStream(path);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									// A missing file clears json and still posts code 1, so the
									// progress dialog is dismissed with no success dialog.
									json = "";
									handler.sendEmptyMessage(1);
									return;
								}
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								byte[] buffer = new byte[1024];

								int count = 0;
								try {
									while ((count = fis.read(buffer)) >= 0) {
										baos.write(buffer, 0, count);
									}
									fis.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// The whole file is held in memory and sent as a Base64 string.
								imagebuffer = new String(Base64.encode(baos
										.toByteArray()));
								// The server-side file name is the last path segment, such as the
								// timestamped "…qd.jpg" built in setClick.
								String[] sarray = path.split("/");
								json = WebServiceUtil.everycanforStr2(
										"fileName", "fs", "", "", "", "",
										sarray[sarray.length - 1], imagebuffer,
										"", "", "", 0, "FJUpload");
								Log.d("qiandao", "发送图片返回值：" + json);
							}
							DecimalFormat df = new DecimalFormat("0.00");
							Log.d("qiandao", "签到：" + json);

							// Code 1 only dismisses the dialog and may show success; it does not
							// call signIn.
							message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}.start();
				} else {
					new AlertDialog.Builder(Sign_Act.this).setMessage("请检查网络连接设置！").setTitle("无网络连接").setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									}).show();
				}
			}
		}
	}

	// Runs on the main thread, so the dialogs, toasts and preference writes here are safe for the
	// UI. It dispatches on the code each worker thread posted.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				progressDialog.dismiss();
				// The reply must be exactly the quoted string "ok", including the quote marks.
				if (json.equals("\"ok\"")) {
					new AlertDialog.Builder(Sign_Act.this)
							.setMessage("签到成功！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
										}
									}).show();
				}

			} else if (msg.what == 4) {
				// A null reply or the text "0" from the face-id save means failure, and nothing
				// happens then.
				if (result1 != null && !result1.equals("0")) {
					sharedPreferences = getSharedPreferences("ydjtLogin",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("faceid", Faceid);
					editor.commit();
					// 首次识别，直接签到
					Toast.makeText(Sign_Act.this, "首次识别，签到成功！",
							Toast.LENGTH_SHORT).show();
					// Saving the id first means the next photo goes down the comparison branch of
					// handleFaceData; addFace and signIn then run on separate threads with no set
					// order between them.
					addFace();
					signIn();
				}
			} else if (msg.what == 5) {
				if (result1 != null && !result1.equals("0")) {
					Facebean jj = JSONObject.parseObject(result1,
							Facebean.class);
					// The score must be strictly greater than 80, so a score of exactly 80 is
					// rejected as not the same person.
					if (jj.getSimilarity() > 80) {

						Toast.makeText(Sign_Act.this,
								"相似度：" + jj.getSimilarity() + "，识别完毕，签到成功！",
								Toast.LENGTH_SHORT).show();
						signIn();// 最终签到，加上签到参数

					} else {

						Toast.makeText(Sign_Act.this,
								"相似度：" + jj.getSimilarity() + "，非本人，请重新签到！",
								Toast.LENGTH_SHORT).show();

					}
				}
			} else if (msg.what == 6) {
				// The list screen is refreshed only if its static instance exists, and then this
				// screen closes.
				if (QD_List.listact != null) {
					QD_List.listact.Refresh();
				}
				finish();
			}
		}
	};

	// Both the image view and the add-photo button create the picture folder and build a path of
	// fourteen timestamp digits (yyyyMMddHHmmss) plus "qd.jpg". They then start CameraActivity
	// with request code 0. Two shots within the same second get the same file name.
	private void setClick() {
		info_Img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						FileUtils.creatSDDir("woyeapp/qiandaopic/");
						Date now = new Date();
						SimpleDateFormat d1 = new SimpleDateFormat("yyyyMMddHHmmss");
						phototime = d1.format(now);
						path = (sdcardDir + "/woyeapp/qiandaopic/" + phototime + "qd" + ".jpg");
						Intent intent = new Intent(Sign_Act.this,
								CameraActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("path", path);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}
				});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		info_addTP.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						FileUtils.creatSDDir("woyeapp/qiandaopic/");
						Date now = new Date();
						SimpleDateFormat d1 = new SimpleDateFormat("yyyyMMddHHmmss");
						phototime = d1.format(now);
						path = (sdcardDir + "/woyeapp/qiandaopic/" + phototime + "qd" + ".jpg");
						Intent intent = new Intent(Sign_Act.this,CameraActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("path", path);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}
				});
	}

	// Parses qdxx as a JSON array of slots, each with QDSJ (time) and SFQD (flag), and styles the
	// four buttons by position. A flag of "0" keeps a slot's active background; any other value
	// greys it out and makes it unclickable. A non-array value throws a ClassCastException, which
	// is not caught here.
	public void json_qdxx() {
		JSONTokener jsonTokener = new JSONTokener(qdxx);
		JSONArray jsonObjs = null;
		try {
			jsonObjs = (JSONArray) jsonTokener.nextValue();
			for (int i = 0; i < jsonObjs.length(); i++) {
				org.json.JSONObject jsonObj = (org.json.JSONObject) jsonObjs
						.opt(i);
				jsonObj.getString("QDSJ");
				jsonObj.getString("SFQD");

				if (i == 0) {
					if (jsonObj.getString("SFQD").equals("0")) {
						info_qiandao01.setBackgroundResource(R.drawable.sign_p);
						info_qiandao01.setText(jsonObj.getString("QDSJ"));
					} else {
						info_qiandao01.setBackgroundResource(R.drawable.sign_n);
						info_qiandao01.setText(jsonObj.getString("QDSJ"));
						info_qiandao01.setTextColor(Color.parseColor("#A6937C"));
						info_qiandao01.setClickable(false);
					}
				} else if (i == 1) {
					if (jsonObj.getString("SFQD").equals("0")) {
						info_qiandao02
								.setBackgroundResource(R.drawable.sign2_p);
						// The second slot's time becomes qian_pm, the afternoon start that qiandao
						// checks for the third button.
						qian_pm = jsonObj.getString("QDSJ");
						info_qiandao02.setText(qian_pm);
					} else {
						info_qiandao02
								.setBackgroundResource(R.drawable.sign2_n);
						qian_pm = jsonObj.getString("QDSJ");
						info_qiandao02.setText(qian_pm);
						info_qiandao02.setTextColor(Color.parseColor("#A6937C"));
						info_qiandao02.setClickable(false);
					}
				} else if (i == 2) {
					if (jsonObj.getString("SFQD").equals("0")) {
						info_qiandao03.setBackgroundResource(R.drawable.sign_p);
						info_qiandao03.setText(jsonObj.getString("QDSJ"));
					} else {
						info_qiandao03.setBackgroundResource(R.drawable.sign_n);
						info_qiandao03.setText(jsonObj.getString("QDSJ"));
						info_qiandao03.setTextColor(Color.parseColor("#A6937C"));
						info_qiandao03.setClickable(false);
					}
				} else if (i == 3) {
					if (jsonObj.getString("SFQD").equals("0")) {
						info_qiandao04
								.setBackgroundResource(R.drawable.sign2_p);
						info_qiandao04.setText(jsonObj.getString("QDSJ"));
					} else {
						info_qiandao04
								.setBackgroundResource(R.drawable.sign2_n);
						info_qiandao04.setText(jsonObj.getString("QDSJ"));
						info_qiandao04.setTextColor(Color.parseColor("#A6937C"));
						info_qiandao04.setClickable(false);
					}
				}
			}

			// Two slots hide the last two buttons and four show them. Any other count hides them,
			// shows the fixed text "8:30" on the first button and sets havenotime false, which
			// disables qiandao.
			if (jsonObjs.length() == 2) {
				info_qiandao03.setVisibility(View.GONE);
				info_qiandao04.setVisibility(View.GONE);
			} else if (jsonObjs.length() == 4) {
				info_qiandao03.setVisibility(View.VISIBLE);
				info_qiandao04.setVisibility(View.VISIBLE);
			} else {
				info_qiandao03.setVisibility(View.GONE);
				info_qiandao04.setVisibility(View.GONE);
				info_qiandao01.setText("8:30");
				Log.d("qiandao2", "应该不能签到");
				havenotime = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Releases the location client started in getJWD after the activity is torn down.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.onDestroy();
	}

	// 保存当前位置，以便于下次提交时用
	protected void saveSharedPreferences() {
		// Writes the last fix to the shared "ydjtLogin" file with commit, which writes
		// synchronously on the calling thread.
		sharedPreferences = getSharedPreferences("ydjtLogin",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Latitude is stored under "jd" and longitude under "wd"; anything that reads these keys
		// must use the same mapping.
		editor.putString("jd", geoLat + "");
		editor.putString("wd", geoLng + "");
		editor.putString("desc", desc);
		editor.putString("des", distance + "");
		editor.commit();
	}

	// Sets the coordinates from the fix and reads the address from the location extras. When that
	// is absent it falls back to a Geocoder lookup and joins the first result's three address
	// lines. A lookup that throws IOException leaves the "GPS" placeholder as the address text.
	@Override
	public void onLocationChanged(AMapLocation location) {
		geoLat = location.getLatitude();
		geoLng = location.getLongitude();
		desc = location.getExtras().getString("desc");
		if (desc == null) {
			desc = "获取方式：GPS";
			Geocoder geocoder = new Geocoder(this);

			List<Address> places;
			try {
				// Up to 5 candidate addresses are requested, but only the first is used.
				places = geocoder.getFromLocation(location.getLatitude(),
						location.getLongitude(), 5);
				desc = places.get(0).getAddressLine(0) + ", "
						+ System.getProperty("line.separator")
						+ places.get(0).getAddressLine(1) + ", "
						+ places.get(0).getAddressLine(2);
				Toast.makeText(Sign_Act.this, desc, 6000).show();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		info_weizhi.setText(desc);
		DecimalFormat df = new DecimalFormat("0.00");

		haveJWD = true;
		info_weizhi.setText(desc + ",距离：" + df.format(distance) + "米");
		// 保存当前位置到xml文件
		saveSharedPreferences();
	}
}
