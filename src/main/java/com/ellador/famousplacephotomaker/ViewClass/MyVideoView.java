/*
 * A VideoView that tells a listener after each start or pause call, so callers can track the play
 * state.
 */
package com.ellador.famousplacephotomaker.ViewClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    PlayPauseListener listener;


    public void setOnPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }


    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void pause() {
        // The listener runs after the player call returns, and with no listener set the calls
        // behave as a plain VideoView.
        super.pause();
        if (this.listener != null) {
            this.listener.onPaused();
        }
    }

    @Override
    public void start() {
        super.start();
        if (this.listener != null) {
            this.listener.onStarted();
        }
    }

    public interface PlayPauseListener {
        void onPaused();

        void onStarted();
    }
}
