package com.sellalin.kidsphotosuiteditor.adapter;

import android.graphics.Bitmap;

import com.sellalin.kidsphotosuiteditor.StickerActivity;

import java.util.ArrayList;

/**
 * The stickers of one category, by full URL; a tap adds the picked sticker.
 */
public class StickerViewAdapter extends WallpaperAdapter {

    public StickerViewAdapter(StickerActivity activity, ArrayList<String> urls) {
        super(activity, urls, "");
    }

    @Override
    void onPicked(Bitmap bitmap) {
        ((StickerActivity) activity).doAddSticker(bitmap);
    }
}
