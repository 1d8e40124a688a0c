package com.soltania.camera.selfiecamera.beautyface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.google.android.gms.ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    private File picture;
    private Main2Activity activity;

    /** Plays the device's MediaStore: it holds the picture as entry 42 and makes delete requests. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The only path whose lookup returns a row; the test sets it before acting.
         */
        static String picturePath;
        /**
         * The entry URI taken from the delete request, read by the test afterwards.
         */
        static Uri deleteRequested;
        /**
         * Kept so the test can compare its IntentSender with the one the activity launched.
         */
        static PendingIntent request;

        public boolean onCreate() {
            return true;
        }

        /**
         * Answers the lookup that MediaDeleteHelper makes by "_data" path: one row holding id 42
         * for the set path, else an empty cursor, for which the helper deletes nothing and returns
         * false.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("_data=?".equals(selection) && args[0].equals(picturePath)) {
                cursor.addRow(new Object[]{42L});
            }
            return cursor;
        }

        /**
         * Answers the provider call that MediaStore.createDeleteRequest makes: the entry URI is
         * read from the ClipData under "clip_data" and the PendingIntent is returned under
         * "result".
         */
        public Bundle call(String method, String arg, Bundle extras) {
            deleteRequested = ((ClipData) extras.getParcelable("clip_data")).getItemAt(0).getUri();
            // Its intent is never sent; only its IntentSender is compared later.
            request = PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE);
            Bundle result = new Bundle();
            result.putParcelable("result", request);
            return result;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openTheReview() throws Exception {
        picture = Photos.picture("new.png", Color.MAGENTA, 1_000_000L);
        // The picture's file URI is passed as a string, as MediaDeleteHelper later looks it up by
        // its path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)
                .putExtra("imageUri", Uri.fromFile(picture).toString());
        activity = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
    }

    /**
     * Presses a button of the latest appcompat AlertDialog, then idles the main looper so work
     * posted by the click runs before the checks.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveConfirmsOffersRatingAndLetsBackClose() {
        // The rate image must hold a drawable once the screen is set up.
        assertNotNull(((ImageView) activity.findViewById(R.id.rate)).getDrawable());
        LinearLayout lin = activity.findViewById(R.id.lin);
        assertTrue(lin.getChildAt(lin.getChildCount() - 1) instanceof AdView);

        // floatingActionButton2 saves: a toast confirms it, then a dialog offers rating.
        activity.findViewById(R.id.floatingActionButton2).performClick();
        assertEquals(activity.getString(R.string.save_successful), ShadowToast.getTextOfLatestToast());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The positive answer opens the rateuslink address with ACTION_VIEW.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.rateuslink), store.getDataString());

        // After saving, back closes the screen without asking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsAFileProviderUriOfThePicture() {
        // floatingActionButton shares; the chooser's EXTRA_INTENT holds the send intent.
        activity.findViewById(R.id.floatingActionButton).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(FileProvider.getUriForFile(activity, "com.soltania.camera.selfiecamera.beautyface.provider", picture), uri);
    }

    @Test
    public void backBeforeSavingAsksThenRequestsTheMediaStoreDelete() {
        // Registers MediaStoreProvider under "media", the authority of MediaStore's external
        // images URI, so the helper's query and delete request reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.picturePath = picture.getPath();
        activity.onBackPressed();
        // The negative answer keeps the screen open and sends no request.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Id 42 from the query, appended to the external images URI by ContentUris.withAppendedId.
        assertEquals(Uri.parse("content://media/external/images/media/42"), MediaStoreProvider.deleteRequested);
        ShadowActivity.IntentSenderRequest launched = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(MediaStoreProvider.request.getIntentSender(), launched.intentSender);
        // Still open: MediaDeleteHelper returned true, so the request's answer is still to come.
        assertFalse(activity.isFinishing());

        // Delivers RESULT_OK to the launcher through the ActivityResultRegistry, as after the user
        // confirms; only then do the toast and finish follow.
        activity.getActivityResultRegistry().dispatchResult(launched.requestCode, Activity.RESULT_OK, null);
        assertEquals("deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
