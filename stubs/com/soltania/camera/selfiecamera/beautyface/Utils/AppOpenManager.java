package com.soltania.camera.selfiecamera.beautyface.Utils;

/** Stand-in for the app-open ad manager (its ad SDK is not served here): only its flag. */
public class AppOpenManager {
    // Whether an app-open ad may show when the app comes to the front
    public static boolean canShowAd = true;
}
