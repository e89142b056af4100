package portal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's order and review endpoints: the user's orders by status
 * (Order/App/orderlist; sub_status 1 unpaid, 2 paid, 3 shipped, 4 received, 0 cancelled), one
 * order's detail (Order/App/orderinfo/id/{id}/token/{token}), cancel (status 1 or 2) and confirm
 * receipt (3 -> 4); rating a received order (Member/App/evaluate, the token sent as "id"), which the
 * shop's review list (TakeoutArea) and my reviews (Comment/App/Myappraise) then show. The orders are
 * those seeded from order.json and those placed at checkout (CheckoutArea).
 */
public class OrderArea implements PortalServer.Area {

	private static final int PAGE_SIZE = 10;

	private final List<JSONObject> seeded = new ArrayList<>();
	/** username -> my reviews, newest first */
	private final Map<String, List<JSONObject>> reviews = new HashMap<>();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONArray orders = PortalServer.seed("order").getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			seeded.add(orders.getJSONObject(i).put("order_price", price(orders.getJSONObject(i))));
		}
		routes.put("order/app/orderlist", this::orderList);
		routes.put("order/app/orderinfo", this::orderInfo);
		routes.put("order/app/cancel", this::cancel);
		routes.put("order/app/confirm", this::confirm);
		routes.put("member/app/evaluate", this::evaluate);
		routes.put("comment/app/myappraise", this::myAppraise);
	}

	private static JSONObject user(PortalServer.Request request) throws Exception {
		return PortalServer.area(UserArea.class).user(request);
	}

	/** the user's orders, seeded and placed at checkout, oldest first, without the cancelled ones */
	private List<JSONObject> orders(JSONObject user) throws Exception {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject order : seeded) {
			if (order.getString("username").equals(user.getString("username"))) {
				all.add(order);
			}
		}
		for (JSONObject order : PortalServer.area(CheckoutArea.class).orders(user)) {
			if (!order.has("pid")) {
				// an order from checkout: give it the keys the order screens read
				order.put("pid", order.getString("shop_id")).put("phone", user.getString("phone"))
						.put("paytype", order.getString("pay_type")).put("order_start_time", String.valueOf(System.currentTimeMillis() / 1000));
			}
			all.add(order);
		}
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).getString("sub_status").equals("0")) {
				all.remove(i);
			}
		}
		return all;
	}

	private static String price(JSONObject order) throws Exception {
		double total = 0;
		JSONArray goods = order.getJSONArray("goods_list");
		for (int i = 0; i < goods.length(); i++) {
			total += Integer.parseInt(goods.getJSONObject(i).getString("count")) * Double.parseDouble(goods.getJSONObject(i).getString("price"));
		}
		return String.format(Locale.ROOT, "%.2f", total);
	}

	private static String date(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return format.format(new Date(millis));
	}

	/** the user's order of that id, null when there is none */
	private JSONObject mine(JSONObject user, String orderId) throws Exception {
		for (JSONObject order : orders(user)) {
			if (order.getString("order_id").equals(orderId)) {
				return order;
			}
		}
		return null;
	}

	private Object orderList(PortalServer.Request request) throws Exception {
		JSONObject user = user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		String status = request.param("status");
		JSONArray data = new JSONArray();
		for (JSONObject order : orders(user)) {
			if (status.equals("0") || order.getString("sub_status").equals(status)) {
				JSONObject item = new JSONObject();
				for (String key : new String[] { "order_id", "name", "order_price", "sub_status", "order_start_time", "pid", "goods_list" }) {
					item.put(key, order.get(key));
				}
				data.put(item);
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
		JSONObject user = user(new PortalServer.Request(request.method, request.path, params));
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject order = mine(user, params.containsKey("id") ? params.get("id") : "");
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
				.put("orderprice", order.getString("order_price")).put("pid", order.getString("pid")).put("goods", goods));
	}

	private Object cancel(PortalServer.Request request) throws Exception {
		JSONObject user = user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject order = mine(user, request.param("order_id"));
		if (order == null || !"12".contains(order.getString("sub_status"))) {
			return PortalServer.fail("0", "订单不能取消");
		}
		order.put("sub_status", "0");
		return PortalServer.ok("订单已取消", null);
	}

	private Object confirm(PortalServer.Request request) throws Exception {
		JSONObject user = user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject order = mine(user, request.param("order_id"));
		if (order == null || !order.getString("sub_status").equals("3")) {
			return PortalServer.fail("0", "订单不能确认收货");
		}
		order.put("sub_status", "4");
		return PortalServer.ok("已确认收货", null);
	}

	private Object evaluate(PortalServer.Request request) throws Exception {
		Map<String, String> byToken = new HashMap<>();
		byToken.put("token", request.param("id"));
		JSONObject user = user(new PortalServer.Request(request.method, request.path, byToken));
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONObject order = mine(user, request.param("orderid"));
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
		JSONObject user = user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		List<JSONObject> mine = reviews.containsKey(user.getString("username")) ? reviews.get(user.getString("username")) : new ArrayList<>();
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
