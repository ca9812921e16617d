/*
 * Holds one preview bitmap together with the filter it shows.
 */
package com.sellalin.kidsphotosuiteditor.ImageProcessor;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
}
