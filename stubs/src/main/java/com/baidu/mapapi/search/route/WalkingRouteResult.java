// Stands in for the Baidu search SDK's com.baidu.mapapi.search.route.WalkingRouteResult: the routes found.
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteResult {
    private final List<WalkingRouteLine> routeLines;

    WalkingRouteResult(List<WalkingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
