/*
 * Shows a finished video: it plays the file named by the intent's text extra at once, keeps the
 * play/pause label in step through the player's listener, shares the file, and hands it to
 * VideoPlayer for full-screen play as a one-item list. Back finishes this screen and opens the
 * album screen.
 */
package com.ellador.famousplacephotomaker.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.adapters.VideoMenuItemListener;

import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.ViewClass.MyVideoView;

import model.VideoItem;
import navigation.ActivityLauncher;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays the video whose path comes as android.intent.extra.TEXT, shares it, and opens it full
 * screen.
 */
public class VideoShareClass extends AppCompatActivity {
    private MyVideoView videoView;
    private Button playPauseButton;
    private String videoPath;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_share);
        this.videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
        this.videoView = (MyVideoView) findViewById(R.id.videoView);
        this.playPauseButton = (Button) findViewById(R.id.btnPlayPause);
        // The label is set from the player's callbacks, so the click handler below only toggles
        // playback.
        this.videoView.setOnPlayPauseListener(new MyVideoView.PlayPauseListener() {
            @Override
            public void onPaused() {
                VideoShareClass.this.playPauseButton.setText(R.string.play);
            }

            @Override
            public void onStarted() {
                VideoShareClass.this.playPauseButton.setText(R.string.pause);
            }
        });
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoShareClass.this.videoView.isPlaying()) {
                    VideoShareClass.this.videoView.pause();
                } else {
                    VideoShareClass.this.videoView.start();
                }
            }
        });
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoMenuItemListener.shareVideo(VideoShareClass.this, new File(VideoShareClass.this.videoPath));
            }
        });
        findViewById(R.id.btnFullScreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoItem videoItem = new VideoItem();
                videoItem.path = VideoShareClass.this.videoPath;
                ArrayList<VideoItem> videos = new ArrayList<>();
                videos.add(videoItem);
                Intent intent = new Intent(VideoShareClass.this, VideoPlayer.class);
                // VideoPlayer takes a list and a start index; a single item at index 0 plays just
                // this video.
                intent.putExtra("SER_VIDEO_DATA", videos);
                intent.putExtra("VIDEO_POS", 0);
                startActivity(intent);
            }
        });
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen first; the album screen is then opened with EXTRA_FROM_VIDEO
        // set to true.
        ActivityLauncher.start(this.videoView, new Intent(this, MyAlbumClass.class).putExtra("EXTRA_FROM_VIDEO", true));
    }
}
