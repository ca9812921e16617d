/*
 * Passes the thumbnail list and its ZomatoEffectActivity straight to ImageEffectAdapter and adds
 * no behaviour of its own.
 */
package com.sellalin.kidsphotosuiteditor.adapter;

import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailItem;
import com.sellalin.kidsphotosuiteditor.ZomatoEffectActivity;

import java.util.List;

public class ZometoEffectAdapter extends ImageEffectAdapter {

    public ZometoEffectAdapter(List<ThumbnailItem> items, ZomatoEffectActivity activity) {
        super(items, activity);
    }
}
