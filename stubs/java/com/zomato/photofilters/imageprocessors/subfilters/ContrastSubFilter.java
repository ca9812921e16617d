// Stand-in for the Zomato photo-filter library: scales each channel around 128 (1.0 = no change).
package com.zomato.photofilters.imageprocessors.subfilters;

public class ContrastSubFilter extends PixelSubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    void change(float[] rgb, int x, int y, int width, int height) {
        for (int c = 0; c < 3; c++) rgb[c] = (rgb[c] - 128) * contrast + 128;
    }
}
