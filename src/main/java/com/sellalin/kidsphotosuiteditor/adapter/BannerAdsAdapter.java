/*
 * Reuses the featured-apps row binding with a banner layout, showing the banner image in place of
 * the logo.
 */
package com.sellalin.kidsphotosuiteditor.adapter;

import android.content.Context;

import com.sellalin.kidsphotosuiteditor.R;
import com.sellalin.kidsphotosuiteditor.model.AdsModel;

import java.util.ArrayList;

/**
 * Vertical list of app banners with the app name.
 */
public class BannerAdsAdapter extends TrenadyAppAdapter {

    public BannerAdsAdapter(Context context, ArrayList<AdsModel> appList) {
        super(context, appList, R.layout.row_banner_ads);
    }

    /**
     * The parent prefixes this with the ads image URL, just as it does the logo.
     */
    @Override
    String imageOf(AdsModel model) {
        return model.getBanner_image();
    }
}
