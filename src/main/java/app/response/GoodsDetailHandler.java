/*
 * Parses a goods-detail reply into a result map with code, msg and a baseinfo map of product
 * fields, then passes it to the callback given to setListener. Product fields are copied from
 * data.list only when code is "1"; otherwise baseinfo stays empty. The showPreviousPrice flag is
 * set together with the listener and decides whether previous_price is copied, so setListener must
 * run before the response arrives.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import com.tallavex_citv.tools.CommonUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailHandler extends BaseResponseHandler {

    private boolean showPreviousPrice;

    public void setListener(ResponseCallbacks.GoodsDetailCallback listener,boolean showPreviousPrice){
        this.listener=listener;
        this.showPreviousPrice=showPreviousPrice;
    }

    @Override
    public void onResponse(String s) {
        CommonUtils.logObject(listener,"商品详情返回数据=="+s);
        result=new HashMap<>();
        baseInfo=new HashMap<>();
        goodsList=new ArrayList<>();
        try {
            root=new JSONObject(s);
            if (root.getString("code").equals("1")){
                data=root.getJSONObject("data");
                itemData=data.getJSONObject("list");
                // Values are copied with get, which keeps their JSON types instead of turning them
                // into strings. A missing key throws and abandons the remaining fields.
                baseInfo.put("shop_id",itemData.get("shop_id"));
                baseInfo.put("goods_id",itemData.get("goods_id"));
                baseInfo.put("sale_id",itemData.get("sale_id"));
                baseInfo.put("sale_type",itemData.get("sale_type"));
                baseInfo.put("shop_name",itemData.get("shop_name"));
                baseInfo.put("goods_name",itemData.get("goods_name"));
                baseInfo.put("special",itemData.get("special"));
                // Several keys are renamed here: sell_count becomes count, content becomes
                // goods_desc, address becomes P_address and phone becomes P_tel.
                baseInfo.put("count",itemData.get("sell_count"));
                baseInfo.put("thumb",itemData.get("thumb"));
                baseInfo.put("price",itemData.get("price"));
                baseInfo.put("recommend",itemData.get("recommend"));
                if(showPreviousPrice){
                    baseInfo.put("previous_price", itemData.get("previous_price"));
                }
                baseInfo.put("goods_desc",itemData.get("content"));
                baseInfo.put("P_address",itemData.get("address"));
                baseInfo.put("P_tel",itemData.get("phone"));
            }
            result.put("baseinfo",baseInfo);
            result.put("code",root.getString("code"));
            result.put("msg",root.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call runs even after a JSONException, so the map may hold only the entries added
        // before the failure.
        listener.onGoodsDetailLoaded(result);
    }

    private ResponseCallbacks.GoodsDetailCallback listener;
    private JSONObject root;
    private JSONObject data;
    private JSONObject itemData;
    private HashMap result;
    private HashMap baseInfo;
    private ArrayList goodsList;
}
