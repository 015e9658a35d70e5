/*
 * Drives the photo picker under Robolectric against five photos put into the device's pictures
 * folder before each test, three in "Beach" and two in "alps", then scanned into the media store.
 * The tests check album order, that tapping photos builds the app's shared selection with repeat
 * counts, that removal and edit mode limit what can be taken out, and that Done needs two photos.
 * The selection lives in the application object, so select fills it directly before a picker is
 * opened.
 */
package com.ellador.famousplacephotomaker.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.TestMedia;

import app.ui.adapters.SelectedPhotoAdapter;
import model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerClassTest {
    private MyGlobalApplication app;
    private final ArrayList<String> beach = new ArrayList<>();
    private final ArrayList<String> alps = new ArrayList<>();

    @Before
    public void putPhotosOnTheDevice() throws Exception {
        app = MyGlobalApplication.getInstance();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < 3; i++) {
            beach.add(TestMedia.photo(new File(pictures, "Beach"), "b" + i + ".jpg", Color.YELLOW).getPath());
        }
        for (int i = 0; i < 2; i++) {
            alps.add(TestMedia.photo(new File(pictures, "alps"), "a" + i + ".jpg", Color.WHITE).getPath());
        }
        TestMedia.mediaStore().scan(pictures);
        // editMode is static and outlives a test, so it is reset here; one test sets it to true.
        MyGlobalApplication.editMode = false;
    }

    private ImagePickerClass open() {
        return Robolectric.buildActivity(ImagePickerClass.class).setup().get();
    }

    /**
     * Recycler views get no real layout here, so the helper measures and lays out a 1000 by 1000
     * area itself and retries until a holder exists at the position.
     */
    private static View cell(ImagePickerClass picker, int list, int position) throws Exception {
        final RecyclerView recyclerView = (RecyclerView) picker.findViewById(list);
        TestMedia.waitFor(() -> {
            recyclerView.measure(0, 0);
            recyclerView.layout(0, 0, 1000, 1000);
            return recyclerView.findViewHolderForAdapterPosition(position) != null;
        });
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the photo once it has loaded: an image that shows nothing cannot be picked.
     */
    private static void tapPhoto(ImagePickerClass picker, int position) throws Exception {
        ImageView image = (ImageView) cell(picker, R.id.rvPhotos, position).findViewById(R.id.imageView1);
        TestMedia.waitFor(() -> image.getDrawable() != null);
        image.performClick();
    }

    /**
     * Adds items straight through the application, without the picker's taps.
     */
    private void select(String... paths) {
        for (String path : paths) {
            MediaItem item = new MediaItem();
            item.imagePath = path;
            app.addSelectedImage(item);
        }
    }

    private static int itemCount(ImagePickerClass picker, int list) {
        return ((RecyclerView) picker.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void albumsInNameOrderAndPickedPhotosFillTheSelectionWithTheirCounts() throws Exception {
        ImagePickerClass picker = open();
        // "alps" comes before "Beach" even though a plain char comparison puts 'B' first, so album
        // order ignores case; the first album's two photos show at the start.
        assertEquals(2, itemCount(picker, R.id.rvAlbum));
        assertEquals("alps", ((TextView) cell(picker, R.id.rvAlbum, 0).findViewById(R.id.textView1)).getText().toString());
        assertEquals(2, itemCount(picker, R.id.rvPhotos));

        cell(picker, R.id.rvAlbum, 1).findViewById(R.id.imageView1).performClick();
        assertEquals("Beach", app.getSelectedAlbum());
        assertEquals(3, itemCount(picker, R.id.rvPhotos));
        // Tapping 2, 0 and 2 selects b2, b0 and b2 again, so the same item is added twice and its
        // count label reads "02".
        tapPhoto(picker, 2);
        tapPhoto(picker, 0);
        tapPhoto(picker, 2);

        ArrayList<MediaItem> selected = app.getSelectedImages();
        assertEquals(3, selected.size());
        assertEquals(beach.get(2), selected.get(0).imagePath);
        assertEquals(beach.get(0), selected.get(1).imagePath);
        // MediaItem has no equals of its own, so this holds only if the same object sits at both
        // positions.
        assertEquals(selected.get(0), selected.get(2));
        assertEquals("02", ((TextView) cell(picker, R.id.rvPhotos, 2).findViewById(R.id.textView1)).getText().toString());
        assertEquals(3, itemCount(picker, R.id.rvSelected));
    }

    @Test
    public void removingAPhotoLowersItsCountAndEditModeKeepsThree() throws Exception {
        select(beach.get(0), beach.get(1), beach.get(2), alps.get(0));
        MyGlobalApplication.editMode = true;
        ImagePickerClass picker = open();
        // The fourth selected item is kept here to check that removing it sets its count back to
        // 0.
        MediaItem removed = app.getSelectedImages().get(3);

        cell(picker, R.id.rvSelected, 3).findViewById(R.id.ivRemove).performClick();
        assertEquals(3, app.getSelectedImages().size());
        assertEquals(0, removed.selectedCount);
        // In edit mode, with three photos left, the remove buttons are hidden.
        assertEquals(View.GONE, cell(picker, R.id.rvSelected, 0).findViewById(R.id.ivRemove).getVisibility());

        MyGlobalApplication.editMode = false;
        // Reopening with editMode off binds the buttons again, and now they are visible.
        picker = open();
        assertEquals(View.VISIBLE, cell(picker, R.id.rvSelected, 0).findViewById(R.id.ivRemove).getVisibility());
        cell(picker, R.id.rvSelected, 0).findViewById(R.id.ivRemove).performClick();
        assertEquals(2, app.getSelectedImages().size());
        assertEquals(beach.get(1), app.getSelectedImages().get(0).imagePath);

        // a dragged photo's remove takes that photo away
        cell(picker, R.id.rvSelected, 1);
        ((SelectedPhotoAdapter) ((RecyclerView) picker.findViewById(R.id.rvSelected)).getAdapter()).moveItem(0, 1);
        // After moveItem swaps the first two, position 1 holds b1. The remove there must take b1
        // and leave b2, so remove follows the moved photo and not its old index.
        cell(picker, R.id.rvSelected, 1).findViewById(R.id.ivRemove).performClick();
        assertEquals(1, app.getSelectedImages().size());
        assertEquals(beach.get(2), app.getSelectedImages().get(0).imagePath);
    }

    @Test
    public void doneGoesOnOnlyWithTwoPhotos() throws Exception {
        select(beach.get(0));
        ImagePickerClass picker = open();
        picker.findViewById(R.id.btnDone).performClick();
        // With one photo, Done starts nothing and shows the pick_two_photos toast.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(picker.getString(R.string.pick_two_photos), ShadowToast.getTextOfLatestToast());

        // The same picker is reused: adding a second photo to the shared selection is enough for
        // Done to go on.
        select(beach.get(1));
        picker.findViewById(R.id.btnDone).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainOutPutClass.class.getName(), next.getComponent().getClassName());
    }
}
