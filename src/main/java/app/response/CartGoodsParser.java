/*
 * Parses a seller's goods list and merges it with the current cart given to bind. Each goods item
 * starts with quantity and allmoney "0"; when its goods_id matches a cart entry, the cart quantity
 * and the derived amount are copied in and that cart entry is replaced by the full goods map. bind
 * must be called before a response, and the cart list passed there is changed in place.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.CartGoodsCallback;

public class CartGoodsParser extends BaseResponseHandler
{
	private CartGoodsCallback		callback;
	private ArrayList<HashMap<String, String>>	cartList;	// 购物车内容

	public void bind(ArrayList<HashMap<String, String>> cartList,
			CartGoodsCallback callback)
	{
		this.callback = callback;
		this.cartList = cartList;
	}

	@Override
	public void onResponse(String result)
	{
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		JSONArray dataArray = null;
		JSONObject jsonObj = null;
		JSONObject body = null;
		ArrayList<HashMap<String, String>> goodsList = new ArrayList<HashMap<String, String>>();
		int cartCount = 0;// 默认购物车内商品为0 份
		float unitPrice = 0;// 单价

		try
		{
			// 外层code与msg
			jsonObj = new JSONObject(result);
			if (jsonObj.getString("code").equals("1"))
			{
				// data数据
				dataArray = jsonObj.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++)
				{
					body = dataArray.getJSONObject(i);
					HashMap<String, String> goods = new HashMap<String, String>();

					goods.put("seller_id", body.getString("seller_id"));
					goods.put("goods_id", body.getString("goods_id"));
					goods.put("goods_name", body.getString("goods_name"));
					goods.put("goods_price", body.getString("goods_price"));
					goods.put("promote_price", body.getString("promote_price"));
					goods.put("goods_type", body.getString("goods_type"));
					goods.put("goods_img", body.getString("goods_img"));
					goods.put("quantity", "0");// 先默认为0
					goods.put("allmoney", "0");// 先默认为0

					// All cart entries are scanned for each goods item, so every entry must hold
					// integer quantity text even when its goods_id does not match.
					for (int j = 0; j < cartList.size(); j++)
					{
						cartCount = Integer.valueOf(cartList.get(j).get(
								"quantity"));
						unitPrice = Float.valueOf(body.getString("promote_price"));
						
						// Example: a cart entry with quantity "3" and promote_price "2.5" gives
						// allmoney "7.5".
						if (cartList.get(j).get("goods_id")
								.equals(body.getString("goods_id")))
						{
							goods.put("quantity", cartList.get(j).get("quantity"));
							goods.put("allmoney", String.valueOf(cartCount * unitPrice));
							// The cart entry and the list item delivered to the callback become
							// one and the same map object.
							cartList.set(j, goods);// 购物车里换成带价格的完整商品
						}
					}
					
					goodsList.add(goods);
				}
			}

			mMap.put("data", goodsList);
			mMap.put("code", jsonObj.getString("code"));
			mMap.put("msg", jsonObj.getString("msg"));

			callback.onCartGoods(mMap);
		} catch (JSONException e)
		{
			// On a parse failure no callback is made.
			e.printStackTrace();
		}
	}

}
