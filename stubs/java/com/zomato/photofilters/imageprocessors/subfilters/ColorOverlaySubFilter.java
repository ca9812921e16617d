// Stand-in for the Zomato photo-filter library: blends each pixel toward a colour by depth/255.
package com.zomato.photofilters.imageprocessors.subfilters;

public class ColorOverlaySubFilter extends PixelSubFilter {
    private final int depth;
    private final float[] colour;

    /** red, green and blue are 0..1. */
    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        colour = new float[]{red * 255, green * 255, blue * 255};
    }

    @Override
    void change(float[] rgb, int x, int y, int width, int height) {
        for (int c = 0; c < 3; c++) rgb[c] += (colour[c] - rgb[c]) * depth / 255f;
    }
}
