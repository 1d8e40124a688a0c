package com.soltania.camera.selfiecamera.beautyface;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import helpers.AdFactory;

/**
 * Gets the ad configuration for this package, keeps it in adResult for the other screens, then
 * opens the photo grid.
 */
public class SplashActivity extends AppCompatActivity {
    public static AdFactory adResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AdFactory(this, factory -> {
            adResult = factory;
            startActivity(new Intent(this, Activity_MyPhotosactivity.class));
            finish();
        }, getPackageName());
    }
}
