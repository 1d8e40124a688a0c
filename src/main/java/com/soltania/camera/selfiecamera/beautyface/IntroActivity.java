/*
 * Forwards straight to SplashActivity and closes itself inside onCreate, so the user never sees
 * the intro slides. The calls after finish still run and set skip, progress and vibration on this
 * closing instance.
 */
package com.soltania.camera.selfiecamera.beautyface;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

public class IntroActivity extends AppIntro  {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences=getSharedPreferences("ref",MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        // The intro slides are skipped: go straight to the splash screen
        startActivity(new Intent(this,SplashActivity.class));
        finish();

        showSkipButton(true);
        setProgressButtonEnabled(true);

        // Vibrate when scrolling between slides
         setVibrate(true);
         setVibrateIntensity(30);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Done opens the splash screen and finishes this activity, so back does not return to the
        // intro.
        startActivity(new Intent(this,SplashActivity.class));
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
