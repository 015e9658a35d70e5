/*
 * Lets the user cut a stretch out of an MP3 and make it the video's music. onCreate wires two
 * draggable markers and a save button, then loadSound parses the file on a worker thread into a
 * SoundFile and hands it to onLoaded on the main thread. Marker positions are kept as frame
 * indexes, startFrame and endFrame, which setMarker clamps and updateMarkers turns into pixel
 * offsets and time labels. saveCut hands the frame range to a save thread, and onSaveComplete
 * stores the result as the app's music and closes the screen.
 */
package com.ellador.famousplacephotomaker.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.ViewClass.MarkerView;

import audio.SoundFile;
import model.MusicItem;
import utils.FileUtils;

import java.io.File;

/**
 * Cuts the MP3 file named by EXTRA_PATH between a start and an end marker; the saved cut becomes
 * the video's music.
 */
public class AudioCutterClass extends AppCompatActivity implements MarkerView.MarkerListener {
    public static final String EXTRA_PATH = "path";
    private static final int MODE_MUSIC = 0;
    SoundFile soundFile;
    ProgressDialog progressDialog;
    Handler handler;
    private String path;
    private View track;
    private MarkerView startMarker;
    private MarkerView endMarker;
    private TextView startText;
    private TextView endText;
    /**
     * Frame indexes of the cut: startFrame is the first frame kept and endFrame is one past the
     * last, so endFrame - startFrame frames are kept; setMarker keeps 0 <= startFrame <= endFrame
     * <= number of frames.
     */
    private int startFrame;
    private int endFrame;
    /**
     * Finger position and marker frame at the start of a drag, so each move is measured from where
     * the drag began rather than added up event by event.
     */
    private float touchStartX;
    private int touchStartFrame;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_audio_cutter);
        this.handler = new Handler(Looper.getMainLooper());
        this.path = getIntent().getStringExtra(EXTRA_PATH);
        this.track = findViewById(R.id.markerTrack);
        this.startMarker = (MarkerView) findViewById(R.id.startMarker);
        this.endMarker = (MarkerView) findViewById(R.id.endMarker);
        this.startText = (TextView) findViewById(R.id.tvStart);
        this.endText = (TextView) findViewById(R.id.tvEnd);
        this.startMarker.setListener(this);
        this.endMarker.setListener(this);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCut();
            }
        });
        loadSound();
    }

    private void loadSound() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setMessage(getText(R.string.loading));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // Parsing the whole file can take a while, so it runs off the main thread while the
        // dialog's horizontal bar shows the share read as a percentage.
        new Thread() {
            @Override
            public void run() {
                try {
                    final SoundFile loaded = SoundFile.load(AudioCutterClass.this.path, new SoundFile.ProgressListener() {
                        @Override
                        public boolean onProgress(double fractionComplete) {
                            AudioCutterClass.this.progressDialog.setProgress((int) (fractionComplete * 100));
                            // leaving the screen stops the load
                            return !isFinishing();
                        }
                    });
                    AudioCutterClass.this.progressDialog.dismiss();
                    // Views may only be touched on the main thread, so the result is posted to the
                    // main-looper handler; a null result means the load was stopped, and onLoaded
                    // ignores it.
                    AudioCutterClass.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoaded(loaded);
                        }
                    });
                } catch (final Exception e) {
                    AudioCutterClass.this.progressDialog.dismiss();
                    AudioCutterClass.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog("ReadError", e.getMessage(), e);
                        }
                    });
                }
            }
        }.start();
    }

    private void onLoaded(SoundFile loaded) {
        if (loaded == null) {
            return;
        }
        this.soundFile = loaded;
        this.startFrame = 0;
        // endFrame equals the frame count, so the whole file is selected until a marker moves.
        this.endFrame = loaded.getNumFrames();
        updateMarkers();
    }

    /**
     * Frames times samples per frame over samples per second: frame 100 at 1152 samples and 44100
     * Hz gives 115200000 / 44100 = 2612 ms. The long cast keeps the product from overflowing int,
     * which 2000 frames would already do.
     */
    private long frameToMillis(int frame) {
        return ((long) frame) * this.soundFile.getSamplesPerFrame() * 1000 / this.soundFile.getSampleRate();
    }

    /**
     * Pixels a marker can travel: the track less the end marker's own width, and never below 1, so
     * the divisions in updateMarkers and onTouchMove cannot divide by zero before layout. A 1000
     * px track with a 40 px marker gives 960.
     */
    private int trackWidth() {
        return Math.max(1, this.track.getWidth() - this.endMarker.getWidth());
    }

    private void updateMarkers() {
        int numFrames = Math.max(1, this.soundFile.getNumFrames());
        // Frame to pixel: with 2000 frames over 960 px, frame 500 sits at 500 * 960 / 2000 = 240
        // px.
        this.startMarker.setTranslationX(((float) this.startFrame) * trackWidth() / numFrames);
        this.endMarker.setTranslationX(((float) this.endFrame) * trackWidth() / numFrames);
        this.startText.setText(FileUtils.formatDuration(frameToMillis(this.startFrame)));
        this.endText.setText(FileUtils.formatDuration(frameToMillis(this.endFrame)));
    }

    /**
     * Moves a marker to the frame, the start staying at or before the end.
     */
    private void setMarker(MarkerView marker, int frame) {
        if (this.soundFile == null) {
            return;
        }
        // The start can reach but not pass the end and vice versa, so both markers may meet and
        // select zero frames; with endFrame 300, a start moved to 350 stops at 300.
        if (marker == this.startMarker) {
            this.startFrame = Math.max(0, Math.min(frame, this.endFrame));
        } else {
            this.endFrame = Math.max(this.startFrame, Math.min(frame, this.soundFile.getNumFrames()));
        }
        updateMarkers();
    }

    private int markerFrame(MarkerView marker) {
        return marker == this.startMarker ? this.startFrame : this.endFrame;
    }

    private void saveCut() {
        if (this.soundFile == null) {
            return;
        }
        String name = new File(this.path).getName();
        // Base name without its last extension plus "_cut": "song.mp3" and "song" both give
        // "song_cut", saved as song_cut.mp3 in the app's external Music folder.
        String title = name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.')) + "_cut";
        File outputFile = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), title + ".mp3");
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getText(R.string.saving));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // The thread is given the exclusive end frame and MODE_MUSIC; onSaveComplete receives the
        // mode back.
        new AudioCutterSaveThread(this, outputFile.getAbsolutePath(), this.startFrame, this.endFrame, title, MODE_MUSIC).start();
    }

    /**
     * The saved cut becomes the video's music.
     */
    void onSaveComplete(CharSequence title, String path, File file, int mode) {
        // The music's length is the kept frames converted to milliseconds; only the path argument
        // is used, and finishing returns to the screen that opened the cutter.
        MyGlobalApplication.getInstance().setMusic(new MusicItem(path, frameToMillis(this.endFrame - this.startFrame)));
        finish();
    }

    void showErrorDialog(CharSequence title, CharSequence text, Exception exception) {
        if (exception != null) {
            Log.e("AudioCutter", String.valueOf(text), exception);
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onTouchDown(MarkerView markerView, float rawX) {
        this.touchStartX = rawX;
        this.touchStartFrame = markerFrame(markerView);
    }

    @Override
    public void onTouchMove(MarkerView markerView, float rawX) {
        if (this.soundFile != null) {
            // The drag distance is scaled from pixels to frames: 96 px with 2000 frames over 960
            // px moves the marker 200 frames; the cast truncates toward zero, and setMarker clamps
            // the result.
            setMarker(markerView, this.touchStartFrame + (int) ((rawX - this.touchStartX) * this.soundFile.getNumFrames() / trackWidth()));
        }
    }

    @Override
    public void onMoveLeft(MarkerView markerView, int step) {
        // Steps a marker by step frames; setMarker clamps it and ignores the call until the sound
        // is loaded.
        setMarker(markerView, markerFrame(markerView) - step);
    }

    @Override
    public void onMoveRight(MarkerView markerView, int step) {
        setMarker(markerView, markerFrame(markerView) + step);
    }

    /**
     * The remaining MarkerListener callbacks need no action on this screen.
     */
    @Override
    public void onTouchUp(MarkerView markerView) {
    }

    @Override
    public void onCenterClick(MarkerView markerView) {
    }

    @Override
    public void onFocused(MarkerView markerView) {
    }

    @Override
    public void onMarkerDraw() {
    }

    @Override
    public void onReleased() {
    }
}
