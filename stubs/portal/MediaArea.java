package portal;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's banner ads (Media/App/init): the ads of a slot (id: 2 home, 3 stroll)
 * in an area (area_id), their images on the server.
 */
public class MediaArea implements PortalServer.Area {

	private JSONArray ads;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		ads = PortalServer.seed("media").getJSONArray("ads");
		routes.put("media/app/init", this::init);
	}

	private Object init(PortalServer.Request request) throws Exception {
		JSONArray data = new JSONArray();
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			if (ad.getString("id").equals(request.param("id")) && ad.getString("area_id").equals(request.param("area_id"))) {
				data.put(new JSONObject().put("thumb", System.getProperty(PortalServer.BASE_URL_PROPERTY) + ad.getString("thumb")));
			}
		}
		return data.length() == 0 ? PortalServer.fail("-1", "暂无广告") : PortalServer.ok("获取成功", data);
	}
}
