/*
 * Accepts a server reply and discards it without parsing it or notifying anyone.
 */
package app.response;

import http.BaseResponseHandler;

/**
 * 不对服务器返回的数据做二次处理。
 */
public class NoOpResponseHandler extends BaseResponseHandler {

    @Override
    public void onResponse(String s) {

    }

}
