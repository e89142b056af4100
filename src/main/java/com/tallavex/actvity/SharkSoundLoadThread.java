/*
 * Loads the shake sound from the app assets into the activity's SoundPool on a separate thread. It
 * stores the sound id under key 0, which SharkShakeCallback checks before playing. If the asset
 * cannot be opened, the key is never set.
 */
package com.tallavex.actvity;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

class SharkSoundLoadThread extends Thread {
    final SharkActivity activity;

    SharkSoundLoadThread(SharkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AssetFileDescriptor afd = activity.getAssets().openFd("shark/cutsucc.wav");
            activity.soundIds.put(0, activity.soundPool.load(afd, 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
