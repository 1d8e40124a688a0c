/*
 * Follows the launch path: IntroActivity starts SplashActivity and finishes, then SplashActivity
 * sets adResult and starts the photo grid. Robolectric only records started activities, so each
 * next screen is built from the recorded intent.
 */
package com.soltania.camera.selfiecamera.beautyface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherLeadsThroughSplashToThePhotoGrid() throws Exception {
        Photos.folder();
        // Cleared so the check below proves the splash set it, not an earlier test.
        SplashActivity.adResult = null;
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        Intent splashIntent = shadowOf(intro).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // AdFactory here calls its listener at once, so the grid is already started and the splash
        // finishing once setup returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        assertNotNull(SplashActivity.adResult);
        assertEquals(Activity_MyPhotosactivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
