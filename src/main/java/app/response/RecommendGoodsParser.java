/*
 * Converts a recommended-goods response into product maps with renamed keys (name to goods_name,
 * thumb to goods_img) and delivers them with code and msg to the PromoCallback, which is also
 * called when parsing fails.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.PromoCallback;
import app.prize.Logger;
import http.BaseResponseHandler;

public class RecommendGoodsParser extends BaseResponseHandler {

	private PromoCallback callback;
	private JSONObject json;
	private JSONArray dataArray;
	private HashMap result;
	private ArrayList list;
	private int index;

	public void setCallback(PromoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		Logger.info("优惠推荐返回数据="+response);
		result=new HashMap();
		list=new ArrayList();
		try {
			json=new JSONObject(response);
			// The raw code must be the string "1"; a numeric code never matches and leaves the
			// list empty.
			if (json.get("code").equals("1")) {
				dataArray=json.getJSONArray("data");
				for (index=0;index<dataArray.length();index++) {
					JSONObject item=dataArray.getJSONObject(index);
					HashMap map=new HashMap();
					map.put("goods_id", item.getString("goods_id"));
					map.put("shop_id", item.getString("shop_id"));
					map.put("goods_name", item.getString("name"));//标题
					map.put("goods_img", item.getString("thumb"));//图片地址
					map.put("price", item.getString("price"));//优惠价
					map.put("previous_price", item.getString("previous_price"));//原价
					list.add(map);
				}
			}
			result.put("code", json.get("code"));
			result.put("msg", json.get("msg"));
			result.put("data", list);
			callback.onPromoLoaded(result);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error code becomes "0" with a fixed message and the callback still fires;
			// the data key is absent because it is added only after msg is read.
			result.put("code", "0");
			result.put("msg", "加载失败");
			callback.onPromoLoaded(result);
		}
		
	}

}
