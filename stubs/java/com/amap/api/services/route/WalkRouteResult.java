// Stand-in for AMap search's WalkRouteResult (not served by any registry); the app never asks for walk routes.

package com.amap.api.services.route;

public class WalkRouteResult {
}
