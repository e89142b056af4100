package net.jalvovia;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpHelper {

	public static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String urlString, RequestParams params,
							AsyncHttpResponseHandler res) {
		client.post(urlString, params, res);
	}

	public static void get(String urlString, RequestParams params,
						   AsyncHttpResponseHandler res) {
		client.get(urlString, params, res);
	}

}
