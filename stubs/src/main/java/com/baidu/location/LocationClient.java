// Stands in for the Baidu location SDK's com.baidu.location.LocationClient, on the device's own
// android.location.LocationManager (and Geocoder for the address). Listeners are called on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LocationClient {
    private static final long MIN_INTERVAL = 1000;

    private final Context context;
    private final LocationManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private ExecutorService geocodeExecutor;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) return;
            if (option.getScanSpan() < MIN_INTERVAL) manager.removeUpdates(this);
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        List<String> providers = providers();
        if (providers.isEmpty()) {
            fail(BDLocation.TypeCriteriaException);
            return;
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
            boolean once = option.getScanSpan() < MIN_INTERVAL;
            if (last != null) report(last);
            if (last == null || !once) {
                for (String provider : providers) {
                    manager.requestLocationUpdates(provider, Math.max(option.getScanSpan(), MIN_INTERVAL), 0f,
                            updates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            manager.removeUpdates(updates);
            fail(BDLocation.TypeServerError);
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    public void restart() {
        stop();
        start();
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        LocationClientOption.LocationMode mode = option.getLocationMode();
        boolean gps = mode == LocationClientOption.LocationMode.Device_Sensors
                || (mode == LocationClientOption.LocationMode.Hight_Accuracy && option.isOpenGps());
        boolean network = mode != LocationClientOption.LocationMode.Device_Sensors;
        if (gps && enabled(LocationManager.GPS_PROVIDER)) providers.add(LocationManager.GPS_PROVIDER);
        if (network && enabled(LocationManager.NETWORK_PROVIDER)) providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    private boolean enabled(String provider) {
        try {
            return manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void report(final Location location) {
        final int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // In this stub, a device without Geocoder gets a null address even when setIsNeedAddress
        // asked for one. This is unlike the Baidu SDK, which resolves addresses on its own servers
        // rather than through the device's Geocoder.
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            post(new BDLocation(type, location.getLatitude(), location.getLongitude(), null));
            return;
        }
        if (geocodeExecutor == null) {
            geocodeExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "LocationClient-geocoder");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        geocodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                post(new BDLocation(type, location.getLatitude(), location.getLongitude(), address(location)));
            }
        });
    }

    private String address(Location location) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0) return null;
            return found.get(0).getAddressLine(0);
        } catch (Exception e) {
            return null;
        }
    }

    private void fail(int locType) {
        post(new BDLocation(locType, Double.MIN_VALUE, Double.MIN_VALUE, null));
    }

    private void post(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
