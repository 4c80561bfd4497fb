/*
 * Robolectric tests of the full-screen player and the popup service, run with real ExoPlayer
 * instances on the bundled clips. setUp installs the videos and takes the first two Movies videos
 * by name. start builds the activity from an intent and waits for STATE_READY, because preparation
 * finishes asynchronously. The tests then press the activity's public buttons, dialogs and
 * gestures. They check the player state, the window attributes and the values saved through
 * ViewPrefs.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allformate.player.saxhdplayer.maxplayer.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.data.VideoLoader;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.prefs.ViewPrefs;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.service.rub_floating;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.video.list.TestVideos;
import app.video.list.model.VideoItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private File root;
    private ArrayList<VideoItem> videos;
    private ViewPrefs prefs;
    private rub_videoplayer_activity a;
    private ActivityController<rub_videoplayer_activity> controller;

    /**
     * Each test starts from newly installed videos. Sort index 4 is title A-Z ignoring case, so
     * the list holds alpha then Bravo, and position 1 means Bravo.
     */
    @Before
    public void setUp() throws Exception {
        root = TestVideos.install();
        prefs = ViewPrefs.getInstance(RuntimeEnvironment.getApplication());
        // alpha and Bravo, by name.
        videos = new ArrayList<>(new VideoLoader(RuntimeEnvironment.getApplication())
                .load(TestVideos.bucketId(new File(root, "Movies")), 4).subList(0, 2));
    }

    /**
     * Builds the extras the player reads: a Serializable ArrayList under "list" and a start index
     * under "position". A copy is made so the activity never shares the test's list.
     */
    private static Intent list(List<VideoItem> list, int position) {
        return new Intent().putExtra("list", new ArrayList<>(list)).putExtra("position", position);
    }

    /**
     * setup drives create, start and resume. The wait follows because the player is not ready when
     * setup returns.
     */
    private void start(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(rub_videoplayer_activity.class, intent).setup();
        a = controller.get();
        waitUntilReady(a.player);
    }

    /**
     * Polls up to 300 times, 10 ms apart, and idles the main looper each time so the player's
     * main-thread callbacks run. After about 3 s the assertion fails instead of hanging.
     */
    static void waitUntilReady(ExoPlayer player) throws InterruptedException {
        for (int i = 0; i < 300 && player.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Player.STATE_READY, player.getPlaybackState());
    }

    private String title() {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Clicks a view inside the most recent dialog, such as the speed dialog's sup and sdown
     * buttons.
     */
    private static void click(int id) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
    }

    @Test
    public void playsTheListFromThePositionAtTheSavedSpeedAndBrightness() throws Exception {
        // Speed and brightness are saved before start so the activity finds them while it is being
        // created.
        prefs.preferences.edit().putFloat("last_speed", 1.5f).commit();
        prefs.setBrightness(0.3f);
        start(list(videos, 1));
        // Two windows show that the list became one timeline, and index 1 is Bravo, as "position"
        // asked.
        assertEquals(2, a.player.getCurrentTimeline().getWindowCount());
        assertEquals(1, a.player.getCurrentMediaItemIndex());
        assertEquals(1.5f, a.player.getPlaybackParameters().speed, 0);
        assertTrue(a.player.getPlayWhenReady());
        assertEquals("Bravo", title());
        // The speed label is the factor followed by X.
        assertEquals("1.5X", a.speedText.getText().toString());
        assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0);

        // Destroyed without a back press, the player is released all the same.
        controller.pause().stop().destroy();
        // After destroy the activity has released its player, and a released ExoPlayer reports
        // STATE_IDLE.
        assertEquals(Player.STATE_IDLE, a.player.getPlaybackState());
    }

    @Test
    public void playsOneVideoThatAnotherAppOpensWithItsName() throws Exception {
        File clip = new File(root, "Camera/clip.mp4");
        // An ACTION_VIEW with a file Uri and no list plays a one-item playlist titled by the file
        // name.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip)));
        assertEquals(1, a.player.getCurrentTimeline().getWindowCount());
        assertEquals("clip.mp4", title());

        // Looks up the clip's MediaStore _id to build a content Uri, then checks that a content
        // link resolves to the same file name.
        Cursor row = a.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "_data=?", new String[]{clip.getAbsolutePath()}, null);
        row.moveToFirst();
        Uri content = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
        a = Robolectric.buildActivity(rub_videoplayer_activity.class, new Intent(Intent.ACTION_VIEW, content)).setup().get();
        assertEquals("clip.mp4", title());
    }

    @Test
    public void playlistCardTapPlaysThatItem() throws Exception {
        start(list(videos, 1));
        a.playlistButton.performClick();
        RecyclerView cards = a.playlistDialog.findViewById(R.id.r1);
        // Idling lets the dialog's RecyclerView lay out its cards before a view holder is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, cards.getAdapter().getItemCount());
        // Tapping the first card switches playback to media item 0.
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, a.player.getCurrentMediaItemIndex());
    }

    @Test
    public void lockHidesTheBarsAndIgnoresBackUntilUnlocked() throws Exception {
        start(list(videos, 0));
        int[] bars = {R.id.top_control, R.id.bottom_control, R.id.center_left_control, R.id.center_right_control};
        a.lockButton.performClick();
        // The bars become INVISIBLE, not GONE.
        for (int bar : bars) assertEquals(View.INVISIBLE, a.findViewById(bar).getVisibility());
        assertEquals(View.VISIBLE, a.unlockButton.getVisibility());
        // Back is ignored while locked, so the activity keeps running.
        a.onBackPressed();
        assertFalse(a.isFinishing());

        a.unlockButton.performClick();
        for (int bar : bars) assertEquals(View.VISIBLE, a.findViewById(bar).getVisibility());
        // Unlocking stores false under "lock", so the locked state does not carry over to a later
        // start.
        assertFalse(prefs.preferences.getBoolean("lock", true));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // The activity is destroyed here so its player is released before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void cropCyclesFillZoomFitWithTheirIcons() throws Exception {
        start(list(videos, 0));
        // Each row holds the resize mode expected after one click and the drawable the button then
        // shows. The fourth row checks that the cycle wraps back to fill.
        int[][] cycle = {{AspectRatioFrameLayout.RESIZE_MODE_FILL, R.drawable.fit},
                {AspectRatioFrameLayout.RESIZE_MODE_ZOOM, R.drawable.zoom},
                {AspectRatioFrameLayout.RESIZE_MODE_FIT, R.drawable.full},
                {AspectRatioFrameLayout.RESIZE_MODE_FILL, R.drawable.fit}};
        for (int[] step : cycle) {
            a.cropButton.performClick();
            assertEquals(step[0], a.playerView.getResizeMode());
            assertEquals(step[1], shadowOf(a.cropButton.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void brightnessSeekBarSetsTheWindowAndIsSaved() throws Exception {
        prefs.setBrightness(0.3f);
        start(list(videos, 0));
        a.brightnessButton.performClick();
        SeekBar bar = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar);
        // Brightness 0.3 opens the bar at 30, so progress runs in hundredths.
        assertEquals(30, bar.getProgress());
        bar.setProgress(40);
        // Moving the bar to 40 sets the window to 0.4 at once and saves it.
        assertEquals(0.4f, a.getWindow().getAttributes().screenBrightness, 0);
        assertEquals(0.4f, prefs.getBrightness(), 0);
    }

    @Test
    public void speedStepsWithinTheirFloorAndCapAndIsSaved() throws Exception {
        start(list(videos, 0));
        a.speedText.performClick();
        // With no saved speed, one step up lands on 1.1.
        click(R.id.sup);
        // speedDisplay shows the speed as a percentage, so 1.1 reads "110".
        assertEquals("110", a.speedDisplay.getText().toString());
        assertEquals("1.1X", a.speedText.getText().toString());
        assertEquals(1.1f, a.player.getPlaybackParameters().speed, 0);
        assertEquals(1.1f, prefs.preferences.getFloat("last_speed", 0), 0);

        // The saved speed is read again when the dialog opens. At 0.25 a step down stays at 0.25,
        // the floor.
        prefs.preferences.edit().putFloat("last_speed", 0.25f).commit();
        a.speedText.performClick();
        click(R.id.sdown);
        assertEquals("0.25X", a.speedText.getText().toString());

        // At 4 a step up stays at 4, the cap.
        prefs.preferences.edit().putFloat("last_speed", 4f).commit();
        a.speedText.performClick();
        click(R.id.sup);
        assertEquals("400", a.speedDisplay.getText().toString());
        assertEquals(4f, a.player.getPlaybackParameters().speed, 0);
    }

    @Test
    public void repeatOneTogglesWithItsIcon() throws Exception {
        start(list(videos, 0));
        a.repeatButton.performClick();
        assertEquals(Player.REPEAT_MODE_ONE, a.player.getRepeatMode());
        assertEquals(R.drawable.repeatone, shadowOf(a.repeatButton.getDrawable()).getCreatedFromResId());
        a.repeatButton.performClick();
        assertEquals(Player.REPEAT_MODE_OFF, a.player.getRepeatMode());
    }

    @Test
    public void shareSendsTheCurrentVideoAndRotateTurnsToLandscape() throws Exception {
        start(list(videos, 0));
        // Seeking to index 1 makes Bravo the video being shared.
        a.player.seekTo(1, 0);
        a.shareButton.performClick();
        // The started activity is a chooser that wraps the real share intent in EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        VideoListTest.assertSharesFile(a, share, new File(videos.get(1).path));
        assertEquals("Bravo", share.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing pauses playback.
        assertFalse(a.player.getPlayWhenReady());

        File clip = new File(root, "Camera/clip.mp4");
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip)));
        a.shareButton.performClick();
        share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        VideoListTest.assertSharesFile(a, share, clip);
        assertEquals("clip.mp4", share.getStringExtra(Intent.EXTRA_TEXT));
        // The playlist also opens for a single opened file; the test only needs it to run without
        // throwing.
        a.playlistButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Rotate requests sensor landscape from the starting orientation.
        a.rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
    }

    @Test
    public void popupStartsTheServiceWhenAllowedAndAsksOtherwise() throws Exception {
        // With overlay permission, the popup button starts rub_floating with the list, the current
        // index and the offset.
        ShadowSettings.setCanDrawOverlays(true);
        start(list(videos, 0));
        a.player.seekTo(1, 0);
        a.popupButton.performClick();
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(rub_floating.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) service.getSerializableExtra("list")).size());
        assertTrue(service.hasExtra("current"));

        // Without the permission, the activity sends the user to the overlay settings screen for a
        // result.
        ShadowSettings.setCanDrawOverlays(false);
        start(list(videos, 1));
        a.popupButton.performClick();
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // A cancelled result while the permission is still missing brings up the "Need
        // Permissions" dialog.
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Permissions", shadowOf(dialog).getTitle().toString());
        // The positive button asks again through the same settings action.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());

        // Granted there: the settings screen still answers with no result.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // The service is started on permission alone, whatever result code came back.
        assertEquals(rub_floating.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Sends one down, one move and one up at the end point, 10 ms apart. A single move is enough
     * because each move sets values from the down position.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void gesturesSetVolumeBrightnessAndPositionAndTapTogglesTheController() throws Exception {
        start(list(videos, 1));
        a.player.setPlayWhenReady(false);
        float w = a.playerView.getWidth(), h = a.playerView.getHeight();
        // Volume starts at 0, so the expected result depends only on the drag.
        a.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // Right half, from three quarters down to one quarter: half the height upward, so volume
        // goes from 0 to round(max × 0.5).
        drag(w * 0.75f, h * 0.75f, w * 0.75f, h * 0.25f);
        int max = a.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(Math.round(max * 0.5f), a.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        prefs.setBrightness(0.5f);
        // Both the saved value and windowParams are reset, because the listener reads windowParams
        // on down.
        a.windowParams.screenBrightness = 0.5f;
        // Left half, up a quarter of the height: 0.5 + 0.25 = 0.75.
        drag(w * 0.25f, h * 0.5f, w * 0.25f, h * 0.25f);
        assertEquals(0.75f, a.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(0.75f, prefs.getBrightness(), 0.001);

        // Playback was paused above, so the position stays at 0 until the seek drag moves it.
        a.player.seekTo(0);
        // A minute for the whole width: 5.5 % of it is 3.3 s.
        drag(w * 0.25f, h * 0.5f, w * 0.305f, h * 0.5f);
        // 10 ms of tolerance absorbs float rounding in the drag distance.
        assertEquals(3300, a.player.getCurrentPosition(), 10);

        boolean shown = a.playerView.isControllerVisible();
        // A drag that does not move never leaves the slop, so it counts as a tap.
        drag(w / 2, h / 2, w / 2, h / 2);
        assertNotEquals(shown, a.playerView.isControllerVisible());
    }

    @Test
    public void popupPlaysTheHandedListAndHandsItBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), rub_floating.class);
        // Index 1 at 500 ms, the same keys the activity sends.
        intent.putExtras(list(videos, 1)).putExtra("current", 500L);
        // create and startCommand run onCreate and onStartCommand, with flags 0 and start id 1.
        ServiceController<rub_floating> controller = Robolectric.buildService(rub_floating.class, intent).create().startCommand(0, 1);
        rub_floating popup = controller.get();
        waitUntilReady(popup.player);
        assertEquals(1, popup.player.getCurrentMediaItemIndex());
        assertTrue(popup.floatingView.isAttachedToWindow());

        popup.floatingView.findViewById(R.id.expand).performClick();
        Intent back = shadowOf(popup).getNextStartedActivity();
        assertEquals(rub_videoplayer_activity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) back.getSerializableExtra("list")).size());
        // The value is at least 500 because playback only moved forward from the seek before
        // expand was pressed.
        assertTrue(back.getLongExtra("current", -1) >= 500);
        assertTrue(shadowOf(popup).isStoppedBySelf());
        View window = popup.floatingView;
        // destroy runs onDestroy, which detaches the window and releases and clears the player.
        controller.destroy();
        assertFalse(window.isAttachedToWindow());
        assertNull(popup.player);
    }
}
