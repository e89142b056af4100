package portal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the portal's shop and goods endpoints: the areas a shop list is chosen by (the
 * city's areas of start.json and the areas inside them), the shops of an area page by page (or a
 * random few), a shop with its goods page by page, one goods, the group-buy (tuan) and promoted
 * goods, and collecting a shop or a goods. Seeded from shop.json (with what some users collected
 * before, their favourite takeout shops); image paths there are served under the stand-in's own address.
 */
public class ShopArea implements PortalServer.Area {

	static final int SHOP_PAGE = 6, GOODS_PAGE = 4, TUAN_PAGE = 4, RANDOM_SHOPS = 4;

	private final List<JSONObject> areas = new ArrayList<>();
	private final List<JSONObject> shops = new ArrayList<>();
	private final List<JSONObject> goods = new ArrayList<>();
	/** per user name: "shop:<id>" and "goods:<id>" entries the user collected */
	private final Map<String, List<String>> collected = new HashMap<>();

	@Override
	public void routes(Map<String, PortalServer.Endpoint> routes) throws Exception {
		JSONObject seed = PortalServer.seed("shop");
		// the city's areas (start.json, as WelcomeActivity gets them), then the areas inside them
		JSONArray top = PortalServer.seed("start").getJSONArray("areas");
		for (int i = 0; i < top.length(); i++) {
			areas.add(new JSONObject(top.getJSONObject(i).toString()).put("parent", ""));
		}
		addAll(seed.getJSONArray("areas"), areas);
		addAll(seed.getJSONArray("shops"), shops);
		addAll(seed.getJSONArray("goods"), goods);
		// what users collected before: user name -> ["shop:<id>", …]
		JSONObject before = seed.getJSONObject("collected");
		for (Iterator<String> names = before.keys(); names.hasNext();) {
			String name = names.next();
			JSONArray entries = before.getJSONArray(name);
			for (int i = 0; i < entries.length(); i++) {
				collected.computeIfAbsent(name, n -> new ArrayList<>()).add(entries.getString(i));
			}
		}
		routes.put("seller/app/select_area", this::selectArea);
		routes.put("seller/app/shop_list", this::shopList);
		routes.put("seller/app/goods_list", this::goodsList);
		routes.put("seller/app/goods_info", this::goodsInfo);
		routes.put("seller/app/promotion", this::promotion);
		routes.put("tuan/app/tuanlist", this::tuanList);
		// the app collects a shop or a goods at Joke/App/release (store_id, goods_id, token), where
		// it also publishes a joke (content, token): take the requests with a store_id, hand on the rest
		PortalServer.Endpoint other = routes.get("joke/app/release");
		routes.put("joke/app/release", request -> other != null && !request.params.containsKey("store_id")
				? other.answer(request) : collect(request));
	}

	private static void addAll(JSONArray array, List<JSONObject> list) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
	}

	JSONObject shop(String shopId) throws Exception {
		for (JSONObject shop : shops) {
			if (shop.getString("shop_id").equals(shopId)) {
				return shop;
			}
		}
		return null;
	}

	JSONObject goods(String goodsId) throws Exception {
		for (JSONObject item : goods) {
			if (item.getString("goods_id").equals(goodsId)) {
				return item;
			}
		}
		return null;
	}

	/** what a user collected ("shop:<id>", "goods:<id>"), oldest first (TakeoutArea lists them as the favourites) */
	List<String> collected(String username) {
		return collected.containsKey(username) ? collected.get(username) : new ArrayList<String>();
	}

	JSONObject goodsBySale(String saleId, String saleType) throws Exception {
		for (JSONObject item : goods) {
			if (item.getString("sale_id").equals(saleId) && item.getString("sale_type").equals(saleType)) {
				return item;
			}
		}
		return null;
	}

	static String image(String path) {
		return path.isEmpty() ? "" : System.getProperty(PortalServer.BASE_URL_PROPERTY) + path;
	}

	// an area counts as inside another when that one is among its parents
	private boolean within(String areaId, String ancestor) throws Exception {
		for (String id = areaId; !id.isEmpty();) {
			if (id.equals(ancestor)) {
				return true;
			}
			String parent = "";
			for (JSONObject area : areas) {
				if (area.getString("area_id").equals(id)) {
					parent = area.getString("parent");
				}
			}
			id = parent;
		}
		return false;
	}

	private static <T> List<T> page(List<T> list, String p, int size) {
		int page = p.isEmpty() ? 1 : Integer.parseInt(p);
		int from = Math.min(list.size(), (page - 1) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	/** the areas under area_id, the top areas without it */
	private Object selectArea(PortalServer.Request request) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject area : areas) {
			if (area.getString("parent").equals(request.param("area_id"))) {
				data.put(new JSONObject().put("area_id", area.getString("area_id")).put("area_name", area.getString("area_name")));
			}
		}
		return PortalServer.ok("获取成功", data);
	}

	/** the shops of area_id and the areas inside it: page p, or a few at random with type=rand */
	private Object shopList(PortalServer.Request request) throws Exception {
		List<JSONObject> inArea = new ArrayList<>();
		for (JSONObject shop : shops) {
			if (request.param("area_id").isEmpty() || within(shop.getString("area_id"), request.param("area_id"))) {
				inArea.add(shop);
			}
		}
		if (request.param("type").equals("rand")) {
			Collections.shuffle(inArea);
			inArea = inArea.subList(0, Math.min(RANDOM_SHOPS, inArea.size()));
		} else {
			inArea = page(inArea, request.param("p"), SHOP_PAGE);
		}
		if (inArea.isEmpty()) {
			return PortalServer.fail("-1", "没有更多商家了");
		}
		JSONArray data = new JSONArray();
		for (JSONObject shop : inArea) {
			JSONObject row = new JSONObject();
			for (String key : new String[] { "shop_id", "seller_id", "shop_name", "phone", "address", "sell_count", "collection" }) {
				row.put(key, shop.getString(key));
			}
			data.put(row.put("pic", image(shop.getString("pic"))));
		}
		return PortalServer.ok("获取成功", data);
	}

	/** a shop and page p of its goods ("" when the page is empty) */
	private Object goodsList(PortalServer.Request request) throws Exception {
		JSONObject shop = shop(request.param("shop_id"));
		if (shop == null) {
			return PortalServer.fail("-1", "商铺不存在");
		}
		JSONArray imgs = new JSONArray();
		for (int i = 0; i < shop.getJSONArray("imgs").length(); i++) {
			imgs.put(new JSONObject().put("pic", image(shop.getJSONArray("imgs").getString(i))));
		}
		List<JSONObject> ofShop = new ArrayList<>();
		for (JSONObject item : goods) {
			if (item.getString("shop_id").equals(shop.getString("shop_id"))) {
				ofShop.add(item);
			}
		}
		JSONArray shopGoods = new JSONArray();
		for (JSONObject item : page(ofShop, request.param("p"), GOODS_PAGE)) {
			shopGoods.put(new JSONObject().put("shop_id", item.getString("shop_id")).put("goods_id", item.getString("goods_id"))
					.put("name", item.getString("name")).put("thumb", image(item.getString("thumb")))
					.put("sale_total", item.getString("sell_count")).put("price", item.getString("price")));
		}
		JSONObject shopInfo = new JSONObject().put("name", shop.getString("shop_name")).put("intro", shop.getString("intro"))
				.put("imgs", imgs);
		return PortalServer.ok("获取成功", new JSONObject().put("shopinfo", shopInfo)
				.put("shop_goods", shopGoods.length() == 0 ? "" : shopGoods));
	}

	private Object goodsInfo(PortalServer.Request request) throws Exception {
		JSONObject item = goods(request.param("goods_id"));
		if (item == null) {
			return PortalServer.fail("-1", "商品不存在");
		}
		JSONObject shop = shop(item.getString("shop_id"));
		JSONObject list = new JSONObject();
		for (String key : new String[] { "shop_id", "goods_id", "sale_id", "sale_type", "special", "sell_count", "price",
				"previous_price", "recommend", "content" }) {
			list.put(key, item.getString(key));
		}
		list.put("goods_name", item.getString("name")).put("thumb", image(item.getString("thumb")))
				.put("shop_name", shop.getString("shop_name")).put("address", shop.getString("address"))
				.put("phone", shop.getString("phone"));
		return PortalServer.ok("获取成功", new JSONObject().put("list", list));
	}

	private Object promotion(PortalServer.Request request) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject item : goods) {
			if (item.optBoolean("promotion") && (request.param("area_id").isEmpty()
					|| within(shop(item.getString("shop_id")).getString("area_id"), request.param("area_id")))) {
				data.put(new JSONObject().put("goods_id", item.getString("goods_id")).put("shop_id", item.getString("shop_id"))
						.put("name", item.getString("name")).put("thumb", image(item.getString("thumb")))
						.put("price", item.getString("price")).put("previous_price", item.getString("previous_price")));
			}
		}
		return data.length() == 0 ? PortalServer.fail("-1", "暂无数据") : PortalServer.ok("获取成功", data);
	}

	/** page p of the group-buy goods; code -1 when the page is empty */
	private Object tuanList(PortalServer.Request request) throws Exception {
		List<JSONObject> tuan = new ArrayList<>();
		for (JSONObject item : goods) {
			if (item.has("tuan")) {
				tuan.add(item);
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject item : page(tuan, request.param("p"), TUAN_PAGE)) {
			data.put(new JSONObject().put("goods_id", item.getString("goods_id"))
					.put("seller_name", shop(item.getString("shop_id")).getString("shop_name"))
					.put("goods_name", item.getString("name")).put("goods_img", image(item.getString("thumb")))
					.put("promote_price", item.getString("price")).put("goods_price", item.getString("previous_price"))
					.put("pople", item.getJSONObject("tuan").getString("pople"))
					.put("credit", item.getJSONObject("tuan").getString("credit")));
		}
		return data.length() == 0 ? PortalServer.fail("-1", "没有更多了") : PortalServer.ok("获取成功", data);
	}

	/** collect the goods_id, or the shop store_id without one, for the signed-in user */
	private Object collect(PortalServer.Request request) throws Exception {
		JSONObject user = PortalServer.area(UserArea.class).user(request);
		if (user == null) {
			return PortalServer.fail("-99", "请先登录");
		}
		String what = request.param("goods_id").isEmpty() ? "shop:" + request.param("store_id") : "goods:" + request.param("goods_id");
		if ((what.startsWith("shop:") ? shop(request.param("store_id")) : goods(request.param("goods_id"))) == null) {
			return PortalServer.fail("0", "收藏的对象不存在");
		}
		List<String> mine = collected.computeIfAbsent(user.getString("username"), name -> new ArrayList<>());
		if (mine.contains(what)) {
			return PortalServer.fail("0", "已经收藏过了");
		}
		mine.add(what);
		return PortalServer.ok("收藏成功", null);
	}
}
