/*
 * Shows, in a two-column grid, the videos that MediaStore lists under the app's output directory,
 * newest first by date taken, keeping only those whose files still exist. onCreate first sends a
 * media-mounted broadcast for that directory. It then finds the views, sets up the toolbar (which
 * also loads the list), builds the adapter from that list, and wires the empty view. The empty
 * view opens the image picker, and a launch flagged with EXTRA_FROM_VIDEO sends back presses to a
 * fresh SplashPage task.
 */
package com.ellador.famousplacephotomaker.Activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.adapters.VideoListAdapter;

import com.ellador.famousplacephotomaker.FirstPackage.SplashPage;
import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.ViewClass.EmptyRecyclerView;
import com.ellador.famousplacephotomaker.ViewClass.GridSpacingDecoration;

import model.VideoItem;
import navigation.ActivityLauncher;
import utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class MyAlbumClass extends AppCompatActivity {
    private VideoListAdapter adapter;
    /**
     * Set only from whether the launching intent has EXTRA_FROM_VIDEO; the extra's value is
     * ignored.
     */
    private boolean fromVideo = false;
    private EmptyRecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * Filled by loadVideos and handed to the adapter, so it must be loaded before
     * setupRecyclerView runs.
     */
    private ArrayList<VideoItem> videos;

    private void setupEmptyClickListener() {
        findViewById(R.id.list_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the app-wide edit flag and selection before the picker is opened from the
                // empty state.
                MyGlobalApplication.editMode = false;
                MyGlobalApplication.getInstance().setSelection(null);
                ActivityLauncher.start(view, new Intent(MyAlbumClass.this, ImagePickerClass.class));
            }
        });
    }

    private void findViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.recyclerView = (EmptyRecyclerView) findViewById(R.id.rvVideoAlbum);
    }

    private void loadVideos() {
        this.videos = new ArrayList<>();
        // Wrapping the output directory path in % makes the LIKE filter match any row whose file
        // path contains that directory anywhere. Rows are ordered by datetaken descending.
        Cursor cursorQuery = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"}, "_data like ?", new String[]{"%" + FileUtils.outputDir.getAbsolutePath() + "%"}, "datetaken DESC");
        // On an empty result moveToFirst is false, so the list stays empty and the grid has no
        // items. The column indices are looked up once, before the loop.
        if (cursorQuery.moveToFirst()) {
            int durationColumn = cursorQuery.getColumnIndex("duration");
            int pathColumn = cursorQuery.getColumnIndex("_data");
            int titleColumn = cursorQuery.getColumnIndex("title");
            int dateColumn = cursorQuery.getColumnIndex("datetaken");
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.duration = cursorQuery.getLong(durationColumn);
                videoItem.path = cursorQuery.getString(pathColumn);
                videoItem.title = cursorQuery.getString(titleColumn);
                videoItem.dateTaken = cursorQuery.getLong(dateColumn);
                // A MediaStore row can still name a file that has been deleted, so only rows whose
                // file exists are kept.
                if (new File(videoItem.path).exists()) {
                    this.videos.add(videoItem);
                }
            } while (cursorQuery.moveToNext());
        }
        // The cursor is closed whether or not any rows were read.
        cursorQuery.close();
    }

    private void setupToolbar() {
        // Loading here, before setupRecyclerView, is what gives the adapter a non-null list;
        // moving this call after the adapter is built would break that.
        loadVideos();
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        textView.setText(getString(R.string.movie_album));
        // The built-in title is hidden because the title text is set on the toolbar's own
        // toolbar_title view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupRecyclerView() {
        this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // list_empty is given to the recycler view as its empty view, and setupEmptyClickListener
        // later attaches the picker launch to the same view.
        this.recyclerView.setEmptyView(findViewById(R.id.list_empty));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.spacing)));
        this.adapter = new VideoListAdapter(this, this.videos);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first. When opened from a video, SplashPage is also
        // started with NEW_TASK and CLEAR_TASK, which replaces the whole task so back does not
        // return to earlier screens.
        super.onBackPressed();
        if (this.fromVideo) {
            Intent intent = new Intent(this, SplashPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityLauncher.start(this.toolbar, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            // Runs before super.onCreate. Any exception from the broadcast is only printed, so the
            // album still opens.
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(FileUtils.outputDir)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(bundle);
        this.fromVideo = getIntent().hasExtra("EXTRA_FROM_VIDEO");
        setContentView(R.layout.class_movie_album);
        findViews();
        setupToolbar();
        setupRecyclerView();
        setupEmptyClickListener();
    }

    @Override
    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    @Override
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's Up button goes through onBackPressed, so the fromVideo redirect applies to
        // it too.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
