package com.baidu.mapapi.search.core;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for a route of the Baidu route-planning service (an outside web service): its way
 * points, length in metres and time in seconds.
 */
public class RouteLine {
	private final List<LatLng> wayPoints;
	private final int distance;
	private final int duration;

	public RouteLine(List<LatLng> wayPoints, int distance, int duration) {
		this.wayPoints = wayPoints;
		this.distance = distance;
		this.duration = duration;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
