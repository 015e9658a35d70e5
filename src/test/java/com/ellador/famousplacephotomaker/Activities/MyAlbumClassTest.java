/*
 * Covers the saved video album under Robolectric with two short videos written into the app's
 * output folder. The helper opens the album twice. The first opening asks the media store to scan,
 * the main looper is then run so the scan completes, and the second opening lists both videos.
 * Tests cover newest-first order with durations, opening a row in the share screen, the row menu's
 * delete with its confirm dialog, its share through a content URI, and the empty album's link to
 * the photo picker.
 */
package com.ellador.famousplacephotomaker.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.TestMedia;

import utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumClassTest {
    private File older;
    private File newer;

    /**
     * Two saved videos, scanned by the media store as the app asks it to when the album opens.
     */
    private MyAlbumClass openWithTwoVideos() throws Exception {
        TestMedia.mediaStore();
        older = TestMedia.video(new File(FileUtils.outputDir, "older.mp4"), 2);
        newer = TestMedia.video(new File(FileUtils.outputDir, "newer.mp4"), 3);
        // Only the order of these times matters: the larger one makes newer the more recent, and
        // the list must show it first.
        older.setLastModified(1600000000000L);
        newer.setLastModified(1700000000000L);
        // opening the album asks the media store to scan the output folder
        Robolectric.buildActivity(MyAlbumClass.class).setup();
        // Runs the posted scan work so the media store holds both files before the second opening
        // queries it.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(MyAlbumClass.class).setup().get();
    }

    /**
     * Lays the list out by hand in a 1000 by 2000 area so that both rows get view holders.
     */
    private static View row(MyAlbumClass album, int position) {
        RecyclerView list = (RecyclerView) album.findViewById(R.id.rvVideoAlbum);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the row's menu and picks its item.
     */
    private static void menu(View row, int item) {
        // linMore opens a popup whose content is a list; item 0 is delete and item 1 is share, as
        // the tests use them.
        row.findViewById(R.id.linMore).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup).performItemClick(null, item, 0);
    }

    @Test
    public void savedVideosListNewestFirstAndOpenInTheShareScreen() throws Exception {
        MyAlbumClass album = openWithTwoVideos();
        assertEquals(2, ((RecyclerView) album.findViewById(R.id.rvVideoAlbum)).getAdapter().getItemCount());
        assertEquals("newer", text(row(album, 0), R.id.list_item_video_title));
        assertEquals("00:03", text(row(album, 0), R.id.list_item_video_duration));
        assertEquals("older", text(row(album, 1), R.id.list_item_video_title));
        assertEquals("00:02", text(row(album, 1), R.id.list_item_video_duration));

        row(album, 1).performClick();
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoShareClass.class.getName(), share.getComponent().getClassName());
        // The share screen gets the video's path in the EXTRA_TEXT extra.
        assertEquals(older.getPath(), share.getStringExtra("android.intent.extra.TEXT"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRowAndTheFile() throws Exception {
        MyAlbumClass album = openWithTwoVideos();
        menu(row(album, 0), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click work finish; cancelling keeps the file and both rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newer.exists());
        assertEquals(2, ((RecyclerView) album.findViewById(R.id.rvVideoAlbum)).getAdapter().getItemCount());

        menu(row(album, 0), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        // Confirming deletes the file and the row, which leaves older on top.
        assertEquals(1, ((RecyclerView) album.findViewById(R.id.rvVideoAlbum)).getAdapter().getItemCount());
        assertEquals("older", text(row(album, 0), R.id.list_item_video_title));
    }

    @Test
    public void shareOffersTheFileThroughTheFileProvider() throws Exception {
        MyAlbumClass album = openWithTwoVideos();
        menu(row(album, 1), 1);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its stream is a content URI under the app's
        // ".provider" authority, not a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(album.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/older.mp4"));
    }

    @Test
    public void anEmptyAlbumOffersANewVideo() {
        TestMedia.mediaStore();
        MyAlbumClass album = Robolectric.buildActivity(MyAlbumClass.class).setup().get();
        // With no videos the empty view shows, and tapping it starts a new video from the photo
        // picker.
        View empty = album.findViewById(R.id.list_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        assertEquals(ImagePickerClass.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }
}
