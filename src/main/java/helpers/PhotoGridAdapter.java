package helpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soltania.camera.selfiecamera.beautyface.R;

import java.util.ArrayList;

/**
 * One grid cell for each "file://" path of the list it was given, showing that picture's
 * thumbnail. The list is held, not copied, so notifyDataSetChanged shows a reload.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<String> photoList;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public PhotoGridAdapter(Activity activity, ArrayList<String> photoList) {
        this.activity = activity;
        this.photoList = photoList;
        // Does nothing when the loader is already set up
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
    }

    public int getCount() {
        return photoList.size();
    }

    public Object getItem(int position) {
        return photoList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.itemview_grid, parent, false));
        // Decodes the picture at the cell's size, off the main thread
        imageLoader.displayImage(photoList.get(position), cell);
        return cell;
    }
}
