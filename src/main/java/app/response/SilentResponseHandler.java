/*
 * Receives a server reply and ignores it entirely; nothing is parsed or reported.
 */
package app.response;

import http.BaseResponseHandler;

/**
 * 不对服务器返回的数据做处理。
 */
public class SilentResponseHandler extends BaseResponseHandler {

    @Override
    public void onResponse(String s) {

    }
}
