/*
 * Runnable that forwards to the static rub_videolist_activity.loadBannerAd with the activity it
 * holds, so the call can be deferred, for example by posting it.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.ads;

import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity.rub_videolist_activity;

/**
 * Loads the video list's banner once its container has been laid out.
 */
public class BannerAdRunnable implements Runnable {
    public final rub_videolist_activity activity;

    public BannerAdRunnable(rub_videolist_activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        rub_videolist_activity.loadBannerAd(activity);
    }
}
