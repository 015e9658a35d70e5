/*
 * Plays a list of videos passed in the intent extras, starting at the given index. The media
 * controller's next and previous buttons cycle through the list. The playback position is kept in
 * savedPosition: it is captured in onStop, saved as "pos" in the instance state, read back in
 * setupPlayback, and reapplied by seeking in onResume. onCreate must call findViews before
 * setupPlayback, because setupPlayback anchors the controller to the VideoView and starts playback
 * in it.
 */
package com.ellador.famousplacephotomaker.Activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellador.famousplacephotomaker.R;

import model.VideoItem;

import java.util.ArrayList;

public class VideoPlayer extends AppCompatActivity {
    private VideoView videoView;
    private ArrayList<VideoItem> videoList;
    private int startIndex = 0;
    private int savedPosition = 0;
    private int currentIndex = 0;
    private MediaController mediaController;
    private int videoCount;
    /**
     * Lower bound for the wrap-around navigation; it is always 0.
     */
    private int firstIndex;

    private void setupPlayback(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedPosition = savedInstanceState.getInt("pos");
        }
        // The intent must carry SER_VIDEO_DATA with a non-empty list. VIDEO_POS comes through
        // getInt, so it reads 0 when absent.
        videoList = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("SER_VIDEO_DATA");
        startIndex = getIntent().getExtras().getInt("VIDEO_POS");
        currentIndex = startIndex;
        videoCount = videoList.size();
        firstIndex = 0;
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // Next wraps to the first video, previous wraps to the last one
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example with 3 videos: index 2 goes to 0, and otherwise the index moves
                // forward by one.
                currentIndex = currentIndex != videoCount - 1 ? currentIndex + 1 : firstIndex;
                videoView.setVideoPath(videoList.get(currentIndex).path);
            }
        },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With 3 videos, index 0 goes to 2, and otherwise the index moves back by
                        // one.
                        currentIndex = currentIndex > firstIndex ? currentIndex - 1 : videoCount - 1;
                        videoView.setVideoPath(videoList.get(currentIndex).path);
                    }
                });
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoList.get(startIndex).path);
        videoView.requestFocus();
        // savedPosition is 0 on a first launch, or the restored "pos" after recreation.
        videoView.seekTo(savedPosition);
        videoView.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_video_player);
        findViews();
        setupPlayback(savedInstanceState);

        initPlaybackExtras();
    }

    private void initPlaybackExtras() {
    }

    private void findViews() {
        videoView = (VideoView) findViewById(R.id.videoPlayer);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The position is read before pausing so that onResume can seek back to the same point.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // savedPosition is where playback stopped, or the restored state's point on recreation.
        videoView.seekTo(savedPosition);
        videoView.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the live position at save time, and setupPlayback reads it back from the same "pos"
        // key.
        outState.putInt("pos", videoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }
}
