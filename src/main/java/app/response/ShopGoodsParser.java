/*
 * Builds checkout cart data: each element of the response's data array becomes a CartSummary with
 * shop name and id. Each of that shop's goods_info entries becomes an ItemBean whose count times
 * price is added to the shop total. onResponse runs parseShopList, which fills the shared result
 * field, then passes that field to the ShopListCallback given to setCallback. Every shop and item
 * starts selected, and each shop's selected count equals its number of goods.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.ShopListCallback;
import com.tallavex_citv.tools.CartSummary;
import com.tallavex_citv.tools.ItemBean;
import http.BaseResponseHandler;

public class ShopGoodsParser extends BaseResponseHandler {

	private ShopListCallback callback;
	private JSONObject root;
	private JSONArray dataArray;
	private HashMap result;
	private JSONObject shopJson;
	private JSONObject goodsJson;
	private JSONObject shopInfo;
	private int shopIndex;
	private int goodsIndex;
	private ArrayList shopList;
	private ArrayList goodsList;

	private CartSummary currentShop;
	private ItemBean currentGoods;
	private Float unitPrice;
	private JSONArray goodsArray;
	private Integer goodsCount;
	private int callbackType;
	private void parseShopList(String rawData) {
		result = new HashMap();
		shopList = new ArrayList();

		try {
			root = new JSONObject(rawData);

			if (root.getString("code").equals("1")) {
				dataArray = root.getJSONArray("data");

				for (shopIndex = 0; shopIndex < dataArray.length(); ++shopIndex) {
					// Reset per shop, so it sums only that shop's goods, e.g. count 2 at price
					// "3.5" plus count 1 at "10" gives 17.0.
					float total = 0f;
					shopJson = dataArray.getJSONObject(shopIndex);
					shopInfo = shopJson.getJSONObject("shopinfo");

					currentShop = new CartSummary();
					currentShop.setShopName(shopInfo.getString("shop_name"));
					currentShop.setShopId(shopInfo.getString("shop_id"));

					// 解析商品
					goodsArray = shopJson.getJSONArray("goods_info");
					goodsList = new ArrayList();

					for (goodsIndex = 0; goodsIndex < goodsArray.length(); ++goodsIndex) {
						goodsJson = goodsArray.getJSONObject(goodsIndex);

						currentGoods = new ItemBean();
						currentGoods.setGoodsId(goodsJson.getString("goods_id")); // 商品ID
						currentGoods.setGoodsName(goodsJson.getString("goods_name")); // 商品名
						// count arrives as a string and is parsed; a non-numeric value throws
						// NumberFormatException, which is not a JSONException and so escapes this
						// method and onResponse.
						currentGoods.setCount(Integer.valueOf(goodsJson.getString("count"))); // 数量
						currentGoods.setPrice(goodsJson.getString("price"));
						currentGoods.setThumb(goodsJson.getString("thumb")); // 商品图片
						currentGoods.setSaleId(goodsJson.getString("sale_id")); // 促销ID
						currentGoods.setSaleType(goodsJson.getString("sale_type")); // 商品促销的类型

						currentGoods.setSelected(true); // 选中

						// Float.valueOf on the price string likewise throws NumberFormatException
						// for a non-numeric price.
						total = total + (currentGoods.getCount() * Float.valueOf(currentGoods.getPrice()));

						goodsList.add(currentGoods);
					}
					// 把商品组合到店铺
					currentShop.setSelected(true);// 选中
					currentShop.setItems(goodsList);// 商品
					currentShop.setSelectedCount(goodsList.size());// 数量
					currentShop.setTotal(total);// 总价

					shopList.add(currentShop);

				}
			}
			// On a JSONException these puts are skipped, and result stays the fresh, possibly
			// empty, map from the top of the method, which onResponse passes on anyway.
			result.put("data", shopList);
			result.put("code", root.getString("code"));// 返回状态码
			result.put("msg", root.getString("msg"));// 返回信息
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void setCallback(ShopListCallback callback,int type) {
		this.callback = callback;
		callbackType=type;
	}

	@Override
	public void onResponse(String response) {
		System.out.println("收银台返回的商品数据="+response);
		parseShopList(response);
		callback.onShopListLoaded(result);
	}

}
