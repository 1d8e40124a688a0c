/*
 * Checks the photo grid screen under Robolectric: pictures are written into the emulated photo
 * folder through Photos, the grid activity is started, and each test waits on the main looper
 * until the image loader has filled the cells. The first test checks that cells run newest first,
 * that a file which is no picture gets no cell, that a pause and resume rereads the folder, and
 * that a tap opens the preview at that position. The others check the empty-folder message, the
 * privacy link and both ways to close. Each picture is one colour, so one pixel of a cell tells
 * which picture it shows.
 */
package com.soltania.camera.selfiecamera.beautyface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import com.google.android.gms.ads.AdView;
import helpers.AdFactory;
import helpers.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest {
    /**
     * Reads the top-left pixel, which is enough because Photos.picture fills the whole bitmap with
     * one colour; the casts hold only once the loader has put a bitmap into the cell.
     */
    private static int cellColor(GridView gallery, int index) {
        ImageView cell = (ImageView) gallery.getChildAt(index);
        return ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Each of the first count cells must exist and hold a drawable; a null child means the grid
     * has not laid out that many cells yet.
     */
    private static boolean loaded(GridView gallery, int count) {
        for (int i = 0; i < count; i++) {
            View cell = gallery.getChildAt(i);
            if (cell == null || ((ImageView) cell).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void gridShowsThePicturesNewestFirstAndOpensTheTappedOne() throws Exception {
        // The names, times and write order all differ, so newest-first order (c, b, a) can't come
        // from name order or creation order.
        Photos.picture("a.png", Color.RED, 1_000_000L);
        Photos.picture("c.jpg", Color.BLUE, 3_000_000L);
        Photos.picture("b.png", Color.GREEN, 2_000_000L);
        // A file that is no picture; with it present the count must still be 3.
        new File(Photos.folder(), "notes.txt").createNewFile();
        // Gives adResult the value SplashActivity would set before opening the grid; this
        // AdFactory calls its listener at once, and the empty listener ignores that call.
        SplashActivity.adResult = new AdFactory(RuntimeEnvironment.getApplication(), factory -> { }, "");

        // setup() runs the activity through create, start and resume; the controller is kept so
        // the same activity can later be paused and resumed.
        ActivityController<Activity_MyPhotosactivity> controller = Robolectric.buildActivity(Activity_MyPhotosactivity.class).setup();
        Activity_MyPhotosactivity activity = controller.get();
        GridView gallery = activity.findViewById(R.id.gallery);
        // The loader decodes off the main thread, so colours can't be read until all three cells
        // hold drawables.
        Photos.waitFor(() -> loaded(gallery, 3));
        assertEquals(3, gallery.getAdapter().getCount());
        // Cell 0 is c.jpg (3,000,000 ms, blue), then b.png (2,000,000, green), then a.png
        // (1,000,000, red).
        assertEquals(Color.BLUE, cellColor(gallery, 0));
        assertEquals(Color.GREEN, cellColor(gallery, 1));
        assertEquals(Color.RED, cellColor(gallery, 2));
        // info_txt is the message for an empty folder, hidden while pictures exist.
        assertEquals(View.GONE, activity.findViewById(R.id.info_txt).getVisibility());
        LinearLayout main = activity.findViewById(R.id.mainrel);
        // The banner ad is expected as the last child of the main layout.
        assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof AdView);

        // The newest time, so after the reload it must take cell 0.
        Photos.picture("d.png", Color.BLACK, 4_000_000L);
        // The same activity is paused and resumed, not recreated, so resuming alone must reread
        // the folder.
        controller.pause().resume();
        // The cells are reused, so they show the old pictures until the new ones are loaded
        Photos.waitFor(() -> loaded(gallery, 4) && cellColor(gallery, 0) == Color.BLACK);

        // Taps the second cell; the preview is given only this position, not a file.
        gallery.performItemClick(gallery.getChildAt(1), 1, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(1, preview.getIntExtra("position", -1));
    }

    @Test
    public void anEmptyFolderShowsTheMessage() throws Exception {
        Photos.folder();
        // Photos.folder() made the folder but left it empty, so the message must show.
        Activity_MyPhotosactivity activity = Robolectric.setupActivity(Activity_MyPhotosactivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_txt).getVisibility());
    }

    @Test
    public void privacyIconOpensThePolicyAndBackCloses() throws Exception {
        Photos.folder();
        Activity_MyPhotosactivity activity = Robolectric.setupActivity(Activity_MyPhotosactivity.class);
        activity.findViewById(R.id.privacypolicy).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppConstants.PRIVACY_POLICY_URL, browser.getDataString());

        activity.findViewById(R.id.iv_back).performClick();
        // A second activity is opened because the first is already finishing, so the back key is
        // checked separately through onKeyDown.
        assertTrue(activity.isFinishing());
        Activity_MyPhotosactivity other = Robolectric.setupActivity(Activity_MyPhotosactivity.class);
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
