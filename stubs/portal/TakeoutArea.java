package portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's takeout endpoints (Takeout/App/...): a shop's menu categories and
 * dishes, its info and reviews; the server-side takeout cart (Order/App/edit_goodsnum, read back by
 * Order/App/cartinfo); the user's favourites as bare JSON arrays (User/App/collectlist, type
 * store|goods). The takeout shops and
 * their dishes are ShopArea's shops and goods (so checkout knows them), and so are the favourites
 * (collected there); takeout.json adds each shop's menu, minimum order, rating and reviews (a review's
 * photos, img, are paths on the stand-in).
 */
public class TakeoutArea implements PortalServer.Area {

	private static final int PAGE_SIZE = 10;

	/** shop_id -> {min, star, delivery, categories:[{class_id, class_name, goods:[goods_id]}], evaluations} */
	private final Map<String, JSONObject> sellers = new LinkedHashMap<>();
	/** username -> goods_id -> quantity in the server cart */
	private final Map<String, Map<String, String>> carts = new HashMap<>();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONArray list = PortalServer.seed("takeout").getJSONArray("sellers");
		for (int i = 0; i < list.length(); i++) {
			sellers.put(list.getJSONObject(i).getString("shop_id"), list.getJSONObject(i));
		}
		routes.put("takeout/app/sellercatelist", this::categories);
		routes.put("takeout/app/categoodslist", this::dishes);
		routes.put("takeout/app/sellerinfo", this::sellerInfo);
		routes.put("takeout/app/evaluatelist", this::evaluations);
		routes.put("order/app/edit_goodsnum", this::editGoodsNum);
		routes.put("order/app/cartinfo", this::cartInfo);
		routes.put("user/app/collectlist", this::collectList);
	}

	/** adds a review to a takeout shop's list (a rated order of that shop); false when it is no takeout shop */
	public boolean addEvaluation(String shopId, JSONObject evaluation) throws Exception {
		JSONObject seller = sellers.get(shopId);
		if (seller == null) {
			return false;
		}
		JSONArray old = seller.getJSONArray("evaluations");
		JSONArray now = new JSONArray().put(evaluation);
		for (int i = 0; i < old.length(); i++) {
			now.put(old.get(i));
		}
		seller.put("evaluations", now);
		return true;
	}

	private static ShopArea shops() {
		return PortalServer.area(ShopArea.class);
	}

	private static String username(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		return user == null ? null : user.getString("username");
	}

	private Object categories(PortalServer.Request request) throws Exception {
		JSONObject seller = sellers.get(request.param("seller_id"));
		if (seller == null) {
			return PortalServer.fail("-1", "暂无分类");
		}
		JSONArray data = new JSONArray();
		JSONArray categories = seller.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			data.put(new JSONObject().put("class_id", category.getString("class_id")).put("class_name", category.getString("class_name")));
		}
		return PortalServer.ok("获取成功", data);
	}

	/** the goods ids of a menu category, null when there is none */
	private JSONArray category(String classId) throws Exception {
		for (JSONObject seller : sellers.values()) {
			JSONArray categories = seller.getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				if (categories.getJSONObject(i).getString("class_id").equals(classId)) {
					return categories.getJSONObject(i).getJSONArray("goods");
				}
			}
		}
		return null;
	}

	private Object dishes(PortalServer.Request request) throws Exception {
		JSONArray ids = category(request.param("cateid"));
		if (ids == null) {
			return PortalServer.fail("-1", "暂无菜品");
		}
		JSONArray data = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject goods = shops().goods(ids.getString(i));
			data.put(new JSONObject().put("seller_id", goods.getString("shop_id")).put("goods_id", goods.getString("goods_id"))
					.put("goods_name", goods.getString("name")).put("goods_price", goods.getString("previous_price"))
					.put("promote_price", goods.getString("price")).put("goods_type", goods.getString("sale_type"))
					.put("goods_img", ShopArea.image(goods.getString("thumb"))));
		}
		return PortalServer.ok("获取成功", data);
	}

	private Object sellerInfo(PortalServer.Request request) throws Exception {
		JSONObject shop = shops().shop(request.param("seller_id"));
		if (shop == null) {
			return PortalServer.fail("-1", "商家不存在");
		}
		return PortalServer.ok("获取成功", new JSONArray().put(new JSONObject().put("name", shop.getString("shop_name"))
				.put("address", shop.getString("address")).put("pic", ShopArea.image(shop.getString("pic")))
				.put("tel", shop.getString("phone"))));
	}

	private Object evaluations(PortalServer.Request request) throws Exception {
		JSONObject seller = sellers.get(request.param("seller_id"));
		if (seller == null || seller.getJSONArray("evaluations").length() == 0) {
			return PortalServer.fail("-1", "暂无评价");
		}
		JSONArray data = new JSONArray(seller.getJSONArray("evaluations").toString());
		for (int i = 0; i < data.length(); i++) {
			JSONArray img = data.getJSONObject(i).optJSONArray("img");
			for (int j = 0; img != null && j < img.length(); j++) {
				img.put(j, ShopArea.image(img.getString(j)));
			}
		}
		return PortalServer.ok("获取成功", data);
	}

	private Object editGoodsNum(PortalServer.Request request) throws Exception {
		String username = username(request);
		if (username == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		String goodsId = request.param("goods_id");
		boolean known = shops().goods(goodsId) != null;
		int number;
		try {
			number = Integer.parseInt(request.param("goods_num"));
		} catch (NumberFormatException e) {
			number = -1;
		}
		if (!known || number < 0) {
			return PortalServer.fail("0", "修改失败");
		}
		Map<String, String> cart = carts.computeIfAbsent(username, k -> new HashMap<>());
		if (number == 0) {
			cart.remove(goodsId);
		} else {
			cart.put(goodsId, String.valueOf(number));
		}
		return PortalServer.ok("修改成功", null);
	}

	/** the goods of that seller (seller_id) in the user's server cart, with their names and prices */
	private Object cartInfo(PortalServer.Request request) throws Exception {
		String username = username(request);
		if (username == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		JSONArray data = new JSONArray();
		for (Map.Entry<String, String> line : carts.getOrDefault(username, new HashMap<>()).entrySet()) {
			JSONObject goods = shops().goods(line.getKey());
			if (goods.getString("shop_id").equals(request.param("seller_id"))) {
				data.put(new JSONObject().put("goods_id", goods.getString("goods_id")).put("goods_name", goods.getString("name"))
						.put("goods_price", goods.getString("previous_price")).put("promote_price", goods.getString("price"))
						.put("quantity", line.getValue()));
			}
		}
		return PortalServer.ok("获取成功", data);
	}

	/** the user's favourite shops or goods (collected at ShopArea), page p (from 1), as a bare JSON array */
	private Object collectList(PortalServer.Request request) throws Exception {
		String username = username(request);
		String kind = "goods".equals(request.param("type")) ? "goods:" : "shop:";
		List<JSONObject> all = new ArrayList<>();
		for (String entry : username == null ? new ArrayList<String>() : shops().collected(username)) {
			if (!entry.startsWith(kind)) {
				continue;
			}
			String id = entry.substring(kind.length());
			if (kind.equals("goods:")) {
				JSONObject goods = shops().goods(id);
				all.add(new JSONObject().put("goods_name", goods.getString("name"))
						.put("P_name", shops().shop(goods.getString("shop_id")).getString("shop_name"))
						.put("goods_img", ShopArea.image(goods.getString("thumb"))).put("url", "").put("goods_price", goods.getString("price")));
			} else {
				JSONObject shop = shops().shop(id);
				JSONObject seller = sellers.containsKey(id) ? sellers.get(id) : new JSONObject();
				all.add(new JSONObject().put("member_id", id).put("P_name", shop.getString("shop_name"))
						.put("Uppic", ShopArea.image(shop.getString("pic"))).put("star_level", seller.optString("star"))
						.put("Minimum_order_pieces", seller.optString("min", "0")).put("free_delivery", seller.optString("delivery"))
						.put("url", ""));
			}
		}
		int page;
		try {
			page = Math.max(1, Integer.parseInt(request.param("p")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
			data.put(all.get(i));
		}
		return data;
	}
}
