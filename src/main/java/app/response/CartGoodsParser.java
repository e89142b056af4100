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
		float allMoney = 0;// 单价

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
					HashMap<String, String> temp = new HashMap<String, String>();

					temp.put("seller_id", body.getString("seller_id"));
					temp.put("goods_id", body.getString("goods_id"));
					temp.put("goods_name", body.getString("goods_name"));
					temp.put("goods_price", body.getString("goods_price"));
					temp.put("promote_price", body.getString("promote_price"));
					temp.put("goods_type", body.getString("goods_type"));
					temp.put("goods_img", body.getString("goods_img"));
					temp.put("quantity", "0");// 先默认为0
					temp.put("allmoney", "0");// 先默认为0

					for (int j = 0; j < cartList.size(); j++)
					{
						cartCount = Integer.valueOf(cartList.get(j).get(
								"quantity"));
						allMoney = Float.valueOf(body.getString("promote_price"));
						
						if (cartList.get(j).get("goods_id")
								.equals(body.getString("goods_id")))
						{
							temp.put("quantity", cartList.get(j).get("quantity"));
							temp.put("allmoney", String.valueOf(cartCount * allMoney));
							cartList.set(j, temp);// 购物车里换成带价格的完整商品
						}
					}
					
					goodsList.add(temp);
				}
			}

			mMap.put("data", goodsList);
			mMap.put("code", jsonObj.getString("code"));
			mMap.put("msg", jsonObj.getString("msg"));

			callback.onCartGoods(mMap);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
