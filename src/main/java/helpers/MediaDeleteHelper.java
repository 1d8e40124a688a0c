package helpers;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import java.util.Collections;

/**
 * Deletes a picture's MediaStore entry. From Android 11 on, MediaStore makes a delete request that
 * the user confirms; it is launched on the given launcher, which receives the outcome. On Android
 * 10 the entry is deleted directly.
 */
public class MediaDeleteHelper {
    private static final MediaDeleteHelper instance = new MediaDeleteHelper();
    private Context context;

    public static MediaDeleteHelper getInstance() {
        return instance;
    }

    public MediaDeleteHelper with(Context context) {
        this.context = context;
        return this;
    }

    // fileUri is the picture's file URI; a picture that MediaStore doesn't hold is left alone.
    // Returns whether a delete request was launched, so that its answer is still to come.
    public boolean delete(ActivityResultLauncher<IntentSenderRequest> launcher, Uri fileUri) {
        ContentResolver resolver = context.getContentResolver();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = resolver.query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{fileUri.getPath()}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            Uri entry = ContentUris.withAppendedId(images, cursor.getLong(0));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PendingIntent request = MediaStore.createDeleteRequest(resolver, Collections.singletonList(entry));
                launcher.launch(new IntentSenderRequest.Builder(request.getIntentSender()).build());
                return true;
            }
            resolver.delete(entry, null, null);
            return false;
        }
    }
}
