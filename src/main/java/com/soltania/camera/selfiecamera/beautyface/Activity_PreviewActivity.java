/*
 * Shows the photos of the app's DCIM folder one per page in a ViewPager, starting at the index
 * given by the position extra, and lets the user share or delete the current one. loadPhotos
 * builds its own static photoList with the same filter and newest-first order as the grid screen,
 * so an index from the grid names the same file while the folder is unchanged. ImagePagerAdapter
 * reads that same list, and the delete and share buttons use the pager's current item as an index
 * into it. Each page loads its image with Universal Image Loader using displayOptions, which
 * onCreate builds before the adapter is set.
 */
package com.soltania.camera.selfiecamera.beautyface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Activity_PreviewActivity extends Activity {
    private static String[] extensions;
    ImageView backButton;
    ImageView deleteButton;
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;
    ImageView shareButton;
    ViewPager viewPager;
    public static ArrayList<String> photoList;
    private String currentPath;

    static {
        extensions = new String[]{"jpg", "png"};
        photoList = new ArrayList<String>();
    }

    /**
     * The loader is a process-wide singleton; it is configured in instantiateItem before each
     * display call.
     */
    public Activity_PreviewActivity() {
        this.imageLoader = ImageLoader.getInstance();
    }

    private void loadPhotos(String path) {
        if (!photoList.isEmpty()) {
            photoList.clear();
        }
        try {
            ArrayList<File> arrayList = new ArrayList<>();
            File[] files = new File(path).listFiles();
            int count = files.length;
            int index = 0;
            while (index < count) {
                File file = files[index];
                if (Activity_PreviewActivity.hasImageExtension(file.getPath())) {
                    arrayList.add(file);
                }
                ++index;
            }
            Collections.sort(arrayList, new Comparator<File>(){

                @Override
                public int compare(File file, File file2) {
                    return Long.compare(file.lastModified(), file2.lastModified());
                }
            });
            int position = 0;
            while (position < arrayList.size()) {
                Activity_PreviewActivity.photoList.add("file://" + arrayList.get(position).getPath());
                ++position;
            }
            // reverseList returns the same object, so the list the adapter will hold keeps its
            // identity.
            photoList = this.reverseList(photoList);
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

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

    private void showToast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation. On Yes it deletes the file behind photoList[position], removes that
     * entry and finishes the activity, then notifies the pager. Object.notify needs the caller to
     * hold the object's monitor, which is why it sits in a synchronized block on the same object;
     * without it, it throws IllegalMonitorStateException. Any exception in these steps is caught
     * and printed. No has a null listener, so it only dismisses the dialog.
     */
    public void confirmDelete(final int position, final Context context) {
        new AlertDialog.Builder(this).setMessage("Do you want to delete the image?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialogInterface, int which) {
                try {
                    new File(Activity_PreviewActivity.this.toFilePath(photoList.get(position))).delete();
                    // Removing from the shared list also lowers the adapter's count, since the
                    // adapter holds this list.
                    photoList.remove(position);
                    Activity_PreviewActivity.this.finish();
                    synchronized (Activity_PreviewActivity.this.viewPager) {
                        Activity_PreviewActivity.this.viewPager.notify();
                    }
                    Activity_PreviewActivity.this.viewPager.getAdapter().notifyDataSetChanged();
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

        }).setNegativeButton(android.R.string.no, null).show();
    }

    // Strips the "file://" prefix added when the list was built
    public String toFilePath(String uri) {
        return uri.substring(7, uri.length());
    }

    // Reverses the list in place by moving the last element to each position in turn
    public ArrayList<String> reverseList(ArrayList<String> arrayList) {
        int last = -1 + arrayList.size();
        int index = 0;
        while (index < last) {
            arrayList.add(index, arrayList.remove(last));
            ++index;
        }
        return arrayList;
    }

    /**
     * Shares photoList[position] as a content URI from FileProvider, with authority
     * <package>.provider, so the receiving app can read the file. getUriForFile throws
     * IllegalArgumentException for a file outside the provider's configured paths, and an index
     * out of range throws too. Both are caught and printed.
     */
    public void sharePhoto(int position) {
        try {
            Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), "com.soltania.camera.selfiecamera.beautyface".concat(".provider"), new File(this.toFilePath(photoList.get(position))));
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType("image/jpeg");
            this.startActivity(Intent.createChooser(intent, "Share"));
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint(value={"ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.previewactivtiy);
        try {
            this.currentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + this.getResources().getString(R.string.app_name);
            this.loadPhotos(this.currentPath);
            // getExtras is null when the activity starts without extras, and the exception leads
            // to the Error toast. A saved STATE_POSITION from onSaveInstanceState takes
            // precedence, so a recreated activity returns to the page it was on.
            int position = this.getIntent().getExtras().getInt("position");
            if (savedInstanceState != null) {
                position = savedInstanceState.getInt("STATE_POSITION");
            }
            // Missing URIs show the object drawable, and each page's view is cleared before
            // loading. Files are cached on disk and each bitmap is scaled to fit its view exactly.
            // RGB_565 uses two bytes per pixel instead of four. EXIF orientation is applied, and
            // images fade in over 300 ms.
            this.displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.object).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
            this.viewPager = (ViewPager)this.findViewById(R.id.pager);
            this.backButton = (ImageView)this.findViewById(R.id.iv_back);
            this.deleteButton = (ImageView)this.findViewById(R.id.iv_delete);
            this.shareButton = (ImageView)this.findViewById(R.id.iv_share);
            // The adapter is given photoList itself, so page index and list index match, and a
            // deletion removes the entry from both at once.
            this.viewPager.setAdapter(new ImagePagerAdapter(photoList));
            // ViewPager clamps an index past the last page to the last page, and does nothing when
            // the adapter has no pages.
            this.viewPager.setCurrentItem(position);
            this.backButton.setOnClickListener(new View.OnClickListener(){

                public void onClick(View view) {
                    Activity_PreviewActivity.this.onBackPressed();
                }
            });
            this.deleteButton.setOnClickListener(new View.OnClickListener(){

                @SuppressLint(value={"StaticFieldLeak"})
                public void onClick(View view) {
                    try {
                        // The current page index is the photoList index that the confirmation will
                        // delete.
                        Activity_PreviewActivity.this.confirmDelete(Activity_PreviewActivity.this.viewPager.getCurrentItem(), Activity_PreviewActivity.this);
                        return;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
            this.shareButton.setOnClickListener(new View.OnClickListener(){

                @SuppressLint(value={"StaticFieldLeak"})
                public void onClick(View view) {
                    try {
                        Activity_PreviewActivity.this.sharePhoto(Activity_PreviewActivity.this.viewPager.getCurrentItem());
                        return;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            this.showToast("Error");
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the current page under the key that onCreate reads back. There is no pager when
        // onCreate failed.
        if (this.viewPager != null) {
            bundle.putInt("STATE_POSITION", this.viewPager.getCurrentItem());
        }
    }

    /**
     * Builds one page per entry of photoPaths, which is the activity's photoList. Each page's root
     * view is added to the container and recognised again by isViewFromObject.
     */
    private class ImagePagerAdapter
    extends PagerAdapter {
        private ArrayList<String> photoPaths;
        private LayoutInflater inflater;
        final boolean isReady = true;

        ImagePagerAdapter(ArrayList<String> arrayList) {
            this.photoPaths = arrayList;
            this.inflater = Activity_PreviewActivity.this.getLayoutInflater();
        }

        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View)object);
        }

        public int getCount() {
            return this.photoPaths.size();
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE: every page is discarded and recreated on
            // notifyDataSetChanged, so indexes stay right after a removal.
            return POSITION_NONE;
        }

        /**
         * Inflates the page and starts an asynchronous load of photoPaths[position] into its
         * ImageView. The progress bar shows while loading and hides on completion or failure. The
         * page is then added to the container, and its view is returned as the page key.
         */
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View view = this.inflater.inflate(R.layout.itemview_pager, viewGroup, false);
            if (!this.isReady && view == null) {
                throw new AssertionError();
            }
            ImageView imageView = (ImageView)view.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.loading);
            // displayImage throws IllegalStateException if the loader was never initialised, so
            // init with a default configuration runs here first, on every page creation.
            Activity_PreviewActivity.this.imageLoader.init(ImageLoaderConfiguration.createDefault(Activity_PreviewActivity.this));
            Activity_PreviewActivity.this.imageLoader.displayImage(this.photoPaths.get(position), imageView, Activity_PreviewActivity.this.displayOptions, new SimpleImageLoadingListener(){

                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                }

                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // message stays null for any failure type not listed below.
                    String message = null;
                    // One message for each failure type
                    switch (failReason.getType()) {
                        default: {
                            break;
                        }
                        case UNKNOWN: {
                            message = "Unknown error";
                            break;
                        }
                        case OUT_OF_MEMORY: {
                            message = "Out Of Memory error";
                            break;
                        }
                        case NETWORK_DENIED: {
                            message = "Downloads are denied";
                            break;
                        }
                        case DECODING_ERROR: {
                            message = "Image can't be decoded";
                            break;
                        }
                        case IO_ERROR: {
                            message = "Input/Output error";
                        }
                    }
                    Toast.makeText(Activity_PreviewActivity.this, message, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            // The returned view is the key that isViewFromObject and destroyItem later receive.
            viewGroup.addView(view, 0);
            return view;
        }

        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, so this equality check is what matches a key
            // to its page view.
            return view.equals(object);
        }

        /**
         * No adapter state is saved or restored; the current page survives through
         * onSaveInstanceState instead.
         */
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        public Parcelable saveState() {
            return null;
        }
    }

}
