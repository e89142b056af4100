/*
 * Loads coupons, activities and claimed coupon ids from the seeds when routes are set up, and
 * keeps them only in memory. Area lists keep seed order. Claiming an id the user already holds
 * answers "-2", an empty list answers "-1", and a request with neither area_id nor token throws.
 */
package portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's coupon and merchant-activity endpoints (seller/app/...): coupons
 * seeded from coupon.json, activities from nearby.json, the list NearbyArea serves (an activity's id is also the id of its discount
 * coupon); coupon_list lists an area's coupons (area_id) or the signed-in user's (token);
 * user_coupon gives the signed-in user a coupon once.
 */
public class CouponArea implements PortalServer.Area {

	private final Map<String, JSONObject> coupons = new LinkedHashMap<>();
	private final Map<String, JSONObject> activities = new HashMap<>();
	/** username → ids of the coupons the user holds, in the order claimed */
	private final Map<String, List<String>> claimed = new HashMap<>();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONObject seed = PortalServer.seed("coupon");
		JSONArray list = seed.getJSONArray("coupons");
		for (int i = 0; i < list.length(); i++) {
			coupons.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
		}
		list = PortalServer.seed("nearby").getJSONArray("activities");
		for (int i = 0; i < list.length(); i++) {
			activities.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
		}
		JSONObject held = seed.getJSONObject("claimed");
		for (Iterator<String> users = held.keys(); users.hasNext();) {
			String user = users.next();
			List<String> ids = new ArrayList<>();
			for (int i = 0; i < held.getJSONArray(user).length(); i++) {
				ids.add(held.getJSONArray(user).getString(i));
			}
			claimed.put(user, ids);
		}
		routes.put("seller/app/coupon_list", this::couponList);
		routes.put("seller/app/user_coupon", this::userCoupon);
		routes.put("seller/app/activity_detail", this::activityDetail);
	}

	private Object couponList(PortalServer.Request request) throws Exception {
		JSONArray data = new JSONArray();
		if (!request.param("area_id").isEmpty()) {
			for (JSONObject coupon : coupons.values()) {
				if (coupon.getString("area_id").equals(request.param("area_id"))) {
					data.put(coupon);
				}
			}
		} else if (request.params.containsKey("token")) {
			JSONObject user = PortalServer.area(UserArea.class).user(request);
			if (user == null) {
				return PortalServer.fail("-99", "请先登录");
			}
			for (String id : claimed.getOrDefault(user.getString("username"), new ArrayList<>())) {
				data.put(coupons.get(id));
			}
		} else {
			throw new IllegalArgumentException("coupon_list needs area_id or token");
		}
		return data.length() == 0 ? PortalServer.fail("-1", "暂无优惠券") : PortalServer.ok("获取成功", data);
	}

	private Object userCoupon(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		if (!coupons.containsKey(request.param("aid"))) {
			return PortalServer.fail("0", "优惠券不存在");
		}
		List<String> ids = claimed.computeIfAbsent(user.getString("username"), name -> new ArrayList<>());
		if (ids.contains(request.param("aid"))) {
			return PortalServer.fail("-2", "您已经领取过了");
		}
		ids.add(request.param("aid"));
		return PortalServer.ok("领取成功", null);
	}

	private Object activityDetail(PortalServer.Request request) throws Exception {
		JSONObject activity = activities.get(request.param("id"));
		if (activity == null) {
			return PortalServer.fail("-1", "活动不存在");
		}
		// 距离由列表带来，原样返回
		return PortalServer.ok("获取成功", new JSONObject(activity.toString()).put("distance", request.param("distance"))
				.put("pic", NearbyArea.image(activity.getString("pic"))));
	}
}
