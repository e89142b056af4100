/*
 * Parses search replies in one of two shapes, chosen by searchType, into a map with msg and a
 * searchresult list of string maps. setSearchType and setListener must be called before
 * onResponse. Both parsers share the root, array, index and result fields. Each parser reports to
 * the callback on success and also on a JSONException, in which case it sends only a failure msg.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultHandler extends BaseResponseHandler {

    private int index;
    private int searchType;
    private ResponseCallbacks.SearchCallback listener;

    /**
     * Search type 0 copies name, image, promote price, credit, people and url for each item. Every
     * key is required, because getString throws when one is missing.
     */
    private void parseGoodsSearch(String s){
        try {
            root=new JSONObject(s);
            dataArray=root.getJSONArray("data");
            result=new HashMap<>();
            goodsList=new ArrayList<>();
            for (index=0;index<dataArray.length();index++){
                JSONObject item=dataArray.getJSONObject(index);
                HashMap<String,String> map=new HashMap<>();
                map.put("goods_name",item.getString("goods_name"));
                map.put("goods_img",item.getString("goods_img"));
                map.put("promote_price",item.getString("promote_price"));
                map.put("credit",item.getString("credit"));
                // The reply's pople field is exposed under the key people.
                map.put("people",item.getString("pople"));
                map.put("url",item.getString("url"));
                goodsList.add(map);
            }
            // msg is copied with get, so it keeps its JSON type; no code key is added.
            result.put("msg",root.get("msg"));
            result.put("searchresult",goodsList);
            System.out.println("团购解析成功。。。。。。。。。。。");
            listener.onSearchResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // A fresh map drops any partial data, so the callback sees only the failure msg.
            result=new HashMap<>();
            result.put("msg","加载失败");
            listener.onSearchResult(result);
        }
    }

    /**
     * Search type 1 copies a shorter set of fields per item, keyed as in the reply, including
     * peomote_price as it is spelled there.
     */
    private void parseGroupSearch(String s){
        try {
            root=new JSONObject(s);
            dataArray=root.getJSONArray("data");
            result=new HashMap<>();
            groupList =new ArrayList<>();
            for (index=0;index<dataArray.length();index++){
                JSONObject item=dataArray.getJSONObject(index);
                HashMap<String,String> map=new HashMap<>();
                map.put("goods_name",item.getString("goods_name"));
                map.put("goods_img",item.getString("goods_img"));
                map.put("peomote_price",item.getString("peomote_price"));
                map.put("url",item.getString("url"));
                groupList.add(map);
            }
            result.put("msg",root.get("msg"));
            result.put("searchresult",groupList);
            System.out.println("团购解析成功。。。。。。。。。。。");
            listener.onSearchResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
            result=new HashMap<>();
            result.put("msg","加载失败");
            listener.onSearchResult(result);
        }
    }


    public void setSearchType(int searchType){
        this.searchType=searchType;
    }

    public void setListener(ResponseCallbacks.SearchCallback listener){
        this.listener=listener;
    }

    @Override
    public void onResponse(String s) {
        System.out.println("搜索数据="+s);
        // Only types 0 and 1 are handled; any other type parses nothing and never calls the
        // callback.
        switch (searchType){  //根据不同类型，解析数据
            case 0:
                parseGoodsSearch(s);
                break;
            case 1:
                parseGroupSearch(s);
                break;
            default:
                break;
        }
    }

    private JSONObject root;
    private JSONArray dataArray;
    private HashMap result;
    private ArrayList goodsList;
    private ArrayList groupList;
}
