// Stand-in for the Zomato photo-filter library: moves each pixel from its grey value (1.0 = no change, 0 = grey).
package com.zomato.photofilters.imageprocessors.subfilters;

public class SaturationSubFilter extends PixelSubFilter {
    private final float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    void change(float[] rgb, int x, int y, int width, int height) {
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int c = 0; c < 3; c++) rgb[c] = grey + (rgb[c] - grey) * level;
    }
}
