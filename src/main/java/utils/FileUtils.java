package utils;

import android.content.Context;
import android.os.Environment;

import com.ellador.famousplacephotomaker.R;

import java.io.File;
import java.util.Locale;

/**
 * The app's folders: the saved videos, the temporary files of one video and the rendered frames
 * of each theme.
 */
public final class FileUtils {
    public static File outputDir;
    public static File tempFolder;
    /**
     * The chosen frame overlay, scaled to the video size.
     */
    public static File frameFile;
    private static File themesDir;

    /**
     * Must run before anything else here; until then every folder is null.
     */
    public static void init(Context context) {
        outputDir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES), context.getString(R.string.app_name));
        tempFolder = new File(context.getCacheDir(), "temp");
        themesDir = new File(context.getCacheDir(), "themes");
        frameFile = new File(tempFolder, "frame.png");
        outputDir.mkdirs();
        tempFolder.mkdirs();
    }

    /**
     * The folder that holds the rendered frames of the theme.
     */
    public static File getThemeFolder(String theme) {
        // init does not create themesDir, so callers make this folder themselves.
        return new File(themesDir, theme);
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteThemeFiles(String theme) {
        deleteFile(getThemeFolder(theme));
    }

    /**
     * Empties the temporary folder and keeps the folder itself.
     */
    public static void clearTempFolder() {
        deleteFile(tempFolder);
        // deleteFile also removes the folder itself, so it is made again.
        tempFolder.mkdirs();
    }

    /**
     * Minutes and seconds, for example 65000 ms as 01:05.
     */
    public static String formatDuration(long millis) {
        // Minutes do not wrap into hours: 3600000 ms shows as 60:00.
        return String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
