package com.baidu.apistore.sdk.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu ApiStore SDK's request parameters (see ApiStoreSDK.execute).
 */
public class Parameters {

	private final Map<String, String> values = new LinkedHashMap<>();

	public void put(String name, String value) {
		values.put(name, value);
	}

	/** name=value&... URL-encoded, as ApiStoreSDK sends them */
	public String encode() {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : values.entrySet()) {
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
