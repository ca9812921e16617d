/*
 * Application object that outlives every screen and shares state between them. It holds the
 * bitmaps passed from one editing screen to the next, a page counter that screens raise on
 * navigation, and one interstitial ad that is reloaded after each showing.
 */
package com.sellalin.kidsphotosuiteditor;

import android.app.Application;
import android.graphics.Bitmap;

import com.sellalin.kidsphotosuiteditor.utility.AppUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Session extends Application {

    /**
     * Raised through pageCounterIncrimental and reset to 0 by showInterstitial.
     */
    public int pageCounter;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by one screen and read by another, for example the sticker and wallpaper bitmaps that
     * EditorActivity reads after a tool screen returns.
     */
    private Bitmap bitmap, bmpTextSticker, bmpSticker, wallpaperBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        mInterstitialAd = new InterstitialAd(this);
        // Loads the first ad at process start, so one may be ready by the first check.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void pageCounterIncrimental() {
        pageCounter++;
    }

    public boolean ifAdsShow() {
        return mInterstitialAd.isLoaded();
    }

    /**
     * Resets the counter, so the next interstitial comes only after another run of counted pages.
     */
    public void showInterstitial() {
        mInterstitialAd.show();
        // Requests the next ad straight after showing, so one can be loaded for the next call.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        pageCounter = 0;
    }

    public boolean isConnectingToInternet() {
        return new AppUtility(this).isConnectingToInternet();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBmpTextSticker() {
        return bmpTextSticker;
    }

    public void setBmpTextSticker(Bitmap bmpTextSticker) {
        this.bmpTextSticker = bmpTextSticker;
    }

    public Bitmap getBmpSticker() {
        return bmpSticker;
    }

    public void setBmpSticker(Bitmap bmpSticker) {
        this.bmpSticker = bmpSticker;
    }

    public Bitmap getWallpaperBitmap() {
        return wallpaperBitmap;
    }

    public void setWallpaperBitmap(Bitmap wallpaperBitmap) {
        this.wallpaperBitmap = wallpaperBitmap;
    }
}
