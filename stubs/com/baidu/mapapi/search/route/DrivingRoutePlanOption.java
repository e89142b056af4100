package com.baidu.mapapi.search.route;

/**
 * Stand-in for a driving-route request of the Baidu route-planning service (outside web service).
 */
public class DrivingRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
