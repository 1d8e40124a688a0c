package com.soltania.camera.selfiecamera.beautyface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app under Robolectric as Android would: launches IntroActivity, follows each activity
 * started until none is, prints their names and saves the last screen to target/screen.png. Run by
 * mvn test -Dtest=StartApp [-Dpictures=FOLDER]: the pictures of FOLDER are first copied into the
 * app's photo folder, as a device would already hold them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        File folder = Photos.folder();
        File[] pictures = new File(System.getProperty("pictures", "-")).listFiles();
        for (File picture : pictures == null ? new File[0] : pictures) {
            Files.copy(picture.toPath(), new File(folder, picture.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        }
        Activity activity = Robolectric.setupActivity(IntroActivity.class);
        StringBuilder path = new StringBuilder(activity.getClass().getSimpleName());
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            path.append(" -> ").append(type.getSimpleName());
        }
        System.out.println(path);
        Thread.sleep(1000);
        Photos.waitFor(() -> true);
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
