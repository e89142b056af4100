/*
 * Parses a promotion response's data array into a list of product maps and stores it with msg in
 * the result field; data is read without checking code.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.BaseResponseHandler;

public class PromoRecommendParser extends BaseResponseHandler {

	private JSONObject root;
	private JSONArray dataArray;
	private int index;
	private ArrayList list;
	private HashMap result;
	
	@Override
	public void onResponse(String response) {
		System.out.println("优惠推荐=="+response);
		try {
            root = new JSONObject(response);
            dataArray = root.getJSONArray("data");
            // result and list are replaced only after data parses, so a response without a data
            // array leaves the previous result in place.
            result=new HashMap();
            list=new ArrayList();
            for (index = 0; index < dataArray.length(); ++index) {
            	JSONObject data=dataArray.getJSONObject(index);
            	HashMap item=new HashMap();
            	// goods_name is stored under the key P_Name.
            	item.put("P_Name", data.getString("goods_name"));
            	item.put("uppic", data.getString("uppic"));
            	item.put("promote_price", data.getString("promote_price"));
            	item.put("goods_price", data.getString("goods_price"));
            	item.put("url", data.getString("url"));
            	list.add(item);
            }
            
            result.put("msg", root.get("msg"));
            result.put("data", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

}
