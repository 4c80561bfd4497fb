/*
 * Dialog button handler whose click only cancels the dialog, so no permission request or
 * navigation follows from it.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.listener;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Cancel": closes the dialog and leaves the permission as it is.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public CancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
