package com.sellalin.kidsphotosuiteditor.ImageProcessor;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {

    private static final int THUMB_SIZE = 120;
    private static List<ThumbnailItem> thumbs = new ArrayList<>();

    /** Starts a new list, so a list already handed to an adapter stays as it was. */
    public static void clearThumbs() {
        thumbs = new ArrayList<>();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    /**
     * Gives each item a THUMB_SIZE px square scaled copy of its image with its filter applied.
     * Items may share one source bitmap, which is never changed.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        for (ThumbnailItem thumb : thumbs) {
            thumb.image = thumb.filter.processFilter(Bitmap.createScaledBitmap(thumb.image, THUMB_SIZE, THUMB_SIZE, true));
        }
        return thumbs;
    }
}
