// Stand-in for the device's media database (MediaStore's provider, authority "media"), for runs and tests on
// the Robolectric host: one SQLite table of videos, filled by scanning a folder. A delete removes the row and the
// file, as the device's does.
package stub.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MediaStoreStandIn extends ContentProvider {
    private static final String TABLE = "files";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives in memory, so scanned rows last only as long as this provider, while
        // the device keeps them on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, duration INTEGER, _size INTEGER, date_modified INTEGER,"
                + " bucket_id TEXT, bucket_display_name TEXT)");
        return true;
    }

    /** Adds every video file below dir, as the device's scanner does; returns how many it added. */
    public int scan(File dir) {
        int added = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (File file : files) {
            if (file.isDirectory()) {
                added += scan(file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
            if (!ext.matches("mp4|m4v|3gp|mov|mkv|webm")) continue;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.TITLE, name.substring(0, dot));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/" + ext);
            // Duration is read only from an MP4-family movie header, so MKV and WebM files get 0,
            // whereas the device's scanner reads it for each format.
            values.put(MediaStore.MediaColumns.DURATION, mp4DurationMs(file));
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            values.put(MediaStore.MediaColumns.BUCKET_ID, String.valueOf(file.getParent().toLowerCase().hashCode()));
            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            if (db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) >= 0) added++;
        }
        return added;
    }

    /** The duration in the movie header (moov/mvhd) of an MP4-family file, or 0. */
    static long mp4DurationMs(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return mvhdDurationMs(in, 0, in.length());
        } catch (IOException e) {
            return 0;
        }
    }

    private static long mvhdDurationMs(RandomAccessFile in, long pos, long end) throws IOException {
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) return 0;
            String name = new String(type, "ISO-8859-1");
            if (name.equals("moov")) return mvhdDurationMs(in, pos + header, pos + size);
            if (name.equals("mvhd")) {
                int version = in.read();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
            pos += size;
        }
        return 0;
    }

    /**
     * Any URI ending in digits is taken as an item of the one table whatever its path, while the
     * device's provider routes by volume and media type.
     */
    private static boolean isItem(Uri uri) {
        String id = uri.getLastPathSegment();
        return id != null && id.matches("\\d+");
    }

    /** The selection, narrowed to the row whose id ends an item URI. */
    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) return selection;
        return "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    /** The selection's arguments, after the id of an item URI. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) return selectionArgs;
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = uri.getLastPathSegment();
        if (n > 0) System.arraycopy(selectionArgs, 0, args, 1, n);
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return new SQLiteQueryBuilder() {{ setTables(TABLE); }}
                .query(db, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        String[] args = args(uri, selectionArgs);
        try (Cursor cursor = db.query(TABLE, new String[]{"_data"}, where, args, null, null, null)) {
            while (cursor.moveToNext()) new File(cursor.getString(0)).delete();
        }
        // No change is notified to content observers, unlike the device's provider.
        return db.delete(TABLE, where, args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            // The mode is ignored and the file is always opened read-only, unlike the device's
            // provider, which honours write modes.
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
    }
}
