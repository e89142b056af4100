/*
 * Posted by SharkShakeCallback 1500 ms after a shake. It sends the lottery request with parameter
 * 1, stops the vibration and the shake sound, then restarts the shake detection that the callback
 * paused.
 */
package com.tallavex.actvity;

import app.api.ApiUrls;
import http.HttpRequest;

class SharkResetTask implements Runnable {
    final SharkShakeCallback callback;

    SharkResetTask(SharkShakeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        new HttpRequest(callback.activity, callback.activity, 1).execute(ApiUrls.lotteryUrl, null, callback.activity.buildParams(1));
        callback.activity.vibrator.cancel();
        callback.activity.soundPool.stop(callback.activity.streamId);
        callback.activity.shakeController.start();
    }
}
