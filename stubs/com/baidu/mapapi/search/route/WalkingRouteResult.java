package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu route-planning service's walking answer (outside web service):
 * no route lines when start and end are too near.
 */
public class WalkingRouteResult extends SearchResult {
	private final List<RouteLine> routeLines;

	WalkingRouteResult(List<RouteLine> routeLines) {
		this.routeLines = routeLines;
		if (routeLines == null) {
			error = ERRORNO.ST_EN_TOO_NEAR;
		}
	}

	public List<RouteLine> getRouteLines() {
		return routeLines;
	}
}
