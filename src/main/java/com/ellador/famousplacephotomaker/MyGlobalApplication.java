package com.ellador.famousplacephotomaker;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;

import model.MediaItem;
import model.MusicItem;
import theme.Theme;
import utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the state of the video being made: the device's albums, the picked photos, the theme, the
 * rendered frames, the frame overlay, the music and the progress of the encoding.
 */
public class MyGlobalApplication extends Application {
    /**
     * Size of every rendered transition frame, and so of the video.
     */
    public static int frameWidth = 720;
    /**
     * Rendered frames are 720 by 480.
     */
    public static int frameHeight = 480;
    /**
     * Size of the frame overlay; it has to cover the rendered picture exactly.
     */
    public static int videoWidth = frameWidth;
    /**
     * These fields copy frameWidth and frameHeight when the class loads, so changing those later
     * leaves these unchanged.
     */
    public static int videoHeight = frameHeight;
    /**
     * Default shape of the preview layouts: o / p is their height over their width.
     */
    public static int o = frameHeight;
    public static int p = frameWidth;
    public static boolean editMode = false;
    /**
     * volatile, so a change made on another thread is seen by the main thread's preview loop.
     */
    public static volatile boolean videoCreating = false;
    public static Preferences preferences;
    private static MyGlobalApplication instance;

    public int minPosition = Integer.MAX_VALUE;
    public Theme selectedTheme;
    /**
     * Paths of the rendered frame files, in the order of the video. Written by ImageProAsync while
     * the output screen previews them.
     */
    public final List<String> videoFrames = new CopyOnWriteArrayList<>();
    /**
     * Folders keep the order in which they are first met, which follows the "_data" sort of the
     * query.
     */
    private final LinkedHashMap<String, ArrayList<MediaItem>> albums = new LinkedHashMap<>();
    private ArrayList<MediaItem> selectedImages = new ArrayList<>();
    private final VideoProgress videoProgress = new VideoProgress();
    private String selectedAlbum;
    private String currentTheme;
    private MusicItem music;
    private int frameId = -1;
    private int imageDuration = 2;

    public static MyGlobalApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        preferences = new Preferences(getSharedPreferences("settings", MODE_PRIVATE));
        FileUtils.init(this);
        // The theme is saved by its position in Theme, so reordering Theme changes which theme a
        // saved setting means.
        this.selectedTheme = Theme.values()[preferences.getInt("theme_no", 0)];
        setCurrentTheme(this.selectedTheme.toString());
    }

    /**
     * Reads the device's images once, grouped by folder name.
     */
    public HashMap<String, ArrayList<MediaItem>> getAllAlbums() {
        // The images are read only once. On a device with no images, the query runs again on every
        // call.
        if (this.albums.isEmpty()) {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "_data");
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.imagePath = cursor.getString(0);
                // A null folder name becomes a key like any other.
                item.folderName = cursor.getString(1);
                ArrayList<MediaItem> images = this.albums.get(item.folderName);
                if (images == null) {
                    images = new ArrayList<>();
                    this.albums.put(item.folderName, images);
                }
                images.add(item);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return this.albums;
    }

    public ArrayList<MediaItem> getAlbumImages(String name) {
        // An unknown name gets a fresh list that is not stored, so anything added to it is lost.
        return this.albums.containsKey(name) ? this.albums.get(name) : new ArrayList<MediaItem>();
    }

    public String getSelectedAlbum() {
        return this.selectedAlbum;
    }

    public void setSelectedAlbum(String name) {
        this.selectedAlbum = name;
    }

    public ArrayList<MediaItem> getSelectedImages() {
        return this.selectedImages;
    }

    public void addSelectedImage(MediaItem item) {
        this.selectedImages.add(item);
        // selectedCount counts the picks, so the same photo can be picked more than once.
        item.selectedCount++;
    }

    public void removeSelectedImage(int index) {
        // Removes by position and takes one off that photo's count.
        this.selectedImages.remove(index).selectedCount--;
    }

    /**
     * Replaces the selection; null starts an empty one.
     */
    public void setSelection(ArrayList<MediaItem> images) {
        for (MediaItem item : this.selectedImages) {
            // Only the old selection's counts are zeroed. The new list's counts stay as they are.
            item.selectedCount = 0;
        }
        // The caller's list becomes the selection itself.
        this.selectedImages = images == null ? new ArrayList<MediaItem>() : images;
    }

    public String getCurrentTheme() {
        return this.currentTheme;
    }

    public void setCurrentTheme(String theme) {
        this.currentTheme = theme;
    }

    /**
     * Seconds each photo stands for in the video.
     */
    public int getImageDuration() {
        return this.imageDuration;
    }

    public MusicItem getMusic() {
        return this.music;
    }

    public void setMusic(MusicItem music) {
        this.music = music;
    }

    /**
     * The frame overlay's drawable id, -1 for none.
     */
    public int getFrameId() {
        return this.frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public VideoProgress getVideoProgress() {
        return this.videoProgress;
    }

    /**
     * The app's saved settings; every value put is written at once.
     */
    public static class Preferences {
        private final SharedPreferences settings;

        Preferences(SharedPreferences settings) {
            this.settings = settings;
        }

        public int getInt(String key, int defaultValue) {
            return this.settings.getInt(key, defaultValue);
        }

        public void putInt(String key, int value) {
            // apply changes the value in memory at once and writes it to disk in the background.
            this.settings.edit().putInt(key, value).apply();
        }
    }
}
