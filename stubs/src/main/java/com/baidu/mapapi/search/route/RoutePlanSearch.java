// Stands in for the Baidu search SDK's com.baidu.mapapi.search.route.RoutePlanSearch: without the map service, a
// walking or driving "route" is the straight line between its ends (DistanceUtil), answered on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;

/**
 * A search with both end locations posts one result of a single line, its length rounded to
 * metres, and returns true; otherwise it returns false and nothing is posted. destroy drops
 * pending posts.
 */
public class RoutePlanSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (!valid(option.from, option.to)) return false;
        final WalkingRouteResult result = new WalkingRouteResult(
                Collections.singletonList(new WalkingRouteLine(distance(option.from, option.to))));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (!valid(option.from, option.to)) return false;
        final DrivingRouteResult result = new DrivingRouteResult(
                Collections.singletonList(new DrivingRouteLine(distance(option.from, option.to))));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static boolean valid(PlanNode from, PlanNode to) {
        return from != null && to != null && from.location != null && to.location != null;
    }

    private static int distance(PlanNode from, PlanNode to) {
        return (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
    }
}
