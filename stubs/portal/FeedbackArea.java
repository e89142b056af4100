package portal;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's feedback endpoints (Feedback/App/...): the feedback types seeded from
 * feedback.json (classify), and api, which accepts a feedback of a known type with its content and
 * keeps it (type, content, contact, user: the token's user name, "" without one).
 */
public class FeedbackArea implements PortalServer.Area {

	private JSONArray types;
	/** the feedback accepted, oldest first */
	private final JSONArray kept = new JSONArray();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		types = PortalServer.seed("feedback").getJSONArray("types");
		routes.put("feedback/app/classify", request -> PortalServer.ok("获取成功", types));
		routes.put("feedback/app/api", this::feedback);
	}

	private Object feedback(PortalServer.Request request) throws Exception {
		boolean known = false;
		for (int i = 0; i < types.length(); i++) {
			known |= types.getJSONObject(i).getString("value").equals(request.param("type"));
		}
		if (!known) {
			return PortalServer.fail("0", "请选择反馈类型");
		}
		if (request.param("content").isEmpty()) {
			return PortalServer.fail("0", "请输入反馈内容");
		}
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		kept.put(new JSONObject().put("type", request.param("type")).put("content", request.param("content"))
				.put("contact", request.param("information")).put("user", user == null ? "" : user.getString("username")));
		return PortalServer.ok("感谢您的反馈", null);
	}
}
