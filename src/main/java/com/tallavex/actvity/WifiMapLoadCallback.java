/*
 * Handles the Wi-Fi map HTTP response. On success it clears the shared wifiList and lets
 * WifiMapParser fill it and return a state. Only for state 1 does it rebuild the hotspot list and
 * refresh the map. Failure, start and finish defer to the base handler, and start also prints to
 * standard output.
 */
package com.tallavex.actvity;

import app.response.WifiMapParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

class WifiMapLoadCallback extends AsyncHttpResponseHandler {
    final WifiMapActivity activity;

    WifiMapLoadCallback(WifiMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t) {
        super.onFailure(t);
    }
    @Override
    public void onSuccess (String content) {
        // Clearing first keeps the parser from appending to the entries of an earlier response.
        WifiMapActivity.wifiList.clear();
        activity.resultState = WifiMapParser.parseWifiMap(content, WifiMapActivity.wifiList);
        if ((activity.resultState == 1) && (WifiMapActivity.wifiList != null)) {
            activity.showHotspots(WifiHotspot.load());
            activity.refreshMap();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        System.out.println("start");
    }
    @Override
    public void onFinish() {
        super.onFinish();
    }
}
