/*
 * Parses a Wi-Fi map response into the caller's list and returns a status instead of using a
 * callback. Each element of "data" that has all of id, name, address, lat, lng and Distance
 * becomes a string map appended to mapList; elements lacking any of them are skipped. The return
 * value is 1 when the JSON parsed and 0 for a null result or a parse error.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prize.Logger;

public class WifiMapParser
{
	// jsonobject 与数组
	private static JSONObject	dataItem;
	/**
	 * The parse state is held in static fields shared by every call.
	 */
	private static JSONArray	dataArray;

	// 数组下表
	private static int			index;

	/**
	 * mapList is appended to, not cleared, so entries from earlier calls remain.
	 */
	public static int parseWifiMap(String result,
			ArrayList<HashMap<String, String>> mapList)
	{
		boolean parsed = false;

		if (result == null)
		{
			System.out.println("wifi地图result is null!");
		} else
		{
			try
			{
				JSONObject jsonObject;
				jsonObject = new JSONObject(result);
				Logger.info("wifi地图返回数据="+result);
				
				if (jsonObject.getString("code").equals("1"))
				{
					dataArray = jsonObject.getJSONArray("data");
					
					for (index = 0; index < dataArray.length(); index++)
					{
						HashMap<String, String> mMap = new HashMap<String, String>();
						dataItem = dataArray.getJSONObject(index);
						
						// continue skips the element before it is added, so a partial map is never
						// stored.
						if(dataItem.has("id"))
							mMap.put("id", dataItem.getString("id"));
						else
							continue;
						
						if (dataItem.has("name"))
							mMap.put("name", dataItem.getString("name"));
						else
							continue;
						
						if (dataItem.has("address"))
							mMap.put("address", dataItem.getString("address"));
						else
							continue;
						
						if (dataItem.has("lat"))
							mMap.put("lat", dataItem.getString("lat"));
						else
							continue;
						
						if (dataItem.has("lng"))
							mMap.put("lng", dataItem.getString("lng"));
						else
							continue;
						
						// The JSON key is capitalized Distance but the map key is lowercase
						// distance.
						if (dataItem.has("Distance"))
							mMap.put("distance", dataItem.getString("Distance"));
						else
							continue;
						
						
						mapList.add(mMap);
					}
				}
				
				// parsed becomes true even when code is not "1" and nothing was added, so 1 means
				// the JSON was read, not that data was found.
				parsed = true;
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		int status=0;
		if (parsed)
			status= 1;
		else
			status= 0;
		
		return status;
	}
}
