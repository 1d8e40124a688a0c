package com.soltania.camera.selfiecamera.beautyface;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The photo folder of the emulated device, pictures in it, and waiting for background loads. */
final class Photos {
    private Photos() {
    }

    /** DCIM/<app_name>, laid inside external storage as on a device, so FileProvider finds it. */
    static File folder() throws ReflectiveOperationException {
        // Each test has new storage, but FileProvider keeps the roots it found first: forget them
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
        return folder;
    }

    /** A small one-colour PNG picture, last modified at the given time. */
    static File picture(String name, int color, long modified) throws Exception {
        File file = new File(folder(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Runs the main looper until the condition holds, as the image loader answers from its threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
