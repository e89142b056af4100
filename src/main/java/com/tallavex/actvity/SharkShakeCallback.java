/*
 * Reacts to each counted shake on SharkActivity. It restarts the hand animation if it is running,
 * vibrates for 500 ms, pauses shake detection, plays the shake sound and shows the count. It then
 * schedules SharkResetTask, which sends the request and resumes detection 1500 ms later. When
 * shakes are used up, it shows the count, stops the controller and drops it.
 */
package com.tallavex.actvity;

import app.prize.Logger;
import app.prize.ShakeSensor.ShakeCallback;

class SharkShakeCallback implements ShakeCallback {
    final SharkActivity activity;

    SharkShakeCallback(SharkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake(int shakeCount) {
        if (activity.handAnimation.isRunning()) {
            activity.handAnimation.stop();
            Logger.debug("stop onshark hand_anim:-stop-" + activity.handAnimation.isRunning());
            activity.handAnimation.start();
            Logger.debug("start shark hand_anim:-start-" + activity.handAnimation.isRunning());
        }
        activity.vibrator.vibrate(500);
        activity.shakeController.stop();
        // Key 0 exists only after SharkSoundLoadThread has loaded the sound. Until then the shake
        // is silent and streamId keeps its earlier value.
        if (activity.soundIds.containsKey(0))
            activity.streamId = activity.soundPool.play(activity.soundIds.get(0), 1, 1, 0, 0,
                1.2f);
        activity.countButton.setText("今天可以摇" + shakeCount + "次");
        activity.handler.postDelayed(new SharkResetTask(SharkShakeCallback.this), 1500);
    }

    @Override
    public void onShakesUsedUp(int shakeCount) {
        activity.countButton.setText("今天可以摇" + shakeCount + "次");
        activity.shakeController.stop();
        activity.shakeController = null;
    }
}
