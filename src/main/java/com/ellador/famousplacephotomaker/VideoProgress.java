package com.ellador.famousplacephotomaker;

/**
 * Progress of the video being encoded, and the path of the finished video.
 */
public class VideoProgress {
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    private volatile float progress;
    private volatile String videoPath;

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
