package helpers;

import android.content.Context;

/**
 * Stand-in for the ad configuration service (not served here), which tells an app which ad
 * network and ad units to use. It answers AdMob at once, with placeholder ad unit ids.
 */
public class AdFactory {
    public interface OnAdsReadyListener {
        void onAdsReady(AdFactory factory);
    }

    public AdFactory(Context context, OnAdsReadyListener listener, String packageName) {
        listener.onAdsReady(this);
    }

    public boolean isAdmob() {
        return true;
    }

    public boolean isFacebook() {
        return false;
    }

    public boolean isNaniAds() {
        return false;
    }

    public String getBannerId() {
        return "placeholder-banner";
    }

    public String getInterstitialId() {
        return "placeholder-interstitial";
    }

    public String getNativeId() {
        return "placeholder-native";
    }
}
