/*
 * Base for parsers that receive a server response string and handle it in onResponse.
 */
package http;

/**
 * 请求返回内容的解析基类：收到服务器返回的文本后交给子类解析并回调界面
 */
public abstract class BaseResponseHandler {

	public abstract void onResponse(String response);
}
