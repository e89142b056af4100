/*
 * Builds OrderInfo objects, each with its list of OrderGoods, from an order list reply and hands
 * them to the callback together with code and msg. Orders are parsed only when code is "1";
 * otherwise data is an empty list. Parse state is kept in fields, and the callback is skipped when
 * a JSONException is thrown.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import com.tallavex_citv.tools.OrderInfo;
import com.tallavex_citv.tools.OrderGoods;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListHandler extends BaseResponseHandler {
    private int index;
    private ResponseCallbacks.OrderListCallback listener;

    public void setListener(ResponseCallbacks.OrderListCallback listener){
        this.listener=listener;
    }

    @Override
    public void onResponse(String s) {
        System.out.println("订单列表返回数据=="+s);
        result=new HashMap<>();
        orderList=new ArrayList<>();
        try {
            root=new JSONObject(s);
            if (root.getString("code").equals("1")){
                dataArray=root.getJSONArray("data");
                //从最后一个订单开始倒序遍历
                for (index=dataArray.length()-1;index>=0;index--){
                    JSONObject json=dataArray.getJSONObject(index);
                    OrderInfo order=new OrderInfo();
                    order.setOrderId(json.getString("order_id"));
                    order.setShopName(json.getString("name"));
                    order.setPrice(json.getString("order_price"));
                    order.setStatus(json.getString("sub_status"));
                    order.setTime(json.getString("order_start_time"));
                    order.setShopId(json.getString("pid"));
                    JSONArray goodsArray=json.getJSONArray("goods_list");
                    ArrayList<OrderGoods> goodsList=new ArrayList<>();
                    // Goods inside each order keep the reply order.
                    for (int j=0;j<goodsArray.length();j++){
                        JSONObject goodsItem=goodsArray.getJSONObject(j);
                        OrderGoods goods=new OrderGoods();
                        goods.setGoodsId(goodsItem.getString("goods_id"));
                        goods.setThumb(goodsItem.getString("thumb"));
                        goods.setName(goodsItem.getString("name"));
                        goods.setCount(goodsItem.getString("count"));
                        goods.setPrice(goodsItem.getString("price"));
                        // The line total is count times price as a float, so count "3" and price
                        // "2.5" give 7.5. A count that is not an integer throws
                        // NumberFormatException, which the JSONException handler below does not
                        // catch.
                        goods.setTotal(Integer.valueOf(goods.getCount())*Float.valueOf(goods.getPrice()));
                        goodsList.add(goods);
                    }
                    order.setGoodsList(goodsList);
                    orderList.add(order);
                }
            }
            // get keeps code and msg in their JSON types rather than converting them to strings.
            result.put("code",root.get("code"));
            result.put("msg",root.get("msg"));
            result.put("data",orderList);
            listener.onOrdersLoaded(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private HashMap result;
    private JSONObject root;
    private JSONArray dataArray;
    private ArrayList orderList;
}
