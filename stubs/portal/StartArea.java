package portal;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's start-up endpoints (WelcomeActivity): the areas of the city
 * (index/map/get_area; ShopArea answers seller/app/select_area with them and the areas inside them)
 * and the newest app version (app/check/version).
 */
public class StartArea implements PortalServer.Area {

	private JSONArray areas;
	private JSONObject version;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONObject seed = PortalServer.seed("start");
		areas = seed.getJSONArray("areas");
		version = seed.getJSONObject("version");
		routes.put("index/map/get_area", this::areas);
		routes.put("app/check/version", this::version);
	}

	private Object areas(PortalServer.Request request) throws Exception {
		return PortalServer.ok("获取成功", areas);
	}

	private Object version(PortalServer.Request request) throws Exception {
		return PortalServer.ok("获取成功", new JSONObject().put("version", version.getString("version"))
				.put("url", System.getProperty(PortalServer.BASE_URL_PROPERTY) + version.getString("path")));
	}
}
