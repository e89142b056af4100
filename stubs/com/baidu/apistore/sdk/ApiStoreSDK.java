package com.baidu.apistore.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.apistore.sdk.network.Parameters;

/**
 * Stand-in for the Baidu ApiStore SDK (an outside web-service gateway, apis.baidu.com).
 * execute(..) makes the request on a thread of its own and answers the callback on the main
 * thread (onSuccess for HTTP 200, else onError; then onComplete). When the base-URL setting of
 * the app's server (system property palmcity.baseUrl) is set, the service's host is replaced
 * by it, so the request goes to the server stand-in (stubs/portal) instead of apis.baidu.com.
 */
public class ApiStoreSDK {

	private static String apiKey = "";

	public static void init(Context appContext, String apiKey) {
		ApiStoreSDK.apiKey = apiKey;
	}

	public static void execute(final String url, final String method, final Parameters parameters, final ApiCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String base = System.getProperty("palmcity.baseUrl");
				String target = (base == null ? url : url.replaceFirst("^https?://[^/]+/", base)) + "?" + parameters.encode();
				int status = -1;
				String body = null;
				Exception error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
					connection.setRequestMethod(method);
					connection.setRequestProperty("apikey", apiKey);
					status = connection.getResponseCode();
					try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
						body = in == null ? null : new String(in.readAllBytes(), "UTF-8");
					}
				} catch (IOException e) {
					error = e;
				}
				final int answerStatus = status;
				final String answer = body;
				final Exception failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (answerStatus == 200) {
							callBack.onSuccess(answerStatus, answer);
						} else {
							callBack.onError(answerStatus, answer, failure);
						}
						callBack.onComplete();
					}
				});
			}
		}).start();
	}
}
