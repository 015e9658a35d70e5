/*
 * Checks the audio cutter end to end under Robolectric on a tone file made fresh before each test.
 * Picking an MP3 from the music action opens the cutter. The decoder agrees with ffprobe and can
 * be cancelled. Marker moves and a save produce the cut as the app's music, and a save into a
 * folder that does not exist ends in the write error dialog. Shown times follow from frames of
 * 1152 samples at 44100 Hz.
 */
package com.ellador.famousplacephotomaker.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.TestMedia;
import com.ellador.famousplacephotomaker.ViewClass.MarkerView;

import audio.SoundFile;
import model.MusicItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioCutterClassTest {
    /**
     * Progress listener that lets loading go on; a listener returning false cancels the load
     * instead.
     */
    private static final SoundFile.ProgressListener GO_ON = fraction -> true;
    private File tone;

    @Before
    public void makeTone() throws Exception {
        tone = TestMedia.tone(new File(RuntimeEnvironment.getApplication().getCacheDir(), "tone.mp3"), 10);
    }

    /**
     * Loading goes on after the activity is set up, so the helper waits until the sound file is
     * there before any marker is moved.
     */
    private AudioCutterClass open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioCutterClass.class).putExtra(AudioCutterClass.EXTRA_PATH, tone.getPath());
        AudioCutterClass cutter = Robolectric.buildActivity(AudioCutterClass.class, intent).setup().get();
        TestMedia.waitFor(() -> cutter.soundFile != null);
        return cutter;
    }

    @Test
    public void theMusicActionOpensTheCutterOnAnMp3OfTheDevice() throws Exception {
        // Scanning puts the tone into the media store, so the music list shows exactly this one
        // file.
        TestMedia.mediaStore().scan(tone.getParentFile());
        MainOutPutClass output = Robolectric.buildActivity(MainOutPutClass.class).setup().get();
        output.findViewById(R.id.btnMusic).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, list.getListView().getCount());
        list.getListView().performItemClick(null, 0, 0);
        Intent cutter = shadowOf(output).getNextStartedActivity();
        assertEquals(AudioCutterClass.class.getName(), cutter.getComponent().getClassName());
        assertEquals(tone.getPath(), cutter.getStringExtra(AudioCutterClass.EXTRA_PATH));
    }

    @Test
    public void anMp3LoadsWithTheFramesFfprobeCounts() throws Exception {
        // ffprobe prints only the stream's packet count, which must equal the decoder's frame
        // count; trim drops the trailing newline.
        String packets = TestMedia.run("ffprobe", "-v", "error", "-count_packets", "-show_entries", "stream=nb_read_packets", "-of", "csv=p=0", tone.getPath()).trim();
        SoundFile soundFile = SoundFile.load(tone.getPath(), GO_ON);
        assertEquals(Integer.parseInt(packets), soundFile.getNumFrames());
        assertEquals(44100, soundFile.getSampleRate());
        // A listener that answers false stops the load, and load then returns null.
        assertNull(SoundFile.load(tone.getPath(), fraction -> false));
    }

    @Test
    public void aCutOfFrames100To350BecomesTheMusic() throws Exception {
        AudioCutterClass cutter = open();
        MarkerView start = (MarkerView) cutter.findViewById(R.id.startMarker);
        MarkerView end = (MarkerView) cutter.findViewById(R.id.endMarker);
        cutter.onMoveRight(start, 100);
        cutter.onMoveLeft(end, cutter.soundFile.getNumFrames() - 350);
        // The start at frame 100 is 100 × 1152 / 44100, about 2.6 s, shown as 00:02. The end,
        // moved left by all but 350 frames, sits at frame 350, about 9.1 s, shown as 00:09.
        assertEquals("00:02", ((TextView) cutter.findViewById(R.id.tvStart)).getText().toString());
        assertEquals("00:09", ((TextView) cutter.findViewById(R.id.tvEnd)).getText().toString());

        cutter.findViewById(R.id.btnSave).performClick();
        // Saving finishes the activity, so once it is finishing the cut has been written and set
        // as the app's music.
        TestMedia.waitFor(cutter::isFinishing);
        MusicItem music = MyGlobalApplication.getInstance().getMusic();
        SoundFile cut = SoundFile.load(music.path, GO_ON);
        assertEquals(250, cut.getNumFrames());
        // 250 frames × 1152 samples × 1000 / 44100 is 6530.6, which integer division truncates to
        // 6530 ms.
        assertEquals(250L * 1152 * 1000 / 44100, music.duration);
    }

    @Test
    public void markersMoveByKeyAndTheStartStaysBeforeTheEnd() throws Exception {
        AudioCutterClass cutter = open();
        MarkerView start = (MarkerView) cutter.findViewById(R.id.startMarker);
        MarkerView end = (MarkerView) cutter.findViewById(R.id.endMarker);
        // held down, the key moves the marker faster: 20 presses move it 40 frames
        for (int i = 0; i < 20; i++) {
            start.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // 40 frames × 1152 / 44100 is about 1.04 s, which the start label shows as 00:01.
        assertEquals("00:01", ((TextView) cutter.findViewById(R.id.tvStart)).getText().toString());
        // Pulling the end all the way back and then pushing the start all the way forward shows
        // the start is held at the end: both labels read the same.
        cutter.onMoveLeft(end, cutter.soundFile.getNumFrames());
        cutter.onMoveRight(start, cutter.soundFile.getNumFrames());
        assertEquals(((TextView) cutter.findViewById(R.id.tvEnd)).getText(), ((TextView) cutter.findViewById(R.id.tvStart)).getText().toString());
    }

    @Test
    public void writingIntoAMissingFolderShowsTheWriteError() throws Exception {
        AudioCutterClass cutter = open();
        // run() is called directly rather than start(), so the save happens on this thread before
        // the dialog is awaited.
        new AudioCutterSaveThread(cutter, "/missing/folder/cut.mp3", 0, 10, "cut", 0).run();
        TestMedia.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(cutter.getString(R.string.write_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
