package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu route-planning service's answer listener (outside web service).
 */
public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
