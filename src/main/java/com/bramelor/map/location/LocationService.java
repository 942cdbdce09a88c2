/*
 * Wraps one LocationClient per instance, set up for high-accuracy GPS plus network fixes in bd09ll
 * coordinates with addresses. It exposes listener registration plus start, restart and stop. The
 * lock makes each isStarted check and the start, restart or stop that follows it a single step.
 */
package com.bramelor.map.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度 LocationClient，整个应用共用一个（MyApplication.getLocationService()）
 */
public class LocationService {
    private final Object lock = new Object();
    private LocationClient client;

    public LocationService(Context context) {
        synchronized (lock) {
            // The application context keeps the client from holding an Activity.
            client = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//GPS 和网络
            option.setOpenGps(true);
            option.setCoorType("bd09ll");//百度经纬度坐标，与 LatLng/DistanceUtil 一致
            option.setIsNeedAddress(true);//需要地址（getAddrStr）
            //不设扫描间隔：每次 start/restart 定位一次
            client.setLocOption(option);
        }
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        // Returns false and registers nothing for a null listener.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        synchronized (lock) {
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    /**
     * Asks a running client for a new fix, or starts a stopped one.
     */
    public void restart() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.restart();
            } else {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }

    /**
     * Reads the state without the lock, so the answer can change right after.
     */
    public boolean isStart() {
        return client.isStarted();
    }
}
