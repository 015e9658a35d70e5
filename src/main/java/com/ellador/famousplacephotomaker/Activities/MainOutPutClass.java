/*
 * Drives the output screen. On creation it starts ImageProAsync to render the slideshow frames for
 * the current theme, and while the screen is visible previewTick draws the next frame about 15
 * times a second from the shared videoFrames list. The theme and frame lists, the edit button, the
 * music chooser and the make-video button all act on the MyGlobalApplication instance. Encoding
 * runs in VideoProAsync; this screen follows it only through the static videoCreating flag and the
 * shared VideoProgress, which previewTick polls to show the percentage and, once a path appears,
 * to open the share screen.
 */
package com.ellador.famousplacephotomaker.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.FrameAdapter;
import app.ui.adapters.ThemeAdapter;

import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.Services.ImageProAsync;
import com.ellador.famousplacephotomaker.Services.VideoProAsync;
import com.ellador.famousplacephotomaker.VideoProgress;

import navigation.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the video: previews the rendered slideshow, chooses its theme, frame and music, and
 * starts the encoding, whose result opens in the share screen.
 */
public class MainOutPutClass extends AppCompatActivity {
    /**
     * Integer division gives 66 ms between preview frames, close to 15 frames per second.
     */
    private static final int PREVIEW_FRAME_MILLIS = 1000 / 15;
    private final MyGlobalApplication app = MyGlobalApplication.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView preview;
    private TextView progressText;
    private int previewIndex = 0;
    /**
     * Index of the chosen frame overlay, -1 for none; setSelectedFrame also stores it as the app's
     * frame id.
     */
    private int selectedFrame = -1;

    /**
     * Shows the next rendered frame, and the encoding's progress until its video opens.
     */
    private final Runnable previewTick = new Runnable() {
        @Override
        public void run() {
            List<String> frames = MainOutPutClass.this.app.videoFrames;
            if (!frames.isEmpty()) {
                // previewIndex only grows; the modulus wraps it onto the current list, so with 5
                // frames it shows indexes 0 to 4 and then 0 again.
                MainOutPutClass.this.preview.setImageBitmap(BitmapFactory.decodeFile(frames.get(MainOutPutClass.this.previewIndex++ % frames.size())));
            }
            VideoProgress progress = MainOutPutClass.this.app.getVideoProgress();
            if (MyGlobalApplication.videoCreating) {
                MainOutPutClass.this.progressText.setText(((int) progress.getProgress()) + " %");
            } else if (progress.getVideoPath() != null) {
                MainOutPutClass.this.progressText.setText("");
                Intent intent = new Intent(MainOutPutClass.this, VideoShareClass.class);
                intent.putExtra("android.intent.extra.TEXT", progress.getVideoPath());
                progress.setVideoPath(null);
                startActivity(intent);
            } else {
                MainOutPutClass.this.progressText.setText("");
            }
            // The tick reposts itself; onPause removes it, so it runs only while the screen is in
            // front.
            MainOutPutClass.this.handler.postDelayed(this, PREVIEW_FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_output);
        this.preview = (ImageView) findViewById(R.id.ivPreview);
        this.progressText = (TextView) findViewById(R.id.tvProgress);
        RecyclerView themeList = (RecyclerView) findViewById(R.id.rvThemes);
        themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        themeList.setAdapter(new ThemeAdapter(this));
        RecyclerView frameList = (RecyclerView) findViewById(R.id.rvFrames);
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameList.setAdapter(new FrameAdapter(this));
        findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyGlobalApplication.editMode = true;
                ActivityLauncher.start(view, new Intent(MainOutPutClass.this, ImagePickerClass.class));
            }
        });
        findViewById(R.id.btnMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseMusic();
            }
        });
        findViewById(R.id.btnMakeVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeVideo();
            }
        });
        // Rendering starts as soon as the screen opens, using the theme name held by the app.
        Intent intent = new Intent(this, ImageProAsync.class);
        intent.putExtra("selected_theme", this.app.getCurrentTheme());
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts one tick chain and the matching onPause removes it, so chains do not
        // pile up.
        this.handler.post(this.previewTick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.previewTick);
    }

    public int getSelectedFrame() {
        return this.selectedFrame;
    }

    public void setSelectedFrame(int frame) {
        this.selectedFrame = frame;
        this.app.setFrameId(frame);
    }

    /**
     * The new theme's frames replace the old ones, so the preview starts again from the first.
     */
    public void onThemeChanged() {
        this.previewIndex = 0;
    }

    /**
     * Lists the device's MP3 files; the chosen one opens in the audio cutter.
     */
    private void chooseMusic() {
        final ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Paths and titles of every MP3 in the media store, sorted by title; the two lists stay
        // index-aligned, so the dialog's which picks the matching path.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "title"}, "_data like ?", new String[]{"%.mp3"}, "title");
        while (cursor != null && cursor.moveToNext()) {
            paths.add(cursor.getString(0));
            titles.add(cursor.getString(1));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (paths.isEmpty()) {
            Toast.makeText(this, R.string.no_music, Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.music).setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainOutPutClass.this, AudioCutterClass.class);
                intent.putExtra(AudioCutterClass.EXTRA_PATH, paths.get(which));
                startActivity(intent);
            }
        }).show();
    }

    private void makeVideo() {
        // Encoding needs finished frames and no other encoding in progress; otherwise only a toast
        // is shown.
        if (ImageProAsync.isRunning || this.app.videoFrames.isEmpty() || MyGlobalApplication.videoCreating) {
            Toast.makeText(this, R.string.still_rendering, Toast.LENGTH_SHORT).show();
            return;
        }
        // The old progress and path are cleared before the flag is raised, so previewTick cannot
        // open an earlier video as this one's result.
        this.app.getVideoProgress().setProgress(0.0f);
        this.app.getVideoProgress().setVideoPath(null);
        MyGlobalApplication.videoCreating = true;
        startService(new Intent(this, VideoProAsync.class));
    }
}
