/*
 * Turns the selected photos into a numbered run of JPEG frames on the service's worker thread.
 * Each photo is decoded and scaled to the app's frame size once, and each neighbouring pair gets
 * the theme's next mode, which is prepared once and then rendered step by step into files whose
 * paths go into the app's shared frame list. The run ends early once the app's current theme
 * differs from the one it started for.
 */
package com.ellador.famousplacephotomaker.Services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ellador.famousplacephotomaker.MyGlobalApplication;

import imaging.BitmapUtils;
import model.MediaItem;
import theme.Theme;
import transition.TransitionRenderer;
import utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Renders the slideshow of the selected photos for the theme named by "selected_theme": between
 * each pair of photos one of the theme's transitions in turn, every step a frame file in the
 * theme's folder, recorded in order in the app's frame list. A run stops once another theme is
 * current.
 */
public class ImageProAsync extends IntentService {
    /**
     * Read by other threads, so it is volatile; the finally block clears it even after an early
     * return or an exception.
     */
    public static volatile boolean isRunning = false;

    public ImageProAsync() {
        super(ImageProAsync.class.getName());
    }

    private static Bitmap loadFrame(MediaItem image) {
        return BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(image.imagePath), MyGlobalApplication.frameWidth, MyGlobalApplication.frameHeight);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyGlobalApplication app = MyGlobalApplication.getInstance();
        String theme = intent.getStringExtra("selected_theme");
        // The extra must be a constant's name such as "FADE", not its display name "Fade"; any
        // other string makes valueOf throw.
        TransitionRenderer.TransitionMode[] modes = Theme.valueOf(theme).getModes();
        ArrayList<MediaItem> images = new ArrayList<>(app.getSelectedImages());
        File folder = FileUtils.getThemeFolder(theme);
        isRunning = true;
        try {
            app.videoFrames.clear();
            // This deletes the folder itself along with its files, so mkdirs has to come after it.
            FileUtils.deleteThemeFiles(theme);
            folder.mkdirs();
            Bitmap first = loadFrame(images.get(0));
            for (int i = 1; i < images.size(); i++) {
                Bitmap second = loadFrame(images.get(i));
                // Modes cycle: with four modes, pairs 1 to 4 use modes 0 to 3, and a fifth pair
                // uses mode 0 again.
                TransitionRenderer.TransitionMode mode = modes[(i - 1) % modes.length];
                mode.prepare(first, second);
                for (int step = 0; step <= TransitionRenderer.maxStep; step++) {
                    // Checked before every frame; on a theme change the run returns at once, and
                    // the frames already written stay listed.
                    if (!theme.equals(app.getCurrentTheme())) {
                        return;
                    }
                    Bitmap frame = mode.render(first, second, step);
                    // Named by the list's size, so after the clear above the names run up from
                    // frame_00000.jpg with no gaps, and each name matches its path's index.
                    File file = new File(folder, String.format(Locale.US, "frame_%05d.jpg", app.videoFrames.size()));
                    FileOutputStream out = new FileOutputStream(file);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    frame.recycle();
                    app.videoFrames.add(file.getAbsolutePath());
                }
                first = second;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            isRunning = false;
        }
    }
}
