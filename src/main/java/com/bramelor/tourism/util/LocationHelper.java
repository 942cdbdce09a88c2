/*
 * Shows how far the device is from a destination, writing the result into a TextView, using Baidu
 * location and route search. start() starts the location client and registers the listener. The
 * first GPS, network or offline fix stops the client and hands the position to updateDistance,
 * which runs a walking route search. A walking route under 1000 m is shown in metres; a longer one
 * starts a driving route search, whose length is shown in kilometres. The helper registers itself
 * as a destroy listener on the activity, so the activity's destruction calls release(). release()
 * unregisters the listener, destroys the latest route search and drops the view reference.
 */
package com.bramelor.tourism.util;

import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bramelor.map.location.LocationService;
import com.bramelor.tourism.mvp.BaseActivity;

public class LocationHelper implements BaseActivity.DestroyListener {
    /**
     * Supplied by start(), not the constructor, so onStop and release do nothing with it until
     * start has run.
     */
    private LocationService locationClient;
    /**
     * Set to null by release(), which makes updateDistance return early for any later location
     * callback.
     */
    private TextView distanceView;
    private LatLng destination;
    /**
     * Holds whichever RoutePlanSearch was created last, walking or driving, so that release() can
     * destroy it.
     */
    private RoutePlanSearch routeSearch;

    /**
     * Only registers for the activity's destroy callback and keeps the view; no location work
     * starts until start() is called.
     */
    public LocationHelper(BaseActivity activity, TextView distanceView) {
        activity.addDestroyListener(this);
        this.distanceView = distanceView;
    }

    @Override
    public void onDestroy() {
        release();
    }


    /**
     * Starts the client only if it is not already running, then registers the listener. A null
     * client just records the destination and does nothing else.
     */
    public void start(LocationService locationClient, LatLng destination) {
        this.locationClient = locationClient;
        this.destination = destination;
        if (locationClient != null) {
            if (!locationClient.isStart()) {
                locationClient.start();
            }
            //注册监听
            locationClient.registerListener(locationListener);
        }
    }

    /**
     * Stops positioning but leaves the listener registered, so a later start() with the same
     * client resumes delivering fixes to this helper.
     */
    public void onStop() {
        //退出时停止定位
        if (locationClient != null && locationClient.isStart()) {
            locationClient.stop();
        }
    }

    /**
     * Unregisters the listener first, so no further fixes reach updateDistance. It then destroys
     * the pending search and clears the view, so route callbacks arriving afterwards have no
     * helper-held view to write to.
     */
    private void release() {
        if (locationClient != null) {
            locationClient.unregisterListener(locationListener);//注销掉监听
        }
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        distanceView = null;
    }

    /**
     * 实现定位回调监听
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        // Only the GPS, network and offline location types are treated as a usable fix. Any other
        // type is ignored and the client keeps running, so it can retry.
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            int error = location.getLocType();

            //获取经纬度
            if (
                    (location != null && (error == BDLocation.TypeGpsLocation)) ||
                            (location != null && (error == BDLocation.TypeNetWorkLocation)) ||
                            (location != null && (error == BDLocation.TypeOffLineLocation))) {
                if (destination != null) {
                    updateDistance(new LatLng(location.getLatitude(), location.getLongitude()), destination, distanceView);
                }
                // Stops the client after the first usable fix, even when no destination is set, so
                // each start() yields at most one distance update.
                locationClient.stop();
            }

        }
    };

    /**
     * Returns without searching if the destination is missing or the view has already been
     * released. The text shown comes from the route search callbacks, not from a straight-line
     * value.
     */
    private void updateDistance(LatLng source, LatLng destination, TextView distanceView) {
        if (destination == null) return;
        if (distanceView == null) return;
        double distance = DistanceUtil.getDistance(source, destination);
        searchWalkingRoute(source, destination, distanceView);
    }

    /**
     * Creates a fresh RoutePlanSearch on every call and stores it in the field for release(). Of
     * its callbacks, only the walking-result handler does anything.
     */
    private void searchWalkingRoute(final LatLng from, final LatLng to, final TextView distanceView) {
        // 初始化路线搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
        PlanNode fromnode = PlanNode.withLocation(from);
        PlanNode tonode = PlanNode.withLocation(to);
        walkingRoutePlanOption.from(fromnode);
        walkingRoutePlanOption.to(tonode);
        OnGetRoutePlanResultListener routePlanResultListener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // A null route list means no walking route was found, and the view keeps its
                // previous text. Otherwise the first route line's length, in metres, is used.
                if (result.getRouteLines() == null) return;
                int distance = result.getRouteLines().get(0).getDistance();
                String distanceStr = "";
                // For example, 850 becomes "距我850m". A route of 1000 m or more is not shown here
                // at all and is measured by car instead.
                if (distance < 1000) {
                    distanceStr = "距我" + distance + "m";
                    distanceView.setText(distanceStr);
                } else {
                    // Re-queries with the same endpoints and view. This replaces the routeSearch
                    // field with the driving search instance.
                    searchDrivingRoute(from, to, distanceView);
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        };
        // The listener is attached before walkingSearch starts, so the result callback has a
        // handler when it arrives.
        routeSearch.setOnGetRoutePlanResultListener(routePlanResultListener);
        routeSearch.walkingSearch(walkingRoutePlanOption);
    }

    /**
     * Mirrors searchWalkingRoute, except that only the driving-result handler acts, and it always
     * writes kilometres.
     */
    private void searchDrivingRoute(final LatLng from, final LatLng to, final TextView distanceView) {
        // 初始化路线搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        PlanNode fromnode = PlanNode.withLocation(from);
        PlanNode tonode = PlanNode.withLocation(to);
        drivingRoutePlanOption.from(fromnode);
        drivingRoutePlanOption.to(tonode);
        OnGetRoutePlanResultListener routePlanResultListener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (result.getRouteLines() == null) return;
                int distance = result.getRouteLines().get(0).getDistance();
                String distanceStr = "";
                // The float cast comes before the division, so 2345 m gives 2.345, which "%.1f"
                // rounds to "车行2.3Km". The format uses the default locale's decimal separator.
                distanceStr = "车行" + String.format("%.1f", (float) distance/1000) + "Km";
                distanceView.setText(distanceStr);
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        };
        routeSearch.setOnGetRoutePlanResultListener(routePlanResultListener);
        routeSearch.drivingSearch(drivingRoutePlanOption);
    }


}
