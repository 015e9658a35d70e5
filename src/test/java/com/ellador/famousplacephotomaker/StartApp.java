/*
 * The launcher activity is built with setup(), which takes it through create, start and resume so
 * that its decor view is laid out and can be drawn at its own size. The texts are gathered by
 * walking the view tree depth first, skipping each view that is not visible along with everything
 * under it.
 */
package com.ellador.famousplacephotomaker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here (see README): registers the media store
 * stand-in and scans the folder named by -Dmedia, launches the manifest's launcher activity as the
 * device does, prints the texts the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is registered before the launch so the first screen's queries find the
        // scanned rows. Without -Dmedia the store stays empty.
        MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        if (System.getProperty("media") != null) {
            mediaStore.scan(new File(System.getProperty("media")));
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        printTexts(screen);
        // The bitmap is the size of the decor view; createBitmap throws if either size is 0, which
        // happens when the window was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory, and a missing target
        // folder makes the stream throw.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }

    private static void printTexts(View view) {
        // A view that is gone or invisible hides all its children, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is checked before ViewGroup, so TextView subclasses such as Button print their
        // label instead of being descended into.
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
