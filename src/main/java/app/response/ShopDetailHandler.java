/*
 * Parses a shop detail reply into a map holding the name, the picture array, the intro and a
 * goodsdata list of the shop's goods, then calls the callback. Shop info is read only when code is
 * "1". On success goodsdata is present, and it is empty when code is not "1". On a JSONException
 * the callback still runs, with code set to "0".
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import app.prize.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailHandler extends BaseResponseHandler {

    private int index;
    private ResponseCallbacks.ShopDataCallback listener;

    public void setListener(ResponseCallbacks.ShopDataCallback listener){
        this.listener=listener;
    }
    @Override
    public void onResponse(String s) {
        Logger.log("商铺详情返回数据=="+s);
        try {
            result=new HashMap<>();
            goodsList=new ArrayList<>();
            root=new JSONObject(s);
            if (root.getString("code").equals("1")){
                data=root.getJSONObject("data");
                shopInfo=data.getJSONObject("shopinfo");
                result.put("name",shopInfo.getString("name"));
                // pic holds the imgs JSONArray itself, not a list of strings.
                result.put("pic",shopInfo.getJSONArray("imgs"));
                result.put("intro",shopInfo.getString("intro"));
                // optString gives an empty string when shop_goods is absent, so the goods loop is
                // skipped; any non-empty value is then read as an array.
                if (!data.optString("shop_goods").equals("")){
                    shopGoods=data.getJSONArray("shop_goods");
                    for (index=0;index<shopGoods.length();index++){
                        JSONObject goodsItem=shopGoods.getJSONObject(index);
                        HashMap<String,String> map=new HashMap<>();
                        map.put("shop_id",goodsItem.optString("shop_id"));
                        map.put("goods_id",goodsItem.optString("goods_id"));
                        // Reply keys name, thumb and price are renamed to goods_name, goods_img
                        // and goods_price, and missing ones become empty strings.
                        map.put("goods_name",goodsItem.optString("name"));
                        map.put("goods_img",goodsItem.optString("thumb"));
                        map.put("sale_total", goodsItem.optString("sale_total"));
                        map.put("goods_price", goodsItem.optString("price"));
                        goodsList.add(map);
                    }
                }
            }
            result.put("goodsdata",goodsList);
            result.put("msg",root.getString("msg"));
            result.put("code",root.getString("code"));
            listener.onShopDetailLoaded(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // Shop fields put before the failure remain in the map next to code "0".
            result.put("code","0");
            listener.onShopDetailLoaded(result);
        }


    }

    private JSONObject root;
    private JSONObject data;
    private JSONObject shopInfo;
    private JSONArray imgsArray;
    private JSONArray shopGoods;
    private HashMap result;
    private ArrayList goodsList;
    private JSONArray shopGoodsArray;
}
