package model;

/**
 * One image of the device: its album, its path and how often it is in the selection.
 */
public class MediaItem {
    public String folderName;
    public String imagePath;
    /**
     * A photo picked twice has 2; once removed from the selection it is 0.
     */
    public int selectedCount;
}
