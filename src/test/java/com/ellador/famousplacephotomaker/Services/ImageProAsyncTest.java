/*
 * Drives ImageProAsync by hand on the test thread, with red, green and blue photos picked in that
 * order, and checks the frame files it writes. Three photos make two transitions of maxStep + 1
 * frames each. The frames go into the theme's folder with names that sort in play order, and each
 * transition ends on the photo that follows. The second test starts rendering through
 * MainOutPutClass and switches theme by tapping a thumbnail. It then checks that the old folder
 * goes away, the new frames take the place of the old ones, and the choice comes back on the next
 * onCreate. VideoProAsyncTest reuses render.
 */
package com.ellador.famousplacephotomaker.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.ellador.famousplacephotomaker.Activities.MainOutPutClass;
import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.TestMedia;

import theme.Theme;
import transition.TransitionRenderer;
import utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageProAsyncTest {
    /**
     * Photo i is picked with COLORS[i], so the frame checks index into this array by photo
     * position.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private MyGlobalApplication app;

    @Before
    public void pickThreePhotos() throws Exception {
        // The application is a singleton, so these photos join whatever selection it already
        // holds.
        app = MyGlobalApplication.getInstance();
        TestMedia.pickPhotos(COLORS);
    }

    /**
     * Runs the service with the intent as the host runs a started one.
     */
    static void render(Intent intent) {
        // onHandleIntent is called directly, so rendering has finished when render returns;
        // create() only runs the service's onCreate first.
        Robolectric.buildService(ImageProAsync.class, intent).create().get().onHandleIntent(intent);
    }

    static void render(Theme theme) {
        // The service receives the theme as its enum name under the extra "selected_theme".
        render(new Intent(RuntimeEnvironment.getApplication(), ImageProAsync.class).putExtra("selected_theme", theme.name()));
    }

    private static void assertColor(int expected, String frame) {
        Bitmap bitmap = BitmapFactory.decodeFile(frame);
        assertEquals(MyGlobalApplication.frameWidth, bitmap.getWidth());
        assertEquals(MyGlobalApplication.frameHeight, bitmap.getHeight());
        // Only the centre pixel is compared, and the summed channel difference must stay under 30
        // to allow for JPEG and blending; e.g. a centre of (250, 3, 4) against pure red differs by
        // 5 + 3 + 4 = 12 and passes.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Math.abs(Color.red(pixel) - Color.red(expected)) + Math.abs(Color.green(pixel) - Color.green(expected)) + Math.abs(Color.blue(pixel) - Color.blue(expected)) < 30);
    }

    @Test
    public void everyStepOfEachTransitionIsAFrameFileInOrder() {
        app.setCurrentTheme(Theme.FADE.name());
        render(Theme.FADE);

        // Steps run from 0 to maxStep inclusive, hence the + 1; two transitions give twice that
        // many frames.
        int steps = TransitionRenderer.maxStep + 1;
        assertEquals(2 * steps, app.videoFrames.size());
        for (int i = 0; i < app.videoFrames.size(); i++) {
            File frame = new File(app.videoFrames.get(i));
            assertEquals(FileUtils.getThemeFolder("FADE"), frame.getParentFile());
            // Each name must sort after the one before it as a string, so listing the folder by
            // name gives play order.
            assertTrue(i == 0 || frame.getName().compareTo(new File(app.videoFrames.get(i - 1)).getName()) > 0);
        }
        // each transition ends on the photo that follows
        assertColor(COLORS[1], app.videoFrames.get(steps - 1));
        // The last frame of the second transition is index 2 * steps - 1 and must show the third
        // photo.
        assertColor(COLORS[2], app.videoFrames.get(2 * steps - 1));
        assertFalse(ImageProAsync.isRunning);
    }

    @Test
    public void anotherThemeReplacesTheFramesAndIsSelectedAtTheNextStart() throws Exception {
        app.selectedTheme = Theme.FADE;
        app.setCurrentTheme(Theme.FADE.name());
        // Setting up the output screen starts the render service; the next line takes that intent
        // from the shadow application and runs it.
        MainOutPutClass output = Robolectric.buildActivity(MainOutPutClass.class).setup().get();
        render(shadowOf(app).getNextStartedService());
        final File fadeFolder = FileUtils.getThemeFolder("FADE");
        assertTrue(fadeFolder.exists());

        RecyclerView themes = (RecyclerView) output.findViewById(R.id.rvThemes);
        // Measured and laid out by hand so the RecyclerView binds view holders; without a layout,
        // findViewHolderForAdapterPosition finds none.
        themes.measure(0, 0);
        themes.layout(0, 0, 2000, 200);
        // Tapping at SLICE's ordinal assumes the adapter lists themes in enum order.
        themes.findViewHolderForAdapterPosition(Theme.SLICE.ordinal()).itemView.findViewById(R.id.ivThumb).performClick();
        // The tap empties the frame list at once, before the new render has run.
        assertTrue(app.videoFrames.isEmpty());
        render(shadowOf(app).getNextStartedService());

        // The old folder is removed off the test thread, so waitFor idles the main looper and
        // polls up to 400 times with 25 ms pauses, about 10 s, before failing.
        TestMedia.waitFor(() -> !fadeFolder.exists());
        assertEquals(2 * (TransitionRenderer.maxStep + 1), app.videoFrames.size());
        for (String frame : app.videoFrames) {
            assertEquals(FileUtils.getThemeFolder("SLICE"), new File(frame).getParentFile());
        }
        // Running onCreate again acts as the next start, and the theme picked by the tap must be
        // restored from what the application kept.
        app.onCreate();
        assertEquals(Theme.SLICE, app.selectedTheme);
    }
}
