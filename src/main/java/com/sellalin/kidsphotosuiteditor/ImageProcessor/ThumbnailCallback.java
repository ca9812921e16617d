/*
 * Receives the Filter of the thumbnail the user tapped.
 */
package com.sellalin.kidsphotosuiteditor.ImageProcessor;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallback {
    void onThumbnailClick(Filter filter);
}
