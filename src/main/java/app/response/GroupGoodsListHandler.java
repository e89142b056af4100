/*
 * Turns a group-buy goods list reply into a map holding the item list, the message and the code,
 * then passes it to the callback set through setListener. Each entry in data becomes a string map
 * with fixed keys. The root, the array and the loop index live in fields, so one instance should
 * not parse two replies at once. A JSONException is printed and the callback is not called.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupGoodsListHandler extends BaseResponseHandler {

    private ResponseCallbacks.GroupListCallback listener;
    public void setListener(ResponseCallbacks.GroupListCallback listener){
        this.listener=listener;
    }
    @Override
    public void onResponse(String s) {
        System.out.println("团购商品列表=="+s);
        try {
            HashMap<String,Object> map=new HashMap<>();
            ArrayList<Map<String,String>> list=new ArrayList<>();
            root=new JSONObject(s);
            // Any code other than "-1" is treated as carrying a data array. With "-1" the list
            // stays empty but is still sent.
            if (!root.getString("code").equals("-1")){
                dataArray=root.getJSONArray("data");
                for (index=0;index<dataArray.length();index++){
                    JSONObject object=dataArray.getJSONObject(index);
                    Map<String,String> goods=new HashMap<>();
                    System.out.println("商品名称=="+object.optString("goods_name"));
                    goods.put("goods_id",object.optString("goods_id"));
                    goods.put("seller_name",object.optString("seller_name"));
                    goods.put("goods_name",object.optString("goods_name"));
                    goods.put("goods_img",object.optString("goods_img"));
                    goods.put("promote_price",object.optString("promote_price"));
                    goods.put("goods_price",object.optString("goods_price"));
                    // The reply field pople is stored under evaluatenum, and optString yields an
                    // empty string for absent keys.
                    goods.put("evaluatenum",object.optString("pople"));
                    goods.put("credit",object.optString("credit"));
                    list.add(goods);
                }
            }
            map.put("store_item",list);
            map.put("message",root.getString("msg"));
            map.put("code",root.getString("code"));
            listener.onGroupGoodsLoaded(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject root;
    private JSONArray dataArray;
    private int index;
}
