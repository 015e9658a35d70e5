/*
 * Covers the video share screen, the full screen player and the back path between screens under
 * Robolectric. The share screen and the player get the path through the EXTRA_TEXT extra; the
 * player also takes a list of VideoItem with a start position. Back on the share screen leads to
 * the album marked as coming from a video, and back from there restarts the app at the splash page
 * in a new task.
 */
package com.ellador.famousplacephotomaker.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ellador.famousplacephotomaker.FirstPackage.SplashPage;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.TestMedia;

import model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoShareClassTest {
    @Test
    public void theShareScreenPlaysTheVideoAndItsButtonFollowsPlayAndPause() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShareClass.class).putExtra("android.intent.extra.TEXT", "/videos/a.mp4");
        VideoShareClass share = Robolectric.buildActivity(VideoShareClass.class, intent).setup().get();
        VideoView video = (VideoView) share.findViewById(R.id.videoView);
        Button button = (Button) share.findViewById(R.id.btnPlayPause);
        assertEquals("/videos/a.mp4", shadowOf(video).getVideoPath());
        // Playback starts on its own, so the button first offers pause; each click toggles the
        // label.
        assertEquals(share.getString(R.string.pause), button.getText().toString());
        button.performClick();
        assertEquals(share.getString(R.string.play), button.getText().toString());
        button.performClick();
        assertEquals(share.getString(R.string.pause), button.getText().toString());

        share.findViewById(R.id.btnFullScreen).performClick();
        Intent player = shadowOf(share).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        // The intent the share screen started is passed to a new player activity, to check that it
        // carries the same path.
        ActivityController<VideoPlayer> fullScreen = Robolectric.buildActivity(VideoPlayer.class, player).setup();
        VideoView playerView = (VideoView) fullScreen.get().findViewById(R.id.videoPlayer);
        assertEquals("/videos/a.mp4", shadowOf(playerView).getVideoPath());
        // leaving mid-video and coming back goes on from there
        playerView.seekTo(1500);
        // Pause, stop, restart, start and resume is the lifecycle of leaving and coming back, and
        // the position of 1500 ms must survive it.
        fullScreen.pause().stop().restart().start().resume();
        assertEquals(1500, playerView.getCurrentPosition());
    }

    @Test
    public void backOnTheShareScreenOpensMyAlbumFromTheVideoAndBackThereStartsAFreshSplashTask() {
        // The album opened later queries the media store, so the store is set up first.
        TestMedia.mediaStore();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShareClass.class).putExtra("android.intent.extra.TEXT", "/videos/a.mp4");
        VideoShareClass share = Robolectric.buildActivity(VideoShareClass.class, intent).setup().get();
        share.onBackPressed();
        assertTrue(share.isFinishing());
        Intent albumIntent = shadowOf(share).getNextStartedActivity();
        assertEquals(MyAlbumClass.class.getName(), albumIntent.getComponent().getClassName());
        assertTrue(albumIntent.hasExtra("EXTRA_FROM_VIDEO"));

        MyAlbumClass album = Robolectric.buildActivity(MyAlbumClass.class, albumIntent).setup().get();
        album.onBackPressed();
        Intent splash = shadowOf(album).getNextStartedActivity();
        assertEquals(SplashPage.class.getName(), splash.getComponent().getClassName());
        // Comparing the whole flag value means no other flag is set, so the splash opens as the
        // root of a task with the old screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertTrue(album.isFinishing());
    }

    @Test
    public void thePlayerWrapsNextAndPrevious() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            VideoItem item = new VideoItem();
            item.path = "/videos/" + name + ".mp4";
            videos.add(item);
        }
        // Starts at position 2, the last of the three videos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("SER_VIDEO_DATA", videos).putExtra("VIDEO_POS", 2);
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.videoPlayer);
        // The next and previous handlers have no public getter, so they are read by reflection
        // from private fields of VideoView and MediaController.
        MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
        View.OnClickListener next = ReflectionHelpers.getField(controller, "mNextListener");
        View.OnClickListener previous = ReflectionHelpers.getField(controller, "mPrevListener");
        assertEquals("/videos/c.mp4", shadowOf(video).getVideoPath());
        // From c, next wraps to a; from a, previous wraps to c; previous again steps back to b.
        next.onClick(video);
        assertEquals("/videos/a.mp4", shadowOf(video).getVideoPath());
        previous.onClick(video);
        assertEquals("/videos/c.mp4", shadowOf(video).getVideoPath());
        previous.onClick(video);
        assertEquals("/videos/b.mp4", shadowOf(video).getVideoPath());
    }
}
