/*
 * Entry screen with two buttons: one starts a new video by resetting the shared selection and
 * opening the photo picker, the other opens the saved videos.
 */
package com.ellador.famousplacephotomaker.FirstPackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ellador.famousplacephotomaker.Activities.ImagePickerClass;
import com.ellador.famousplacephotomaker.Activities.MyAlbumClass;
import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;

import navigation.ActivityLauncher;

/**
 * The launcher screen: start a new video, or open the saved ones.
 */
public class SplashPage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btnNewVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new video starts from an empty selection, not in edit mode.
                MyGlobalApplication.editMode = false;
                // Passing null also zeroes selectedCount on every previously picked photo before
                // the new empty list takes its place.
                MyGlobalApplication.getInstance().setSelection(null);
                ActivityLauncher.start(view, new Intent(SplashPage.this, ImagePickerClass.class));
            }
        });
        findViewById(R.id.btnMyAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.start(view, new Intent(SplashPage.this, MyAlbumClass.class));
            }
        });
    }
}
