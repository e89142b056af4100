/*
 * Static helpers that parse a JSON array reply into maps, rename the server keys to local keys,
 * and append the maps to a list the caller supplies. Each helper returns 1 when the whole array
 * parsed and 0 on a JSONException. Entries added before a failure stay in the list, so a return of
 * 0 does not mean the list is untouched.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreJsonParser {

    public static int parseStoreList(String response, ArrayList store_list){
        try {
            // optString fills missing keys with a default instead of throwing, so only malformed
            // JSON or a reply that is not an array reaches the catch.
            JSONArray array=new JSONArray(response);
            for(int i=0;i<array.length();i++){
                Map<String,Object> map=new HashMap<String,Object>();
                JSONObject object=array.optJSONObject(i);
                // Numbers are turned into strings; for example, a member_id of 7 is stored as
                // store_id "7".
                map.put("store_id",object.optString("member_id"));
                map.put("name",object.optString("P_name"));
                map.put("photo",object.optString("Uppic"));
                map.put("xingji",object.optString("star_level"));
                map.put("qisong",object.optString("Minimum_order_pieces"));
                map.put("songda",object.optString("free_delivery"));
                map.put("uri",object.optString("url"));
                store_list.add(map);
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //解析的是空字符串，总是返回null
    public static String parseEmpty(String response){
        try {
            new JSONObject("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int parseGoodsList(String response,ArrayList goodsList){
        try {
            // This uses the same scheme as parseStoreList: goods_img becomes goods_photo,
            // goods_price becomes jiage and P_name becomes store_name.
            JSONArray array=new JSONArray(response);
            for (int i=0;i<array.length();i++){
                Map<String,Object> map=new HashMap<String,Object>();   //取出当前索引的商品
                JSONObject object=array.optJSONObject(i);
                map.put("goods_name",object.optString("goods_name"));
                map.put("store_name",object.optString("P_name"));
                map.put("goods_photo",object.optString("goods_img"));
                map.put("uri",object.optString("url"));
                map.put("jiage",object.optString("goods_price"));
                goodsList.add(map);
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
