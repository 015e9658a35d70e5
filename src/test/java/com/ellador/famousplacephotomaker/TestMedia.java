package com.ellador.famousplacephotomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import mediastore.MediaStoreProvider;
import model.MediaItem;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Media the tests put on the device, made for real: JPEG photos, and sound and video by ffmpeg.
 */
public final class TestMedia {
    public static MediaStoreProvider mediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * A photo of one colour.
     */
    public static File photo(File folder, String name, int color) throws IOException {
        folder.mkdirs();
        // 160 x 120 is large enough to sample a centre pixel, yet small enough to encode quickly.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Puts photos of the colours on the device and picks each once, in order.
     */
    public static void pickPhotos(int... colors) throws IOException {
        // Files are named 0.jpg, 1.jpg and so on in DCIM, so the pick order matches the order of
        // the colours. They are picked directly and are not scanned into the media store.
        for (int i = 0; i < colors.length; i++) {
            MediaItem item = new MediaItem();
            item.imagePath = photo(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), i + ".jpg", colors[i]).getPath();
            MyGlobalApplication.getInstance().addSelectedImage(item);
        }
    }

    /**
     * A 440 Hz tone as a 128 kbit/s MP3.
     */
    public static File tone(File file, int seconds) throws Exception {
        // -y overwrites an earlier file. -v error limits the output to errors, which run then
        // shows as the failure message.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "libmp3lame", "-b:a", "128k", file.getPath());
        return file;
    }

    /**
     * A small H.264 video of one colour.
     */
    public static File video(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x48:d=" + seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }

    /**
     * What ffprobe says of the file's streams, one "codec_type,width,height" line each.
     */
    public static List<String> streams(File file) throws Exception {
        // An empty output still gives a list with one empty string.
        return Arrays.asList(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height", "-of", "csv=p=0", file.getPath()).trim().split("\n"));
    }

    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The "\A" delimiter reads the whole stream as one token. The output is read before
        // waitFor, so a full pipe cannot stall the process. Errors are merged into the same
        // stream.
        Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A");
        String output = scanner.hasNext() ? scanner.next() : "";
        // The tool's output becomes the assertion message, so a nonzero exit shows why it failed.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /**
     * Runs the main looper until the condition holds, while other threads work.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds of 25 ms each, about 10 seconds plus the time spent idling.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The condition is checked once more, so the test fails if it never held.
        assertEquals(true, condition.call());
    }

    public static ArrayList<File> files(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing folder or for a file that is not a folder; that case
        // yields an empty list.
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }
}
