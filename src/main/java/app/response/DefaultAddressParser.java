/*
 * Turns an address-list reply into a flat string map for the callback given through setCallback,
 * which must be set before a reply arrives. An "unlogin" reply only logs; any other reply reaches
 * the callback. The map holds the list size under addressCount plus the fields of the first entry
 * whose addtop is "1".
 */
package app.response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.AddressListCallback;
import http.BaseResponseHandler;

public class DefaultAddressParser extends BaseResponseHandler {

	private AddressListCallback callback;

	public void setCallback(AddressListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		HashMap result = new HashMap();
		result.put("addressCount", "0");// "false"：还没有地址
		System.out.println("地址列表==" + response);
		// The compared replies include their JSON quotes.
		if (!response.equals("\"unlogin\"")) {

			if (!response.equals("\"false\"")) {
				try {
					JSONArray dataArray = new JSONObject(response).getJSONArray("data");

					int i;
					for (i = 0; i < dataArray.length(); i++) {
						JSONObject jsonObject = dataArray.getJSONObject(i);
						
						// This matches only a string "1", not the number 1.
						if (jsonObject.get("addtop").equals("1")) {
							result.put("id", jsonObject.get("id").toString());
							result.put("realname", jsonObject.get("realname")
									.toString());
							result.put("sex", jsonObject.get("sex").toString());
							result.put("phone", jsonObject.get("phone")
									.toString());
							result.put("appaddress",
									jsonObject.get("appaddress").toString());
							break;
						}

					}
					// A JSONException before this line leaves addressCount at "0", but the
					// callback still runs.
					result.put("addressCount", String.valueOf(dataArray.length()));

				} catch (JSONException e) {
					System.out.println("失败了。。。。。。");
					e.printStackTrace();
				}
			}
			callback.onAddressLoaded(result);
		} else {
			System.out.println("未登录");
		}

	}
}
