// Stand-in for the Zomato photo-filter library: ready-made filters built from the sub-filters.
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

/**
 * These filters are made of brightness, contrast, saturation and overlay steps, whereas the
 * library builds its sample filters chiefly from tone curves.
 */
public class SampleFilters {

    public static Filter getStarLitFilter() {
        return filter(new BrightnessSubFilter(30), new ContrastSubFilter(1.2f));
    }

    public static Filter getBlueMessFilter() {
        return filter(new ColorOverlaySubFilter(90, 0.1f, 0.3f, 0.9f));
    }

    public static Filter getAweStruckVibeFilter() {
        return filter(new SaturationSubFilter(1.6f), new ContrastSubFilter(1.3f));
    }

    public static Filter getLimeStutterFilter() {
        return filter(new ColorOverlaySubFilter(80, 0.6f, 1f, 0.2f));
    }

    public static Filter getNightWhisperFilter() {
        return filter(new BrightnessSubFilter(-40), new SaturationSubFilter(0.4f),
                new ColorOverlaySubFilter(50, 0.1f, 0.1f, 0.5f));
    }

    private static Filter filter(SubFilter... subFilters) {
        Filter filter = new Filter();
        for (SubFilter subFilter : subFilters) filter.addSubFilter(subFilter);
        return filter;
    }
}
