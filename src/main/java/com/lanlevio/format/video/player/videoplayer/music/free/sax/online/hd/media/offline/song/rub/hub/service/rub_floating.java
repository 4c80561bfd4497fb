package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.allformate.player.saxhdplayer.maxplayer.R;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.Serializable;
import java.util.List;

import app.video.list.model.VideoItem;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity.rub_videoplayer_activity;

import b.a.a.g;
import b.e.b.a.g0;
import b.e.b.a.p0.q;
import b.e.b.a.p0.u;
import b.e.b.a.p0.x;
import b.e.b.a.t0.p;
import b.e.b.a.t0.s;
import b.e.b.a.u0.b0;

/**
 * The popup player: plays the "list" it is handed from "position" at "current" milliseconds in a
 * small overlay window. Its expand button hands the list, the current index and offset back to
 * rub_videoplayer_activity under the same keys; its close button just closes. Either way the
 * window goes, the player is released and the service stops.
 */
public class rub_floating extends Service {
    public WindowManager windowManager;
    public View floatingView;
    public g0 player;
    public List<VideoItem> videos;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        removeWindow();
        videos = (List<VideoItem>) intent.getSerializableExtra("list");
        if (videos == null || videos.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }

        player = g.a_2.a(this);
        p factory = new p(this, b0.a(this, "all.format.video.player.videoplayer.music.free.online.hd"));
        x[] children = new x[videos.size()];
        for (int i = 0; i < videos.size(); i++) {
            children[i] = new u(Uri.parse(videos.get(i).path), factory, new b.e.b.a.m0.e(), new s(),
                    null, 1024 * 1024, null, null);
        }
        player.a(children.length == 1 ? children[0] : new q(children));
        player.b(true);
        player.a(intent.getIntExtra("position", 0), intent.getLongExtra("current", 0L));

        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_player, null);
        ((PlayerView) floatingView.findViewById(R.id.floating_view)).setPlayer(player);
        floatingView.findViewById(R.id.expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent back = new Intent(rub_floating.this, rub_videoplayer_activity.class);
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                back.putExtra("list", (Serializable) videos);
                back.putExtra("position", player.getCurrentMediaItemIndex());
                back.putExtra("current", player.r());
                startActivity(back);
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
        WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) (240 * density), (int) (180 * density),
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, params);
        return START_NOT_STICKY;
    }

    /** Removes the window and releases the player, if there are any. */
    public void removeWindow() {
        if (floatingView != null) windowManager.removeView(floatingView);
        if (player != null) player.u();
        floatingView = null;
        player = null;
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }
}
