package portal;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Baidu's mobile hot words (api.m.baidu.com/?type=hot) and web search page
 * (m.baidu.com/s?word=), reached through the same base-URL setting as the portal: the hot words
 * seeded in baidu.json as {"hot":{"1":{"word":…},…}}, and a small result page for a word.
 */
public class BaiduArea implements PortalServer.Area {

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONArray words = PortalServer.seed("baidu").getJSONArray("hot");
		routes.put("", request -> {
			if (!"hot".equals(request.param("type"))) {
				return PortalServer.fail("0", "no such type");
			}
			JSONObject hot = new JSONObject();
			for (int i = 0; i < words.length(); i++) {
				hot.put(String.valueOf(i + 1), new JSONObject().put("word", words.getString(i)));
			}
			return new JSONObject().put("hot", hot);
		});
		routes.put("s", request -> "<html><body><p>" + request.param("word") + " 的搜索结果</p></body></html>");
	}
}
