package portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's nearby endpoints: people who share their location (User/App/add_near,
 * User/App/nearby), free-WiFi shops (User/App/nearby_company), merchant activities
 * (seller/app/activity_list) and the shops' WiFi online counts (wifi/onlinecount.aspx), seeded
 * from nearby.json (image paths there are on this server). Distances are measured from the request's lat/lng on the earth's surface.
 */
public class NearbyArea implements PortalServer.Area {

	private static final double PEOPLE_RADIUS = 5000; // 附近的人：5公里内

	// hx_name -> 人（种子数据和 add_near 上报的用户）
	private final Map<String, JSONObject> people = new LinkedHashMap<>();
	private JSONArray wifiShops;
	private JSONArray activities;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONObject seed = PortalServer.seed("nearby");
		JSONArray seeded = seed.getJSONArray("people");
		for (int i = 0; i < seeded.length(); i++) {
			people.put(seeded.getJSONObject(i).getString("hx_name"), seeded.getJSONObject(i));
		}
		wifiShops = seed.getJSONArray("wifi");
		activities = seed.getJSONArray("activities");
		routes.put("user/app/add_near", this::addNear);
		routes.put("user/app/nearby", this::nearby);
		routes.put("user/app/nearby_company", this::nearbyCompany);
		routes.put("seller/app/activity_list", this::activityList);
		routes.put("wifi/onlinecount.aspx", this::onlineCount);
	}

	private Object addNear(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		double[] at = location(request);
		if (at == null) {
			return PortalServer.fail("0", "定位失败");
		}
		people.put(user.getString("hx_name"), new JSONObject().put("hx_name", user.getString("hx_name"))
				.put("nickname", user.getString("nickname")).put("avatar", user.getString("touxiang"))
				.put("content", "").put("lat", String.valueOf(at[0])).put("lng", String.valueOf(at[1])));
		return PortalServer.ok("位置已更新", null);
	}

	private Object nearby(PortalServer.Request request) throws Exception {
		double[] at = location(request);
		if (at == null) {
			return PortalServer.fail("0", "定位失败");
		}
		JSONArray list = new JSONArray();
		for (JSONObject person : sortedByDistance(new JSONArray(people.values()), at, "")) {
			if (person.getDouble("meters") <= PEOPLE_RADIUS) {
				list.put(new JSONObject().put("hx_name", person.getString("hx_name")).put("nickname", person.getString("nickname"))
						.put("avatar", image(person.getString("avatar"))).put("content", person.getString("content"))
						.put("distance", shown(person.getDouble("meters"))));
			}
		}
		return PortalServer.ok("获取成功", new JSONObject().put("list", list));
	}

	private Object nearbyCompany(PortalServer.Request request) throws Exception {
		double[] at = location(request);
		if (at == null) {
			return PortalServer.fail("0", "定位失败");
		}
		JSONArray data = new JSONArray();
		for (JSONObject shop : sortedByDistance(wifiShops, at, request.param("area_id"))) {
			data.put(new JSONObject().put("id", shop.getString("id")).put("name", shop.getString("name"))
					.put("address", shop.getString("address")).put("Distance", Math.round(shop.getDouble("meters")))
					.put("lat", shop.getString("lat")).put("lng", shop.getString("lng")));
		}
		return PortalServer.ok("获取成功", data);
	}

	private Object activityList(PortalServer.Request request) throws Exception {
		double[] at = location(request);
		if (at == null) {
			return PortalServer.fail("0", "定位失败");
		}
		JSONArray data = new JSONArray();
		for (JSONObject activity : sortedByDistance(activities, at, request.param("area_id"))) {
			JSONObject item = new JSONObject().put("distance", shown(activity.getDouble("meters")))
					.put("pic", image(activity.getString("pic")));
			for (String key : new String[] { "id", "name", "star", "count", "discount" }) {
				item.put(key, activity.getString(key));
			}
			data.put(item);
		}
		return data.length() == 0 ? PortalServer.fail("-1", "暂无数据") : PortalServer.ok("获取成功", data);
	}

	// 手机连上商家WiFi后上报：该店在线人数加一，返回该店和全城的在线人数
	private Object onlineCount(PortalServer.Request request) throws Exception {
		JSONObject shop = null;
		int all = 0;
		for (int i = 0; i < wifiShops.length(); i++) {
			if (wifiShops.getJSONObject(i).getString("sncode").equals(request.param("sncode"))) {
				shop = wifiShops.getJSONObject(i);
				shop.put("online", shop.getInt("online") + 1);
			}
			all += wifiShops.getJSONObject(i).getInt("online");
		}
		if (shop == null) {
			return PortalServer.fail("0", "设备未登记");
		}
		return PortalServer.ok("获取成功", new JSONObject().put("name", shop.getString("name")).put("pic", image(shop.getString("pic")))
				.put("count", String.valueOf(shop.getInt("online"))).put("allcount", String.valueOf(all)));
	}

	/** the request's lat, lng; null when they are not numbers */
	private static double[] location(PortalServer.Request request) {
		try {
			return new double[] { Double.parseDouble(request.param("lat")), Double.parseDouble(request.param("lng")) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** copies of the items in area_id (every area when it is empty), nearest first, each with "meters" from at */
	private static List<JSONObject> sortedByDistance(JSONArray items, double[] at, String areaId) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = new JSONObject(items.getJSONObject(i).toString());
			if (areaId.isEmpty() || areaId.equals(item.optString("area_id"))) {
				found.add(item.put("meters", meters(at[0], at[1], item.getDouble("lat"), item.getDouble("lng"))));
			}
		}
		found.sort((a, b) -> Double.compare(a.optDouble("meters"), b.optDouble("meters")));
		return found;
	}

	private static double meters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** a seed's image path as an address on this server (an address or "", no image, stays) */
	static String image(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : System.getProperty(PortalServer.BASE_URL_PROPERTY) + path;
	}

	private static String shown(double meters) {
		return meters < 1000 ? Math.round(meters) + "米" : String.format("%.1f公里", meters / 1000);
	}
}
