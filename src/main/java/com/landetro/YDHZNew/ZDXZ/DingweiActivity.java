/*
 * Shows a map that follows the device location with a custom location icon, draws a 250 m circle
 * at a fixed point and registers a geofence with the same center and radius, then reports fence
 * events through toasts and logs. onCreate sets things up in order: the map view is created first,
 * init starts the location client on it, and showLocationIcon styles the location dot. Next the
 * fence client gets its trigger actions and broadcast PendingIntent before create() adds the
 * fence, and then the receiver is registered for that broadcast action. onDestroy releases the
 * map, location client, fences and receiver.
 */
package com.landetro.YDHZNew.ZDXZ;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.landetro.YDHZNew.R;

import java.util.List;

public class DingweiActivity extends Activity implements AMapLocationListener, GeoFenceListener {
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption locationClientOption;
    /**
     * Action string used both by the fence client's PendingIntent and by the receiver's
     * IntentFilter; fence events reach onReceive only while the two match.
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private MyBroadcastReceiver mBReceiver;

    private GeoFenceClient mGeoFenceClient;

    /**
     * Set by addMarkerInScreenCenter; stays null until that runs.
     */
    Marker screenMarker = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before init calls getMap, and it
        // needs the matching onResume, onPause, onSaveInstanceState and onDestroy calls below.
        mapView.onCreate(savedInstanceState);
        // init must run before showLocationIcon, because it assigns aMap, which showLocationIcon
        // dereferences.
        init();//初始化
        showLocationIcon();


        // 初始化地理围栏客户端
        mGeoFenceClient = new GeoFenceClient(getApplicationContext());

        // 创建并设置PendingIntent

        mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN
                | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);
        // Fence triggers are then broadcast with GEOFENCE_BROADCAST_ACTION, which is the action
        // the receiver filters on.
        mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        create();

        // 注册广播监听者
        IntentFilter filter = new IntentFilter();//创建一个IntentFilter对象
        // Connectivity broadcasts are delivered to the same receiver, but onReceive ignores every
        // action other than the fence one.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GEOFENCE_BROADCAST_ACTION);
        mBReceiver = new MyBroadcastReceiver();
        registerReceiver(mBReceiver, filter);//注册监听函数

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets mapView.onCreate restore the map's state from the same bundle.
        mapView.onSaveInstanceState(outState);

    }


    public void init() {

        aMap = mapView.getMap();
        //定位
        aMapLocationClient = new AMapLocationClient(this);//初始定位
        locationClientOption = new AMapLocationClientOption();//初始化定位参数
        locationClientOption.setNeedAddress(true);//设置定位结果包含地址信息
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //高精度定位模式
        // The client reports every 1000 ms, while the location dot in showLocationIcon uses its
        // own 2000 ms interval.
        locationClientOption.setInterval(1000); //设置定位间隔,单位毫秒
        aMapLocationClient.setLocationListener(this);//设置定位监听
        aMapLocationClient.setLocationOption(locationClientOption);//给定位客户端设置参数
        // Results arrive in onLocationChanged, because this activity was set as the listener.
        aMapLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + aMapLocation.getLocationType() + "\n");
            sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
            sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
            sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");


        }
    }


    public void showLocationIcon() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
        myLocationStyle.myLocationType(2);//设置定位蓝点的Style
        myLocationStyle
                .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked))//设置小蓝点的图标
                .strokeColor(Color.argb(0, 0, 0, 0))//设置圆形的边框颜色
                .radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // The zoom is applied once, at startup.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));//设置缩放级别
    }

    // 添加围栏
    public void showWeiLan(double la, double lng) {
        // DPoint takes latitude first, so la and lng are passed in that order.
        DPoint centerPoint = new DPoint(la,lng);
        // The 250 m radius matches the circle drawn in circle(), and the custom ID "1" comes back
        // as customId in onGeoFenceCreateFinished.
        mGeoFenceClient.addGeoFence(centerPoint,250, "1");
        // The result of creating the fence is reported to onGeoFenceCreateFinished.
        mGeoFenceClient.setGeoFenceListener(this);
        Log.e("tag","============围栏300=================="+"1");
    }

    //创建圆形
    public void circle(double la,double lng){
        LatLng l1=new LatLng(la,lng);
        aMap.addCircle(new CircleOptions().center(l1).radius(250).strokeColor(getResources().getColor(R.color.stroke)).
                fillColor(getResources().getColor(R.color.fill)).strokeWidth(4));
        Log.e("tag","============圈圈300=================="+"2");
    }

    public void create(){
        // The same center is passed to both calls, so the drawn circle marks the fence's area; the
        // circle is only drawn and does not trigger anything.
        circle(33.323837,  120.153664);
        showWeiLan(33.323837,  120.153664);
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId) {
        // An error code of 0 means the fence was created; the fence list and customId are not
        // read.
        if (errorCode == 0) {
            Log.e("ee", "创建围栏成功");
        } else {
            Log.e("ee", "创建围栏失敗");

        }
    }

    //创建小蓝点坐标
    public void createMark() {
        // The marker is added only after the map has loaded, because placing it needs the map's
        // projection from camera target to screen pixels.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkersToMap();// 往地图上添加marker
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.e("AAPP_CHANGE",cameraPosition.toString());
            }
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.e("AAPP_FINISH",cameraPosition.toString());
            }
        });
    }

    private  void addMarkersToMap() {

        addMarkerInScreenCenter();
    }

    private void addMarkerInScreenCenter() {
        // The camera target is the point at the center of the view, so projecting it gives the
        // view's center pixel, where the marker is pinned below.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x,screenPosition.y);
    }

    @Override
    protected void onDestroy() {
        // Releases the map view, the location client and the fence, and drops the receiver
        // registered in onCreate.
        super.onDestroy();
        // Teardown mirrors onCreate: map view, location client, fences, then the receiver.
        mapView.onDestroy();
        aMapLocationClient.onDestroy();
        mGeoFenceClient.removeGeoFence();
        unregisterReceiver(mBReceiver);//取消注册
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    class MyBroadcastReceiver extends BroadcastReceiver {//广播传递事件

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the fence action is handled; connectivity broadcasts fall through with no
            // effect.
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                //获取当前触发的围栏对象
                GeoFence fence=(GeoFence) bundle
                        .getParcelable("fence");
                Toast.makeText(context,fence.getStatus()+"-----------",Toast.LENGTH_SHORT).show();
                //获取围栏行为
                int status = bundle.getInt("event");
                StringBuffer sb = new StringBuffer();
                // Entering, leaving and staying each show a toast and write a log entry; a
                // location failure only adds text to the buffer, and unknown values are ignored.
                switch (status) {
                    case GeoFence.STATUS_LOCFAIL:
                        sb.append("定位失败");
                        break;
                    case GeoFence.STATUS_IN:
                        sb.append("进入围栏 ");

                        Toast.makeText(context,"enter围栏",Toast.LENGTH_SHORT).show();
                        Log.e("tttt","进入围栏");
                        Toast.makeText(getApplicationContext(), "自动巡桩", Toast.LENGTH_SHORT).show();
                        break;
                    case GeoFence.STATUS_OUT:
                        sb.append("离开围栏 ");

                        Toast.makeText(context,"离开围栏",Toast.LENGTH_SHORT).show();
                        Log.e("tttt","离开围栏");

                        break;
                    case GeoFence.STATUS_STAYED:
                        sb.append("停留在围栏内 ");
                        Log.e("tttt","停留围栏");
                       Toast.makeText(context,"停留围栏",Toast.LENGTH_SHORT).show();

                        break;
                    default:
                        break;
                }
            }
        }
    }
}
