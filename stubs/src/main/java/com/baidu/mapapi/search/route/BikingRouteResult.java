// Stands in for the Baidu search SDK's com.baidu.mapapi.search.route.BikingRouteResult (a listener parameter type only:
// the stand-in search never plans this kind of route).
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
