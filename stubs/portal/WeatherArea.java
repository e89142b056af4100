package portal;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Baidu ApiStore's weather service (apis.baidu.com/apistore/weatherservice/cityname),
 * reached through the ApiStoreSDK stand-in: today's weather of a city by its name (cityname,
 * e.g. "南阳"), in the shape StrollFragment reads: errNum as a string, "0" when found, and
 * retData as a list whose first entry carries temp and weather.
 */
public class WeatherArea implements PortalServer.Area {

	private JSONObject cities;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		cities = PortalServer.seed("weather").getJSONObject("cities");
		routes.put("apistore/weatherservice/cityname", this::cityName);
	}

	private Object cityName(PortalServer.Request request) throws Exception {
		String name = request.param("cityname");
		if (!cities.has(name)) {
			return new JSONObject().put("errNum", "-1").put("errMsg", "城市不存在").put("retData", new JSONArray());
		}
		JSONObject weather = new JSONObject(cities.getJSONObject(name).toString()).put("city", name);
		return new JSONObject().put("errNum", "0").put("errMsg", "success").put("retData", new JSONArray().put(weather));
	}
}
