/*
 * Receives a search response and reports results to onSearchResult.
 */
package app.response;

import java.util.ArrayList;
import java.util.HashMap;

import http.BaseResponseHandler;
import callback.ResponseCallbacks.SearchResultCallback;

public class SearchResultParser extends BaseResponseHandler
{

	private SearchResultCallback	callback;

	public void setCallback(SearchResultCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onResponse(String result)
	{
		// The response text is only printed; the callback always receives a new empty list.
		System.out.println("搜索内容"+result);
		
		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String,String>>();
		callback.onSearchResult(resultList);
	}

}
