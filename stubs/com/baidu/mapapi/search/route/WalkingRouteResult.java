package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.search.core.RouteLine;

/**
 * Stand-in for the Baidu route-planning service's walking answer (outside web service).
 */
public class WalkingRouteResult {
	private final List<RouteLine> routeLines;

	WalkingRouteResult(List<RouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<RouteLine> getRouteLines() {
		return routeLines;
	}
}
