/*
 * Launches the manifest's launcher activity under Robolectric and tests its two buttons. New Video
 * must start ImagePickerClass, empty the application's selected images and turn edit mode off.
 * That picker, built with the media store registered but nothing scanned, must list no albums and
 * no photos. My Album must start MyAlbumClass.
 */
package com.ellador.famousplacephotomaker.FirstPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ellador.famousplacephotomaker.Activities.ImagePickerClass;
import com.ellador.famousplacephotomaker.Activities.MyAlbumClass;
import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.TestMedia;

import model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {
    @Test
    public void launcherStartsANewVideoOrOpensTheAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // These are set after setup, so the checks after the click show that the button itself
        // resets them.
        MyGlobalApplication.editMode = true;
        MyGlobalApplication.getInstance().addSelectedImage(new MediaItem());

        splash.findViewById(R.id.btnNewVideo).performClick();
        // getNextStartedActivity removes the intent it returns, so the My Album check later sees
        // only the activity started after it.
        Intent picker = shadowOf(splash).getNextStartedActivity();
        assertEquals(ImagePickerClass.class.getName(), picker.getComponent().getClassName());
        assertTrue(MyGlobalApplication.getInstance().getSelectedImages().isEmpty());
        assertFalse(MyGlobalApplication.editMode);
        // on a device without photos the picker opens empty
        TestMedia.mediaStore();
        // The picker is built from the very intent the button sent, so any extras on it reach the
        // picker as they would on a device.
        ImagePickerClass emptyPicker = Robolectric.buildActivity(ImagePickerClass.class, picker).setup().get();
        assertEquals(0, ((RecyclerView) emptyPicker.findViewById(R.id.rvAlbum)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) emptyPicker.findViewById(R.id.rvPhotos)).getAdapter().getItemCount());

        // The same splash instance is reused, so this click must work after the New Video click
        // has already started an activity.
        splash.findViewById(R.id.btnMyAlbum).performClick();
        assertEquals(MyAlbumClass.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
