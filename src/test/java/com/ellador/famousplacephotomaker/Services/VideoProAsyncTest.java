/*
 * Tests the video pass. Setup picks three photos, opens the output screen and runs the frame
 * render it starts. makeVideo taps Make Video, runs VideoProAsync on the test thread, lets the
 * main looper open the share screen and returns the file that screen is given. ffprobe then shows
 * whether the file has a video stream alone or one with audio. Other tests check that the overlay
 * frame picked in the list is drawn at the picture's corner and that a later pick replaces an
 * earlier one. A failed ffmpeg run must print an error, reset the progress state and leave no .mp4
 * behind.
 */
package com.ellador.famousplacephotomaker.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ellador.famousplacephotomaker.Activities.MainOutPutClass;
import com.ellador.famousplacephotomaker.Activities.VideoShareClass;
import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.TestMedia;

import model.MusicItem;
import utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoProAsyncTest {
    /**
     * This is the CSV line ffprobe prints for the video stream: codec type, width and height. The
     * output must keep the app's frame size exactly.
     */
    private static final String VIDEO = "video," + MyGlobalApplication.frameWidth + "," + MyGlobalApplication.frameHeight;
    private MyGlobalApplication app;
    private MainOutPutClass output;

    @Before
    public void renderThreePhotos() throws Exception {
        app = MyGlobalApplication.getInstance();
        TestMedia.pickPhotos(Color.RED, Color.GREEN, Color.BLUE);
        output = Robolectric.buildActivity(MainOutPutClass.class).setup().get();
        // The frames must exist before any test taps Make Video, since the video pass reads them.
        ImageProAsyncTest.render(shadowOf(app).getNextStartedService());
    }

    /**
     * Taps "make video", runs the started service as the host does, and returns the video that
     * the output screen opens.
     */
    private File makeVideo() {
        output.findViewById(R.id.btnMakeVideo).performClick();
        // The click itself sets videoCreating before the service runs, and the service must clear
        // it by the time it returns.
        assertTrue(MyGlobalApplication.videoCreating);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(VideoProAsync.class, service).create().get().onHandleIntent(service);
        assertFalse(MyGlobalApplication.videoCreating);
        // The share screen is started through the main looper after the service returns, so 200 ms
        // of looper time is run before looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent share = shadowOf(output).getNextStartedActivity();
        assertEquals(VideoShareClass.class.getName(), share.getComponent().getClassName());
        // The video's path arrives as Intent.EXTRA_TEXT, whose key is this string.
        File video = new File(share.getStringExtra("android.intent.extra.TEXT"));
        assertEquals(FileUtils.outputDir, video.getParentFile());
        return video;
    }

    /**
     * Music whose name holds an apostrophe, as song titles often do.
     */
    private void setMusic() throws Exception {
        // The tone lasts 3 s to match the 3000 ms given to MusicItem. The file sits in the temp
        // folder's parent rather than inside the temp folder.
        app.setMusic(new MusicItem(TestMedia.tone(new File(FileUtils.tempFolder.getParentFile(), "Don't stop.mp3"), 3).getPath(), 3000));
    }

    @Test
    public void withoutMusicTheVideoHasFramesOnly() throws Exception {
        // A single stream, because no audio track is added without music.
        assertEquals(Arrays.asList(VIDEO), TestMedia.streams(makeVideo()));
    }

    @Test
    public void musicBecomesTheAudioTrack() throws Exception {
        setMusic();
        List<String> streams = TestMedia.streams(makeVideo());
        assertEquals(2, streams.size());
        assertTrue(streams.contains(VIDEO));
        // The order in which ffprobe lists the streams is not fixed here, so the audio may come
        // first or second.
        assertTrue(streams.get(0).startsWith("audio") || streams.get(1).startsWith("audio"));
    }

    @Test
    public void theChosenFrameCoversThePicture() throws Exception {
        setMusic();
        RecyclerView frames = (RecyclerView) output.findViewById(R.id.rvFrames);
        frames.measure(0, 0);
        // A layout is needed before view holders exist to be found and clicked.
        frames.layout(0, 0, 2000, 200);
        // Position 1 holds frame_1, as the next assertion shows.
        frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivThumb).performClick();
        assertEquals(R.drawable.frame_1, app.getFrameId());

        File video = makeVideo();
        assertEquals(2, TestMedia.streams(video).size());
        File still = new File(video.getParentFile(), "still.png");
        // Extracts the first video frame as a PNG beside the video so its pixels can be read.
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-i", video.getPath(), "-frames:v", "1", still.getPath());
        // Pixel (0, 0) of the overlay is taken as its border colour. The picture at (2, 2) must be
        // within a summed channel difference of 40 of it; e.g. 10 off in each channel sums to 30
        // and passes.
        int border = BitmapFactory.decodeResource(output.getResources(), R.drawable.frame_1).getPixel(0, 0);
        Bitmap picture = BitmapFactory.decodeFile(still.getPath());
        int pixel = picture.getPixel(2, 2);
        assertTrue(Math.abs(Color.red(pixel) - Color.red(border)) + Math.abs(Color.green(pixel) - Color.green(border)) + Math.abs(Color.blue(pixel) - Color.blue(border)) < 40);
        // Making the video resets the frame choice to -1, so the next video has no overlay unless
        // one is picked again.
        assertEquals(-1, app.getFrameId());
    }

    @Test
    public void theFirstFrameReplacesAnEarlierPick() {
        RecyclerView frames = (RecyclerView) output.findViewById(R.id.rvFrames);
        frames.measure(0, 0);
        frames.layout(0, 0, 2000, 200);
        // Position 1 is tapped first and then 0, so the second tap must uncheck the earlier pick.
        for (int position : new int[]{1, 0}) {
            frames.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivThumb).performClick();
            // The list is laid out again after each tap so that view holders rebound by the
            // adapter can be found.
            frames.layout(0, 0, 2000, 200);
            // A second of looper time lets the work posted by the tap run before the next tap or
            // the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertEquals(R.drawable.love_v_frame_0, app.getFrameId());
        assertFalse(((CheckBox) frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbSelect)).isChecked());
        assertTrue(((CheckBox) frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cbSelect)).isChecked());
        int border = BitmapFactory.decodeResource(output.getResources(), R.drawable.love_v_frame_0).getPixel(0, 0);
        // frameFile must hold the overlay picked last, compared at its corner pixel.
        assertEquals(border, BitmapFactory.decodeFile(FileUtils.frameFile.getPath()).getPixel(0, 0));
    }

    private void makeFailingVideo() {
        // System.out is captured to catch the service's error print, and the finally block
        // restores it even if the service throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            output.findViewById(R.id.btnMakeVideo).performClick();
            Intent service = shadowOf(app).getNextStartedService();
            Robolectric.buildService(VideoProAsync.class, service).create().get().onHandleIntent(service);
        } finally {
            System.setOut(console);
        }
        // The service reports a failed ffmpeg run by printing a line containing this marker.
        assertTrue(printed.toString().contains("RX== error"));
        assertFalse(MyGlobalApplication.videoCreating);
        // A failed run must reset progress to 0, clear the video path and leave no .mp4 in the
        // output folder.
        assertEquals(0.0f, app.getVideoProgress().getProgress(), 0.0f);
        assertNull(app.getVideoProgress().getVideoPath());
        assertEquals(0, TestMedia.files(FileUtils.outputDir).stream().filter(f -> f.getName().endsWith(".mp4")).count());
    }

    @Test
    public void aFailedAudioOrVideoPassEndsTheRunSoThatItCanBeMadeAgain() throws Exception {
        // Music pointing at a file that does not exist makes the audio pass fail.
        app.setMusic(new MusicItem(new File(FileUtils.tempFolder, "missing.mp3").getPath(), 3000));
        makeFailingVideo();

        app.setMusic(null);
        // Without music, deleting the first rendered frame makes the video pass fail instead.
        new File(app.videoFrames.get(0)).delete();
        // The second failing run only reaches its checks if the first failure left the app able to
        // start another run.
        makeFailingVideo();
    }
}
