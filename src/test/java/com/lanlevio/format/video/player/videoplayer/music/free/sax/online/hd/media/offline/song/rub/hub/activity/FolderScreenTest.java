/*
 * Robolectric tests of the folder screen in both layouts. They check row and tile contents against
 * the TestVideos data. They check that clicking a folder starts rub_videolist_activity with its
 * bucket id and name. They also check that a resume after a MediaStore delete refreshes the
 * counts.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.allformate.player.saxhdplayer.maxplayer.R;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.prefs.ViewPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.video.list.TestVideos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listRowsShowNameAndCountAndTheCardOpensTheFolder() throws Exception {
        File root = TestVideos.install();
        ActivityController<rub_folderlist_activity> controller = Robolectric.buildActivity(rub_folderlist_activity.class).setup();
        rub_folderlist_activity activity = controller.get();
        assertTrue(activity.recyclerView.getLayoutManager() instanceof LinearLayoutManager);
        assertFalse(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // Child 0 is Camera and child 1 is Movies because folders come back in case-insensitive
        // name order.
        View camera = activity.recyclerView.getChildAt(0), movies = activity.recyclerView.getChildAt(1);
        assertEquals("Camera", text(camera, R.id.name));
        // The label is singular for one video and plural otherwise, as VideoLoader builds it.
        assertEquals("1 video", text(camera, R.id.count));
        assertEquals("Movies", text(movies, R.id.name));
        assertEquals("4 videos", text(movies, R.id.count));

        movies.findViewById(R.id.card).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(rub_videolist_activity.class.getName(), intent.getComponent().getClassName());
        // The opened folder is named by its bucket id and its display name, both passed as string
        // extras.
        assertEquals(TestVideos.bucketId(new File(root, "Movies")), intent.getStringExtra("id"));
        assertEquals("Movies", intent.getStringExtra("name"));

        // Back at the front after a delete, the count follows.
        activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?",
                new String[]{new File(root, "Movies/alpha.mp4").getAbsolutePath()});
        // Pausing and resuming runs onResume again, which rebuilds the adapter from a new query.
        controller.pause().resume();
        // Idling the main looper lets the RecyclerView lay out the new adapter's rows before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // Movies drops from four to three videos once alpha.mp4's row is gone.
        assertEquals("3 videos", text(activity.recyclerView.getChildAt(1), R.id.count));
    }

    @Test
    public void tilesInGridModeAndTheFolderIconOpensTheFolder() throws Exception {
        File root = TestVideos.install();
        // This is set after install, which clears settings, and before setup, so the first
        // onResume picks the grid.
        ViewPrefs.getInstance(RuntimeEnvironment.getApplication()).preferences.edit().putBoolean("view_type", false).commit();
        rub_folderlist_activity activity = Robolectric.buildActivity(rub_folderlist_activity.class).setup().get();
        assertTrue(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        View camera = activity.recyclerView.getChildAt(0);
        // Grid tiles have no count view; the count label goes in the duration view instead.
        assertNull(camera.findViewById(R.id.count));
        assertEquals("Camera", text(camera, R.id.name));
        assertEquals("1 video", text(camera, R.id.duration));

        // In grid mode the folder_click view opens the folder, not a card.
        camera.findViewById(R.id.folder_click).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(rub_videolist_activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TestVideos.bucketId(new File(root, "Camera")), intent.getStringExtra("id"));
        assertEquals("Camera", intent.getStringExtra("name"));
    }
}
