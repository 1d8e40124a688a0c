/*
 * Checks the full-screen preview, which gets only a position from its intent and pages through the
 * folder's pictures, newest first. Before each test three one-colour pictures are written with
 * rising times, so position 0 is c.png (blue), 1 is b.png (green) and 2 is a.png (red). The tests
 * cover loading the picture at the given position, keeping the page across recreation, the toast
 * for a file that can't be decoded, deleting after confirmation, and sharing through FileProvider.
 */
package com.soltania.camera.selfiecamera.beautyface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Kept because the delete and share tests check this very file, the one at position 1.
     */
    private File b;

    @Before
    public void pictures() throws Exception {
        Photos.picture("a.png", Color.RED, 1_000_000L);
        b = Photos.picture("b.png", Color.GREEN, 2_000_000L);
        Photos.picture("c.png", Color.BLUE, 3_000_000L);
    }

    /**
     * Starts the preview as the grid does, with only the "position" extra, and runs it up to
     * resumed.
     */
    private static ActivityController<Activity_PreviewActivity> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_PreviewActivity.class);
        return Robolectric.buildActivity(Activity_PreviewActivity.class, intent.putExtra("position", position)).setup();
    }

    /**
     * A ViewPager keeps pages beside the shown one as children too, so the shown page is the child
     * whose left edge equals the pager's scroll offset.
     */
    private static View currentPage(Activity_PreviewActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no current page");
    }

    @Test
    public void opensAtThePositionTappedAndLoadsThatPicture() throws Exception {
        Activity_PreviewActivity activity = open(1).get();
        // The page's loading view is hidden once the loader answers; reading the image before that
        // would find no drawable.
        Photos.waitFor(() -> currentPage(activity).findViewById(R.id.loading).getVisibility() == View.GONE);
        ImageView image = currentPage(activity).findViewById(R.id.image);
        // Position 1 is b.png, so its pixel must be green.
        assertEquals(Color.GREEN, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsThePageShown() {
        // Moves away from the intent's position, so after recreation page 2 can only come from
        // saved state, not from the "position" extra of 0.
        ActivityController<Activity_PreviewActivity> controller = open(0);
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
        controller.recreate();
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aFileThatIsNoPictureNamesTheFailure() throws Exception {
        File broken = new File(Photos.folder(), "broken.jpg");
        // Text bytes under a .jpg name, given the newest time so it becomes position 0, the page
        // opened and decoded first.
        Files.write(broken.toPath(), "not a picture".getBytes());
        broken.setLastModified(4_000_000L);
        open(0);
        // The decode fails on the loader's thread, so the toast appears only after the main looper
        // has run.
        Photos.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image can't be decoded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileAndTheGridNoLongerShowsIt() {
        Activity_PreviewActivity activity = open(1).get();
        // Delete asks first; pressing the positive button of the latest dialog confirms it.
        activity.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so the file is gone and the finish is requested
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.exists());
        assertTrue(activity.isFinishing());
        // A fresh grid rereads the folder: three pictures less b.png leaves 2 cells.
        Activity_MyPhotosactivity grid = Robolectric.setupActivity(Activity_MyPhotosactivity.class);
        assertEquals(2, ((GridView) grid.findViewById(R.id.gallery)).getAdapter().getCount());
    }

    @Test
    public void shareSendsAFileProviderUriOfThePicture() {
        Activity_PreviewActivity activity = open(1).get();
        // Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.soltania.camera.selfiecamera.beautyface.provider", uri.getAuthority());
        // getUriForFile maps b through the same provider roots, which Photos.folder cleared, so
        // the URI must match exactly.
        assertEquals(FileProvider.getUriForFile(activity, uri.getAuthority(), b), uri);
    }
}
