package mediastore;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Stand-in for the device's media store, a part of the host: a ContentProvider for authority
 * "media" whose images, video and audio tables (content://media/external/KIND/media) answer
 * queries from an SQLite table. Its rows come from scanning real files, as the device's media
 * scanner does: scan(file or folder), and the MEDIA_SCANNER_SCAN_FILE and MEDIA_MOUNTED
 * broadcasts for file: URIs. The duration of video and audio comes from Debian's ffprobe. The
 * start and the tests register it; the app itself only queries it.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        this.database = SQLiteDatabase.create(null);
        this.database.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT UNIQUE, title TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, duration INTEGER, datetaken INTEGER, date_modified INTEGER)");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(new File(intent.getData().getPath()));
            }
        }, filter, Context.RECEIVER_EXPORTED);
        return true;
    }

    /**
     * Adds or refreshes the rows of the file, or of every file under the folder.
     */
    public void scan(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scan(child);
            }
            return;
        }
        String name = file.getName();
        String kind = kindOf(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        if (kind == null || !file.isFile()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("_data", file.getAbsolutePath());
        values.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("_display_name", name);
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("datetaken", file.lastModified());
        values.put("date_modified", file.lastModified() / 1000);
        if (!kind.equals("images")) {
            values.put("duration", probeDuration(file));
        }
        this.database.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static String kindOf(String extension) {
        switch (extension) {
            case "jpg": case "jpeg": case "png": case "webp": case "bmp": case "gif":
                return "images";
            case "mp4": case "3gp": case "mkv": case "webm": case "mov":
                return "video";
            case "mp3": case "m4a": case "aac": case "wav": case "ogg": case "flac":
                return "audio";
            default:
                return null;
        }
    }

    /**
     * The length in milliseconds that ffprobe reads, 0 where it reads none.
     */
    private static long probeDuration(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "default=nw=1:nk=1", file.getAbsolutePath()).start();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            process.waitFor();
            return (long) (Double.parseDouble(line) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int argCount = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[argCount + 1];
        args[0] = uri.getPathSegments().get(1);
        if (argCount > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, argCount);
        }
        String where = "kind = ?" + (selection == null ? "" : " AND (" + selection + ")");
        return this.database.query("files", projection, where, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The device's media store accepts inserts, updates and deletes; this one throws for all
        // three, and its rows change only through scan.
        throw new UnsupportedOperationException("rows come from scanning files");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("rows come from scanning files");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("rows come from scanning files");
    }
}
