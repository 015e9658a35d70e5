package model;

/**
 * The video's music: an MP3 file and its length in milliseconds.
 */
public class MusicItem {
    public final String path;
    /**
     * Milliseconds: 250 frames of 1152 samples at 44100 Hz give 6530.
     */
    public final long duration;

    public MusicItem(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }
}
