/*
 * Runs a small always-on-top window that plays a list of videos with ExoPlayer, using the same
 * extras the full-screen player takes. Each onStartCommand first tears down any earlier window and
 * player. It then builds one media source per path, seeks to the handed index and offset, and adds
 * the window. Both buttons end in stopSelf, and onDestroy calls removeWindow, which is the one
 * place that detaches the view and releases the player.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.allformate.player.saxhdplayer.maxplayer.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import java.io.Serializable;
import java.util.List;

import app.video.list.model.VideoItem;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity.rub_videoplayer_activity;

/**
 * The popup player: plays the "list" it is handed from "position" at "current" milliseconds in a
 * small overlay window. Its expand button hands the list, the current index and offset back to
 * rub_videoplayer_activity under the same keys; its close button just closes. Either way the
 * window goes, the player is released and the service stops.
 */
public class rub_floating extends Service {
    public WindowManager windowManager;
    public View floatingView;
    public ExoPlayer player;
    public List<VideoItem> videos;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start replaces the running popup instead of stacking a second window and
        // keeping the old player alive.
        removeWindow();
        videos = (List<VideoItem>) intent.getSerializableExtra("list");
        // A missing or empty list leaves nothing to play, so the service stops at once, and
        // START_NOT_STICKY keeps the system from recreating it.
        if (videos == null || videos.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }

        player = new ExoPlayer.Builder(this).build();
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "all.format.video.player.videoplayer.music.free.online.hd"));
        // Sources are built from file paths through MediaItem.fromUri. The continue-loading check
        // runs once for every 1 MiB read.
        ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(factory,
                new DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                .setContinueLoadingCheckIntervalBytes(1024 * 1024);
        MediaSource[] children = new MediaSource[videos.size()];
        for (int i = 0; i < videos.size(); i++) {
            children[i] = sourceFactory.createMediaSource(MediaItem.fromUri(videos.get(i).path));
        }
        // A single video is prepared directly, and two or more are joined. This keeps the player's
        // media item index equal to the list index used by "position" and by the expand button.
        player.prepare(children.length == 1 ? children[0] : new ConcatenatingMediaSource(children));
        player.setPlayWhenReady(true);
        // Both extras default to the start. position 1 with current 500 starts the second video
        // half a second in.
        player.seekTo(intent.getIntExtra("position", 0), intent.getLongExtra("current", 0L));

        // The view is inflated without a parent because the WindowManager becomes its host, not a
        // view hierarchy.
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_player, null);
        ((PlayerView) floatingView.findViewById(R.id.floating_view)).setPlayer(player);
        floatingView.findViewById(R.id.expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent back = new Intent(rub_floating.this, rub_videoplayer_activity.class);
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The same list goes back, so the activity can rebuild the identical playlist and
                // resume at the player's current index and position.
                back.putExtra("list", (Serializable) videos);
                back.putExtra("position", player.getCurrentMediaItemIndex());
                back.putExtra("current", player.getCurrentPosition());
                startActivity(back);
                // stopSelf leads to onDestroy, which removes the window and releases the player;
                // that happens only after the position has been read above.
                stopSelf();
            }
        });
        floatingView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopSelf();
            }
        });

        float density = getResources().getDisplayMetrics().density;
        // The size is in density-independent units, so at density 2.0 the window is 480 by 360
        // pixels. API 26 and later need TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE sends key
        // input to the app underneath, while the popup's buttons still take touches.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) (240 * density), (int) (180 * density),
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // TOP | START anchors the window at the screen's top-left corner, since no x or y offset
        // is set.
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, params);
        return START_NOT_STICKY;
    }

    /** Removes the window and releases the player, if there are any. */
    public void removeWindow() {
        if (floatingView != null) windowManager.removeView(floatingView);
        if (player != null) player.release();
        // Nulling both fields means a later call does nothing, so onDestroy after a start, or a
        // second start, never removes or releases anything twice.
        floatingView = null;
        player = null;
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }
}
