package com.tallavex_citv.tools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按请求码分发 ProgressRequestHelper 请求的返回结果
 */
public class OrderParser {

	/**
	 * @param code 请求时传入的请求码（12：WiFi 在线人数）
	 * @param obj 返回的 JSONObject，返回数组时为 null
	 * @param arr 返回的 JSONArray，返回对象时为 null
	 */
	public static void dispatch(int code, JSONObject obj, JSONArray arr) {
		switch (code) {
		case 12:
			// WiFi 认证后上报在线，返回内容无需处理
			System.out.println("在线人数返回==" + obj);
			break;
		default:
			System.out.println("未处理的请求码" + code + "==" + (obj != null ? obj : arr));
			break;
		}
	}
}
