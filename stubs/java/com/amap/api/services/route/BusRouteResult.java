// Stand-in for AMap search's BusRouteResult (not served by any registry); the app never asks for bus routes.

package com.amap.api.services.route;

public class BusRouteResult {
}
