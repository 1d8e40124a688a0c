package v0;

import android.content.Context;

/** Stand-in for the ad SDK's initialiser (not served here): there is no SDK to start. */
public class n_2 {
    public static void a(Context context) {
    }
}
