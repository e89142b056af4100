package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

/**
 * Stand-in for the Baidu route-planning service (an outside web service that can't be had here).
 * Without road data it plans the direct way from start to end: one straight leg, its length on
 * the earth's surface, and the time at a walking or a city driving speed. Between two points
 * under a metre apart it finds no route ("start and end too near", as the service answers). As
 * the service does, it answers later, on the main thread.
 */
public class RoutePlanSearch {
	private static final double EARTH_RADIUS = 6371000;
	private static final double WALKING_SPEED = 1.2; // 米/秒
	private static final double DRIVING_SPEED = 8.0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		WalkingRouteResult result = new WalkingRouteResult(plan(option.from, option.to, WALKING_SPEED));
		handler.post(() -> listener.onGetWalkingRouteResult(result));
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteResult result = new DrivingRouteResult(plan(option.from, option.to, DRIVING_SPEED));
		handler.post(() -> listener.onGetDrivingRouteResult(result));
		return true;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}

	/** the direct way, or null (no route) when start and end are the same place */
	private static List<RouteLine> plan(PlanNode from, PlanNode to, double speed) {
		int distance = (int) Math.round(distance(from.location, to.location));
		if (distance == 0) {
			return null;
		}
		List<RouteLine> lines = new ArrayList<RouteLine>();
		lines.add(new RouteLine(Arrays.asList(from.location, to.location), distance, (int) Math.round(distance / speed)));
		return lines;
	}

	private static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
