/*
 * Parses the user profile returned after login into a map and passes it to the callback. The
 * callback is called after the try block, so it also runs when parsing throws; in that case the
 * map holds only the keys added before the failure.
 */
package app.response;

import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserHandler extends BaseResponseHandler {

    private ResponseCallbacks.UserInfoCallback listener;

    public void setListener(ResponseCallbacks.UserInfoCallback listener){
        this.listener=listener;
    }

    @Override
    public void onResponse(String s) {
        System.out.println("登录后返回的用户信息=="+s);
        result=new HashMap<>();
        try {
            root=new JSONObject(s);
            if(root.get("code").equals("1")){  //登录成功时才解析用户信息
                JSONObject user=root.getJSONObject("data");
                result.put("birthday",user.getString("birthday"));
                result.put("nickname",user.getString("nickname"));
                result.put("touxiang",user.getString("touxiang"));
                result.put("phone",user.getString("phone"));
                // Sex "1" and "2" map to two fixed labels; any other value leaves the sex key out
                // of the map.
                if (user.getString("sex").equals("1")){
                    result.put("sex","男");
                }else if (user.getString("sex").equals("2")){
                    result.put("sex","女");
                }
            }
            result.put("code", root.getString("code"));
            result.put("msg", root.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no listener set this throws, so setListener must be called first.
        listener.onUserInfoLoaded(result);
    }

    private HashMap result;
    private JSONObject root;
}
