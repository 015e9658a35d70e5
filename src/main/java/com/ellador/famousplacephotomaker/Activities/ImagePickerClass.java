/*
 * Builds the list of photos for the video from three linked lists: a horizontal row of albums, a
 * three-column grid of the chosen album's photos and a horizontal strip of picked photos. The
 * adapters handle the clicks themselves; this screen only redraws the other lists after each
 * click, so counts and contents stay in step. A drag in the strip reorders the picks through
 * SelectedPhotoAdapter.moveItem, and the done button needs at least two picks before it opens the
 * output screen.
 */
package com.ellador.famousplacephotomaker.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.AlbumAdapter;
import app.ui.adapters.OnItemClickListener;
import app.ui.adapters.PhotoAdapter;
import app.ui.adapters.SelectedPhotoAdapter;

import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;

import navigation.ActivityLauncher;

/**
 * Picks the photos of the video: the device's albums, the photos of the selected album, and the
 * picked photos, which a drag reorders.
 */
public class ImagePickerClass extends AppCompatActivity {
    public boolean editMode;
    private PhotoAdapter photoAdapter;
    private SelectedPhotoAdapter selectedAdapter;
    private RecyclerView selectedList;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read once at creation; SplashPage clears the flag and the output screen's edit button
        // sets it.
        this.editMode = MyGlobalApplication.editMode;
        setContentView(R.layout.activity_image_picker);
        RecyclerView albumList = (RecyclerView) findViewById(R.id.rvAlbum);
        RecyclerView photoList = (RecyclerView) findViewById(R.id.rvPhotos);
        this.selectedList = (RecyclerView) findViewById(R.id.rvSelected);
        AlbumAdapter albumAdapter = new AlbumAdapter(this);
        this.photoAdapter = new PhotoAdapter(this);
        this.selectedAdapter = new SelectedPhotoAdapter(this);
        albumAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                // Picking an album changes which photos the grid shows, so the whole grid is
                // redrawn.
                ImagePickerClass.this.photoAdapter.notifyDataSetChanged();
            }
        });
        this.photoAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                // A pick changes the strip, which is then scrolled to its last position so its
                // newest end stays in view.
                ImagePickerClass.this.selectedAdapter.notifyDataSetChanged();
                ImagePickerClass.this.selectedList.scrollToPosition(ImagePickerClass.this.selectedAdapter.getItemCount() - 1);
            }
        });
        this.selectedAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                // the removed photo's count changes in the album grid
                ImagePickerClass.this.photoAdapter.notifyDataSetChanged();
            }
        });
        albumList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        albumList.setAdapter(albumAdapter);
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setAdapter(this.photoAdapter);
        this.selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.selectedList.setAdapter(this.selectedAdapter);
        // Only horizontal drags are handled; the swipe directions are 0, so items cannot be swiped
        // away and onSwiped has nothing to do.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Adapter positions of the dragged item and the one it passes over; returning true
                // tells ItemTouchHelper the move was made.
                ImagePickerClass.this.selectedAdapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(this.selectedList);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // transitions join pairs of photos
                if (MyGlobalApplication.getInstance().getSelectedImages().size() < 2) {
                    Toast.makeText(ImagePickerClass.this, R.string.pick_two_photos, Toast.LENGTH_SHORT).show();
                    return;
                }
                // back in edit mode, the output screen already open is made anew for the new photos
                Intent intent = new Intent(ImagePickerClass.this, MainOutPutClass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityLauncher.start(view, intent);
            }
        });
    }
}
