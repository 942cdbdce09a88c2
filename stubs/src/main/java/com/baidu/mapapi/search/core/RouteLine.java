// Stands in for the Baidu search SDK's com.baidu.mapapi.search.core.RouteLine: one route, with its length.
package com.baidu.mapapi.search.core;

public class RouteLine {
    private final int distance;

    protected RouteLine(int distance) {
        this.distance = distance;
    }

    /** Route length in metres. */
    public int getDistance() {
        return distance;
    }
}
