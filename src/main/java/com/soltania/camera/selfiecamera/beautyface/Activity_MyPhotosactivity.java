/*
 * Lists the JPG and PNG files from the app's folder under the public DCIM directory in a grid,
 * newest first, and opens the tapped one in Activity_PreviewActivity. loadPhotos fills the static
 * photoList, and the PhotoGridAdapter made in onCreate keeps a reference to that list. onResume
 * reloads the same list object and notifies the adapter, so photos added or deleted elsewhere show
 * on return. The grid position passed to the preview is an index into this order, which the
 * preview rebuilds from the same folder by the same rules. A banner ad is added only when
 * SplashActivity.adResult is set.
 */
package com.soltania.camera.selfiecamera.beautyface;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.soltania.camera.selfiecamera.beautyface.Utils.AppOpenManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import helpers.AppConstants;
import helpers.PhotoGridAdapter;

public class Activity_MyPhotosactivity extends Activity {
    /**
     * Suffixes looked for anywhere in a file's path, not only at its end; see hasImageExtension.
     */
    private static String[] extensions;
    ImageView backButton;
    PhotoGridAdapter adapter;
    GridView gallery;
    TextView infoText;
    /**
     * Static, so it outlives this activity. The grid adapter is built on this exact object, and
     * loadPhotos refills it rather than replacing it.
     */
    public static ArrayList<String> photoList;
    private String currentPath;

    static {
        extensions = new String[]{"jpg", "png"};
        photoList = new ArrayList<String>();
    }

    private void loadPhotos(String path) {
        Log.e("path", "getphotos: " + path);
        if (!photoList.isEmpty()) {
            photoList.clear();
        }
        try {
            ArrayList<File> arrayList = new ArrayList<>();
            // listFiles returns null when the folder does not exist or cannot be read;
            // files.length then throws, and the catch below absorbs it.
            File[] files = new File(path).listFiles();
            int count = files.length;
            int index = 0;
            while (index < count) {
                File file = files[index];
                if (Activity_MyPhotosactivity.hasImageExtension(file.getPath())) {
                    Log.e("path", "getphotos: " + file.getPath());
                    arrayList.add(file);
                }
                ++index;
            }
            // Sorts ascending by lastModified. Files with equal times keep the folder's listing order.
            Collections.sort(arrayList, new Comparator<File>(){

                @Override
                public int compare(File file, File file2) {
                    return Long.compare(file.lastModified(), file2.lastModified());
                }
            });
            for (int i = 0; i < arrayList.size(); ++i) {
                Activity_MyPhotosactivity.photoList.add("file://" + arrayList.get(i).getPath());
            }
            {
                // reverseList reorders in place and returns the same object, so this assignment
                // keeps the list the adapter holds, now newest first.
                photoList = this.reverseList(photoList);
                // The info text shows only when the folder has no matching files.
                if (photoList.size() > 0) {
                    this.infoText.setVisibility(View.GONE);
                    return;
                }
                this.infoText.setVisibility(View.VISIBLE);
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Returns true when any entry of extensions occurs as a substring of path. For example,
     * /DCIM/App/a.png matches on png. The match is case-sensitive and may occur anywhere in the
     * path.
     */
    private static boolean hasImageExtension(String path) {
        String[] extensionList = extensions;
        int count = extensionList.length;
        int index = 0;
        while (index < count) {
            if (path.contains(extensionList[index])) {
                return true;
            }
            ++index;
        }
        return false;
    }

    // Reverses the list in place by moving the last element to each position in turn
    public ArrayList<String> reverseList(ArrayList<String> arrayList) {
        // Example with [a, b, c]: last is 2. Step 0 moves c to the front, giving [c, a, b], and
        // step 1 moves b to index 1, giving [c, b, a]. Lists of size 0 or 1 skip the loop.
        int last = -1 + arrayList.size();
        int index = 0;
        while (index < last) {
            arrayList.add(index, arrayList.remove(last));
            ++index;
        }
        return arrayList;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.myphotosactivtiy);
        AppOpenManager.canShowAd = false;
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainrel);
        // The banner is added only after the splash screen has stored an ad result. Its id comes
        // from that result, and it is appended to the end of mainrel with zero weight.
        if (SplashActivity.adResult != null) {
            Log.i("adstype", " bannermyphoto " + SplashActivity.adResult.getBannerId());
            AdView adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.adResult.getBannerId());
            adView.setAdSize(AdSize.BANNER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.weight = 0.0f;
            params.setMargins(0, 0, 0, 0);
            mainLayout.addView(adView, params);

            adView.loadAd(new AdRequest.Builder().build());
        }
        this.gallery = (GridView)this.findViewById(R.id.gallery);
        this.infoText = (TextView)this.findViewById(R.id.info_txt);
        this.backButton = (ImageView)this.findViewById(R.id.iv_back);
        this.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            // position is the grid index, which is also an index into photoList; the preview reads
            // it back from the position extra.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.setClass(Activity_MyPhotosactivity.this, Activity_PreviewActivity.class);
                Activity_MyPhotosactivity.this.startActivity(intent);
            }
        });
        this.getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        this.backButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                Activity_MyPhotosactivity.this.onBackPressed();
            }
        });
        ((ImageView)this.findViewById(R.id.privacypolicy)).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(AppConstants.PRIVACY_POLICY_URL));
                Activity_MyPhotosactivity.this.startActivity(intent);
            }
        });
        try {
            // The folder scanned is DCIM/<app name> in public external storage, built the same way
            // in onResume and in the preview. Any exception in this block shows an Error toast and
            // may leave the grid without an adapter.
            this.currentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + this.getResources().getString(R.string.app_name);
            this.loadPhotos(this.currentPath);
            this.adapter = new PhotoGridAdapter(this, photoList);
            this.gallery.setAdapter(this.adapter);
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back closes the screen directly.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        this.finish();
        return true;
    }

    @Override
    public void onResume() {
        // Runs after onCreate on first start too, so the folder is read twice then. On later
        // returns it picks up changes made in the preview, such as deletions. adapter is null only
        // if onCreate failed before setting it.
        super.onResume();
        this.currentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + this.getResources().getString(R.string.app_name);
        this.loadPhotos(this.currentPath);
        BaseAdapter baseAdapter = this.adapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

}
