package portal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's shake-for-a-prize endpoints (Seller/App/get_lottery,
 * User/App/prize_list): each seller's lottery seeded from lottery.json gives a signed-in user
 * "chances" draws a day; every "every"-th draw of the lottery wins the first prize still in
 * stock, which goes into the user's prize records.
 */
public class LotteryArea implements PortalServer.Area {

	private JSONObject activities;
	/** seller id → draws made so far */
	private final Map<String, Integer> draws = new HashMap<>();
	/** username + " " + day → the user's draws that day */
	private final Map<String, Integer> drawsToday = new HashMap<>();
	/** username → the prizes the user won */
	private final Map<String, JSONArray> records = new HashMap<>();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONObject seed = PortalServer.seed("lottery");
		activities = seed.getJSONObject("activities");
		JSONObject won = seed.getJSONObject("records");
		for (Iterator<String> users = won.keys(); users.hasNext();) {
			String user = users.next();
			records.put(user, won.getJSONArray(user));
		}
		routes.put("seller/app/get_lottery", this::lottery);
		routes.put("user/app/prize_list", this::prizeList);
	}

	private Object lottery(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject activity = activities.optJSONObject(request.param("seller_id"));
		if (activity == null) {
			return PortalServer.fail("-3", "暂无活动");
		}
		String userToday = user.getString("username") + " " + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int used = drawsToday.getOrDefault(userToday, 0);
		if (used >= activity.getInt("chances")) {
			return PortalServer.fail("-4", "今天的抽奖次数已用完");
		}
		drawsToday.put(userToday, used + 1);
		int draw = draws.merge(request.param("seller_id"), 1, Integer::sum);
		JSONArray prizes = activity.getJSONArray("prizes");
		for (int i = 0; draw % activity.getInt("every") == 0 && i < prizes.length(); i++) {
			JSONObject prize = prizes.getJSONObject(i);
			if (prize.getInt("stock") > 0) {
				prize.put("stock", prize.getInt("stock") - 1);
				JSONObject won = new JSONObject().put("name", prize.getString("name")).put("thumb", prize.getString("thumb"));
				records.computeIfAbsent(user.getString("username"), name -> new JSONArray()).put(new JSONObject(won.toString())
						.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("status", "0"));
				return PortalServer.ok("恭喜您中奖了", won);
			}
		}
		return PortalServer.fail("-1", "很遗憾，没有中奖，再接再厉");
	}

	private Object prizeList(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONArray won = records.get(user.getString("username"));
		return won == null || won.length() == 0 ? PortalServer.fail("-1", "暂无中奖记录") : PortalServer.ok("获取成功", won);
	}
}
