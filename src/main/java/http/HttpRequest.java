/*
 * Runs one HTTP request off the main thread and hands the body text back on it. doInBackground
 * takes the URL from args[0] and, when a third argument is given, form-encodes it as a POST body.
 * onPostExecute then passes the result and the request code given at construction to the listener.
 * Any failure, including a status other than 200, reaches the listener as null.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 后台发送一次请求：execute(url, null, List&lt;BasicNameValuePair&gt;)，有参数时 POST 表单，否则 GET；
 * 结果在主线程交给 HttpResponseListener.onResponse(返回文本, 请求码)，失败时返回文本为 null
 */
public class HttpRequest extends AsyncTask<Object, Void, String> {

	private final HttpCallbacks.HttpResponseListener listener;
	private final int requestCode;

	public HttpRequest(Context context, HttpCallbacks.HttpResponseListener listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	protected String doInBackground(Object... args) {
		// With fewer than three arguments, or a null third one, no body is written and the request
		// stays a GET.
		List<? extends NameValuePair> params = args.length > 2 ? (List<? extends NameValuePair>) args[2] : null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL((String) args[0]).openConnection();
			// Both connecting and reading give up after 15 seconds; the timeout lands in the catch
			// and yields null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (params != null) {
				// Writing to the output stream turns the default GET into a POST. The body is the
				// pairs encoded as UTF-8 form text.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, returns null without reading
			// the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4096-byte chunks until -1 and decodes the whole buffer once, so a UTF-8
			// character split across two chunks still decodes correctly.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null returns and exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String response) {
		try {
			// Exceptions thrown by the listener are printed and swallowed, so they don't propagate
			// out of the AsyncTask callback.
			listener.onResponse(response, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
