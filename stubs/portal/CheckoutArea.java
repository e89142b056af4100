package portal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's checkout endpoints: the goods of a cart looked up (seller/app/shopping),
 * an order submitted per shop with its totals (Order/app/gettotal), keeping the address (its text from
 * AddressArea), pay way and delivery sent, and the Alipay order of the user's latest checkout of the
 * total asked (Order/App/ordercreate). Goods and shops come from ShopArea; the orders are
 * kept here, newest last (orders(user) gives them to other areas).
 */
public class CheckoutArea implements PortalServer.Area {

	private final List<JSONObject> orders = new ArrayList<>();
	private int nextOrderId = 1001;

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		routes.put("seller/app/shopping", this::shopping);
		routes.put("order/app/gettotal", this::getTotal);
		routes.put("order/app/ordercreate", this::orderCreate);
	}

	/** the orders of a user (sub_status "1" unpaid … "4" done), oldest first */
	public List<JSONObject> orders(JSONObject user) throws Exception {
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject order : orders) {
			if (order.getString("username").equals(user.getString("username"))) {
				mine.add(order);
			}
		}
		return mine;
	}

	private static ShopArea shops() {
		return PortalServer.area(ShopArea.class);
	}

	static String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	/** array = [{shop_id, goods_item:[{goods_id, sale_id, sale_type, count}]}]: each shop with its goods as sold now */
	private Object shopping(PortalServer.Request request) throws Exception {
		JSONArray array = new JSONArray(request.param("array").isEmpty() ? "[]" : request.param("array"));
		JSONArray data = new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			JSONObject shop = shops().shop(array.getJSONObject(i).optString("shop_id"));
			JSONArray items = array.getJSONObject(i).optJSONArray("goods_item");
			JSONArray goodsInfo = new JSONArray();
			for (int j = 0; shop != null && items != null && j < items.length(); j++) {
				JSONObject goods = shops().goods(items.getJSONObject(j).optString("goods_id"));
				if (goods != null && goods.getString("shop_id").equals(shop.getString("shop_id"))) {
					goodsInfo.put(new JSONObject().put("goods_id", goods.getString("goods_id")).put("goods_name", goods.getString("name"))
							.put("count", String.valueOf(Integer.parseInt(items.getJSONObject(j).optString("count", "1"))))
							.put("price", goods.getString("price")).put("thumb", ShopArea.image(goods.getString("thumb")))
							.put("sale_id", goods.getString("sale_id")).put("sale_type", goods.getString("sale_type")));
				}
			}
			if (goodsInfo.length() > 0) {
				data.put(new JSONObject().put("shopinfo", new JSONObject().put("shop_id", shop.getString("shop_id"))
						.put("shop_name", shop.getString("shop_name"))).put("goods_info", goodsInfo));
			}
		}
		return PortalServer.ok("获取成功", data);
	}

	/**
	 * goods = [{shop_id, note, shop_goods:[{sale_type, sale_id, count}]}], address (id), pay_type, ispaisong:
	 * one unpaid order per shop, one checkout, answered with the goods total, the shops' freight, their sum and the number of pieces
	 */
	private Object getTotal(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONArray shopArray = new JSONArray(request.param("goods").isEmpty() ? "[]" : request.param("goods"));
		List<JSONObject> placed = new ArrayList<>();
		String address = PortalServer.area(AddressArea.class).appAddress(user.getString("username"), request.param("address"));
		double goodsTotal = 0, freight = 0;
		int count = 0;
		for (int i = 0; i < shopArray.length(); i++) {
			JSONObject shop = shops().shop(shopArray.getJSONObject(i).optString("shop_id"));
			JSONArray lines = shopArray.getJSONObject(i).optJSONArray("shop_goods");
			JSONArray goodsList = new JSONArray();
			double price = 0;
			for (int j = 0; shop != null && lines != null && j < lines.length(); j++) {
				JSONObject line = lines.getJSONObject(j);
				JSONObject goods = shops().goodsBySale(line.optString("sale_id"), line.optString("sale_type"));
				int pieces = Integer.parseInt(line.optString("count", "0"));
				if (goods != null && pieces > 0 && goods.getString("shop_id").equals(shop.getString("shop_id"))) {
					price += pieces * Double.parseDouble(goods.getString("price"));
					count += pieces;
					goodsList.put(new JSONObject().put("goods_id", goods.getString("goods_id"))
							.put("thumb", ShopArea.image(goods.getString("thumb"))).put("name", goods.getString("name"))
							.put("count", String.valueOf(pieces)).put("price", goods.getString("price")));
				}
			}
			if (goodsList.length() > 0) {
				goodsTotal += price;
				freight += Double.parseDouble(shop.getString("freight"));
				placed.add(new JSONObject().put("order_id", String.valueOf(nextOrderId++)).put("username", user.getString("username"))
						.put("shop_id", shop.getString("shop_id")).put("name", shop.getString("shop_name"))
						.put("order_price", money(price + Double.parseDouble(shop.getString("freight"))))
						.put("sub_status", "1").put("pay_type", request.param("pay_type")).put("address", address)
						.put("ispaisong", request.param("ispaisong")).put("goods_list", goodsList));
			}
		}
		if (placed.isEmpty()) {
			return PortalServer.fail("0", "请选择要购买的商品");
		}
		for (JSONObject order : placed) {
			// the checkout: named by its first order, with the total that its payment asks for
			order.put("checkout", placed.get(0).getString("order_id")).put("total", money(goodsTotal + freight));
		}
		orders.addAll(placed);
		return PortalServer.ok("提交成功", new JSONObject().put("goods_total", money(goodsTotal)).put("freight", money(freight))
				.put("total", money(goodsTotal + freight)).put("count", String.valueOf(count)));
	}

	/** the Alipay order (out_trade_no, total_fee, subject) of the unpaid orders of the user's latest checkout of that total */
	private Object orderCreate(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		String checkout = null;
		for (JSONObject order : orders(user)) {
			if (order.getString("total").equals(request.param("total")) && order.getString("sub_status").equals("1")) {
				checkout = order.getString("checkout");
			}
		}
		StringBuilder tradeNo = new StringBuilder("PC");
		StringBuilder subject = new StringBuilder();
		double total = 0;
		for (JSONObject order : orders(user)) {
			if (order.getString("checkout").equals(checkout) && order.getString("sub_status").equals("1")) {
				tradeNo.append('-').append(order.getString("order_id"));
				subject.append(subject.length() == 0 ? "" : "、").append(order.getString("name"));
				total += Double.parseDouble(order.getString("order_price"));
			}
		}
		if (subject.length() == 0) {
			return PortalServer.fail("-1", "没有待支付的订单");
		}
		return PortalServer.ok("获取成功", new JSONObject().put("out_trade_no", tradeNo.toString())
				.put("subject", subject.toString()).put("total_fee", money(total)));
	}
}
