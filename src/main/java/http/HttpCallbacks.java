package http;

/**
 * HttpRequest 的回调
 */
public class HttpCallbacks {

	public interface HttpResponseListener {
		/**
		 * @param response 服务器返回的文本，请求失败时为 null
		 * @param requestCode 创建 HttpRequest 时传入的请求码
		 */
		void onResponse(String response, int requestCode) throws Exception;
	}
}
