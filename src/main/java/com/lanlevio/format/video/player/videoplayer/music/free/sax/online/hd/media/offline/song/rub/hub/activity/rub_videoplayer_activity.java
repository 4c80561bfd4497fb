/*
 * Plays full screen with ExoPlayer either a list of videos passed as a serializable "list" extra
 * or the single URI in the intent data, with overlay controls. onCreate reads the intent extras
 * and the stored preferences (brightness, "last_speed"), builds one media source per item, starts
 * playback at the given item and offset, and then wires each control to its listener. The player,
 * the videos list, the locked flag and the speed dialog's text view are shared between these
 * listeners and the static helpers at the end. Preferences are written back for brightness, speed
 * and the lock state. The floating player is started with the same "position", "list" and
 * "current" extras that onCreate reads.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.list.adapter.PlaylistAdapter;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.listener.CancelListener;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.listener.OpenSettingsListener;
import app.video.list.model.VideoItem;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.util.PlayerTouchListener;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.prefs.ViewPrefs;

import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.service.rub_floating;
import com.allformate.player.saxhdplayer.maxplayer.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class rub_videoplayer_activity extends AppCompatActivity {
    /**
     * Index into videos of the item to start with. It comes from the "position" extra and is also
     * used to scroll the playlist and pick the title.
     */
    public int position;
    /**
     * Playlist from the "list" extra. It is null when the activity is opened with a plain data
     * URI, and the code below checks for that before indexing it.
     */
    public List<VideoItem> videos;
    /**
     * Current crop mode, kept here so the crop button knows which step of its cycle comes next.
     */
    public int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    /**
     * True while the lock button has hidden the controls. The lock listener and showControls each
     * flip it rather than set it.
     */
    public Boolean locked = false;
    /**
     * Speed as a factor, where 1f is normal, read from "last_speed".
     */
    public float speed;
    public int pendingCount = 0;
    public AudioManager audioManager;
    public TextView speedDisplay;
    public WindowManager.LayoutParams windowParams;
    public float brightness;
    /**
     * Playback offset in milliseconds inside the starting item, from the "current" extra.
     */
    public long startPosition;
    public ImageButton lockButton, unlockButton, brightnessButton, repeatButton, cropButton, backButton, shareButton, rotateButton, popupButton, playlistButton;
    public Boolean repeatOne = false;
    public TextView speedText;
    public TextView titleView;
    /**
     * Pixel width given to the title in landscape; portrait uses a seventh of it. It is set once
     * in onCreate and reused by onConfigurationChanged.
     */
    public int screenWidth;
    public PlayerView playerView;
    public ExoPlayer player;
    public MediaSource mediaSource;
    public PlaybackParameters playbackParams;
    public BottomSheetDialog playlistDialog;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoplayer);

        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Display mdisp = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bar areas, so these are the full physical display sizes
        // in the current orientation.
        mdisp.getRealMetrics(dm);

        brightness = ViewPrefs.getInstance(this).getBrightness();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

         // Stored as a factor, e.g. 1.25f for 125 percent, in the form setSpeed writes it.
         speed=ViewPrefs.getInstance(this).preferences.getFloat("last_speed",1f);
        playerView=findViewById(R.id.player_view);

        position = getIntent().getIntExtra("position", 0);
        // Unchecked cast: the extra must be a serialized list of VideoItem or absent.
        videos = (List<VideoItem>) getIntent().getSerializableExtra("list");
        startPosition=getIntent().getLongExtra("current",0L);

        player=new ExoPlayer.Builder(this).build();
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "all.format.video.player.videoplayer.music.free.online.hd"));
        // Each source reads its file progressively, and the continue-loading check runs every 1024
        // * 1024 bytes, that is after each 1 MiB read.
        ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(mediaDataSourceFactory,
                new DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                .setContinueLoadingCheckIntervalBytes(1024 * 1024);


        if (videos != null) {
            MediaSource[] children = new MediaSource[videos.size()];
            for (int i = 0; i < videos.size(); i++) {
                children[i] = sourceFactory.createMediaSource(MediaItem.fromUri(videos.get(i).path));
            }
            // A single item is used directly. Two or more are concatenated, so the index given to
            // player.seekTo(position, startPosition) refers to an entry of videos.
            mediaSource = children.length == 1 ? children[0] : new ConcatenatingMediaSource(children);
        } else {
            // With no list, the intent's data URI is the only item, at index 0.
            mediaSource = sourceFactory.createMediaSource(MediaItem.fromUri(getIntent().getDataString()));
        }



        // The stored brightness replaces the window's own value. The brightness dialog below
        // writes values from 0 to 1.
        windowParams = getWindow().getAttributes();
        windowParams.screenBrightness = brightness;
        getWindow().setAttributes(windowParams);

        playbackParams = new PlaybackParameters(speed);
        player.setPlaybackParameters(playbackParams);
        playerView.setPlayer(player);
        player.prepare(mediaSource);
        // Playback begins as soon as enough has buffered.
        player.setPlayWhenReady(true);

        // Jumps to item position at startPosition milliseconds, e.g. (2, 30000) starts the third
        // video 30 seconds in.
        player.seekTo(position, startPosition);


        rotateButton = findViewById(R.id.rotate);
        lockButton = findViewById(R.id.lock);
        unlockButton = findViewById(R.id.unlock);
        cropButton = findViewById(R.id.exo_crop);
        backButton=findViewById(R.id.back);
        shareButton=findViewById(R.id.share);
        brightnessButton=findViewById(R.id.brightness);
        speedText=findViewById(R.id.pspeed);
        repeatButton=findViewById(R.id.repeat);
        popupButton=findViewById(R.id.popup);
        playlistButton=findViewById(R.id.playlist);


        // The sheet is built once here and only shown by the playlist button, so its list and
        // adapter last as long as the activity.
        playlistDialog = new BottomSheetDialog(this);
        View pView = getLayoutInflater().inflate(R.layout.playlist_sheet, null);
        RecyclerView recyclerView = pView.findViewById(R.id.r1);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        // Horizontal strip, scrolled so that the starting item is in view.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.getLayoutManager().scrollToPosition(position);
        // A single URI has no list, so its sheet shows no cards.
        recyclerView.setAdapter(new PlaylistAdapter(this,videos != null ? videos : Collections.<VideoItem>emptyList(),player));
        playlistDialog.setContentView(pView);

        // A float formats with at least one decimal, so 1f shows as "1.0X" and 1.25f as "1.25X".
        speedText.setText(String.format("%sX", speed));


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses first so that playback stops while the chooser is open.
                player.setPlayWhenReady(false);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                // Without a list the intent data is shared, under the title shown. A file goes
                // through the provider, which grants the receiver read access.
                Uri stream = videos != null ? Uri.fromFile(new File(videos.get(player.getCurrentMediaItemIndex()).path)) : getIntent().getData();
                String title = videos != null ? videos.get(player.getCurrentMediaItemIndex()).title : titleView.getText().toString();
                // The authority is the package name plus ".fileprovider" and must match the
                // provider declared for the app.
                if ("file".equals(stream.getScheme())) stream = FileProvider.getUriForFile(rub_videoplayer_activity.this,
                        getPackageName() + ".fileprovider", new File(stream.getPath()));
                share.putExtra(Intent.EXTRA_STREAM, stream);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT, title);
                share.putExtra(Intent.EXTRA_SUBJECT, title);
                startActivity(Intent.createChooser(share, "Share Video"));
            }
        });

        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the four control groups and leaves only the unlock button. The "lock"
                // preference records the state, and commit writes it synchronously.
                locked = !locked;
                findViewById(R.id.bottom_control).setVisibility(View.INVISIBLE);
                findViewById(R.id.center_left_control).setVisibility(View.INVISIBLE);
                findViewById(R.id.top_control).setVisibility(View.INVISIBLE);
                findViewById(R.id.center_right_control).setVisibility(View.INVISIBLE);
                unlockButton.setVisibility(View.VISIBLE);
                ViewPrefs.getInstance(getApplicationContext()).preferences.edit().putBoolean("lock",true).commit();
            }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showControls();
            }
        });

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // resizeMode starts at FIT, so the first press goes to FILL. The cycle is FILL, ZOOM,
                // FIT, then it repeats.
                if(resizeMode==AspectRatioFrameLayout.RESIZE_MODE_FIT){
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    cropButton.setImageResource(R.drawable.fit);
                    resizeMode=AspectRatioFrameLayout.RESIZE_MODE_FILL;
                }
                else if(resizeMode==AspectRatioFrameLayout.RESIZE_MODE_FILL){
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    cropButton.setImageResource(R.drawable.zoom);
                    resizeMode=AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
                }
                else if(resizeMode==AspectRatioFrameLayout.RESIZE_MODE_ZOOM){
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    cropButton.setImageResource(R.drawable.full);
                    resizeMode=AspectRatioFrameLayout.RESIZE_MODE_FIT;
                }
            }
        });

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(rub_videoplayer_activity.this);
                final View brightnessView = LayoutInflater.from(rub_videoplayer_activity.this).inflate(R.layout.brightness_dialog, null);

                final TextView verticalseekbarText = brightnessView.findViewById(R.id.progress);
                final SeekBar verticalSeekbar = brightnessView.findViewById(R.id.seekBar);
                // The stored brightness is a 0 to 1 fraction shown here as 0 to 100, e.g. 0.6f
                // becomes 60.
                int brightness = (int) (100f * ViewPrefs.getInstance(rub_videoplayer_activity.this).getBrightness());
                verticalSeekbar.setProgress(brightness);
                verticalseekbarText.setText(Integer.toString(brightness));

                verticalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        // Each change is applied and saved at once with no confirm step, e.g.
                        // moving the bar to 45 sets and stores 0.45f.
                        windowParams.screenBrightness = progress/100f;
                        getWindow().setAttributes(windowParams);
                        seekBar.setProgress(progress);
                        verticalseekbarText.setText(Integer.toString(progress));
                        ViewPrefs.getInstance(getApplicationContext()).setBrightness(windowParams.screenBrightness);
                    }
                });
                builder.setView(brightnessView);
                builder.show();
            }
        });

        speedText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(rub_videoplayer_activity.this);
                final View playbackView = LayoutInflater.from(rub_videoplayer_activity.this).inflate(R.layout.playback_dialog, null);

                final ImageButton speedDown = playbackView.findViewById(R.id.sdown);
                final ImageButton speedUp = playbackView.findViewById(R.id.sup);
                // Kept in a field because the static setSpeed writes to it. It always points at
                // the most recently opened speed dialog.
                speedDisplay = playbackView.findViewById(R.id.dspeed);


                // The speed is held in hundredths, e.g. 1.25f becomes 125. The AtomicInteger
                // serves as a mutable holder that both inner listeners can change.
                final AtomicInteger speed = new AtomicInteger((int) (ViewPrefs.getInstance(rub_videoplayer_activity.this).preferences.getFloat("last_speed", 1f) * 100f));
                speedDisplay.setText(Integer.toString(speed.get()));


                speedDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // At or below 100 the step is 5. From 100 the steps go 95, 90 and so on
                        // down to 25. A further press gives 20, which is under 24, so it goes back
                        // to 25. Above 100 the step is 10, so 110 goes to 100 and then to 95.
                        if (speed.get() <= 100) {
                            speed.set(speed.get() - 5);
                            if(speed.get()<24) speed.set(speed.get() + 5);
                        } else {
                            speed.set(speed.get() - 10);
                        }
                        setSpeed(rub_videoplayer_activity.this, speed.get());
                    }
                });

                speedUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Under 100 the step is 5, so 95 goes to 100. From 100 up the step is 10.
                        // At 400 a press gives 410, which is over 401, so it is taken back to 400.
                        if (speed.get() <100) {
                            speed.set(speed.get() + 5);
                        } else {
                            speed.set(speed.get() + 10);
                            if(speed.get()>401) speed.set(speed.get() - 10);
                        }
                        setSpeed(rub_videoplayer_activity.this, speed.get());
                    }
                });

                builder.setView(playbackView);
                builder.show();
            }
        });


        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between repeating the current item and no repeat. The icon is set to
                // match the mode that is now active.
                if (!repeatOne) {
                    repeatButton.setImageResource(R.drawable.repeatone);
                    player.setRepeatMode(Player.REPEAT_MODE_ONE);
                    repeatOne = !repeatOne;
                } else {
                    repeatButton.setImageResource(R.drawable.repeat);
                    player.setRepeatMode(Player.REPEAT_MODE_OFF);
                    repeatOne = !repeatOne;
                }
            }
        });

        titleView=findViewById(R.id.title);

        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = dm.widthPixels;
            //Length of the textview should be full width of screen in landscape mode and width of screen/7 in portrait mode
            //This is for marquee to work properly
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            // For example, a display 1080 pixels wide gives a title 154 pixels wide after integer
            // division.
            layoutParams.width = screenWidth / 7;
            titleView.setLayoutParams(layoutParams);
        }
        else{
            // In landscape the height of the real metrics is used as this width.
            screenWidth = dm.heightPixels;
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.width = screenWidth;
            titleView.setLayoutParams(layoutParams);
        }

        // The title comes from the list entry, from the last path segment of a file URI, or from a
        // content provider's display name. Any other scheme gets an empty title.
        if(videos!=null)titleView.setText(videos.get(position).title);
        else if (getIntent().getData().getScheme().equals("file")) {
            titleView.setText(getIntent().getData().getLastPathSegment());
        } else if (getIntent().getData().getScheme().equals("content")) {
            String filename = "";
            // Only the first row is read. If there is no cursor or no row, the title stays empty.
            Cursor cursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
            if (cursor != null) cursor.close();
            titleView.setText(filename);
        } else {
            titleView.setText("");
        }

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Portrait switches to sensor-driven landscape, and any other orientation switches
                // to fixed portrait.
                int currentOrientation = getResources().getConfiguration().orientation;
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // Gestures on the video are handled by PlayerTouchListener, which is given the player, the
        // view and the audio manager.
        playerView.setOnTouchListener(new PlayerTouchListener(rub_videoplayer_activity.this,player,playerView,audioManager));

        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23, drawing over other apps needs a user-granted permission. Without it
                // the settings screen opens with request code 2084, and onActivityResult takes
                // over when it returns.
                if (Build.VERSION.SDK_INT >= 23
                        && !Settings.canDrawOverlays(getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 2084);
                } else {
                    startFloatingPlayer();
                }
            }
        });


                playlistButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        playlistDialog.show();
                    }
                });



    }


    /**
     * Flips locked rather than clearing it, shows the four control groups, hides the unlock button
     * and stores "lock" as false. onPause checks locked before calling it, and the unlock button
     * is only visible after the lock button hid the controls.
     */
    public final void showControls() {
        locked = !locked;
        findViewById(R.id.bottom_control).setVisibility(View.VISIBLE);
        findViewById(R.id.center_left_control).setVisibility(View.VISIBLE);
        findViewById(R.id.top_control).setVisibility(View.VISIBLE);
        findViewById(R.id.center_right_control).setVisibility(View.VISIBLE);
        unlockButton.setVisibility(View.INVISIBLE);
        ViewPrefs.getInstance(getApplicationContext()).preferences.edit().putBoolean("lock",false).commit();
    }

    @Override
    public void onBackPressed() {
        // While locked, back leaves the player running and the activity open, and only the
        // transition override runs. When unlocked, the player is released before the activity
        // finishes.
        if (!locked) {
            player.release();
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.anim_slide_out_right);
        }
        overridePendingTransition(R.anim.fade_in, R.anim.anim_slide_out_right);
    }
    @Override
    public void onPause() {
        // Leaving while locked unlocks first, so the controls are visible on return. Playback is
        // paused either way.
        if (locked) showControls();
        player.setPlayWhenReady(false);
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // Back press releases it too; any other way out releases it here.
        player.release();
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2084: overlay permission request
        if (requestCode == 2084) {
            // The settings screen reports no result, so the permission itself is checked.
            if (Settings.canDrawOverlays(this)) {
                startFloatingPlayer();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Need Permissions");
                alertDialogBuilder
                        .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                        .setPositiveButton("GOTO SETTINGS", new OpenSettingsListener(this));
                alertDialogBuilder.setNegativeButton("Cancel", new CancelListener(this));
                alertDialogBuilder.show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes the current index, the list and the offset in milliseconds to the rub_floating
     * service under the same extra keys onCreate reads. It then leaves through onBackPressed,
     * which finishes the activity only when the controls are not locked.
     */
    public final void startFloatingPlayer(){
        Intent intent = new Intent(this, rub_floating.class);
        intent.putExtra("position", player.getCurrentMediaItemIndex());
        intent.putExtra("list", (Serializable) videos);
        intent.putExtra("current", player.getCurrentPosition());
        startService(intent);
        onBackPressed();
    }

    /**
     * Takes the speed in hundredths. For example, 150 shows "150" in the dialog and "1.5X" on the
     * control, sets the player to 1.5f and saves 1.5f as "last_speed". speedDisplay must already
     * have been set by opening the speed dialog.
     */
    public static void setSpeed(rub_videoplayer_activity activity, int speed) {
        activity.speedDisplay.setText(Integer.toString(speed));
        float speed1 = speed / 100F;
        activity.speedText.setText(String.format("%sX", speed1));
        activity.playbackParams = new PlaybackParameters(speed1);
        activity.player.setPlaybackParameters(activity.playbackParams);
        ViewPrefs.getInstance(activity.getApplicationContext()).preferences.edit().putFloat("last_speed", speed1).commit();

    }

    /**
     * Static entry points that call the matching instance method on the activity passed in.
     */
    public static void unlockControls(rub_videoplayer_activity activity) {
        activity.showControls();
    }

    public static void openFloatingPlayer(rub_videoplayer_activity activity) {
        activity.startFloatingPlayer();
    }

    /**
     * Opens the overlay permission screen with request code 2084, which onActivityResult handles.
     */
    public static void requestOverlayPermission(rub_videoplayer_activity activity) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= 23) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivityForResult(intent, 2084);
    }

    /**
     * When it runs, it resizes only the title for the new orientation, using the screenWidth
     * captured in onCreate: the full value in landscape and a seventh of it in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                layoutParams.width = screenWidth;
                titleView.setLayoutParams(layoutParams);
            }
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                layoutParams.width = screenWidth / 7;
                titleView.setLayoutParams(layoutParams);
            }
        }
}
