/*
 * Feeds a swipeable pager: the pager asks getCount for the page total and calls getItem for each
 * position to build the fragment shown there.
 */
package com.sellalin.kidsphotosuiteditor.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sellalin.kidsphotosuiteditor.fragments.BannerAdsFragment;
import com.sellalin.kidsphotosuiteditor.fragments.FeatureAdsFragment;
import com.sellalin.kidsphotosuiteditor.fragments.PopularAdsFragment;

public class PagerHalper extends FragmentStatePagerAdapter {
    /**
     * Page total fixed at construction; positions above 2 fall to getItem's default branch, which
     * returns null.
     */
    int tabCount;

    public PagerHalper(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map in that order to feature, popular and banner ad fragments, and
        // each call builds a new instance.
        switch (position) {
            case 0:
                return new FeatureAdsFragment();
            case 1:
                return new PopularAdsFragment();
            case 2:
                return new BannerAdsFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
