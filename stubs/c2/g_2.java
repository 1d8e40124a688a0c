package c2;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view (not served here): a plain box that shows where the banner
 * goes. It loads nothing from a network.
 */
public class g_2 extends TextView {
    private String adUnitId;

    public g_2(Context context) {
        super(context);
        setBackgroundColor(0xFFFFF59D);
        setTextColor(0xFF212121);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(e_2 size) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (size.width * density));
        setMinHeight((int) (size.height * density));
    }

    // Loads the banner: here it only shows the ad unit it would load
    public void b(d_2 request) {
        setText("Ad: " + adUnitId);
    }
}
