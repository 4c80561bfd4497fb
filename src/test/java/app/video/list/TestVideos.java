/*
 * Copies the bundled test videos into a new temporary tree, sets their modification times, and
 * scans them into a test MediaStore provider. It also clears the shared settings and grants the
 * read permission. Every test calls install first and uses the returned root to build paths and
 * bucket ids.
 */
package app.video.list;

import android.provider.MediaStore;

import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity.rub_folderlist_activity;

import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.prefs.ViewPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stub.media.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts copies of the test videos on the "device": Movies (alpha 1 s, Bravo 3 s, charlie 2 s, delta
 * 4 s; sizes Bravo > alpha > delta > charlie; dates charlie > alpha > delta > Bravo) and Camera
 * (clip), scanned into the media database, with the read permission granted and no settings.
 */
public class TestVideos {
    /**
     * The Movies titles from newest to oldest date.
     */
    public static final String[] DATE_ORDER = {"charlie", "alpha", "delta", "Bravo"};

    public static File install() throws IOException {
        File root = Files.createTempDirectory("videos").toFile();
        for (String folder : new String[]{"Movies", "Camera"}) {
            File dir = new File(root, folder);
            dir.mkdirs();
            for (File video : new File("src/test/resources/videos", folder).listFiles()) {
                Files.copy(video.toPath(), new File(dir, video.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        for (int i = 0; i < DATE_ORDER.length; i++) {
            // Index i is set i days (86400 s) before index 0, so DATE_ORDER runs newest to oldest.
            // This happens before the scan below.
            new File(root, "Movies/" + DATE_ORDER[i] + ".mp4").setLastModified((1699963200L - i * 86400L) * 1000);
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY).scan(root);
        // ViewPrefs outlives a test: start each from no settings.
        ViewPrefs.getInstance(RuntimeEnvironment.getApplication()).preferences.edit().clear().commit();
        // The permission is granted through the same readPermission method, so the app's check
        // passes on whichever SDK level Robolectric runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(rub_folderlist_activity.readPermission());
        return root;
    }

    public static String bucketId(File dir) {
        // Rebuilds a bucket id as the String hashCode of the lowercased absolute path, which the
        // tests compare with the id the app passes along.
        return String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode());
    }
}
