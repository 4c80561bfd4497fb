/*
 * Queries the MediaStore video table and turns its rows into the display models the lists use.
 * loadFolders groups every row by bucket id for the folder screen, and load returns one bucket's
 * videos for a chosen sort index. Durations, sizes and dates are formatted here, so the models
 * carry only strings. Each call runs a new query on the calling thread and closes its cursor.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.Formatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.video.list.model.VideoFolder;
import app.video.list.model.VideoItem;

/**
 * Reads the device's videos from MediaStore.
 */
public class VideoLoader {
    /**
     * The orders by sort_order 0 to 7: date newest and oldest first, duration longest and shortest
     * first, name A-Z and Z-A, size largest and smallest first.
     */
    public static final String[] ORDERS = {
            "date_modified DESC", "date_modified ASC", "duration DESC", "duration ASC",
            "title COLLATE NOCASE ASC", "title COLLATE NOCASE DESC", "_size DESC", "_size ASC"};

    public final Context context;

    public VideoLoader(Context context) {
        this.context = context;
    }

    /** The videos of the folder with this bucket id, in the given sort order. */
    public ArrayList<VideoItem> load(String folderId, int sortOrder) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        String[] projection = {"title", "_data", "duration", "_size", "date_modified"};
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // sortOrder indexes ORDERS directly, so a value outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException before any query runs.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, "bucket_id=?", new String[]{folderId}, ORDERS[sortOrder])) {
            // A null cursor, which ContentResolver.query may return, gives an empty list instead
            // of an exception.
            while (cursor != null && cursor.moveToNext()) {
                // date_modified is in seconds since the epoch, hence the multiply by 1000 before
                // building the Date.
                videos.add(new VideoItem(cursor.getString(0), cursor.getString(1),
                        formatDuration(cursor.getLong(2)),
                        Formatter.formatShortFileSize(context, cursor.getLong(3)),
                        dateFormat.format(new Date(cursor.getLong(4) * 1000))));
            }
        }
        return videos;
    }

    /** Every folder holding videos, with its bucket id, name and count, in order of name. */
    public ArrayList<VideoFolder> loadFolders() {
        // Insertion-ordered maps keep the cursor's case-insensitive name order, so the result
        // follows folder names without a second sort. Two folders with the same name stay separate
        // because the key is the bucket id.
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        String[] projection = {"bucket_id", "bucket_display_name"};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, "bucket_display_name COLLATE NOCASE ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                names.put(cursor.getString(0), cursor.getString(1));
                Integer count = counts.get(cursor.getString(0));
                counts.put(cursor.getString(0), count == null ? 1 : count + 1);
            }
        }
        ArrayList<VideoFolder> folders = new ArrayList<>();
        for (Map.Entry<String, String> folder : names.entrySet()) {
            // Every key in names was also counted, so this unboxing never meets null. Four rows
            // for one bucket give "4 videos" and a single row gives "1 video".
            int count = counts.get(folder.getKey());
            folders.add(new VideoFolder(folder.getKey(), folder.getValue(),
                    count + (count == 1 ? " video" : " videos")));
        }
        return folders;
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour up. */
    public static String formatDuration(long ms) {
        long s = ms / 1000;
        // Integer division drops the leftover milliseconds. 3725000 ms is 3725 s and shows as
        // 1:02:05, while 65400 ms shows as 1:05.
        if (s >= 3600) return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
