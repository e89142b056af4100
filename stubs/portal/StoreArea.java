package portal;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's recommended apps (Store/App/...): apps seeded from store.json; "换一换"
 * hands out the next few in turn, the list hands out all; each app's "url" is its page here.
 */
public class StoreArea implements PortalServer.Area {

	static final int CHANGE_SIZE = 4;

	private JSONArray apps;
	private int next;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		apps = PortalServer.seed("store").getJSONArray("apps");
		routes.put("store/app/change", this::change);
		routes.put("store/app/api", request -> PortalServer.ok("获取成功", new JSONObject().put("app", all())));
		routes.put("store/app/info", this::info);
	}

	private JSONObject row(int i) throws Exception {
		JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
		return app.put("url", System.getProperty(PortalServer.BASE_URL_PROPERTY) + "Store/App/info/id/" + app.getString("id"));
	}

	private JSONArray all() throws Exception {
		JSONArray data = new JSONArray();
		for (int i = 0; i < apps.length(); i++) {
			data.put(row(i));
		}
		return data;
	}

	private Object change(PortalServer.Request request) throws Exception {
		JSONArray data = new JSONArray();
		for (int i = 0; i < Math.min(CHANGE_SIZE, apps.length()); i++) {
			data.put(row(next++ % apps.length()));
		}
		return PortalServer.ok("获取成功", data);
	}

	// Store/App/info/id/{id}: the app's page, with its download link
	private Object info(PortalServer.Request request) throws Exception {
		String id = request.path.substring(request.path.lastIndexOf('/') + 1);
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (app.getString("id").equals(id)) {
				return "<html><body><h3>" + app.getString("name") + "</h3><p>" + app.getString("title")
						+ "</p><a href=\"" + app.getString("apk") + "\">下载</a></body></html>";
			}
		}
		return "<html><body>应用不存在</body></html>";
	}
}
