/*
 * Callback for the ads SDK's initialisation that only writes a debug log line naming the activity
 * it was built for; it changes no state, so nothing here waits on it.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Notes that the ads SDK is ready for the activity's banner.
 */
public class AdsInitListener implements OnInitializationCompleteListener {
    public final Activity activity;

    public AdsInitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Log.d("Ads", "initialized for " + activity.getLocalClassName());
    }
}
