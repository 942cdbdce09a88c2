/*
 * Shows a place's name, its address and the straight-line distance from the device to it, taking
 * coordinates and texts from the extras that startActivity sets. onCreate creates a
 * LocationService and registers the listener only when coordinates exist. onStart and the
 * permission result both call startLocation, which starts locating only when the service exists
 * and permission is held. The listener shows the distance from the first usable fix and stops the
 * service, and onStop and onDestroy stop it and unregister the listener.
 */
package com.bramelor.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bramelor.map.location.LocationService;
import com.bramelor.tourism.R;

import java.util.Locale;

/**
 * 地点页：显示地点名称、地址，以及本机到该地点的距离（不绘制地图）
 */
public class LocationActivity extends AppCompatActivity {
    /**
     * These keys are shared by startActivity and onCreate, so changing one side breaks the other.
     */
    private static final String EXTRA_LONGITUDE = "longitude";
    private static final String EXTRA_LATITUDE = "latitude";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_ADDRESS = "address";
    /**
     * onRequestPermissionsResult matches this code before retrying startLocation.
     */
    private static final int REQUEST_LOCATION = 17;

    private TextView distanceTv;
    private LatLng destination;
    /**
     * Stays null when coordinates are missing, and each lifecycle method checks for that.
     */
    private LocationService locationService;

    /**
     * 打开地点页
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    public static void startActivity(Context context, double longitude, double latitude, String name, String address) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_ADDRESS, address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        Intent intent = getIntent();
        double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
        double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
        ((TextView) findViewById(R.id.locationNameTv)).setText(intent.getStringExtra(EXTRA_NAME));
        ((TextView) findViewById(R.id.locationAddressTv)).setText(intent.getStringExtra(EXTRA_ADDRESS));
        distanceTv = (TextView) findViewById(R.id.locationDistanceTv);
        findViewById(R.id.locationBackTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both coordinates being 0, which is also the default when the extras are absent, counts
        // as no location. No service is created and the later lifecycle calls do nothing.
        if (longitude == 0 && latitude == 0) {
            distanceTv.setText("暂无位置信息");
            return;
        }
        destination = new LatLng(latitude, longitude);
        locationService = new LocationService(this);
        locationService.registerListener(locationListener);
        // onStart runs after onCreate and starts locating when permission is already held;
        // otherwise the request result calls startLocation again.
        if (!hasLocationPermission()) {
            distanceTv.setText("未开启定位");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void startLocation() {
        // Rechecks permission, so a denied request leaves the not-enabled text in place.
        if (locationService != null && hasLocationPermission()) {
            distanceTv.setText("正在定位…");
            locationService.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            startLocation();
        }
    }

    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            int type = location.getLocType();
            // Only GPS, network and offline fixes count. Any other type shows the failure text,
            // and the service is not stopped here.
            if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                    || type == BDLocation.TypeOffLineLocation) {
                double distance = DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()),
                        destination);
                distanceTv.setText("距我" + formatDistance(distance));
                // Stops after the first usable fix; onStart starts it again when the page comes
                // back to the foreground.
                locationService.stop();
            } else {
                distanceTv.setText("定位失败");
            }
        }
    };

    /**
     * Below 1000 it rounds to whole metres, otherwise it shows kilometres with one decimal. 850.4
     * gives 850m and 1234 gives 1.2km, while 999.6 gives 1000m because the check uses the
     * unrounded value. Locale.CHINA fixes the decimal point.
     */
    private static String formatDistance(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", metres / 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locationService != null) {
            locationService.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationService != null) {
            // Removes the listener, which holds this activity's views, from the client.
            locationService.unregisterListener(locationListener);
        }
    }
}
