package portal;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's account endpoints (User/App/...): users seeded from user.json,
 * sign-in hands out a token that identifies the user on later calls.
 */
public class UserArea implements PortalServer.Area {

	private final Map<String, JSONObject> usersByName = new HashMap<>();
	private final Map<String, JSONObject> usersByToken = new HashMap<>();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONArray users = PortalServer.seed("user").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			usersByName.put(users.getJSONObject(i).getString("username"), users.getJSONObject(i));
		}
		routes.put("user/app/checklogin", this::checkLogin);
		routes.put("user/app/userinfo", this::userInfo);
	}

	/** the signed-in user of the request's token, null when there is none */
	public JSONObject user(PortalServer.Request request) {
		return usersByToken.get(request.param("token"));
	}

	private Object checkLogin(PortalServer.Request request) throws Exception {
		JSONObject user = usersByName.get(request.param("username"));
		if (user == null || !user.getString("password").equals(request.param("password"))) {
			return PortalServer.fail("0", "用户名或密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		usersByToken.put(token, user);
		return PortalServer.ok("登录成功", new JSONObject().put("token", token).put("hx_name", user.getString("hx_name")));
	}

	private Object userInfo(PortalServer.Request request) throws Exception {
		JSONObject user = user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject data = new JSONObject();
		for (String key : new String[] { "birthday", "nickname", "touxiang", "phone", "sex" }) {
			data.put(key, user.getString(key));
		}
		return PortalServer.ok("获取成功", data);
	}
}
