package portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's takeout endpoints (Takeout/App/...): a seller's menu categories and
 * dishes, its info and reviews; the server-side takeout cart (Order/App/edit_goodsnum); the user's
 * favourites, added by the shop's star button (Joke/App/release with store_id) and listed as bare
 * JSON arrays (User/App/collectlist, type store|goods). Seeded from takeout.json.
 */
public class TakeoutArea implements PortalServer.Area {

	private static final int PAGE_SIZE = 10;

	private final Map<String, JSONObject> sellers = new LinkedHashMap<>();
	private final Map<String, JSONArray> categoryGoods = new HashMap<>();
	/** username -> goods_id -> quantity in the server cart */
	private final Map<String, Map<String, String>> carts = new HashMap<>();
	/** username -> {"stores": [seller id], "goods": [goods item]} */
	private final Map<String, JSONObject> collected = new HashMap<>();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONObject seed = PortalServer.seed("takeout");
		JSONArray list = seed.getJSONArray("sellers");
		for (int i = 0; i < list.length(); i++) {
			JSONObject seller = list.getJSONObject(i);
			sellers.put(seller.getString("id"), seller);
			JSONArray categories = seller.getJSONArray("categories");
			for (int j = 0; j < categories.length(); j++) {
				categoryGoods.put(categories.getJSONObject(j).getString("class_id"), categories.getJSONObject(j).getJSONArray("goods"));
			}
		}
		JSONObject users = seed.getJSONObject("collected");
		for (Iterator<String> names = users.keys(); names.hasNext();) {
			String name = names.next();
			collected.put(name, users.getJSONObject(name));
		}
		routes.put("takeout/app/sellercatelist", this::categories);
		routes.put("takeout/app/categoodslist", this::dishes);
		routes.put("takeout/app/sellerinfo", this::sellerInfo);
		routes.put("takeout/app/evaluatelist", this::evaluations);
		routes.put("order/app/edit_goodsnum", this::editGoodsNum);
		routes.put("user/app/collectlist", this::collectList);
		// the shop's star button posts to the joke-publishing path with store_id: keep whatever else serves that path for the rest
		PortalServer.Endpoint other = routes.get("joke/app/release");
		routes.put("joke/app/release", request -> request.params.containsKey("store_id") || other == null
				? collectStore(request) : other.answer(request));
	}

	/** adds a review to a seller's list (a rated order of that seller); false when there is no such seller */
	public boolean addEvaluation(String sellerId, JSONObject evaluation) throws Exception {
		JSONObject seller = sellers.get(sellerId);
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

	private Object dishes(PortalServer.Request request) throws Exception {
		String classId = request.param("cateid");
		JSONArray goods = categoryGoods.get(classId);
		if (goods == null) {
			return PortalServer.fail("-1", "暂无菜品");
		}
		JSONArray data = new JSONArray();
		for (int i = 0; i < goods.length(); i++) {
			data.put(new JSONObject(goods.getJSONObject(i).toString()).put("seller_id", sellerOfClass(classId)));
		}
		return PortalServer.ok("获取成功", data);
	}

	private String sellerOfClass(String classId) throws Exception {
		for (JSONObject seller : sellers.values()) {
			JSONArray categories = seller.getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				if (categories.getJSONObject(i).getString("class_id").equals(classId)) {
					return seller.getString("id");
				}
			}
		}
		return "";
	}

	private Object sellerInfo(PortalServer.Request request) throws Exception {
		JSONObject seller = sellers.get(request.param("seller_id"));
		if (seller == null) {
			return PortalServer.fail("-1", "商家不存在");
		}
		JSONObject info = new JSONObject();
		for (String key : new String[] { "name", "address", "pic", "tel" }) {
			info.put(key, seller.getString(key));
		}
		return PortalServer.ok("获取成功", new JSONArray().put(info));
	}

	private Object evaluations(PortalServer.Request request) throws Exception {
		JSONObject seller = sellers.get(request.param("seller_id"));
		if (seller == null || seller.getJSONArray("evaluations").length() == 0) {
			return PortalServer.fail("-1", "暂无评价");
		}
		return PortalServer.ok("获取成功", seller.getJSONArray("evaluations"));
	}

	private Object editGoodsNum(PortalServer.Request request) throws Exception {
		String username = username(request);
		if (username == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		String goodsId = request.param("goods_id");
		boolean known = false;
		for (JSONArray goods : categoryGoods.values()) {
			for (int i = 0; i < goods.length(); i++) {
				known |= goods.getJSONObject(i).getString("goods_id").equals(goodsId);
			}
		}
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

	private JSONObject favourites(String username) throws Exception {
		JSONObject mine = collected.get(username);
		if (mine == null) {
			mine = new JSONObject().put("stores", new JSONArray()).put("goods", new JSONArray());
			collected.put(username, mine);
		}
		return mine;
	}

	private Object collectStore(PortalServer.Request request) throws Exception {
		String username = username(request);
		if (username == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		String storeId = request.param("store_id");
		if (!sellers.containsKey(storeId)) {
			return PortalServer.fail("0", "店铺不存在");
		}
		JSONArray stores = favourites(username).getJSONArray("stores");
		for (int i = 0; i < stores.length(); i++) {
			if (stores.getString(i).equals(storeId)) {
				return PortalServer.fail("0", "已经收藏过了");
			}
		}
		stores.put(storeId);
		return PortalServer.ok("收藏成功", null);
	}

	/** the user's favourite shops or goods, page p (from 1), as a bare JSON array */
	private Object collectList(PortalServer.Request request) throws Exception {
		String username = username(request);
		List<JSONObject> all = new ArrayList<>();
		if (username != null && "goods".equals(request.param("type"))) {
			JSONArray goods = favourites(username).getJSONArray("goods");
			for (int i = 0; i < goods.length(); i++) {
				all.add(goods.getJSONObject(i));
			}
		} else if (username != null) {
			JSONArray stores = favourites(username).getJSONArray("stores");
			for (int i = 0; i < stores.length(); i++) {
				JSONObject seller = sellers.get(stores.getString(i));
				all.add(new JSONObject().put("member_id", seller.getString("id")).put("P_name", seller.getString("name"))
						.put("Uppic", seller.getString("pic")).put("star_level", seller.getString("star"))
						.put("Minimum_order_pieces", seller.getString("min")).put("free_delivery", seller.getString("delivery"))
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
