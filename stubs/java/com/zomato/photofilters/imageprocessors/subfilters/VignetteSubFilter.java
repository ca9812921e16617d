// Stand-in for the Zomato photo-filter library: darkens towards the corners, by up to alpha/255 there.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

public class VignetteSubFilter extends PixelSubFilter {
    private final int alpha;

    public VignetteSubFilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    void change(float[] rgb, int x, int y, int width, int height) {
        // dx and dy run from -1 at one edge through 0 at the centre to 1 at the other edge.
        float dx = (2f * x + 1 - width) / width, dy = (2f * y + 1 - height) / height;
        float factor = 1 - alpha / 255f * (dx * dx + dy * dy) / 2;
        for (int c = 0; c < 3; c++) rgb[c] *= factor;
    }
}
