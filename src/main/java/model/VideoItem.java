package model;

import java.io.Serializable;

/**
 * One saved video of the album.
 */
public class VideoItem implements Serializable {
    /**
     * Serializable, so a list of these can be passed as an Intent extra.
     */
    public long duration;
    public String path;
    public String title;
    public long dateTaken;
}
