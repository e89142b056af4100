package portal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's order and review endpoints: the user's orders by status
 * (Order/App/orderlist; sub_status 1 unpaid, 2 paid, 3 shipped, 4 received), one order's detail
 * (Order/App/orderinfo/id/{id}/token/{token}), cancel (status 1 or 2) and confirm receipt (3 -> 4);
 * rating a received order (Member/App/evaluate, the token sent as "id"), which the shop's review
 * list (TakeoutArea) and my reviews (Comment/App/Myappraise) then show. Seeded from order.json.
 */
public class OrderArea implements PortalServer.Area {

	private static final int PAGE_SIZE = 10;

	private final Map<String, JSONObject> orders = new LinkedHashMap<>();
	/** username -> my reviews, newest first */
	private final Map<String, List<JSONObject>> reviews = new HashMap<>();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONArray seeded = PortalServer.seed("order").getJSONArray("orders");
		for (int i = 0; i < seeded.length(); i++) {
			orders.put(seeded.getJSONObject(i).getString("order_id"), seeded.getJSONObject(i));
		}
		routes.put("order/app/orderlist", this::orderList);
		routes.put("order/app/orderinfo", this::orderInfo);
		routes.put("order/app/cancel", this::cancel);
		routes.put("order/app/confirm", this::confirm);
		routes.put("member/app/evaluate", this::evaluate);
		routes.put("comment/app/myappraise", this::myAppraise);
	}

	private static String username(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		return user == null ? null : user.getString("username");
	}

	private static String price(JSONObject order) throws Exception {
		double total = 0;
		JSONArray goods = order.getJSONArray("goods_list");
		for (int i = 0; i < goods.length(); i++) {
			total += Integer.parseInt(goods.getJSONObject(i).getString("count")) * Double.parseDouble(goods.getJSONObject(i).getString("price"));
		}
		return String.format("%.2f", total);
	}

	private static String date(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return format.format(new Date(millis));
	}

	/** the user's order of that id, null when there is none */
	private JSONObject mine(String username, String orderId) throws Exception {
		JSONObject order = orders.get(orderId);
		return order != null && order.getString("user").equals(username) ? order : null;
	}

	private Object orderList(PortalServer.Request request) throws Exception {
		String username = username(request);
		if (username == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		String status = request.param("status");
		JSONArray data = new JSONArray();
		for (JSONObject order : orders.values()) {
			if (order.getString("user").equals(username) && (status.equals("0") || order.getString("sub_status").equals(status))) {
				JSONObject item = new JSONObject();
				for (String key : new String[] { "order_id", "name", "sub_status", "order_start_time", "pid", "goods_list" }) {
					item.put(key, order.get(key));
				}
				data.put(item.put("order_price", price(order)));
			}
		}
		return data.length() == 0 ? PortalServer.fail("-1", "暂无订单") : PortalServer.ok("获取成功", data);
	}

	private Object orderInfo(PortalServer.Request request) throws Exception {
		// ThinkPHP path parameters: order/app/orderinfo/id/{id}/token/{token}
		String[] parts = request.path.split("/");
		Map<String, String> params = new HashMap<>();
		for (int i = 3; i + 1 < parts.length; i += 2) {
			params.put(parts[i], parts[i + 1]);
		}
		String username = username(new PortalServer.Request(request.method, request.path, params));
		if (username == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject order = mine(username, params.containsKey("id") ? params.get("id") : "");
		if (order == null) {
			return PortalServer.fail("0", "订单不存在");
		}
		JSONArray goods = new JSONArray();
		JSONArray list = order.getJSONArray("goods_list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			goods.put(new JSONObject().put("gid", item.getString("goods_id")).put("fname", item.getString("name"))
					.put("fcount", item.getString("count")).put("prices", item.getString("price")));
		}
		return PortalServer.ok("获取成功", new JSONObject().put("id", order.getString("order_id"))
				.put("order_start_time", order.getString("order_start_time")).put("phone", order.getString("phone"))
				.put("address", order.getString("address")).put("paytype", order.getString("paytype"))
				.put("orderprice", price(order)).put("pid", order.getString("pid")).put("goods", goods));
	}

	private Object cancel(PortalServer.Request request) throws Exception {
		String username = username(request);
		if (username == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject order = mine(username, request.param("order_id"));
		if (order == null || !"12".contains(order.getString("sub_status"))) {
			return PortalServer.fail("0", "订单不能取消");
		}
		orders.remove(order.getString("order_id"));
		return PortalServer.ok("订单已取消", null);
	}

	private Object confirm(PortalServer.Request request) throws Exception {
		String username = username(request);
		if (username == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject order = mine(username, request.param("order_id"));
		if (order == null || !order.getString("sub_status").equals("3")) {
			return PortalServer.fail("0", "订单不能确认收货");
		}
		order.put("sub_status", "4");
		return PortalServer.ok("已确认收货", null);
	}

	private Object evaluate(PortalServer.Request request) throws Exception {
		Map<String, String> byToken = new HashMap<>();
		byToken.put("token", request.param("id"));
		JSONObject user = PortalServer.area(UserArea.class).user(new PortalServer.Request(request.method, request.path, byToken));
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject order = mine(user.getString("username"), request.param("orderid"));
		if (order == null || !order.getString("sub_status").equals("4") || !order.getString("pid").equals(request.param("pid"))) {
			return PortalServer.fail("0", "订单不能评价");
		}
		if (order.optBoolean("rated")) {
			return PortalServer.fail("0", "已经评价过了");
		}
		String content = request.param("content");
		if (content.trim().isEmpty()) {
			return PortalServer.fail("0", "请填写评价内容");
		}
		long time;
		try {
			time = Long.parseLong(request.param("end_time"));
		} catch (NumberFormatException e) {
			time = System.currentTimeMillis();
		}
		order.put("rated", true);
		reviews.computeIfAbsent(user.getString("username"), k -> new ArrayList<>()).add(0, new JSONObject()
				.put("addtime", date(time)).put("goods_id", order.getJSONArray("goods_list").getJSONObject(0).getString("goods_id"))
				.put("content", content).put("star", request.param("fuwu")).put("img", new JSONArray()));
		PortalServer.area(TakeoutArea.class).addEvaluation(order.getString("pid"), new JSONObject()
				.put("nickname", user.getString("nickname")).put("touxiang", user.getString("touxiang"))
				.put("content", content).put("end_time", date(time)));
		return PortalServer.ok("评价成功", null);
	}

	private Object myAppraise(PortalServer.Request request) throws Exception {
		String username = username(request);
		if (username == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		List<JSONObject> mine = reviews.containsKey(username) ? reviews.get(username) : new ArrayList<>();
		int page;
		try {
			page = Math.max(1, Integer.parseInt(request.param("p")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
			data.put(mine.get(i));
		}
		return data.length() == 0 ? PortalServer.fail("-2", "暂无评价") : PortalServer.ok("获取成功", data);
	}
}
