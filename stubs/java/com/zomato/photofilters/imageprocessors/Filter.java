// Stand-in for the Zomato photo-filter library: applies its sub-filters in order, in place.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Changes the given mutable bitmap and returns it. */
    public Bitmap processFilter(Bitmap inputImage) {
        for (SubFilter subFilter : subFilters) inputImage = subFilter.process(inputImage);
        return inputImage;
    }
}
