/*
 * Builds the photo filters for the effect thumbnails. Five are taken unchanged from the library's
 * SampleFilters. The rest are single-subfilter filters made by the private filter helper: five
 * saturation levels rising from 0.3 to 2.5, and three colour overlays. Each call returns a new
 * Filter object, so callers never share one.
 */
package com.sellalin.kidsphotosuiteditor.ImageProcessor;

import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

public class FiltersCollection {

    /**
     * Passes straight through to the library's ready-made filter of the same name.
     */
    public static Filter getStarLitFilter() {
        return SampleFilters.getStarLitFilter();
    }

    public static Filter getBlueMessFilter() {
        return SampleFilters.getBlueMessFilter();
    }

    public static Filter getAweStruckVibeFilter() {
        return SampleFilters.getAweStruckVibeFilter();
    }

    public static Filter getLimeStutterFilter() {
        return SampleFilters.getLimeStutterFilter();
    }

    public static Filter getNightWhisperFilter() {
        return SampleFilters.getNightWhisperFilter();
    }

    /**
     * The five saturation getters differ only in level, in ascending order: 0.3, 0.6, 1.4, 1.8,
     * 2.5.
     */
    public static Filter getSaturationSubFilter1() {
        return filter(new SaturationSubFilter(0.3f));
    }

    public static Filter getSaturationSubFilter2() {
        return filter(new SaturationSubFilter(0.6f));
    }

    public static Filter getSaturationSubFilter3() {
        return filter(new SaturationSubFilter(1.4f));
    }

    public static Filter getSaturationSubFilter4() {
        return filter(new SaturationSubFilter(1.8f));
    }

    public static Filter getSaturationSubFilter5() {
        return filter(new SaturationSubFilter(2.5f));
    }

    // Pink, yellow and purple overlays.
    public static Filter getColorOverlaySubfilter1() {
        return filter(new ColorOverlaySubFilter(80, 1f, 0.4f, 0.7f));
    }

    public static Filter getColorOverlaySubfilter2() {
        return filter(new ColorOverlaySubFilter(80, 1f, 0.85f, 0.1f));
    }

    public static Filter getColorOverlaySubfilter3() {
        return filter(new ColorOverlaySubFilter(80, 0.5f, 0.2f, 0.9f));
    }

    /**
     * Wraps one subfilter in a fresh, otherwise empty Filter.
     */
    private static Filter filter(SubFilter subFilter) {
        Filter filter = new Filter();
        filter.addSubFilter(subFilter);
        return filter;
    }
}
