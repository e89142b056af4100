package net.jalvovia;

import httpclient.HttpClient;
import httpclient.AsyncCallback;
import httpclient.RequestParams;

public class HttpHelper {

	public static HttpClient client = new HttpClient();

	public static void post(String urlString, RequestParams params,
							AsyncCallback res) {
		client.post(urlString, params, res);
	}

	public static void get(String urlString, RequestParams params,
						   AsyncCallback res) {
		client.get(urlString, params, res);
	}

}
