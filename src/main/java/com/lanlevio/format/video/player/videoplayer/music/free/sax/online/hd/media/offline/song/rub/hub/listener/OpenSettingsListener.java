/*
 * Dialog button handler that hands control to the static
 * rub_videoplayer_activity.requestOverlayPermission. The held activity is cast to that class, so
 * it must be built with a rub_videoplayer_activity or the click throws ClassCastException.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.listener;

import android.app.Activity;
import android.content.DialogInterface;

import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity.rub_videoplayer_activity;

/**
 * "GOTO SETTINGS": asks again for the overlay permission, with request code 2084.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public OpenSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        rub_videoplayer_activity.requestOverlayPermission((rub_videoplayer_activity) activity);
    }
}
