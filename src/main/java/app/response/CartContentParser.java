/*
 * Parses a cart's contents into per-item maps and delivers them, with the total money and total
 * quantity, to onCartContent. Each item's line total is its promotional price times its quantity,
 * and both figures are added to fields that live on the instance. The callback must be set before
 * a response arrives, and a JSONException ends the call without any callback.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.CartContentCallback;

public class CartContentParser extends BaseResponseHandler
{
	private CartContentCallback callback;

	// 总金额与总数量在多次解析之间累计
	private float allmoney = 0;//菜品总金额
	private int foodnum=0;//菜品总数量

	public void setCallback(CartContentCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		System.out.println("外卖购物车内容  " +result);
		
		JSONObject jsonObj = null;
		JSONObject goodsJson = null;
		JSONArray dataArray = null;
		ArrayList<HashMap<String, String>> cartContent = new ArrayList<HashMap<String, String>>();
		HashMap<String, Object> cartmap = new HashMap<String, Object>();
		
		int goodsNum = 0;//单个商品数量
		float goodsPrice = 0;//单个商品总价
		
		try
		{
			jsonObj = new JSONObject(result);
			if (jsonObj.get("code").equals("1"))
			{
				// data数据
				dataArray = jsonObj.getJSONArray("data");
				// Example: items with quantities 2 and 1 add 3 to foodnum; a second response with
				// the same items on this instance raises it to 6.
				for (int i = 0; i < dataArray.length(); i++)
				{
					// quantity arrives as text and must be integer text for Integer.valueOf to
					// succeed.
					goodsJson = dataArray.getJSONObject(i);
					HashMap<String, String> cartItem = new HashMap<String, String>();
					
					//单个商品总数量
					goodsNum = Integer.valueOf(goodsJson.getString("quantity"));
					//购物车商品总数量
					foodnum=foodnum+goodsNum;
					
					cartItem.put("goods_id", goodsJson.getString("goods_id"));
					cartItem.put("goods_name", goodsJson.getString("goods_name"));
					cartItem.put("goods_price", goodsJson.getString("goods_price"));
					cartItem.put("promote_price",
							goodsJson.getString("promote_price"));
					cartItem.put("quantity", goodsJson.getString("quantity"));
					//单个商品总价
					goodsPrice = Float.valueOf(goodsJson.getString("promote_price")) * goodsNum;
					// Example: promote_price "3.5" with quantity 2 gives 7.0, stored as "7.0".
					cartItem.put("allmoney", String.valueOf(goodsPrice));
					
					//菜品总金额
					allmoney = allmoney+goodsPrice;
					
					cartContent.add(cartItem);
				}
			}
			cartmap.put("data", cartContent);
			cartmap.put("code", jsonObj.getString("code"));
			cartmap.put("msg", jsonObj.getString("msg"));
			// allmoney is stored as a Float object while allfoodnum is a String.
			cartmap.put("allmoney", allmoney);
			cartmap.put("allfoodnum", String.valueOf(foodnum));
			
			callback.onCartContent(cartmap);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
