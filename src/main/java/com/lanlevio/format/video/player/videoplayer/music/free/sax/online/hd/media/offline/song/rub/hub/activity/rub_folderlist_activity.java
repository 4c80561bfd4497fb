/*
 * Shows the video folders once the read permission is held, and builds the list in onResume rather
 * than onCreate. onCreate only inflates the layout and asks for the permission. Each resume checks
 * the permission again, reloads folders through VideoLoader, reads the list-or-grid choice from
 * ViewPrefs, and installs a new FolderListAdapter and layout manager on the shared RecyclerView.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.list.adapter.FolderListAdapter;
import app.video.list.model.VideoFolder;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.data.VideoLoader;
import com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.prefs.ViewPrefs;

import com.allformate.player.saxhdplayer.maxplayer.R;

import java.util.List;

/**
 * The start screen: the device's video folders, as rows or tiles as ViewPrefs says. It asks for
 * the permission to read videos, and reloads whenever it comes back to the front, so counts follow
 * deletes and the layout follows the video list's toggle.
 */
public class rub_folderlist_activity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public List<VideoFolder> folders;
    public FolderListAdapter adapter;

    /**
     * API 33 and up split storage access into per-media permissions, so READ_MEDIA_VIDEO is asked
     * for there and READ_EXTERNAL_STORAGE below; tests grant this same string.
     */
    public static String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_VIDEO
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.folderlist_activity);
        recyclerView = findViewById(R.id.folders);
        if (ContextCompat.checkSelfPermission(this, readPermission()) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{readPermission()}, 1);
        }
    }

    /** Also runs after the permission dialog closes, so a grant shows the folders at once. */
    @Override
    public void onResume() {
        super.onResume();
        // Without the permission, the RecyclerView keeps whatever adapter it already had (none on
        // first start), so the screen stays empty and MediaStore is never queried.
        if (ContextCompat.checkSelfPermission(this, readPermission()) != PackageManager.PERMISSION_GRANTED) return;
        folders = new VideoLoader(getApplicationContext()).loadFolders();
        boolean listView = ViewPrefs.getInstance(this).isListView();
        // The adapter and the layout manager must agree on listView: single rows in list mode,
        // three columns of tiles otherwise. Both are rebuilt on every resume, so a toggle made on
        // another screen takes effect on return.
        adapter = new FolderListAdapter(this, folders, RecyclerView.VERTICAL, listView);
        recyclerView.setLayoutManager(listView ? new LinearLayoutManager(this) : new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }
}
