/*
 * Turns touch events on the player view into tap, seek, volume and brightness gestures for
 * rub_videoplayer_activity. A down event takes a snapshot of the player position, the music stream
 * volume and the window brightness. The first move past the touch slop fixes one mode for the rest
 * of the gesture. Each later move sets an absolute value from that snapshot plus the total drag,
 * so repeated moves do not add up. The class reads the activity's locked flag and windowParams
 * directly.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.util;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity.rub_videoplayer_activity;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.prefs.ViewPrefs;

/**
 * Gestures on the player view, all ignored while the controls are locked: a tap shows or hides the
 * controller; a vertical drag sets the volume on the right half and the brightness on the left half
 * (a drag over the view's whole height covers the whole range); a horizontal drag seeks, a minute
 * for the view's whole width.
 */
public class PlayerTouchListener implements View.OnTouchListener {
    public static final long SEEK_PER_WIDTH_MS = 60000;
    private static final int NONE = 0, SEEK = 1, VOLUME = 2, BRIGHTNESS = 3;

    public final rub_videoplayer_activity activity;
    public final ExoPlayer player;
    public final PlayerView playerView;
    public final AudioManager audioManager;
    private final int touchSlop;
    private float downX, downY;
    private int mode;
    private long startPosition;
    private int startVolume;
    private float startBrightness;

    public PlayerTouchListener(rub_videoplayer_activity activity, ExoPlayer player, PlayerView playerView, AudioManager audioManager) {
        this.activity = activity;
        this.player = player;
        this.playerView = playerView;
        this.audioManager = audioManager;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true while locked consumes the event, so the view does not handle it either
        // and nothing reacts until unlock.
        if (activity.locked) return true;
        // These are computed before the switch, so on ACTION_DOWN they use the previous gesture's
        // origin; that case never reads them.
        float dx = event.getX() - downX, dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mode = NONE;
                startPosition = player.getCurrentPosition();
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                startBrightness = activity.windowParams.screenBrightness;
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal wins only when it has passed the slop and is larger than the vertical
                // move. Once a mode is set these checks fail, so a drag cannot switch from seek to
                // volume midway. The side is taken from where the finger went down.
                if (mode == NONE && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) mode = SEEK;
                else if (mode == NONE && Math.abs(dy) > touchSlop)
                    mode = downX > view.getWidth() / 2f ? VOLUME : BRIGHTNESS;

                if (mode == SEEK) {
                    // On a view 1000 px wide, a 55 px drag to the right from 0 ms seeks to 55 /
                    // 1000 × 60000 = 3300 ms, and the result never goes below 0.
                    long position = Math.max(0, startPosition + (long) (dx / view.getWidth() * SEEK_PER_WIDTH_MS));
                    // The upper cap applies only once the duration is known and positive.
                    if (player.getDuration() > 0) position = Math.min(position, player.getDuration());
                    player.seekTo(position);
                } else if (mode == VOLUME) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Dragging up makes dy negative, so the volume rises. From 0, a drag of half
                    // the height adds round(0.5 × max), and the result is clamped to 0..max.
                    int volume = startVolume + Math.round(-dy / view.getHeight() * max);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
                } else if (mode == BRIGHTNESS) {
                    // A drag up a quarter of the height from 0.5 gives 0.75. The 0.01 floor keeps
                    // the value above zero, and 1 is the cap.
                    float brightness = Math.max(0.01f, Math.min(1f, startBrightness - dy / view.getHeight()));
                    activity.windowParams.screenBrightness = brightness;
                    activity.getWindow().setAttributes(activity.windowParams);
                    // The value is saved on every move, not only at the end of the gesture.
                    ViewPrefs.getInstance(activity).setBrightness(brightness);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that never left the slop counts as a tap and toggles the controller.
                if (mode == NONE) {
                    if (playerView.isControllerVisible()) playerView.hideController();
                    else playerView.showController();
                }
                break;
        }
        // Every event is consumed, which keeps the rest of the ACTION_MOVE and ACTION_UP events
        // coming to this listener.
        return true;
    }
}
