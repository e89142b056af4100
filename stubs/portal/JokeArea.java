package portal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's jokes (Joke/App/...): jokes seeded from joke.json, newest first;
 * a list page, the home card's joke, votes up and down, a joke's detail with its comments,
 * commenting and publishing (both for a signed-in user).
 */
public class JokeArea implements PortalServer.Area {

	static final int PAGE_SIZE = 5;

	private JSONArray jokes;
	private int nextId;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		jokes = PortalServer.seed("joke").getJSONArray("jokes");
		nextId = jokes.length() + 1;
		routes.put("joke/app/index", this::index);
		routes.put("joke/app/homeapi", request -> PortalServer.ok("获取成功", new JSONArray().put(row(jokes.getJSONObject(0)))));
		routes.put("joke/app/up", request -> vote(request, "up"));
		routes.put("joke/app/down", request -> vote(request, "down"));
		routes.put("joke/app/pinglun", this::comment);
		// the takeout shop's star button posts here too, with store_id: whatever else serves this path keeps those
		PortalServer.Endpoint other = routes.get("joke/app/release");
		routes.put("joke/app/release", request -> other != null && request.params.containsKey("store_id")
				? other.answer(request) : release(request));
	}

	private JSONObject find(String id) throws Exception {
		for (int i = 0; i < jokes.length(); i++) {
			if (jokes.getJSONObject(i).getString("id").equals(id)) {
				return jokes.getJSONObject(i);
			}
		}
		return null;
	}

	// a joke as the list shows it: its comments counted, not listed
	private JSONObject row(JSONObject joke) throws Exception {
		JSONObject row = new JSONObject(joke.toString());
		row.remove("comments");
		return row.put("count", String.valueOf(joke.getJSONArray("comments").length()));
	}

	private Object index(PortalServer.Request request) throws Exception {
		int page = request.param("p").isEmpty() ? 1 : Integer.parseInt(request.param("p"));
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, jokes.length()); i++) {
			data.put(row(jokes.getJSONObject(i)));
		}
		return data.length() == 0 ? PortalServer.fail("-1", "暂无数据") : PortalServer.ok("获取成功", data);
	}

	private Object vote(PortalServer.Request request, String field) throws Exception {
		if (PortalServer.area(UserArea.class).user(request) == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject joke = find(request.param("id"));
		if (joke == null) {
			return PortalServer.fail("0", "笑话不存在");
		}
		joke.put(field, String.valueOf(Integer.parseInt(joke.getString(field)) + 1));
		return PortalServer.ok("操作成功", joke.getString(field));
	}

	// with content: comment on the joke id; without: the joke's detail and comments
	private Object comment(PortalServer.Request request) throws Exception {
		JSONObject joke = find(request.param("id"));
		if (joke == null) {
			return PortalServer.fail("0", "笑话不存在");
		}
		if (!request.params.containsKey("content")) {
			JSONObject detail = row(joke);
			JSONArray comments = joke.getJSONArray("comments");
			detail.put("pinglun", comments.length() == 0 ? "0" : "1").put("data", comments);
			return PortalServer.ok("获取成功", new JSONArray().put(detail));
		}
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		if (request.param("content").trim().isEmpty()) {
			return PortalServer.fail("0", "评论内容不能为空");
		}
		joke.getJSONArray("comments").put(new JSONObject().put("nickname", user.getString("nickname"))
				.put("touxiang", user.getString("touxiang")).put("content", request.param("content")));
		return PortalServer.ok("评论成功", null);
	}

	private Object release(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		if (request.param("content").trim().isEmpty()) {
			return PortalServer.fail("0", "内容不能为空");
		}
		JSONObject joke = new JSONObject().put("id", String.valueOf(nextId++)).put("nickname", user.getString("nickname"))
				.put("avatar", user.getString("touxiang")).put("content", request.param("content")).put("up", "0")
				.put("down", "0").put("addtime", new SimpleDateFormat("MM-dd HH:mm").format(new Date()))
				.put("comments", new JSONArray());
		JSONArray newest = new JSONArray().put(joke);
		for (int i = 0; i < jokes.length(); i++) {
			newest.put(jokes.get(i));
		}
		jokes = newest;
		return PortalServer.ok("发表成功", null);
	}
}
