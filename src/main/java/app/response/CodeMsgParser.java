/*
 * Reads the code and msg strings from a JSON response into a new HashMap and hands it to the
 * CodeMsgCallback given to setCallback, which must be set before onResponse runs.
 */
package app.response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallbacks.CodeMsgCallback;
import http.BaseResponseHandler;

/*
 * code msg 形式的数据解析 
 * 
 * 
 * */
public class CodeMsgParser extends BaseResponseHandler{

	private CodeMsgCallback callback;
	private JSONObject json;
	private HashMap result;
	public void setCallback(CodeMsgCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		result=new HashMap();
		try {
			json = new JSONObject(response);
			result.put("code", json.getString("code"));
			result.put("msg", json.getString("msg"));
			// Reached only when both keys parse; on a JSONException the callback is skipped.
			callback.onCodeMsg(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	

}
