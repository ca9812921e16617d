// Stand-in for the Google Mobile Ads SDK: a full-screen ad that fetches and shows nothing real.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    // A loaded ad is used once.
    public void show() {
        loaded = false;
    }
}
