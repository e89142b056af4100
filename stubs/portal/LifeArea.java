package portal;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's life-service web pages (LifeServiceContentActivity's WebView):
 * Life/index/lists/cat_id/{n}/type/app lists the providers of service category n (the grid's
 * position), each linking to Life/index/detail/id/{id} (the app appends /type/app to links).
 */
public class LifeArea implements PortalServer.Area {

	private JSONArray categories;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		categories = PortalServer.seed("life").getJSONArray("categories");
		routes.put("life/index/lists", this::lists);
		routes.put("life/index/detail", this::detail);
	}

	/** the value after name in a ThinkPHP path (".../name/value/..."), "" when absent */
	private static String pathParam(PortalServer.Request request, String name) {
		List<String> parts = Arrays.asList(request.path.split("/"));
		int at = parts.indexOf(name);
		return at >= 0 && at + 1 < parts.size() ? parts.get(at + 1) : "";
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}

	private Object lists(PortalServer.Request request) throws Exception {
		String catId = pathParam(request, "cat_id");
		if (!catId.matches("\\d+") || Integer.parseInt(catId) >= categories.length()) {
			return page("生活服务", "<p>暂无该类服务</p>");
		}
		JSONObject category = categories.getJSONObject(Integer.parseInt(catId));
		StringBuilder body = new StringBuilder("<ul>");
		JSONArray items = category.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			body.append("<li><a href=\"/Life/index/detail/id/").append(item.getString("id")).append("\">")
					.append(item.getString("name")).append("</a> ").append(item.getString("phone")).append("</li>");
		}
		return page(category.getString("title"), body.append("</ul>").toString());
	}

	private Object detail(PortalServer.Request request) throws Exception {
		String id = pathParam(request, "id");
		for (int c = 0; c < categories.length(); c++) {
			JSONArray items = categories.getJSONObject(c).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				if (item.getString("id").equals(id)) {
					return page(item.getString("name"), "<p>电话：" + item.getString("phone") + "</p><p>地址："
							+ item.getString("address") + "</p><p>" + item.getString("memo") + "</p>");
				}
			}
		}
		return page("生活服务", "<p>该服务不存在</p>");
	}
}
